/*
 * Downloads the chosen cloud entries into the app's private files folder and makes each one
 * visible as a public document, then reports progress and results through LiveData and FlowBus
 * events. For each item, importFiles gives it a free name with ensureUniqueName, checks that the
 * target stays inside filesDir, and asks CloudApi for a download URL. It then downloads into the
 * FileTransfer held in filePath and, on the finishing status, publishes the file through
 * MediaStore or a file Uri and rescans it with DocumentScanner. loadFile and refreshDocuments are
 * separate entry points that run repository or scanner work on IO and report back on the main
 * thread.
 */
package app.importer

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.cloud.CloudApi
import app.cloud.DocumentScanner
import app.cloud.FileTask
import app.cloud.TransferState as FileTransfer
import app.cloud.MmkvHolder
import app.cloud.PermissionChecks
import app.entity.CloudEntity
import eventbus.FlowBus
import com.blankj.utilcode.util.CloseUtils
import app.repository.ImportRepository
import app.types.Logger2
import app.ui.actions.IntHolder
import app.ui.actions.ListRefreshEvent
import com.blankj.utilcode.util.FileUtils
import com.lanlevio.document.reader.my.pdf.App
import com.lanlevio.document.reader.my.pdf.R
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File
import java.io.InputStream
import java.io.OutputStream

class ImportViewModel : BaseViewModel() {

    /**
     * Built lazily, so no ImportRepository exists until loadFile first runs.
     */
    private val repository by lazy { ImportRepository() }
    /**
     * Holds the transfer for the item being imported now; it is written on Main and read back on
     * IO right after, once per item.
     */
    val filePath = MutableLiveData<FileTransfer>()

    val loading = MutableLiveData(false)

    /**
     * Reset to 1 when an import starts and raised after every item, whether or not that item
     * succeeded.
     */
    val counter = MutableLiveData(1)
    val pendingFile = MutableLiveData<FileTask>()

    var progress = 0
    var importJob: Job? = null

    /** Set when the cloud upload tabs should refill their lists from DocumentScanner. */
    val refreshEvent = MutableLiveData<Boolean>()

    /** Rebuilds the per-type document lists from the stored rows, then asks the tabs to refill. */
    fun refreshDocuments() {
        // Runs on Main so that refreshEvent can be set directly; the IO step finishes first, so
        // tabs only refill after missing rows are gone.
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) { DocumentScanner.removeMissing() }
            refreshEvent.value = true
        }
    }


    override fun onCleared() {

    }

    /**
     * Handles the items strictly one after another on IO; any early return@process skips the rest
     * of that item but still reaches the counter update below.
     */
    fun importFiles(selected: ArrayList<CloudEntity>) {
        counter.postValue(1)
        viewModelScope.launch(Dispatchers.IO) {
            var succeeded = false
            selected.forEach { item ->
                // 无论结果如何，处理完一个文件后计数加一
                run process@{
                    // Renaming and the LiveData write happen on Main, because setting value off
                    // the main thread is not allowed.
                    val prepared = withContext(Dispatchers.Main) {
                        val dir = App.getInstance().filesDir
                        // Changes item.name in place, so the File below already uses the
                        // collision-free name.
                        ensureUniqueName(item)
                        val file = File(dir, item.name)
                        // Rejects names whose canonical path escapes filesDir, such as one
                        // starting with "../"; that item is skipped with no message.
                        if (!isInsideDir(dir, file)) return@withContext false
                        filePath.value = FileTransfer(file.absolutePath)
                        true
                    }
                    if (!prepared) return@process
                    val local = filePath.value ?: return@process
                    // The entry's id, as text, is what identifies the file to getDownloadUrl.
                    val kind = item.id.toString()
                    var isOk = false
                    var path: String? = null
                    // Any exception from the request or JSON parsing is swallowed here, which
                    // leaves isOk false and path null.
                    runCatching {
                        val response = CloudApi.getInstance().getDownloadUrl(kind)
                        // Success needs both a non-null response and a positive
                        // MmkvHolder.getSuccess check.
                        isOk = response?.let { body -> MmkvHolder.getSuccess(body) } ?: false
                        if (isOk && response != null) {
                            response.getAsJsonObject("data")?.let { data ->
                                path = MmkvHolder.getString(data, "download_url")
                                MmkvHolder.checkField(data, "use_flow")
                            }
                        }
                    }

                    if (!isOk) {
                        showError(R.string.error_download)
                        loading.postValue(true)
                        return@process
                    }
                    // downloadFile fills in the same FileTransfer object that it was given, so its
                    // status and message are read from local afterwards; any throwable turns into
                    // null.
                    val download = runCatching {
                        try {
                            val request = Request.Builder().url(path ?: "").method("GET", null).build()
                            CloudApi.downloadFile(request, local)
                            local
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            null
                        }
                    }.getOrNull()
                    if (download == null) {
                        showError(R.string.error_download)
                        return@process
                    }
                    // Only statuses 5 and 4 are acted on; any other status ends the item silently
                    // with nothing published.
                    if (download.status == 5) {
                        if (download.message.isNotEmpty()) {
                            ToastUtils.showShort(download.message)
                        } else {
                            showError(R.string.error_download)
                        }
                        return@process
                    }
                    if (download.status == 4) {
                        val bus = FlowBus.instance()
                        bus?.post(ListRefreshEvent(), ListRefreshEvent::class.java.name)

                        // Example: for path ".../report.pdf", extension is "pdf" and dotExt is
                        // ".pdf", and the first Logger2 entry whose extension equals ".pdf" is
                        // chosen; with no match, mime stays null.
                        val extension = FileUtils.getFileExtension(download.path)
                        val mime = if (extension.isNotEmpty()) {
                            val dotExt = "." + extension
                            Logger2.values()
                                .firstOrNull { Logger2.extension(it) == dotExt }
                        } else {
                            null
                        }

                        // 2. 外部存储 + MediaStore（Android 10+）
                        fun copyToMediaStore(srcPath: String, fileName: String, type: Logger2): Uri? {
                            val resolver = App.getInstance().contentResolver
                            val collection = MediaStore.Files.getContentUri("external")

                            val values = ContentValues().apply {
                                put(MediaStore.MediaColumns.DISPLAY_NAME, FileUtils.getFileNameNoExtension(fileName))
                                put(MediaStore.MediaColumns.MIME_TYPE, Logger2.mimeType(type))
                                put(
                                    MediaStore.MediaColumns.RELATIVE_PATH,
                                    Environment.DIRECTORY_DOCUMENTS
                                )
                            }
                            val uri = resolver.insert(collection, values)
                            uri?.let {
                                var input: InputStream? = null
                                var output: OutputStream? = null
                                try {
                                    try {
                                        input = resolver.openInputStream(Uri.fromFile(File(srcPath)))
                                        output = resolver.openOutputStream(uri, "w")
                                        val buffer = ByteArray(4096)
                                        while (true) {
                                            val read = input!!.read(buffer)
                                            if (read == -1) break
                                            // Only positive counts are written; -1 marks the end
                                            // of the stream.
                                            if (read > 0) output!!.write(buffer, 0, read)
                                        }
                                    } finally {
                                        output?.flush()
                                        CloseUtils.closeIOQuietly(output)
                                        CloseUtils.closeIOQuietly(input)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // Removes the half-written row so that a failed copy leaves no
                                    // entry in MediaStore.
                                    resolver.delete(uri, null, null)
                                    showError(R.string.error_download)
                                    return null
                                } finally {
                                    output?.close()
                                }
                            }
                            return uri
                        }

                        // 选择策略：< 29 用文件，≥ 29 用 MediaStore；未知格式不处理
                        var publicUri: Uri? = null
                        // With an unknown extension nothing gets published, and the return@process
                        // at finalUri ends the item without an error toast.
                        if (mime != null) {
                            // Below Android 10, no copy is made.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                // 1. 公共文档目录，不存在时用内部存储
                                val externalDir =
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)

                                val externalFile = File(externalDir, File(download.path).name)
                                // The public Documents file is used if one with the same name
                                // already exists; otherwise the private download itself is exposed
                                // by its file Uri.
                                publicUri = if (FileUtils.isFileExists(externalFile)) {
                                    Uri.fromFile(externalFile)
                                } else {
                                    Uri.fromFile(File(download.path))
                                }
                            } else {
                                publicUri = copyToMediaStore(download.path, File(download.path).name, mime)
                            }
                        }


                        // A null Uri, from an unknown type or a failed MediaStore copy, ends this
                        // item here.
                        val finalUri = publicUri ?: return@process
                        val scanned = DocumentScanner.rescanFile(
                            App.getInstance(),
                            finalUri
                        )
                        // A null second value from rescanFile is treated as failure; otherwise
                        // FlowBus is sent IntHolder(1) and the batch counts as successful.
                        if (scanned.second == null) {
                            showError(R.string.error_download)
                        } else {
                            val bus = FlowBus.instance()
                            bus?.post(IntHolder(1), IntHolder::class.java.name)
                            succeeded = true
                        }
                    }
                }
                counter.postValue((counter.value ?: 1) + 1)
            }
            // One successful item is enough for the success toast; an empty selection also shows
            // it.
            if (succeeded || selected.isEmpty()) {
                showError(R.string.import_success)
            }
            // Set at the end of every batch, whatever the outcome.
            loading.postValue(true)
        }

    }

    /**
     * The trailing separator stops a sibling folder from matching: base "/x/files" with target
     * "/x/files2/a" fails, and the folder itself also fails.
     */
    private fun isInsideDir(dir: File, file: File): Boolean {
        val base = dir.canonicalFile.path
        val target = file.canonicalFile.path
        return target.startsWith(base + File.separator)
    }

    fun loadFile(file: String) {
        // Must be called on the main thread, since value is set directly; the task starts with a
        // progress LiveData of 0.
        pendingFile.value = FileTask(File(file), MutableLiveData(0))

        pendingFile.value?.let {
            viewModelScope.launch(Dispatchers.Main) {
                val load = withContext(Dispatchers.IO) {
                    repository.queryRecord(it)
                }
                // queryRecord returns a triple: first true means success, otherwise a non-zero
                // third is shown as a string resource id.
                if (load.first) {
                    showError(R.string.thank_share)
                } else {
                    if (load.third != 0) {
                        showError(load.third)
                    }
                }
                this@ImportViewModel.loading.postValue(true)
            }
        }

    }


    companion object {


        /**
         * Keeps renaming until the name is free. With storage permission, it checks MediaStore
         * external files for the same DISPLAY_NAME; without it, it checks filesDir. Each rename
         * recurses, so the base and extension are taken again from the new name.
         */
        fun ensureUniqueName(file: CloudEntity) {
            val baseName = FileUtils.getFileNameNoExtension(file.name)
            val extension = FileUtils.getFileExtension(file.name)
            val hasPermission =
                PermissionChecks.hasStoragePermission(App.getInstance())
            if (hasPermission) {
                val fileName = file.name
                val projection = arrayOf(MediaStore.Files.FileColumns.DISPLAY_NAME)
                val selection = "${MediaStore.Files.FileColumns.DISPLAY_NAME} = ?"
                val exists = App.getInstance().contentResolver.query(
                    MediaStore.Files.getContentUri("external"),
                    projection,
                    selection,
                    arrayOf(fileName),
                    null
                )?.use { cursor ->
                    cursor.moveToFirst()
                } ?: false
                if (exists) {
                    file.name = nextFileName(baseName, extension)
                    ensureUniqueName(file)
                }
            } else {
                val path = File(App.getInstance().filesDir.path, file.name)
                if (path.exists()) {
                    file.name = nextFileName(baseName, extension)
                    ensureUniqueName(file)
                }
            }
        }


        /**
         * Examples: ("doc","pdf") gives "doc-0.pdf"; ("doc-3","pdf") gives "doc-4.pdf";
         * ("doc-a","pdf") has no digits after the dash, so toInt throws and the fallback gives
         * "doc-a-0.pdf". Only the part between the first and second dash is read.
         */
        fun nextFileName(base: String, ext: String): String {
            var index = "$base.$ext"
            runCatching {
                if (base.contains("-")) {
                    val number = base.split("-")[1].filter { it.isDigit() }.toInt() + 1
                    // replaceFirst swaps the first "-<part>" in the base for the incremented
                    // number.
                    index = base.replaceFirst("-" + base.split("-")[1], "-$number") + "." + ext
                } else {
                    index = "$base-0.$ext"
                }
            }.onFailure { index = "$base-0.$ext" }
            return index
        }
    }
}
