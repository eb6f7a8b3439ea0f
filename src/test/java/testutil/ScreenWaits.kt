package testutil

import android.os.Looper
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Idles the main looper until the check holds (the screens' work runs on background threads). */
fun waitFor(what: String, timeoutMs: Long = 60_000, check: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!check()) {
        shadowOf(Looper.getMainLooper()).idle()
        if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
        Thread.sleep(20)
    }
}

/** The scan's record of a PDF file, under the given id. */
fun pdfEntity(id: Long, file: File) = DocEntity(name = file.nameWithoutExtension, path = file.path, size = file.length(),
    date = file.lastModified(), updateTime = file.lastModified(), type = "PDF").also { it.id = id }
