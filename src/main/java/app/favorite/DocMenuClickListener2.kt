/*
 * Handles a tap on one entry of a per-document menu dialog by dispatching on the entry id to
 * share, open elsewhere, rename, convert, upload, show info, delete or split the document held by
 * this listener. Each branch mostly hands off to a helper, a dialog or one of DocMoreFragment's
 * nested listeners, passing the fragment's child fragment manager or host activity. Branches that
 * need a context or activity silently do nothing when the fragment is detached. Whatever the id,
 * the dialog is dismissed after the branch runs.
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
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudLoginGuideActivity
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity
import login.ui.LoginSession
import java.io.File
import java.util.Collections
import app.favorite.DocMoreFragment.DeleteDialogListener
import app.favorite.DocMoreFragment.OpenConvertResultAction
import app.favorite.DocMoreFragment.RenameDialogListener
import app.favorite.DocMoreFragment.UploadAction

/**
 * index is used only by the rename branch, and flag is only forwarded to openWithOtherApp together
 * with the "file_more" source tag.
 */
class DocMenuClickListener2(
    val index: Int,
    val doc: DocEntity,
    val fragment: DocMoreFragment,
    val flag: Boolean
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val doc = doc
        val fragment = fragment
        val index = index
        val flag = flag
        val defaultPage = DocMoreFragment.defaultPage
        when (which) {
            // Shares the single file at doc.path, wrapped as a one-element list for the multi-file
            // share helper.
            R.id.shareDoc -> {
                fragment.context?.let { context ->
                    ShareUtils.shareFiles(context, Collections.singletonList(File(doc.path)))
                }
            }

            R.id.openWithOther -> {
                fragment.activity?.let { FileOperationHelper.openWithOtherApp(it, fragment.childFragmentManager, doc.path, flag, "file_more") }
            }

            // Only prompts for the new name here; RenameDialogListener receives the fragment, doc
            // and list index and acts on the input later.
            R.id.renameDoc -> {
                val title = fragment.getString(R.string.rename)
                val hint = fragment.getString(R.string.file_name)
                InputDialog(title = title, hint = hint, listener = RenameDialogListener(fragment, doc, index)).showDialog(fragment.childFragmentManager)
            }

            // The click event is reported before the ad is attempted, so it is counted even when
            // the fragment has no activity.
            R.id.openWithOcr -> {
                EventReporter.reportEventWithoutValue("word_2_pdf_click")
                fragment.activity?.let { activity ->
                    InterstitialAdManager2.showInterstitialSimple(
                        activity,
                        "convert_pdf_1",
                        "convert_pdf_2",
                        "convert_pdf",
                        OpenConvertResultAction(doc, activity)
                    )
                }
            }

            R.id.uploadDoc -> {
                fragment.activity?.let { activity ->
                    val uploadAction = UploadAction(doc, fragment, activity)
                    val sourcePage = "list"
                    // Three-way gate: without an active subscription the cloud login guide opens;
                    // with one and premium set the upload runs at once; otherwise the subscription
                    // page opens.
                    if (!LoginSession.hasActiveSubscription()) {
                        val extra = MyPDFCloudLoginGuideActivity.NO_EXTRA
                        MyPDFCloudLoginGuideActivity.start(activity, sourcePage)
                    } else if (PurchaseState.isPremium) {
                        uploadAction.invoke()
                    } else {
                        // sourcePage is fixed to "list", so this mapping always yields "list",
                        // e.g. the event is reported as enter_vip_page_source = "list".
                        val str = if (sourcePage == "read_page") "read" else sourcePage
                        EventReporter.reportEvent("enter_vip_page_source", str)
                        val value = MyPDFSubscriptionActivity.DEFAULT_VALUE
                        MyPDFSubscriptionActivity.start(activity, str)
                    }
                }
            }

            // Fields are copied into the Bundle under the keys the info dialog reads; docType may
            // be null, so its name is passed null-safely.
            R.id.openDocInfo -> {
                val docType = doc.docType
                val path = doc.path
                val name = doc.name
                val date = doc.date
                val size = doc.size
                FileInfoDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString("docType", docType?.name)
                        putString("path", path)
                        putString("fileName", name)
                        putLong("lastDate", date)
                        putLong("size", size)
                    }
                }.showDialog(fragment.childFragmentManager)
            }

            // Nothing is deleted here; a confirmation message is shown and the outcome is left to
            // DeleteDialogListener.
            R.id.deleteDoc -> {
                MessageDialogFragment(
                    fragment.getString(R.string.delete),
                    fragment.getString(R.string.delete_file_msg),
                    DeleteDialogListener(doc, fragment)
                ).showIn(fragment.childFragmentManager)
            }

            R.id.openWithSplit -> {
                fragment.activity?.let { FileOpener.openSplitActivity(it, fragment.childFragmentManager, doc, "file_more") }
            }
        }
        // Runs for every id, including ids no branch matches.
        dialog.dismiss()
    }
}
