/*
 * Closes a resource through PDFBox's IOUtils, which swallows errors from close.
 */
package app.pdf.io

import com.tom_roush.pdfbox.io.IOUtils
import java.io.Closeable

object ResourceCleaner {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) = IOUtils.closeQuietly(closeable)
}
