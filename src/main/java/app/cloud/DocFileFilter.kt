/*
 * Accepts only regular files, and among those only what FileTypes.isSupported allows.
 */
package app.cloud

import java.io.File

object DocFileFilter : (File) -> Boolean {
    override fun invoke(file: File): Boolean = file.isFile && FileTypes.isSupported(file)
}
