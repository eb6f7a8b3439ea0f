// Stand-in for com.google.android.gms.tasks.OnFailureListener (play-services-tasks): a plain stand-in.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
