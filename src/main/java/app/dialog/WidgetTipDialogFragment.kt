/*
 * Offers a one-time tip about the quick entrance home-screen widget.
 * WidgetTipHelper.createIfNeeded returns a new dialog only when a stored flag shows the tip was
 * never shown and no instance of that widget is placed. The flag is written in the same block that
 * creates the dialog, so it is set only when a dialog is produced.
 */
package app.dialog

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanlevio.document.reader.my.pdf.ui.widget.QuickEntranceWidget
import app.base.BaseDialogFragment
import app.binding.ButtonBarBinding2
import app.cloud.MmkvHolder
import app.ui.actions.DelayedTaskRunner
import androidx.viewbinding.ViewBinding

class WidgetTipDialogFragment : BaseDialogFragment(null) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    @JvmField
    var tipShown = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ViewBinding {
        return ButtonBarBinding2.inflate(inflater, container, attachToRoot)
    }

    override fun setupViews(view: View) {
        (binding as? ButtonBarBinding2)?.let {binding ->
            binding.allowView.setOnClickListener(ActionClickListener(this, DEFAULT_FLAG))
        }
    }

    object WidgetTipHelper {
        /**
         * Returns the tip dialog if it has not been shown yet and no quick entrance
         * widget has been added; otherwise null.
         */
        fun createIfNeeded(context: Context): WidgetTipDialogFragment? {
            if (!MmkvHolder.getBoolean("HAS_SHOW_WIDGET_TIP_KEY", false)) {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val componentName = ComponentName(context, QuickEntranceWidget::class.java)
                // An empty id array means no QuickEntranceWidget instance is currently placed.
                if (appWidgetManager.getAppWidgetIds(componentName).isEmpty()) {
                    var dialog: WidgetTipDialogFragment? = null
                    // dialog is read right after this call returns. It is non-null only if
                    // runIfDue ran the block before returning; otherwise the method returns null.
                    DelayedTaskRunner.runIfDue {
                        MmkvHolder.putBoolean("HAS_SHOW_WIDGET_TIP_KEY", true)
                        dialog = WidgetTipDialogFragment()
                    }
                    return dialog
                }
                return null
            }
            return null
        }
    }
}
