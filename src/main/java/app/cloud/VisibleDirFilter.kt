/*
 * Accepts only directories, and rejects dot-prefixed names and one specific excluded folder name.
 */
package app.cloud

import java.io.File

object VisibleDirFilter : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        if (!file.isDirectory) return false
        val name = file.name
        if (name.startsWith(".")) return false
        if (name == "com.lanlevio.document.reader.my.pdf") return false
        return true
    }
}
