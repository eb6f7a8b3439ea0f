/*
 * Shows the details of one cloud file read from the arguments under CLOUD_ENTITY_TAG: its name, a
 * type icon derived from its extension, and its formatted size. It then wires three action rows to
 * listeners that each receive this fragment and the entity, so the entity is the only state handed
 * along. If the argument is missing, the views stay unfilled and no listeners are attached.
 */
package app.ui.files

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanlevio.document.reader.my.pdf.R
import app.binding.CloudFileDetailBinding
import app.document.open.FileOpener
import app.cloud.FileTypes
import app.model.CloudEntity
import com.blankj.utilcode.util.FileUtils
import app.ui.actions.ActionButtonListener
import java.util.Locale
import app.dialog.BaseDialogFragment

class CloudFileDetailFragment :
    BaseDialogFragment<CloudFileDetailBinding>(null),
    View.OnClickListener {
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): CloudFileDetailBinding {
        // The view is inflated unattached and added by hand only when asked, so bind always gets
        // the layout root. When attachToRoot is true, container must be non-null.
        val view = inflater.inflate(R.layout.cloud_file_detail, container, false)
        if (attachToRoot) {
            container!!.addView(view)
        }
        return CloudFileDetailBinding.bind(view)
    }

    override fun initViews(view: View) {

        // API 33 added the typed getSerializable; older versions use the deprecated untyped call
        // with a safe cast to CloudEntity.
        val cloudEntity = arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= 33) {
                args.getSerializable("CLOUD_ENTITY_TAG", CloudEntity::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getSerializable("CLOUD_ENTITY_TAG") as? CloudEntity
            }
        }

        if (cloudEntity != null) {
            // getBinding's result is cast to the concrete binding. If it is not available, the
            // method returns before filling anything in.
            val binding = getBinding() as? CloudFileDetailBinding
            if (binding == null) return

            view.requireViewById<TextView>(R.id.aFileNameTxt).text = cloudEntity.fileName

            // The extension is lowercased with Locale.ROOT before it is mapped to a type and icon.
            // For example, "Report.PDF" gives "pdf" whatever the device locale.
            val fileType = FileTypes.typeOfExtension(FileUtils.getFileExtension(cloudEntity.fileName).lowercase(Locale.ROOT))
            view.requireViewById<ImageView>(R.id.aFileTypeIv)
                .setImageResource(FileOpener.getDocTypeIconRes(fileType))

            view.requireViewById<TextView>(R.id.aSizeTxt).text =
                FileTypes.formatFileSize(cloudEntity.fileSize, view.context)

            binding.primaryOptionTxt.setOnClickListener(ActionButtonListener(1, this, cloudEntity))
            binding.downloadLocalTxt.setOnClickListener(ActionClickListener(0, this, cloudEntity))
            binding.downloadOtherTxt.setOnClickListener(OptionClickListener(this, view, cloudEntity, 0))
        }
    }

    override fun onClick(view: View?) {

    }

    companion object{
        const val DEFAULT_TYPE = 0
    }
}
