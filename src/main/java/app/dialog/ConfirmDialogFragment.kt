/*
 * Shows a two-button confirmation dialog with a given title and message, and passes each button
 * click to a listener by view id. When the fragment is recreated, the framework uses the
 * no-argument constructor, which leaves the title and message empty and the listener null.
 * onCreate therefore dismisses any recreated instance instead of showing an empty dialog with no
 * click handler.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.SubscriptionDialogClickListener
import app.base.BaseDialogFragment
import app.base.DialogActionListener
import app.binding.DialogButtonsBinding
import androidx.viewbinding.ViewBinding

class ConfirmDialogFragment(
    private val title: String,
    private val message: String,
    listener: SubscriptionDialogClickListener?
) : BaseDialogFragment(null), View.OnClickListener {

    private val listener: DialogActionListener? = listener

    constructor() : this("", "", null)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ViewBinding {
        return DialogButtonsBinding.inflate(inflater, container, attachToRoot)
    }

    override fun setupViews(view: View) {
        (binding as? DialogButtonsBinding)?.let { binding ->
            binding.titleText.text = title
            binding.messageText.text = message
            binding.negativeButton.setOnClickListener(this)
            binding.positiveButton.setOnClickListener(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null saved state means the fragment was restored and its constructor values are
        // lost. Either case closes the dialog at once.
        if (savedInstanceState != null || listener == null) {
            dismiss()
        }
    }

    override fun onClick(view: View?) {
        if (view != null) {
            listener?.onButtonClick(this, view.id)
        }
    }
}
