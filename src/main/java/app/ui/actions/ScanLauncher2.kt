/*
 * Runs a document-scan flow for a host activity. A click or startDocumentScan checks device
 * memory, shows an interstitial, stores the scan source in MMKV and then requests the ML Kit
 * scanner's start intent, which goes to ScanResultHandler. showFileNameDialog asks for a name,
 * copies the URI into documents on the IO dispatcher, rescans it and opens the PDF once the host
 * is resumed. onBusyChanged is set true around that copy and false when it ends or the scanner
 * fails. resumePendingImport replays a URI saved in MMKV through the same dialog.
 */
package app.ui.actions

import android.app.ActivityManager
import android.content.Context
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import app.cloud.DocumentScanner
import app.cloud.EventReporter
import app.cloud.MmkvHolder
import storage.MmkvInitializer
import app.cloud.StorageFiles
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.dialog.InputDialog
import app.document.open.FileOpener
import app.listeners.ScanResultListener
import ads.InterstitialAdManager
import com.lanlevio.document.reader.my.pdf.R
import com.blankj.utilcode.util.ToastUtils
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import com.tencent.mmkv.MMKV
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class ScanLauncher2(
    val host: BaseActivity,
    private val onBusyChanged: (Boolean) -> Unit
) : View.OnClickListener {

    /**
     * Registered in the constructor because AndroidX rejects registerForActivityResult once the
     * host is STARTED, so this object must be created during host creation.
     */
    val resultLauncher =
        host.registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            ScanResultListener(this)
        )

    // canRead and size of the scanned source file, attached to the crash report when saving it fails
    @Volatile
    var fileInfo: Pair<Boolean, Long>? = null

    /**
     * The key is removed before the dialog opens, so the URI is used once and a later call finds
     * an empty string and does nothing.
     */
    fun resumePendingImport() {
        MmkvHolder.getString("key_photo_to_pdf_gp_uri").takeIf { it.isNotEmpty() }?.let {
            MmkvHolder.remove("key_photo_to_pdf_gp_uri")
            showFileNameDialog(Uri.parse(it))
        }
    }

    /**
     * The suggested name is PDF_image2pdf_ plus the current time as yyyyMMddHHmmss, so dialogs
     * opened within the same second suggest the same name.
     */
    fun showFileNameDialog(uri: Uri) {
        InputDialog(
            host.getString(R.string.save_as),
            null,
            false,
            host.getString(R.string.enter_file_name),
            "PDF_image2pdf_" + SimpleDateFormat(
                "yyyyMMddHHmmss",
                Locale.ENGLISH
            ).format(System.currentTimeMillis()),
            null,
            object : InputDialog.InputListener {
                // Zero means no button has closed the dialog yet; onDismissed uses it to tell a
                // button close from any other dismissal.
                private var lastAction = 0
                override fun onActionClick(dialog: InputDialog, action: Int, text: String?) {
                    lastAction = action
                    when (action) {
                        R.id.saveButton -> {
                            val title = text.orEmpty().trim()
                            // A blank name skips the save and falls through to the dismiss at the
                            // end, closing without saving.
                            if (title.isNotEmpty()) {
                                host.lifecycleScope.launch {
                                    onBusyChanged(true)
                                    // The IO block yields a code: 1 if copy and rescan succeed and
                                    // the third value is true, otherwise 0; 2 if either returns
                                    // null; 3 on any exception. Busy is cleared before the code is
                                    // handled.
                                    when (withContext(Dispatchers.IO) {
                                        try {
                                            StorageFiles.copyToDocuments(host, uri, title)?.let {
                                                DocumentScanner.rescanFile(host, it)
                                            }?.run {
                                                // Opening waits until the host is resumed; a null
                                                // second gives an id of 0.
                                                host.lifecycleScope.launchWhenResumed {
                                                    FileOpener.openPdfFromUri(
                                                        host, first, second?.id ?: 0L, "", null
                                                    )
                                                }
                                                if (third) 1 else 0
                                            } ?: 2
                                        } catch (e: Throwable) {
                                            e.printStackTrace()
                                            EventReporter.reportEvent("scan_file_to_pdf", "move_fail")
                                            val info = fileInfo
                                            FirebaseCrashlytics.getInstance().recordException(
                                                e.runCatching {
                                                    Throwable("${message}\n\n    File Info: canRead = ${info?.first}, size = ${info?.second} [$info]")
                                                }.getOrNull() ?: e
                                            )
                                            3
                                        }
                                    }.also { onBusyChanged(false) }) {
                                        0 -> dialog.dismiss()

                                        // Marks the host busy again right after the also above
                                        // cleared it.
                                        1 -> {
                                            dialog.dismiss()
                                            onBusyChanged(true)
                                        }

                                        // The dialog stays open with the message so another name
                                        // can be tried.
                                        2 -> dialog.setStatusText(
                                            host.getString(R.string.file_name_exists)
                                        )

                                        3 -> {
                                            dialog.dismiss()
                                            ToastUtils.showShort(host.getString(R.string.edit_save_failed))
                                        }

                                        else -> {}
                                    }
                                }
                                // Returns before the dismiss below, so the dialog stays open until
                                // the coroutine handles the result code.
                                return
                            }
                        }

                        R.id.cancelButton -> {
                            showCancelInterstitial()
                        }
                    }
                    // Reached for cancel, other action ids and a blank name; lastAction is already
                    // nonzero, so onDismissed won't show the cancel ad a second time.
                    dialog.dismiss()
                }

                override fun onDialogStateChanged(dialog: DialogFragment, which: Int) {
                }

                override fun onDismissed(dialog: DialogFragment) {
                    // Only a dismissal with no button shows the cancel ad; otherwise the flag is
                    // reset for the next one.
                    if (lastAction == 0) {
                        showCancelInterstitial()
                    } else {
                        lastAction = 0
                    }
                }

                private fun showCancelInterstitial() {
                    InterstitialAdManager.showInterstitialSimple(
                        host,
                        "scan_finish_cancel_1",
                        "scan_finish_cancel_2",
                        "scan_finish_cancel",
                        null
                    )
                }
            }).show(host.supportFragmentManager)
    }

    val canScan get() = hasEnoughMemory

    fun startDocumentScan(from: String) {
        // On a low-memory device nothing is launched; only the deep-link flag may be set.
        if (!canScan) {
            if (DeepLinkState.fromScanner) {
                DeepLinkState.fromDeepLink = true
            }
            return
        }

        // Runs alongside the ad and scanner, setting the same flag three seconds later; it is
        // cancelled if the host's lifecycle scope ends first.
        host.lifecycleScope.launch(Dispatchers.IO) {
            delay(3000)
            if (DeepLinkState.fromScanner) {
                DeepLinkState.fromDeepLink = true
            }
        }
        InterstitialAdManager.showInterstitialSimple(
            host,
            "scan_start_1",
            "scan_start_2",
            "scan_start"
        ) {
            // Cleared before each scan so a failure report can't carry an earlier scan's values.
            fileInfo = null
            // opens the default MMKV store on first use before writing
            if (!TextUtils.isEmpty("KEY_LAST_SCAN_FROM")) {
                try {
                    // The second check inside the lock keeps two threads from both initializing;
                    // any error is swallowed and the source is simply not stored.
                    if (MmkvHolder.mmkv == null) {
                        synchronized(MmkvInitializer::class.java) {
                            if (MmkvHolder.mmkv == null) {
                                MmkvInitializer.initialize()
                                MmkvHolder.mmkv = MMKV.defaultMMKV()
                            }
                        }
                    }
                    MmkvHolder.mmkv?.encode("KEY_LAST_SCAN_FROM", from)
                } catch (e: Throwable) {
                }
            }
            GmsDocumentScanning.getClient(
                GmsDocumentScannerOptions.Builder()
                    .setScannerMode(GmsDocumentScannerOptions.SCANNER_MODE_FULL)
                    .setResultFormats(GmsDocumentScannerOptions.RESULT_FORMAT_PDF)
                    .setGalleryImportAllowed(true)
                    .build()
            ).getStartScanIntent(host).addOnSuccessListener(
                ScanResultHandler(this)
            ).addOnFailureListener {
                // A failure to get the start intent clears the busy state.
                onBusyChanged(false)
            }
        }
    }

    override fun onClick(v: View) {
        if (canScan) {
            EventReporter.reportEventWithoutValue("scan_button_click")
            startDocumentScan("home")
        }
    }

    /**
     * Computed once per instance: bytes divided by 1048576 give MiB, against 1700 + 40.8 = 1740.8.
     * A 2 GiB device gives 2048 and may scan, 1.5 GiB gives 1536 and may not; a missing service or
     * zero totalMem makes memoryMb null, which allows scanning.
     */
    private val hasEnoughMemory by lazy {
        val memoryMb = ActivityManager.MemoryInfo().also {
            (host.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.getMemoryInfo(
                it
            )
        }.totalMem.takeIf { it > 0L }?.let {
            it.toDouble() / (1024L * 1024L)
        }

        memoryMb == null || memoryMb >= 1700.0 + 40.8
    }
}
