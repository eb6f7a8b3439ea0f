package app.reader.actions

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.dialog.InputDialog
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFMergeActivity
import kotlinx.coroutines.launch
import java.io.File

/**
 * The merge name dialog: a name merges the listed files, in the list's order, after asking for
 * the password of each locked one.
 */
class SaveNameCallback(private val activity: MyPDFMergeActivity) : InputDialog.InputListener {

    override fun onActionClick(dialog: InputDialog, id: Int, text: String?) {
        dialog.dismiss()
        if (id != R.id.saveButton || text.isNullOrEmpty()) return
        val sources = activity.adapter?.items.orEmpty()
            .map { Uri.fromFile(File((it as docmodel.DocItem).docEntity.path)) to "" }
        activity.lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            val unlocked = activity.buildMergeList(sources) as List<Pair<Uri, String>>? ?: return@launch
            activity.mergeFiles(unlocked, text)
        }
    }
}
