package app.reader.actions

import android.net.Uri
import app.pdf.model.MergeResult
import com.lanlevio.document.reader.my.pdf.App
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.FileNotFoundException

/** Opens one merge source (uri, password); it stays open until the merged document is saved. */
fun createMergeResult(source: Pair<Uri, String>): MergeResult {
    val input = App.getInstance().contentResolver.openInputStream(source.first)
        ?: throw FileNotFoundException(source.first.toString())
    return input.use { PDDocument.load(it, source.second, MemoryUsageSetting.setupTempFileOnly()) }
}
