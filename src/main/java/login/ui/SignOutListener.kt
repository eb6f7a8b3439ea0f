package login.ui

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Tells the callback whether the Google sign-out completed. */
class SignOutListener(private val callback: (Boolean) -> Unit) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        callback(task.isSuccessful)
    }
}
