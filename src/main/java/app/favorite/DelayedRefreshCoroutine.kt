/*
 * Waits a fixed delay, then turns on default sorting in the catalog activity and asks it for a
 * refresh.
 */
package app.favorite

import androidx.lifecycle.lifecycleScope
import com.lanlevio.document.reader.my.pdf.ui.home.MyPDFDocCatalogActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** 延迟 [delayMillis] 后,若界面作用域仍活跃且未销毁,则标记默认排序并刷新。 */
class DelayedRefreshCoroutine(
    private val delayMillis: Long,
    private val activity: MyPDFDocCatalogActivity
) {
    suspend operator fun invoke() {
        delay(delayMillis)
        // The refresh is skipped if the activity was destroyed or its scope was cancelled during
        // the wait.
        if (activity.lifecycleScope.isActive && !activity.isDestroyed) {
            activity.defaultSort = true
            activity.scheduleRefresh(true)
        }
    }
}
