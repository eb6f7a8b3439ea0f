package app.cloud

import java.io.File

/**
 * File filter – accepts only regular files of a supported document type.
 */
object DocumentFileFilter : (File) -> Boolean {
    /**
     * Rejects directories, so tree walks yield only supported regular files.
     */
    override fun invoke(file: File): Boolean =
        file.isFile && FileTypes.isSupported(file)
}
