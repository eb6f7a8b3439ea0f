/*
 * Shows file details read from the fragment arguments: type icon, name, formatted last-modified
 * date, path and readable size. Its keys ("path", "fileName", "lastDate", "size") differ from
 * those of the document action dialog, so whoever creates this fragment must fill these exact
 * names.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseDialogFragment
import app.binding.HeaderRowBinding
import app.cloud.FileTypes
import app.document.open.FileOpener
import androidx.viewbinding.ViewBinding

class FileInfoDialogFragment : BaseDialogFragment(null) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ViewBinding {
        // Ignores attachToRoot and never attaches the view to the container.
        return HeaderRowBinding.inflate(inflater, container, false)
    }

    override fun setupViews(view: View) {
        val bundle = arguments
        if (bundle != null) {
            val docType = bundle.getString("docType")
            val docPath = bundle.getString("path")
            val docFileName = bundle.getString("fileName")
            // getLong returns 0 for a missing key, so an absent size or date is formatted as zero.
            val docLastDate = bundle.getLong("lastDate")
            val docSize = bundle.getLong("size")

            (binding as? HeaderRowBinding)?.let { binding ->
                binding.toolbar.iconFiles.setImageResource(FileOpener.getFileIconRes(docType))
                binding.toolbar.title.setText(docFileName)
                val formattedDate = FileOpener.createDateFormat(view.context).format(docLastDate)
                binding.toolbar.homeItemTitle.text = formattedDate
                binding.primaryText.text = docPath
                val extensions = FileTypes.pdfExtensions
                val docSizeStr = FileTypes.formatFileSize(docSize, view.context)
                binding.secondaryText.text = docSizeStr
            }
        }
    }
}
