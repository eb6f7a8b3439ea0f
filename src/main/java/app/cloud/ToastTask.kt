/*
 * Shows a long toast with the unlimited cloud storage string, read from the context
 * LanguageSupport.wrap returns on the IO dispatcher. A null context shows nothing, and runCatching
 * swallows any exception.
 */
package app.cloud

import android.content.Context
import android.widget.Toast
import com.lanlevio.document.reader.my.pdf.App
import com.lanlevio.document.reader.my.pdf.R
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ToastTask {
    suspend fun run() {
        runCatching {
            val appContext: Context? = withContext(Dispatchers.IO) {
                LanguageSupport.wrap(App.instance)
            }
            if (null != appContext) {
                ToastUtils.showLong(appContext.getString(R.string.unlimited_cloud_storage))
            }
        }
    }

}
