/*
 * Shows the system chooser for viewing a file, passing the picked app its content URI, its MIME
 * type and read permission.
 */
package app.annotation

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.UriUtils
import java.io.File

// "Open with another app" from a document's menu: hands the file to the system chooser.
object FileOperationHelper {
    @JvmStatic
    fun openWithOtherApp(activity: Activity, fm: FragmentManager, path: String, recentOnly: Boolean, source: String) {
        val file = File(path)
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(UriUtils.file2Uri(file), mime)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, file.name))
    }
}
