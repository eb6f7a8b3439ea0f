/*
 * Finds document files on the device through MediaStore queries and file-system walks, turns them
 * into DocEntity rows, stores them through DocumentDatabase and keeps one in-memory list per file
 * type. The five lists are shared state: readers and writers go through runSynchronized, which
 * locks on textEntities, and refreshCache adds every document to textEntities as well as to its
 * own type's list. The scanning flag and the scanState LiveData change together only through
 * setScanning. A periodic scan runs scanIfStale, which checks the stored scan time, loads the
 * database rows while dropping those whose files are gone, walks the storage roots, keeps only new
 * or changed documents through filterChanged and saves them. Single documents enter through
 * rescanFile or resolveUri, which save the row and then rebuild the lists with removeMissing.
 */
package app.cloud

import android.content.Context
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.FileUtils as FileLookup
import com.blankj.utilcode.util.UriUtils
import com.lanlevio.document.reader.my.pdf.App
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import com.tencent.mmkv.MMKV
import eventbus.FlowBus
import app.ui.actions.IntHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import mime.DocumentMimeType
import storage.MmkvInitializer
import java.io.File
import java.util.LinkedList
import java.util.Locale
import kotlin.math.abs
import app.cloud.MmkvHolder as MmkvRepository

object DocumentScanner {

    // Storage volumes queried through MediaStore
    private val STORAGE_VOLUMES = arrayOf("external", "internal")

    // Cached documents per file type, guarded by runSynchronized()
    val wordEntities  = ArrayList<DocEntity>()
    val pdfEntities   = ArrayList<DocEntity>()
    val excelEntities = ArrayList<DocEntity>()
    val pptEntities   = ArrayList<DocEntity>()
    /**
     * Besides holding its own documents, this list is the lock object used by runSynchronized and
     * receives every document refreshCache adds, whatever its type.
     */
    val textEntities  = ArrayList<DocEntity>()

    /**
     * Written with postValue, so observers see the change later on the main thread and may only
     * see the last of several quick updates.
     */
    val scanState = MutableLiveData<Boolean>()

    @Volatile
    var scanning = false
        private set

    /**
     * The scanning property's getter already compiles to getScanning(), so this function needs a
     * different JVM name to avoid a signature clash; the same applies to getScanState below.
     */
    @JvmName("scanningNow")
    fun getScanning(): Boolean = scanning

    @JvmName("scanStateLive")
    fun getScanState(): MutableLiveData<Boolean> = scanState

    /**
     * The trailing % turns the app's demo file path into a prefix pattern, so rows for files
     * stored under that path are returned.
     */
    suspend fun queryDemoEntities(): List<DocEntity> {
        val demoPath = App.getInstance().getFileStreamPath("demo").absolutePath
        return DocumentDatabase.getInstance().getDocDao().queryByPathLike("$demoPath%")
    }

    /**
     * Returns null when the DATA column is missing or empty, when the file no longer exists, or
     * when anything throws. Name and extension come from the last path segment: "/sdcard/a.b.pdf"
     * gives name "a.b" and extension "pdf", while "/sdcard/README" gives "README" for both,
     * because substringAfterLast returns the whole string when no dot is found.
     */
    private fun entityFromCursor(cursor: Cursor): DocEntity? {
        return try {
            val path: String = try {
                cursor.getColumnIndex(MediaStore.MediaColumns.DATA).let { if (it >= 0) cursor.getString(it).orEmpty() else "" }
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }
            if (TextUtils.isEmpty(path) || !File(path).exists()) return null

            val name = path.substringAfterLast(File.separator)
                .let { it.lastIndexOf(".").takeIf { i -> i != -1 }?.let { i -> it.substring(0, i) } ?: it }
            val extension = path.substringAfterLast(File.separator).substringAfterLast(".")
            val fileType  = FileTypes.typeOfExtension(extension)

            val size: Long = try {
                // A missing SIZE column yields -1, which sends the code below to the file-system
                // fallback.
                cursor.getColumnIndex(MediaStore.MediaColumns.SIZE).takeIf { it >= 0 }?.let { cursor.getLong(it) } ?: -1L
            } catch (e: Throwable) {
                e.printStackTrace()
                -1L
            }
            // Fall back to the file system when MediaStore has no usable size
            val safeSize = if (size > 0) size else FileLookup.getFileByPath(path)?.let { file ->
                when {
                    file.isDirectory -> FileLookup.getLength(file)
                    !(file.exists() && file.isFile) -> -1L
                    else -> file.length()
                }
            } ?: 0L

            // date and updateTime always hold the same value, -1 when the lookup returns null.
            val date = FileLookup.getFileByPath(path)?.lastModified() ?: -1L
            DocEntity(name = name, path = path, size = safeSize,
                date = date, updateTime = date, type = fileType.name)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Depends on the declaration order of FileType: ordinals 0 to 4 map to pdf, word, excel, ppt
     * and text, and any other ordinal throws NoWhenBranchMatchedException.
     */
    fun entitiesOf(type: FileType): ArrayList<DocEntity> = when (type.ordinal) {
        0 -> pdfEntities
        1 -> wordEntities
        2 -> excelEntities
        3 -> pptEntities
        4 -> textEntities
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * Returns the live list rather than a copy, so callers that read or change it should do so
     * inside runSynchronized.
     */
    fun listForType(type: FileType): ArrayList<DocEntity> = entitiesOf(type)

    /** A copy of the cached documents of [type]. */
    fun getDocuments(type: FileType): List<DocEntity> = runSynchronized { ArrayList(entitiesOf(type)) }

    /**
     * Builds one "mime_type =?" placeholder per distinct MIME type: with three types the selection
     * becomes "(mime_type =? OR mime_type =? OR mime_type =?) AND _size > 0". The LinkedHashSet
     * removes duplicate types, so the number of placeholders always equals the number of
     * arguments.
     */
    fun queryMediaStore(context: Context): ArrayList<DocEntity> {
        val mimeTypes = LinkedHashSet<String>()
        for (type in DocumentMimeType.values()) {
            mimeTypes.add(type.mimeType)
        }
        val selectionArgs = mimeTypes.toTypedArray()
        val builder = StringBuilder("(")
        selectionArgs.forEachIndexed { index, _ ->
            if (index > 0) {
                builder.append(" OR ")
            }
            builder.append("mime_type =?")
        }
        val selection = builder.append(") AND _size > 0").toString()
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.SIZE
        )
        val result = ArrayList<DocEntity>()
        // Each volume is queried separately; a failure on one is logged and the loop moves on, and
        // a file listed on both volumes is added twice.
        for (volume in STORAGE_VOLUMES) {
            try {
                val contentUri = MediaStore.Files.getContentUri(volume)
                val resolver = context.applicationContext.contentResolver ?: continue
                val cursor = resolver.query(contentUri, projection, selection, selectionArgs, null) ?: continue
                cursor.use {
                    while (it.moveToNext()) {
                        entityFromCursor(it)?.let { entity -> result.add(entity) }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Walks the whole tree under folder, skips files typed OTHER and saves the rest in one batch;
     * nothing is written when no document is found.
     */
    suspend fun scanDirectory(folder: File) {
        val entities = folder.walkTopDown()
            .filter(DocumentFileFilter)
            .mapNotNull { file ->
                FileTypes.typeOf(file).takeIf { it != FileType.OTHER }?.let { type ->
                    DocEntity.fromFile(file, type, 1)
                }
            }
            .toList()
        if (entities.isNotEmpty()) {
            DocumentDatabase.saveAll(entities)
        }
    }

    /**
     * When a scan is already running, the returned flow only calls confirm(). Otherwise the flag
     * is set as soon as this method returns, before the flow is collected, and scanStorage then
     * runs on the IO dispatcher.
     */
    fun scanFlow(context: Context): Flow<Any?> {
        return if (scanning) {
            flow<Boolean> { confirm() }
        } else {
            setScanning(true)
            flow<Boolean> { scanStorage(context, false, this) }.flowOn(Dispatchers.IO)
        }
    }

    fun findStorageRoots(context: Context): ArrayList<DocEntity> {
        val roots = LinkedList<File>()

        // ── Roots discovery (path-only — no size/IO at this stage) ──────────
        // Step 1: primary storage root, with the numeric volume suffix of the
        //         external storage directory appended when there is one.
        val emulatedStorageTarget = StorageFiles.EMULATED_STORAGE_TARGET
        val storagePathsSet = mutableSetOf<String>()
        if (!emulatedStorageTarget.isNullOrEmpty()) {
            // Example: an external storage directory of "/storage/emulated/0" ends in the digits
            // "0", so the root becomes the emulated target plus "/0"; a non-numeric last segment
            // gives "", and a null directory gives null, and both of those leave the target
            // unchanged.
            val volumeSuffix = try {
                val storageDir = Environment.getExternalStorageDirectory()
                if (storageDir == null) {
                    null
                } else {
                    val base = storageDir.absolutePath
                        .split(File.separator)
                        .dropLastWhile { it.isEmpty() }
                        .last()
                    if (base.isNotEmpty() && TextUtils.isDigitsOnly(base)) base else ""
                }
            } catch (e: Throwable) { e.printStackTrace(); "" }
            storagePathsSet.add(
                if (!volumeSuffix.isNullOrEmpty()) {
                    "${emulatedStorageTarget}${File.separator}${volumeSuffix}"
                } else {
                    emulatedStorageTarget
                }
            )
        } else {
            // Fallback: derive storage paths from getExternalFilesDirs
            for (dir in ContextCompat.getExternalFilesDirs(context, null)) {
                if (dir != null) {
                    try {
                        val path = dir.absolutePath
                        // For "/storage/emulated/0/Android/data/pkg/files" this keeps
                        // "/storage/emulated/0/"; an index of 0 or -1 adds nothing.
                        val index = path.indexOf("Android/data")
                        if (index > 0) {
                            storagePathsSet.add(path.substring(0, index))
                        }
                    } catch (_: Throwable) { }
                }
            }
        }

        // Step 2: add secondary / USB storage paths
        val secondaryStorage = StorageFiles.SECONDARY_STORAGE
        if (!secondaryStorage.isNullOrEmpty()) {
            // SECONDARY_STORAGE may list several mount points joined by the path separator, and
            // each one becomes a candidate root.
            secondaryStorage.split(File.pathSeparator).dropLastWhile { it.isEmpty() }
                .forEach { storagePathsSet.add(it) }
        }

        // Step 3: convert paths to existing directory roots
        val storagePathsArr = storagePathsSet.toTypedArray()
        // The mounted primary external directory is used only when no candidate path was found at
        // all; non-existent candidates are skipped silently.
        if (storagePathsArr.isEmpty()) {
            // Fallback when no external storage roots were found
            val isMounted = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
            if (isMounted) {
                roots.offer(File(Environment.getExternalStorageDirectory().path))
            }
        } else {
            for (rootPath in storagePathsArr) {
                val f = File(rootPath)
                if (f.exists() && f.isDirectory) {
                    roots.offer(f)
                }
            }
        }

        // ── Phase 1: enumerate candidates (path-only, deduped) ──────
        val candidatePaths = mutableSetOf<String>()
        // onEnter is also called for each root, and returning false prunes the whole subtree:
        // hidden directories and any path containing "/Android" or "/data" are not visited. The
        // set removes files reached from overlapping roots.
        roots.forEach { root ->
            if (root.exists()) {
                root.walkTopDown()
                    .onEnter { dir ->
                        // Skip hidden dirs and well-known non-user directories
                        !(dir.name.startsWith(".") ||
                          dir.absolutePath.contains("/Android") ||
                          dir.absolutePath.contains("/data"))
                    }
                    .filter(DocFileFilter)
                    .forEach { candidatePaths.add(it.absolutePath) }
            }
        }

        // ── Phase 2: build entities for the supported files ───────
        val result = ArrayList<DocEntity>()
        candidatePaths.forEach { path ->
            val file = File(path)
            FileTypes.typeOf(file).takeIf { it != FileType.OTHER }?.let { type ->
                result.add(DocEntity.fromFile(file, type, 0))
            }
        }
        return result
    }

    /**
     * Keeps the flag and the LiveData in step; every path that sets the flag should clear it later
     * through this method too.
     */
    fun setScanning(isScanning: Boolean) {
        scanning = isScanning
        scanState.postValue(isScanning)
    }

    /**
     * Below Android Q the file is handed to the media scanner and the coroutine suspends until
     * MediaScanListener resumes it; from Q onwards the URI is read directly through resolveUri.
     */
    suspend fun rescanFile(context: Context, uri: Uri): Triple<Uri, DocEntity?, Boolean> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return suspendCancellableCoroutine { continuation ->
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(uri.path),
                    null,
                    MediaScanListener(context, continuation, uri)
                )
            }
        } else {
            return resolveUri(context, uri)
        }
    }

    suspend fun scanIfStale(context: Context): List<DocEntity>? {
        // Runs at most once per SCAN_TIMEOUT_MS (3,600,000 ms). abs also lets a clock that moved
        // backwards start a scan, and a stored time of 0 (never scanned, or an unreadable store)
        // always counts as stale.
        if (abs(System.currentTimeMillis() - readScanTime()) <= DocumentScanner.SCAN_TIMEOUT_MS) return null
        if (scanning) return null
        setScanning(true)
        try {
            // The time is stored before scanning, so a scan that throws still postpones the next
            // attempt by an hour.
            writeScanTime(System.currentTimeMillis())
            val existing = DocumentScanner.loadScannedMap()
            val scanned = DocumentScanner.findStorageRoots(context)

            // null means nothing is new or changed; the finally block still clears the flag on
            // this path.
            val newEntities = filterChanged(scanned, existing)?: return null
            DocumentDatabase.saveAll(newEntities)
            return newEntities
        } finally {
            setScanning(false)
        }
    }

    /**
     * Double-checked initialisation: MmkvInitializer.init() and defaultMMKV() run at most once
     * even when several threads arrive together.
     */
    private fun defaultMmkv(): MMKV? {
        if (MmkvRepository.mmkv == null) {
            synchronized(MmkvInitializer::class.java) {
                if (MmkvRepository.mmkv == null) {
                    MmkvInitializer.init()
                    MmkvRepository.mmkv = MMKV.defaultMMKV()
                }
            }
        }
        return MmkvRepository.mmkv
    }

    private fun readScanTime(): Long {
        val key = "key_storage_scan_time"
        var scanTime = 0L
        if (!TextUtils.isEmpty(key)) {
            // Any failure while reading leaves the result at 0, which scanIfStale treats as stale.
            try {
                defaultMmkv()?.let { scanTime = it.decodeLong(key, 0L) }
            } catch (_: Throwable) { }
        }
        return scanTime
    }

    private fun writeScanTime(time: Long) {
        val key = "key_storage_scan_time"
        if (!TextUtils.isEmpty(key)) {
            try {
                defaultMmkv()?.encode(key, time)
            } catch (_: Throwable) { }
        }
    }

    /**
     * Rows whose files no longer exist are removed from both the returned map and the database.
     * The map is keyed by the exact path, so a later row with the same path replaces an earlier
     * one.
     */
    suspend fun loadScannedMap(): MutableMap<String, DocEntity> {
        val cachedDocs = DocumentDatabase.getInstance().getDocDao().getAll()
        val fileList = ArrayList(cachedDocs).apply {
            val removeList: ArrayList<DocEntity> = arrayListOf()
            if (isNotEmpty()) {
                removeAll { doc ->
                    val isRemove = !File(doc.path).exists()
                    if (isRemove) {
                        removeList.add(doc)
                    }
                    isRemove
                }
            }
            if (removeList.isNotEmpty()) {
                DocumentDatabase.getInstance().getDocDao().deleteAll(removeList)
            }
        }
        val scannedMap = mutableMapOf<String, DocEntity>()
        fileList.forEach { doc ->
            scannedMap[doc.path] = doc
        }
        return scannedMap
    }

    /**
     * Looks the document up only in the cached list of the given type and returns false when it is
     * not there. The IntHolder event is posted only after the database update succeeds.
     */
    suspend fun upsertEntity(documentId: Long, activeItems: Int, startingIndex: FileType): Boolean {
        val file = runSynchronized {
            entitiesOf(startingIndex).firstOrNull { it.id == documentId }
        } ?: return false
        // The home lists reload on IntHolder, so the Recent tab shows the read on return.
        return DocumentDatabase.updateEntity(file, activeItems).also { if (it) FlowBus.instance().post(IntHolder(2), IntHolder::class.java.name) }
    }

    private val SCAN_TIMEOUT_MS = 60 * 60 * 1000L

    /**
     * When either side is empty, every scanned document counts as new, and an empty scan gives
     * null. Paths are compared after upper-casing with Locale.ROOT, so "/sdcard/A.pdf" and
     * "/sdcard/a.PDF" match; a match is reported only if size, date or type differ. Returns null
     * when nothing differs.
     */
    fun filterChanged(scanned: ArrayList<DocEntity>, existing: Map<String, DocEntity>): ArrayList<DocEntity>? {
        if (scanned.isEmpty() || existing.isEmpty()) return scanned.takeIf { it.isNotEmpty() }
        val map = mutableMapOf<String, DocEntity>()
        existing.forEach { (path, doc) -> map[path.uppercase(Locale.ROOT)] = doc }
        val diffScanned = arrayListOf<DocEntity>()
        scanned.forEach { newDoc ->
            val oldDoc = map.get(newDoc.path.uppercase(Locale.ROOT))
            if (oldDoc == null || oldDoc.size != newDoc.size || oldDoc.date != newDoc.date || oldDoc.type != newDoc.type) {
                diffScanned.add(newDoc)
            }
        }
        return diffScanned.takeIf { it.isNotEmpty() }
    }

    /** Rebuilds the lists from the rows still listed, so deleted and removed documents leave them. */
    suspend fun removeMissing() {
        // The rows are read before taking the lock so the database query does not hold it.
        // Clearing and refilling happen under one lock, so readers never see half-empty lists; the
        // nested lock in refreshCache is fine because synchronized is reentrant.
        val maps = DocumentDatabase.getInstance().getDocDao().getCachedDocs()
        runSynchronized {
            FileType.values().forEach { entitiesOf(it).clear() }
            refreshCache(maps)
        }
    }

    /**
     * Adds the demo rows to the lists without clearing them first.
     */
    suspend fun reloadCache() {
        val docEntities = queryDemoEntities()
        refreshCache(docEntities)
    }

    // Puts the given documents into their per-type cache list and the all-documents list
    private fun refreshCache(docs: List<DocEntity>) {
        runSynchronized {
            docs.forEach { doc ->
                val type = FileType.values().firstOrNull { it.name == doc.type } ?: return@forEach
                val entities = entitiesOf(type)
                entities.removeAll { it.path == doc.path }
                entities.add(doc)
                if (entities !== textEntities) {
                    textEntities.removeAll { it.path == doc.path }
                    textEntities.add(doc)
                }
            }
        }
    }

    /**
     * The third element is always the storage-permission result. An unreadable URI, a null cursor
     * or a row that cannot become an entity returns the original URI with no entity. An empty
     * cursor throws NoSuchElementException to the caller. On success the row is saved, the lists
     * are rebuilt and the file URI of the stored path is returned.
     */
    suspend fun resolveUri(context: Context, uri: Uri): Triple<Uri, DocEntity?, Boolean> {
        val hasPermission = PermissionChecks.hasStoragePermission(context)
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.SIZE
        )
        val canRead = UriUtils.uri2File(uri)?.canRead() == true
        if (!canRead) {
            return Triple(uri, null, hasPermission)
        } else {
            val dataCursor: Cursor? = context.contentResolver.query(uri, projection, null, null, null)
            if (dataCursor != null) {
                val nowItem = dataCursor.use { cursor ->
                    if (!cursor.moveToFirst()) {
                        throw NoSuchElementException()
                    }
                    entityFromCursor(cursor)
                }
                if (nowItem == null) {
                    return Triple(uri, null, hasPermission)
                } else {
                    DocumentDatabase.saveEntity(nowItem)
                    removeMissing()
                    return Triple(Uri.fromFile(File(nowItem.path)) ?: uri, nowItem, hasPermission)
                }
            } else {
                return Triple(uri, null, hasPermission)
            }
        }
    }

    /**
     * Every cached-list access shares this one lock on textEntities, so blocks passed here should
     * stay short and must not suspend.
     */
    fun <T> runSynchronized(block: () -> T): T {
        return synchronized(textEntities) {
            block()
        }
    }
}
