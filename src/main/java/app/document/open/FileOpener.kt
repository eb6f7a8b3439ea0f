/*
 * Routes document open requests from an incoming intent, a stored DocEntity, a picker result or a
 * bare URI to the PDF reader, the other-documents reader or the split screen. Content URIs are
 * first resolved to a file path by FileInfoLoader, then the intent is rewritten to a file URI and
 * handed to openFromPicker, which derives an extension and a FileType. Reader launches from
 * openDocEntity, openFromPicker and openPdfFromUri go through runAfterLoading, which shows an
 * interstitial or a loading dialog first and starts the reader only from its callback. The
 * remaining helpers supply the shared error dialog, file URI checks, icons, colors and a date
 * format.
 */
package app.document.open

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.text.format.DateFormat
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.cloud.EventReporter
import app.cloud.FileType
import app.cloud.FileTypes
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.dialog.MessageDialog
import app.dialog.PlainDialog
import app.ui.actions.FileInfoLoader
import ads.InterstitialAdManager2
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFDocsReaderActivity
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFSplitActivity
import com.blankj.utilcode.util.ToastUtils
import compat.CompatContext
import dialogs.DialogActionListener
import mime.DocumentMimeType
import paths.PathExtensions
import provider.UriQuery
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * File open and routing helpers.
 */
object FileOpener {

    // ── From System Intent (URI) ──────────────────────────────────────────────

    /**
     * Opens a file from a URI intent. Handles both "content://" scheme (via FileInfoLoader)
     * and direct file URIs.
     *
     * @param activity  FragmentActivity (for lifecycleScope + context)
     * @param fm        FragmentManager for dialogs
     * @param intent    Incoming intent with data URI
     * @param fromSystemPicker true = user tapped file in system file manager
     */
    fun openFromIntent(
        activity: FragmentActivity,
        fm: FragmentManager,
        intent: Intent?,
        fromSystemPicker: Boolean
    ) {
        // Only content-scheme URIs take the asynchronous path; a null intent or any other scheme
        // goes straight to openFromPicker, which returns early when there is no intent or no data.
        val uri = intent?.data
        if (intent != null && uri != null && "content".equals(uri.scheme, ignoreCase = true)) {
            // Held outside the callback so that a dialog created when the callback reports loaded
            // as false can later be dismissed, either by a loaded callback or by onFailure.
            var loadingDialog: PlainDialog? = null
            runCatching {
                // The callback acts on the loaded flag: false shows a loading dialog and starts
                // loading ads, true dismisses any dialog held in loadingDialog and continues the
                // open. The work is posted to the main thread in lifecycleScope, so it is
                // cancelled if the activity is destroyed.
                FileInfoLoader.load(uri.path) { fileInfo ->
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        if (fileInfo.loaded) {
                            loadingDialog?.dismissAllowingStateLoss()
                            val path = fileInfo.path
                            // A null or empty resolved path shows the same message as
                            // showOpenErrorDialog.
                            if (path.isNullOrEmpty()) {
                                MessageDialog(
                                    activity.getString(R.string.file_path_unavailable_to_open),
                                    activity.getString(R.string.file_path_unavailable_to_open_message),
                                    DismissDialogListener()
                                ).show(fm)
                            } else {
                                // The same intent is reused with a file URI and the resolved MIME
                                // type, so openFromPicker can read an extension from the path.
                                intent.setDataAndType(Uri.fromFile(File(path)), fileInfo.mimeType)
                                openFromPicker(activity, fm, intent, fromSystemPicker)
                            }
                        } else {
                            loadingDialog = PlainDialog()
                            InterstitialAdManager2.loadAds()
                            loadingDialog?.show(fm)
                        }
                    }
                }
            }.onFailure {
                // runCatching only sees exceptions thrown synchronously by load; failures inside
                // the launched coroutine are not caught here.
                loadingDialog?.dismissAllowingStateLoss()
            }
        } else {
            openFromPicker(activity, fm, intent, fromSystemPicker)
        }
    }

    // ── From DocEntity ────────────────────────────────────────────────────────

    /**
     * Opens a [DocEntity], routing to the correct reader activity.
     */
    fun openDocEntity(
        activity: FragmentActivity,
        fm: FragmentManager,
        entity: DocEntity
    ) {
        // Entities without a docType are ignored with no dialog or event.
        val fileType = entity.docType ?: return

        EventReporter.reportEvent("click_files_type", fileType.name)
        // reserveInt equal to 1 is treated as the demo-file case; it adds an event and sets the
        // PDF reader's entry extra to open_demo_file instead of an empty string.
        if (entity.reserveInt == 1) {
            EventReporter.reportEvent("click_demo_file", "PDF")
        }

        // Null when the path is null, the file does not exist, or File construction throws.
        val uri: Uri? = safeFileUri(entity.path)

        if (uri != null) {
            runAfterLoading(activity, fm) {
                // PDFs pass the saved page, the entity id and an explicit null String extra; other
                // types pass the type name instead. These extra keys must match what the reader
                // activities read.
                if (fileType == FileType.PDF) {
                    activity.startActivity(
                        Intent(activity, MyPDFReaderActivity::class.java)
                            .putExtra("fcjv7QPM", entity.page)
                            .putExtra("rcLjN2kH", null as String?)
                            .putExtra("NPbHZk4M", entity.id)
                            .putExtra("hqpU5vRp", if (entity.reserveInt == 1) "open_demo_file" else "")
                            .setData(uri)
                    )
                } else {
                    activity.startActivity(
                        Intent(activity, MyPDFDocsReaderActivity::class.java)
                            .putExtra("fcjv7QPM", entity.page)
                            .putExtra("PsjRqKrE", fileType.name)
                            .putExtra("NPbHZk4M", entity.id)
                            .setData(uri)
                    )
                }
            }
        } else {
            showOpenErrorDialog(activity, fm)
        }
    }

    // ── From Picker / URI ─────────────────────────────────────────────────────

    /**
     * Opens a file picked from the document picker or an incoming file-open intent.
     * Handles pdf vs docs routing and extension detection.
     *
     * @param fromSystemPicker true if the incoming intent came from an external app (system file manager)
     */
    fun openFromPicker(
        activity: FragmentActivity,
        fm: FragmentManager,
        intent: Intent?,
        fromSystemPicker: Boolean
    ) {
        // A missing intent or URI ends the call silently, without the error dialog.
        if (intent == null) return
        val uri = intent.data ?: return
        var extension: String? = null

        try {
            // The system picker path first takes the extension from the URI path. If there is
            // none, it asks the provider for the MIME type and, for a non-empty non-directory
            // type, uses the display name after its last dot. A name with no dot, such as "notes",
            // yields the whole name, because substringAfterLast returns the input when the
            // delimiter is absent.
            if (fromSystemPicker) {
                extension = PathExtensions.extensionOf(uri.path)?.lowercase(Locale.getDefault())
                if (extension == null) {
                    val mimeType = UriQuery.queryColumn(activity, uri, "mime_type")
                    if (mimeType != "vnd.android.document/directory" && !mimeType.isNullOrEmpty()) {
                        extension = UriQuery.queryColumn(activity, uri, OpenableColumns.DISPLAY_NAME)
                            ?.substringAfterLast(".")
                    }
                }
            } else {
                // Otherwise the intent's MIME type is matched case-insensitively against
                // DocumentMimeType, and the first match wins. Its extension is taken after the
                // last dot, so a value with or without a leading dot gives the bare extension.
                val mimeType = intent.type
                if (mimeType != null) {
                    for (docType in DocumentMimeType.values()) {
                        if (mimeType.equals(docType.mimeType, ignoreCase = true)) {
                            extension = docType.extension.substringAfterLast(".")
                            break
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            // A lookup failure only toasts; extension keeps whatever was set before the throw, so
            // a null value also leads to the error dialog below.
            ToastUtils.showLong(activity.getString(R.string.open_failure))
        }

        // Covers both a failed lookup and an unknown MIME type.
        if (extension.isNullOrEmpty()) {
            showOpenErrorDialog(activity, fm)
            return
        }

        val fileType = FileTypes.typeOfExtension(extension)

        // Only system picker opens are reported, with the resolved type name.
        if (fromSystemPicker) {
            EventReporter.reportEvent("select_file_by_system_file_manager", fileType.name)
        }

        // The reader is started from the completion callback, after any ad or loading wait.
        runAfterLoading(activity, fm) {
            if (fileType === FileType.PDF) {
                try {
                    MyPDFReaderActivity.start(activity, intent, fromSystemPicker)
                } catch (t: Throwable) {
                    // One retry with the same arguments
                    try {
                        MyPDFReaderActivity.start(activity, intent, fromSystemPicker)
                    } catch (t2: Throwable) {
                        // Only a second failure reaches the user and Crashlytics; the first throw
                        // is swallowed and the launch is repeated.
                        ToastUtils.showLong(activity.getString(R.string.open_failure))
                        FirebaseCrashlytics.getInstance().recordException(t2)
                    }
                }
            } else {
                try {
                    // Non-PDF types go through the docs reader launcher with the resolved
                    // FileType, using the same two-attempt pattern.
                    MyPDFDocsReaderActivity.ReaderLauncher.launch(activity, fileType, fromSystemPicker, intent)
                } catch (t: Throwable) {
                    try {
                        MyPDFDocsReaderActivity.ReaderLauncher.launch(activity, fileType, fromSystemPicker, intent)
                    } catch (t2: Throwable) {
                        ToastUtils.showLong(activity.getString(R.string.open_failure))
                        FirebaseCrashlytics.getInstance().recordException(t2)
                    }
                }
            }
        }
    }

    // ── From URI ──────────────────────────────────────────────────────────────

    /**
     * Opens the PDF at [uri] in the reader, then runs [onComplete] if given.
     */
    fun openPdfFromUri(
        activity: FragmentActivity,
        uri: Uri,
        docId: Long,
        enterFrom: String,
        onComplete: (() -> Unit)?
    ) {
        // Uses the activity's own fragment manager for the loading dialog. onComplete runs right
        // after startActivity inside the callback, so it also waits for the ad or loading.
        runAfterLoading(activity, activity.supportFragmentManager) {
            activity.startActivity(
                Intent(activity, MyPDFReaderActivity::class.java)
                    .setDataAndType(uri, "application/pdf")
                    .putExtra("hqpU5vRp", enterFrom)
                    .putExtra("NPbHZk4M", docId)
            )
            onComplete?.invoke()
        }
    }

    // ── Split Activity ────────────────────────────────────────────────────────

    /**
     * Opens the PDF split activity for a [DocEntity].
     */
    fun openSplitActivity(
        activity: FragmentActivity,
        fm: androidx.fragment.app.FragmentManager,
        entity: DocEntity,
        fromLabel: String
    ) {
        // Non-PDF entities return silently. This launch is not gated by runAfterLoading.
        if (entity.docType !== FileType.PDF) return
        val uri: Uri? = safeFileUri(entity.path)
        if (uri != null) {
            activity.startActivity(
                Intent(activity, MyPDFSplitActivity::class.java)
                    .setDataAndType(uri, "application/pdf")
                    .putExtra("key_from", fromLabel)
            )
        } else {
            showOpenErrorDialog(activity, fm)
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Tries to show the open-file interstitial, which runs [onDone] afterwards.
     * If none is shown, a loading PlainDialog is shown and the ad is polled once a second,
     * up to four times; without an ad, the dialog is dismissed and [onDone] runs.
     */
    fun runAfterLoading(
        activity: FragmentActivity,
        fm: androidx.fragment.app.FragmentManager,
        onDone: () -> Unit
    ) {
        // A null result from showInterstitial is treated as no ad shown. Any other result means
        // the ad manager has taken onDone and nothing more happens here.
        if (InterstitialAdManager2.showInterstitial(
                activity,
                "open_file_1",
                "open_file_2",
                "open_file",
                true,
                onDone
            ) == null) {

            val dialog = PlainDialog()
            dialog.show(fm)
            InterstitialAdManager2.loadAds()

            activity.lifecycleScope.launch {
                // The ad is checked at most four times, one second apart. An ad that becomes ready
                // at 2.5 seconds is found on the third check at about 3 seconds; with none, onDone
                // runs after about 4 seconds.
                var attempts = 0
                while (attempts < 4) {
                    delay(1000)
                    // A missing candidate maps to -1.0, so only a score above -1.0 counts as an
                    // available ad.
                    val score = (InterstitialAdManager2.selectBestAd("open_file_2")?.second ?: -1.0)
                    if (score > -1.0) {
                        dialog.dismiss()
                        // This second call passes false for the fifth argument, unlike the first
                        // attempt.
                        InterstitialAdManager2.showInterstitial(
                            activity,
                            "open_file_1",
                            "open_file_2",
                            "open_file",
                            false,
                            onDone
                        )
                        // Returning here skips the fallback below, leaving onDone to the
                        // interstitial call.
                        return@launch
                    }
                    attempts++
                }
                // Reached only when no check found an ad; the dialog is closed before the open
                // proceeds.
                dialog.dismiss()
                onDone()
            }
        }
    }

    /** Shows the message dialog for a file that can't be opened. */
    fun showOpenErrorDialog(context: Context, fm: androidx.fragment.app.FragmentManager) {
        MessageDialog(
            context.getString(R.string.file_path_unavailable_to_open),
            context.getString(R.string.file_path_unavailable_to_open_message),
            DismissDialogListener()
        ).show(fm)
    }

    /**
     * Returns a file [Uri] if [path] points to an existing file, otherwise null.
     * Any error is printed and yields null.
     */
    private fun safeFileUri(path: String?): Uri? {
        return runCatching {
            // A null path throws at the !! operator; runCatching turns that into a null result.
            val f = File(path!!)
            if (f.exists()) Uri.fromFile(f) else null
        }.getOrElse {
            it.printStackTrace()
            null
        }
    }

    /** Safe startActivity that falls back gracefully if data is broken. */
    fun startActivitySafely(context: Context, intent: Intent) {
        // On a first failure, it toasts and records the error. If the intent carried data, it
        // clears the data and type and the read-URI grant flag, then retries. A second failure
        // launches a new intent with only the action and any "from" extra. A third failure is not
        // caught and propagates to the caller.
        try {
            context.startActivity(intent)
        } catch (t: Throwable) {
            ToastUtils.showLong(context.getString(R.string.open_failure))
            FirebaseCrashlytics.getInstance().recordException(t)
            if (intent.data != null) {
                intent.setDataAndType(null, null)
                intent.flags = intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
            }
            try {
                context.startActivity(intent)
            } catch (t2: Throwable) {
                val fallback = Intent(intent.action)
                intent.getStringExtra("from")?.let { fallback.putExtra("from", it) }
                context.startActivity(fallback)
            }
        }
    }

    /** Returns the icon resource ID for a doc type name such as "WORD", "EXCEL" or "PPT". */
    fun getFileIconRes(typeName: String?): Int = when (typeName) {
        "WORD" -> R.drawable.icon_file_word
        "EXCEL" -> R.drawable.icon_file_excel
        "PPT" -> R.drawable.icon_file_ppt
        else -> R.drawable.icon_file_pdf
    }

    /** Returns the doc type icon resource ID for a [FileType]. */
    fun getDocTypeIconRes(type: FileType?): Int = when (type) {
        // Null and any unlisted type fall back to the PDF icon, as getFileIconRes does for unknown
        // names.
        FileType.WORD  -> R.drawable.icon_file_word
        FileType.EXCEL -> R.drawable.icon_file_excel
        FileType.PPT   -> R.drawable.icon_file_ppt
        else           -> R.drawable.icon_file_pdf
    }

    /** Returns the color for a [FileType]. */
    fun getDocTypeColor(activity: Activity, type: FileType?): Int = when (type) {
        // Colors are resolved through CompatContext; null or any other type uses the PDF color.
        FileType.WORD  -> CompatContext.getColor(activity, R.color.doc_word)
        FileType.EXCEL -> CompatContext.getColor(activity, R.color.doc_excel)
        FileType.PPT   -> CompatContext.getColor(activity, R.color.doc_ppt)
        else           -> CompatContext.getColor(activity, R.color.doc_pdf)
    }

    /** Creates a locale-aware date format respecting 12/24h preference. */
    fun createDateFormat(context: Context): SimpleDateFormat {
        // The field order is always month/day/year. Only the time part follows the 24-hour
        // setting, for example "14:05" versus "02:05 PM"; the locale affects localized text such
        // as the AM/PM marker.
        val pattern = "MM/dd/yyyy ".plus(if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a")
        return SimpleDateFormat(pattern, context.resources.configuration.locale)
    }

    // ── Dismiss dialog listener ───────────────────────────────────────────────

    class DismissDialogListener : DialogActionListener {
        /**
         * Confirming only dismisses the dialog; no further action is taken.
         */
        override fun onConfirm(dialog: androidx.fragment.app.DialogFragment, which: Int) {
            dialog.dismiss()
        }
        /**
         * Cancel is a no-op; the dialog's own cancel handling applies.
         */
        override fun onCancel(dialog: androidx.fragment.app.DialogFragment) {}
    }
}
