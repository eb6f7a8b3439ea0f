/*
 * Keeps a saved queue of Word-to-PDF jobs and runs at most one at a time. enqueue adds an item to
 * items, saves the list and puts it in pending; poll hands out the next pending item only while
 * running is null, and onItemReady marks it converting and sends run to the worker thread. run
 * converts, then posts the final status to the main thread, clears running, saves and polls again,
 * so the queue moves on one job per completion. Listeners hear each step through notify with an
 * EVENT code.
 */
package app.convert

import android.os.Handler
import android.os.Looper
import app.cloud.MmkvHolder
import app.common.GsonUtil
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import org.apache.poi.xwpf.extractor.XWPFWordExtractor
import org.apache.poi.xwpf.usermodel.XWPFDocument
import y7.ConvertResultListener
import java.io.File
import java.io.FileInputStream
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Word -> PDF queue: one file converts at a time on a worker thread (its text through POI, laid out
 * by PDFBox-Android); item states change on the main thread only, are told to [listeners] and the
 * list is kept in MMKV under "FileConvertCache".
 */
class ConvertTaskManager private constructor() {
    /**
     * Restored from MMKV at construction; outputFor holds this synchronized list's lock while
     * scanning it.
     */
    val items: MutableList<ConvertItem> = Collections.synchronizedList(loadItems())
    /**
     * Copy-on-write, so a listener may remove itself during notify without breaking the iteration.
     */
    val listeners: MutableList<ConvertResultListener> = CopyOnWriteArrayList()
    /**
     * A plain deque with no lock; the init block and run's completion touch it only from
     * main-thread posts.
     */
    private val pending = ArrayDeque<ConvertItem>()
    /**
     * Set from onItemReady until run's completion post; poll returns null meanwhile.
     */
    private var running: ConvertItem? = null
    private val main = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor()

    /** Steps of the queue: an item was queued (start) / may run now (ready). */
    interface Listener {
        fun onItemStart(item: ConvertItem)
        fun onItemReady(item: ConvertItem)
    }

    private val listener = object : Listener {
        override fun onItemStart(item: ConvertItem) = notify(EVENT_START, item)

        override fun onItemReady(item: ConvertItem) {
            // Setting running before the worker starts makes any later poll return null until this
            // job finishes.
            running = item
            item.status = ConvertStatuses.CONVERTING.ordinal
            item.progress = 0
            notify(EVENT_PROGRESS, item)
            // Text extraction and PDF writing block, so they leave the main thread.
            worker.execute { run(item) }
        }
    }

    fun getListener(): Listener = listener

    /**
     * Runs after items, pending and listener are set, since Kotlin runs property initializers and
     * init blocks in source order.
     */
    init {
        // Items saved as WAITING or CONVERTING, such as one cut off by a process death, are queued
        // again; CONVERTING ones restart from progress 0.
        val unfinished = items.filter { it.status != ConvertStatuses.DONE.ordinal && it.status != ConvertStatuses.FAILED.ordinal }
        // Only one requeued item starts here; the rest wait in pending until each completion
        // polls.
        main.post {
            unfinished.forEach { submit(it) }
            poll()?.let { listener.onItemReady(it) }
        }
    }

    fun submit(item: ConvertItem) {
        pending.addLast(item)
    }

    /** The next queued item, or null while one is converting. */
    fun poll(): ConvertItem? = if (running != null) null else pending.removeFirstOrNull()

    fun enqueue(path: String) {
        val source = File(path)
        // getExternalFilesDir returns null when external storage is unavailable, so internal files
        // are used instead.
        val dir = File(Utils.getApp().getExternalFilesDir(null) ?: Utils.getApp().filesDir, "Convert")
        val item = ConvertItem(path, outputFor(dir, source.nameWithoutExtension, path).path)
        items.add(item)
        // Saved before queuing, so the new item survives a restart even if its conversion never
        // starts.
        save()
        listener.onItemStart(item)
        submit(item)
        // Starts the item at once only when nothing is running.
        poll()?.let { listener.onItemReady(it) }
    }

    fun startConvert(path: String) = enqueue(path)

    /**
     * Only the items list is checked, not files on disk. If another source's item already owns
     * report.pdf, report.docx tries report (1).pdf, then report (2).pdf; an item of the same
     * source does not count, so converting a file again reuses its name.
     */
    private fun outputFor(dir: File, base: String, sourcePath: String): File {
        var file = File(dir, "$base.pdf")
        var n = 1
        while (synchronized(items) { items.any { it.outputPath == file.path && it.sourcePath != sourcePath } }) {
            file = File(dir, "$base ($n).pdf")
            n++
        }
        return file
    }

    private fun run(item: ConvertItem) {
        // Any Throwable counts as failure, and any partial output file is deleted.
        val ok = try {
            convert(File(item.sourcePath), File(item.outputPath)) { done, max ->
                main.post {
                    item.progress = done
                    item.maxProgress = max
                    notify(EVENT_PROGRESS, item)
                }
            }
            true
        } catch (e: Throwable) {
            File(item.outputPath).delete()
            false
        }
        // The main looper runs posts in order, so listeners get this job's last progress event
        // before EVENT_DONE or EVENT_FAILED.
        main.post {
            item.status = (if (ok) ConvertStatuses.DONE else ConvertStatuses.FAILED).ordinal
            // Cleared before the poll below so the next pending item can start.
            running = null
            save()
            notify(if (ok) EVENT_DONE else EVENT_FAILED, item)
            poll()?.let { listener.onItemReady(it) }
        }
    }

    private fun convert(source: File, output: File, progress: (Int, Int) -> Unit) {
        // Only the plain text is kept; tables, images and formatting are dropped.
        val text = FileInputStream(source).use { XWPFWordExtractor(XWPFDocument(it)).use { ex -> ex.text } }
        // chunked on an empty string yields no pieces, so blank lines are kept as one empty line;
        // a 200-character line becomes lines of 90, 90 and 20.
        val lines = text.split('\n').flatMap { if (it.isEmpty()) listOf("") else it.chunked(90) }
        PDFBoxResourceLoader.init(Utils.getApp())
        val font = PDType1Font.HELVETICA
        output.parentFile?.mkdirs()
        PDDocument().use { doc ->
            lines.chunked(LINES_PER_PAGE).ifEmpty { listOf(emptyList()) }.forEachIndexed { pageIndex, pageLines ->
                val page = PDPage(PDRectangle.A4)
                doc.addPage(page)
                PDPageContentStream(doc, page).use { content ->
                    content.beginText()
                    content.setFont(font, 11f)
                    content.setLeading(14f)
                    // Text starts 50 points from the left and 60 below the top; 50 lines at
                    // 14-point leading take 700 points, leaving about 82 at the bottom of an
                    // 842-point A4 page.
                    content.newLineAtOffset(50f, page.mediaBox.height - 60f)
                    pageLines.forEach { line ->
                        content.showText(runCatching { font.encode(line); line }.getOrElse {
                            // When Helvetica's encode throws, the whole line keeps only codes 32
                            // to 126 and turns every other character into '?', so "a→b" would
                            // print as "a?b".
                            line.map { c -> if (c.code in 32..126) c else '?' }.joinToString("")
                        })
                        content.newLine()
                    }
                    content.endText()
                }
                // Lines written so far over the total, capped at the total: 120 lines report 50,
                // 100, then 120.
                progress(minOf((pageIndex + 1) * LINES_PER_PAGE, lines.size), lines.size)
            }
            doc.save(output)
        }
    }

    private fun notify(event: Int, item: ConvertItem) = listeners.forEach { it.onConvertProgress(event, item) }

    /**
     * Rewrites the whole list each time, so every status change saves all items.
     */
    private fun save() = MmkvHolder.putString(CACHE_KEY, GsonUtil.getGson().toJson(items))

    private fun loadItems(): ArrayList<ConvertItem> {
        val json = MmkvHolder.getString(CACHE_KEY, "")
        // An absent key, an empty value or unreadable JSON all give an empty list, so a broken
        // cache never stops construction.
        if (json.isNullOrEmpty()) return ArrayList()
        return runCatching {
            GsonUtil.getGson().fromJson<ArrayList<ConvertItem>>(json, object : TypeToken<ArrayList<ConvertItem>>() {}.type)
        }.getOrNull() ?: ArrayList()
    }

    companion object {
        const val EVENT_START = 0
        const val EVENT_PROGRESS = 1
        const val EVENT_DONE = 2
        const val EVENT_FAILED = 3
        private const val LINES_PER_PAGE = 50
        private const val CACHE_KEY = "FileConvertCache"

        /**
         * Kotlin's lazy is synchronized by default, so instance and instance() share one manager.
         */
        @JvmField
        val managerHolder: Lazy<ConvertTaskManager> = lazy { ConvertTaskManager() }

        val instance: ConvertTaskManager get() = managerHolder.value

        @JvmStatic
        fun instance(): ConvertTaskManager = managerHolder.value
    }
}
