/*
 * Shows a dialog about a PDF (type icon, file name, formatted date and title) and, on confirm,
 * opens that document and then closes the hosting activity. DocumentActionFactory writes every
 * value into the fragment arguments. setupViews reads them back under the same keys, and onClick
 * reads the uri, id and event name again when the confirm button is pressed. Any other clicked
 * view posts ShowDialogEvent on FlowBus and finishes the activity, and the dialog dismisses itself
 * after every click.
 */
package app.dialog

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseDialogFragment
import app.binding.FooterActionsBinding
import app.cloud.EventReporter
import app.document.open.FileOpener
import eventbus.FlowBus
import app.ui.actions.ShowDialogEvent
import androidx.viewbinding.ViewBinding

class DocumentActionDialogFragment : BaseDialogFragment(null), View.OnClickListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ViewBinding {
        // Passes false whatever attachToRoot says, so the inflated view is never attached to the
        // container here.
        return FooterActionsBinding.inflate(inflater, container, false)
    }

    override fun setupViews(view: View) {
        val bundle = arguments
        if (bundle != null) {
            val docType = bundle.getString("docType")
            val docFileName = bundle.getString("docFileName")
            val docLastDate = bundle.getLong("docLastDate")
            val docTitle = bundle.getString("docTitle")

            (binding as? FooterActionsBinding)?.let { binding ->
                binding.toolbar.iconFiles.setImageResource(FileOpener.getFileIconRes(docType))
                binding.toolbar.title.setText(docFileName)
                val formattedDate = FileOpener.createDateFormat(view.context).format(docLastDate)
                binding.toolbar.homeItemTitle.text = formattedDate
                binding.messageText.text = docTitle
                binding.confirmButton.setOnClickListener(this)
                binding.cancelButton.setOnClickListener(this)
            }
        }
    }

    override fun onClick(view: View?) {
        val activity = activity
        if (activity != null) {
            val binding = binding as? FooterActionsBinding
            // Compares the clicked view by reference with the bound button; if binding is null,
            // the click takes the cancel path.
            if (view == binding?.confirmButton) {
                val bundle = arguments
                var docUri: Uri?
                var event = ""
                if (bundle != null) {
                    // API 33 added the typed getParcelable overload. Older versions use the
                    // untyped call and a safe cast, which gives null if the stored value is not a
                    // Uri.
                    docUri = if (Build.VERSION.SDK_INT >= 33) bundle.getParcelable("docUri", Uri::class.java) else bundle.getParcelable<Parcelable>(
                        "docUri") as? Uri
                    val docId = bundle.getLong("docId")
                    val docEvent = bundle.getString("event")
                    if (docUri != null) {
                        // A non-zero id goes through the reporting branch. A non-empty event name
                        // is reported once and then translated, so "split_success_click" becomes
                        // "split_success_open". Any other name, such as "x", is still reported but
                        // leaves event empty.
                        if (docId != 0L) {
                            if (!docEvent.isNullOrEmpty()) {
                                EventReporter.reportEventWithoutValue(docEvent)
                                // The click event maps to the matching "open" event passed on to the viewer
                                event = when (docEvent) {
                                    "merge_success_click" -> "merge_success_open"
                                    "split_success_click" -> "split_success_open"
                                    else -> ""
                                }
                            }
                            // The callback posts ShowDialogEvent and finishes the activity, which
                            // is the same exit the cancel branch takes without opening anything.
                            FileOpener.openPdfFromUri(activity, docUri, docId, event) {
                                FlowBus.instance().post(ShowDialogEvent())
                                activity.finish()
                            }
                        }
                    }
                    // With docId 0 the document is opened by uri alone. Event is still empty at
                    // this point, so no event name is reported or passed on.
                    if (docUri != null && docId == 0L) {
                        FileOpener.openPdfFromUri(activity, docUri, docId, event) {
                            FlowBus.instance().post(ShowDialogEvent())
                            activity.finish()
                        }
                    }
                }
            } else {
                FlowBus.instance().post(ShowDialogEvent())
                activity.finish()
            }
        }
        // Runs after every click, including when activity is null and nothing else happens.
        dismiss()
    }

    object DocumentActionFactory {
        /**
         * docType is always "PDF" here, and setupViews uses it to pick the file icon.
         */
        fun create(uri: Uri, fileName: String, lastDate: Long, docId: Long, title: String, event: String): DocumentActionDialogFragment {
            val fragment = DocumentActionDialogFragment()
            val bundle = Bundle().apply {
                putString("docType", "PDF")
                putString("docFileName", fileName)
                putLong("docLastDate", lastDate)
                putString("docTitle", title)
                putLong("docId", docId)
                putParcelable("docUri", uri)
                putString("event", event)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
