/*
 * Collects a password for each file to be merged. It shows one InputDialog at a time and suspends
 * until MergePasswordListener resumes with the entered text and a cancel flag. Files that need no
 * password get an empty string, and results keep the input order. A cancelled prompt makes the
 * whole run return null, and a null password makes it return an empty list.
 */
package app.reader.actions

import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFMergeActivity
import app.render.PageCore
import app.dialog.InputDialog
import android.net.Uri
import java.io.File
import kotlinx.coroutines.suspendCancellableCoroutine

class UnlockFilesForMerge(
    private val files: List<File>,
    private val activity: MyPDFMergeActivity
) {
    suspend fun run(): List<Pair<File, String>>? {
        val result = ArrayList<Pair<File, String>>()
        for (file in files) {
            // Each core lives only for its own iteration and is released in the finally below.
            val core = PageCore(file.absolutePath)
            try {
                val needsPassword = synchronized(core) {
                    core.document.needsPassword()
                }
                if (!needsPassword) {
                    result.add(file to "")
                    continue
                }
                // resumed by the dialog with the entered password and whether it was cancelled
                val (password, cancelled) = suspendCancellableCoroutine<Pair<String?, Boolean>> { cont ->
                    var fileName = file.name
                    // The prompt shows the name up to the first dot, so report.final.pdf is shown
                    // as report.
                    val dotIndex = fileName.indexOf(".")
                    if (dotIndex != -1) {
                        fileName = fileName.substring(0, dotIndex)
                    }
                    InputDialog(
                        activity.getString(R.string.password_protected),
                        activity.getString(R.string.password_protected_write_warning),
                        true,
                        null,
                        null,
                        fileName,
                        MergePasswordListener(activity, core, cont)
                    ).show(activity.supportFragmentManager)
                }
                if (cancelled) return null
                result.add(file to (password ?: return emptyList()))
            } finally {
                // Release runs on every exit from the loop body, including continue, both early
                // returns and coroutine cancellation.
                core.release()
            }
        }
        return result
    }
}

/** Asks for the password of each locked source: (uri, password) in order, or null when cancelled. */
suspend fun unlockFilesForMerge(
    activity: MyPDFMergeActivity,
    sources: List<Pair<Uri, String>>
): List<Pair<Uri, String>>? =
    UnlockFilesForMerge(sources.map { File(it.first.path!!) }, activity).run()
        ?.map { Uri.fromFile(it.first) to it.second }
