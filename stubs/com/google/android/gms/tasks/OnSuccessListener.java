// Stand-in for com.google.android.gms.tasks.OnSuccessListener (play-services-tasks): a plain stand-in.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
