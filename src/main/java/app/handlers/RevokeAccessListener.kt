package app.handlers

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** The outcome of revoking Google access needs no handling. */
class RevokeAccessListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
    }
}
