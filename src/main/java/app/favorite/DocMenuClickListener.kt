/*
 * Dispatches a document's menu choice, passed in which, to the upload, convert, delete, info,
 * open-with, rename, share or split actions. Each action is built from the fragment and the
 * document supplied at construction. Branches that need an activity or context do nothing when the
 * fragment is detached. The dialog is dismissed after every branch, including when which matches
 * no item.
 */
package app.favorite

import android.content.DialogInterface
import android.os.Bundle
import app.annotation.FileOperationHelper
import app.cloud.EventReporter
import app.cloud.ShareUtils
import app.coroutines.PurchaseState
import app.dialog.FileInfoDialogFragment
import app.dialog.InputDialog
import app.dialog.MessageDialogFragment
import app.document.open.FileOpener
import ads.InterstitialAdManager2
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudLoginGuideActivity
import com.lanlevio.document.reader.my.pdf.ui.home.DocumentListFragment
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity
import login.ui.LoginSession
import java.io.File
import java.util.Collections
import com.lanlevio.document.reader.my.pdf.R

// 文档操作菜单项的点击分发。
class DocMenuClickListener(
    private val position: Int,
    private val doc: DocEntity,
    private val fragment: DocumentListFragment,
    private val recentOnly: Boolean
) : DialogInterface.OnClickListener {
    /**
     * which is compared against R.id values rather than list indices, so any branch runs only if
     * the caller reports item ids.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            R.id.uploadDoc -> {
                val activity = fragment.activity
                if (activity != null) {
                    val uploadAction = DocumentListFragment.UploadFileAction(doc, fragment, activity)
                    // Upload is gated in order. Without an active subscription session, the login
                    // guide opens. With a session but no purchase, the subscription page opens.
                    // Only when both checks pass does the upload action run.
                    if (!LoginSession.hasActiveSubscription()) {
                        MyPDFCloudLoginGuideActivity.start(activity, "list")
                    } else if (!PurchaseState.purchased) {
                        // Both operands are fixed literals that differ, so source always evaluates
                        // to list.
                        val source = if ("list" == "read_page") "read" else "list"
                        EventReporter.reportEvent("enter_vip_page_source", source)
                        MyPDFSubscriptionActivity.start(activity, source)
                    } else {
                        uploadAction.invoke()
                    }
                }
            }
            R.id.openWithOcr -> {
                app.cloud.EventReporter.reportEventWithoutValue("word_2_pdf_click")
                val activity = fragment.activity
                if (activity != null) {
                    // The conversion action is not run here. It is handed to the interstitial
                    // helper together with three convert_pdf placement names.
                    InterstitialAdManager2.showInterstitialSimple(
                        activity,
                        "convert_pdf_1",
                        "convert_pdf_2",
                        "convert_pdf",
                        DocumentListFragment.OpenConvertResultAction(doc, activity)
                    )
                }
            }
            R.id.deleteDoc -> {
                // Deletion waits for confirmation. DeleteDialogListener receives the user's answer
                // and holds the document and fragment it needs.
                val deleteDialog = MessageDialogFragment(
                    fragment.getString(R.string.delete),
                    fragment.getString(R.string.delete_file_msg),
                    DocumentListFragment.DeleteDialogListener(doc, fragment)
                )
                deleteDialog.show(fragment.childFragmentManager)
            }
            R.id.openDocInfo -> {
                val docType = doc.docType
                val docPath = doc.path
                val fileName = doc.name
                val lastDate = doc.date
                val size = doc.size
                val infoDialog = FileInfoDialogFragment()
                // The info dialog reads its arguments under the keys docType, path, fileName,
                // lastDate and size. docType is stored as null when the entity has no type.
                val params = Bundle()
                params.putString("docType", docType?.name)
                params.putString("path", docPath)
                params.putString("fileName", fileName)
                params.putLong("lastDate", lastDate)
                params.putLong("size", size)
                infoDialog.setArguments(params)
                infoDialog.show(fragment.childFragmentManager)
            }
            R.id.openWithOther -> {
                val activity = fragment.activity
                if (activity != null) {
                    // recentOnly is passed through unchanged, with file_more as the source label.
                    app.annotation.FileOperationHelper.openWithOtherApp(
                        activity,
                        fragment.childFragmentManager,
                        doc.path,
                        recentOnly,
                        "file_more"
                    )
                }
            }
            R.id.renameDoc -> {
                // Besides the fragment and document, the rename callback receives the list
                // position given at construction.
                val renameDialog = InputDialog(
                    title = fragment.getString(R.string.rename),
                    hint = fragment.getString(R.string.file_name),
                    listener = DocumentListFragment.RenameDialogCallback(fragment, doc, position)
                )
                renameDialog.show(fragment.childFragmentManager)
            }
            R.id.shareDoc -> {
                val context = fragment.context
                if (context != null) {
                    // Sharing sends a one-element list holding the document's file, built from its
                    // stored path.
                    ShareUtils.shareFiles(context, Collections.singletonList(File(doc.path)))
                }
            }
            R.id.openWithSplit -> {
                val activity = fragment.activity
                if (activity != null) {
                    app.document.open.FileOpener.openSplitActivity(
                        activity,
                        fragment.childFragmentManager,
                        doc,
                        "file_more"
                    )
                }
            }
        }
        // Runs after every branch, so the menu closes whether or not an action started.
        dialog.dismiss()
    }
}
