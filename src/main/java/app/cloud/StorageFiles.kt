/*
 * Places documents in the shared Documents folder across Android versions. Before Q it uses File
 * paths under the public Documents directory, falling back to the app's private files directory.
 * From Q on it inserts MediaStore Files rows with a Documents relative path and moves bytes
 * through the ContentResolver. It also extracts zip streams into a folder, deletes file or content
 * URIs, and checks whether a named document exists.
 */
package app.cloud

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.blankj.utilcode.util.CloseUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import mime.DocumentMimeType
import com.lanlevio.document.reader.my.pdf.App
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipInputStream

object StorageFiles {

    /**
     * Both values are read from the process environment once, when the object is first
     * initialised, and stay null when the variable is unset.
     */
    @JvmField
    val EMULATED_STORAGE_TARGET: String? = System.getenv("EMULATED_STORAGE_TARGET")
    @JvmField
    val SECONDARY_STORAGE: String? = System.getenv("SECONDARY_STORAGE")

    init {
        System.getenv("EXTERNAL_STORAGE")
    }


    /**
     * Copies the content at uri into Documents as name and returns the file or MediaStore URI. It
     * returns null when the copy fails or, from Q on, when a same-named document already exists.
     * Before Q, uri.path is read as a filesystem path.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyToDocuments(context: ContextWrapper, uri: Uri, name: String): Uri? {
        // 手机存储的根目录
        var documentsDir: String
        val fileId: Uri?

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            var suffix = FileUtils.getFileExtension(name)
            // A suffix is added only when name has no extension: name "report" with uri path
            // "/x/a.pdf" gives "report.pdf", while "report.txt" is kept as it is.
            if (suffix.isNullOrEmpty()) {
                suffix = "." + FileUtils.getFileExtension(uri.path)
            } else {
                suffix = ""
            }
            documentsDir = ""
            var state = Environment.getExternalStorageState()
            if (Environment.MEDIA_MOUNTED == state) {
                val tempFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                if (tempFile != null) {
                    documentsDir = tempFile.absolutePath
                }
            }

            // 拿到目标存储路径的 文件
            val tempDir = name + suffix
            val tempFile = File(documentsDir, tempDir)

            // 复制到目标路径成功, 则直接返回.
            val sourceFile =
                FileUtils.getFileByPath(uri.path)
            val targetFile =
                FileUtils.getFileByPath(tempFile.absolutePath)
            // If copying into public Documents fails, the same name is tried in the app's private
            // files directory before giving up with null.
            if (FileUtils.copy(sourceFile, targetFile)) {
                return Uri.fromFile(tempFile)
            }

            // 在应用的 私有存储中 创建相同的文件名
            documentsDir = App.getInstance().filesDir.path
            // 把原始数据复制 到新创建的文件名中, 并返回.
            val builder = File(documentsDir, name + suffix)
            if (!FileUtils.copy(FileUtils.getFileByPath(uri.path), FileUtils.getFileByPath(builder.absolutePath))) {
                return null
            }
            return Uri.fromFile(builder)
        }
        fileId = MediaStore.Files.getContentUri("external")
        // 从文件名中查找文件类型, 找不到时使用第一个类型
        val extension = "." + FileUtils.getFileExtension(uri.path)
        // Returns null when a document with this name already exists, so nothing is inserted
        // twice. The document is saved with the source's extension, so that name is looked up.
        if (isDocumentExists(context, fileId, name.removeSuffix(extension) + extension)) {
            return null
        }
        val mimeType = DocumentMimeType.values().firstOrNull { it.extension == extension }
            ?: DocumentMimeType.values().first()
        val contentValues = ContentValues()
        contentValues.put("_display_name", name) // 文件名
        contentValues.put("mime_type", mimeType.mimeType)
        contentValues.put("relative_path", Environment.DIRECTORY_DOCUMENTS)
        // 分区存储模式提交
        val contentResolver = context.contentResolver
        // A null insert result throws NullPointerException here, before any stream is opened.
        val newFile = contentResolver.insert(fileId!!, contentValues)!!
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            inputStream = contentResolver.openInputStream(uri)
            outputStream = contentResolver.openOutputStream(newFile)
            val bArr = ByteArray(4096)
            while (true) {
                val r = inputStream!!.read(bArr)
                if (r == -1) {
                    break
                } else if (r > 0) {
                    outputStream!!.write(bArr, 0, r)
                }
            }
        } finally {
            // The flush and the quiet closes run even when the copy throws, so bytes already
            // written are pushed out; errors from closing are swallowed.
            outputStream?.flush()
            CloseUtils.closeIOQuietly(outputStream)
            CloseUtils.closeIOQuietly(inputStream)
        }
        return newFile
    }

    /**
     * Extracts every entry of the zip stream beneath the directory file, creating folders as
     * needed. use closes the zip stream, and with it inputStream, at the end or on error.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun unzipTo(file: File, inputStream: InputStream) {
        ZipInputStream(inputStream).use { inputStream2 ->
            val bArr = ByteArray(4096)
            while (true) {
                val nextEntry = inputStream2.nextEntry ?: break
                val fileName = nextEntry.name
                val newFile = File(file, fileName)
                // 跳过会写到目标目录之外的条目
                if (!newFile.canonicalPath.startsWith(file.canonicalPath + File.separator)) {
                    continue
                }
                if (nextEntry.isDirectory) {
                    newFile.mkdirs()
                } else {
                    val parentFile = newFile.parentFile
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    FileOutputStream(newFile).use { fileOutputStream ->
                        while (true) {
                            val read = inputStream2.read(bArr)
                            // read returns -1 at the end of the current entry, which ends this
                            // loop so that nextEntry can move on.
                            if (read <= 0) {
                                break
                            }
                            fileOutputStream.write(bArr, 0, read)
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes a file URI through its File and a content URI through the ContentResolver, matching
     * schemes case-insensitively. Other schemes are ignored, and any exception is printed, not
     * thrown.
     */
    @JvmStatic
    fun deleteUri(context: Context, uri: Uri) {
        try {
            if ("file".equals(uri.scheme, true)) {
                FileUtils.delete(UriUtils.uri2File(uri))
            } else if ("content".equals(uri.scheme, true)) {
                context.contentResolver.delete(uri, null, null)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }


    /**
     * Returns a destination URI for a PDF named s. Before Q it creates s.pdf in public Documents;
     * if that fails, it returns an uncreated s.pdf file URI in private storage. From Q on it
     * inserts a MediaStore row with display name s and the PDF mime type.
     */
    @JvmStatic
    fun createPdfUri(contentResolver: ContentResolver, s: String): Uri {
        val documentsDir: File?
        val createdUri: Uri

        // 为 < Build.VERSION_CODES.Q 的 创建文件 处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            val sb1 = s + ".pdf"
            val file = File(documentsDir, sb1)

            if (FileUtils.createOrExistsFile(file)) {
                return Uri.fromFile(file)
            }

            val targetDir = App.getInstance().filesDir.path
            val tempDir =
                s + ".pdf"

            return Uri.fromFile(File(targetDir, tempDir))
        } else {
            // >= Build.VERSION_CODES.Q 创建文件 处理
            val collection = MediaStore.Files.getContentUri("external")
            val contentValues = ContentValues()
            contentValues.put("_display_name", s) // 设置文件名
            contentValues.put("mime_type", "application/pdf") // 设置文件类型
            contentValues.put("relative_path", Environment.DIRECTORY_DOCUMENTS)
            createdUri = contentResolver.insert(collection, contentValues)!!
            return createdUri
        }
    }

    @JvmStatic
    fun isDocumentExists(context: Context, str: String): Boolean {
        // Passing no collection URI makes the query fall back to the external Files collection.
        return isDocumentExists(context, null, str)
    }

    /**
     * Before Q, no storage permission means false. With permission, the file is checked directly
     * in public Documents. Without permission, or when that path is empty, MediaStore is queried
     * for a row with this display name under Documents/.
     */
    @JvmStatic
    fun isDocumentExists(
        context: Context,
        fileUri: Uri?,
        fileName: String
    ): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !PermissionChecks.hasStoragePermission(context)) {
            return false
        }
        if (PermissionChecks.hasStoragePermission(context)) {
            val externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS
            )
            val absolutePath: String? = externalStoragePublicDirectory?.absolutePath
            if (!absolutePath.isNullOrEmpty()) {
                return File(absolutePath, fileName).exists()
            }
        }
        val projection = arrayOf<String?>("_display_name", "relative_path")
        val selectionArgs: Array<String?>? = arrayOf<String?>(fileName, Environment.DIRECTORY_DOCUMENTS + "/")
        val uri: Uri? = fileUri ?: MediaStore.Files.getContentUri("external")
        val contentResolver: ContentResolver? = context.contentResolver ?: return false
        // At least one matching row means true; a null cursor falls through to false.
        contentResolver?.query(
            uri!!,
            projection,
            "_display_name = ? AND relative_path = ?",
            selectionArgs,
            null
        )?.use { cursor ->
            return cursor.getCount() > 0
        }

        return false
    }

}
