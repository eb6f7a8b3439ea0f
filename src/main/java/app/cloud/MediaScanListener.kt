package app.cloud

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * MediaScannerConnection.OnScanCompletedListener的实现 / Implementation of callback
 * listener invoked after MediaScannerConnection.scanFile finishes. This listener
 * resolves the scanned Uri (or the fallback Uri when none was reported) into
 * DocEntity and resumes the provided continuation with the result or the failure.
 */
class MediaScanListener(
    private val context: Context,
    private val listener: CancellableContinuation<Triple<Uri, DocEntity?, Boolean>>,
    private val uri: Uri
) : MediaScannerConnection.OnScanCompletedListener {
    /**
     * Runs on its own IO scope because resolving the Uri may block, and this callback is not a
     * coroutine. Exactly one resume happens: the resolved result, or the exception if resolving
     * throws.
     */
    override fun onScanCompleted(path: String?, scannedUri: Uri?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 扫描完成后解析URI / Resolve the Uri on the scanner completion callback
                val res = if (scannedUri != null) DocumentScanner.resolveUri(context, scannedUri) else DocumentScanner.resolveUri(context, uri)
                listener.resume(res)
            } catch (e: Exception) {
                listener.resumeWithException(e)
            }
        }
    }
}
