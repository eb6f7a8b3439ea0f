/*
 * Shows a two-button message dialog and passes each click to the listener by view id. Callers can
 * override the button labels and the message color. As in the confirm dialog, an instance that was
 * restored or has no listener closes itself in onCreate, because the no-argument constructor used
 * on recreation supplies no listener.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseBindingDialogFragment
import app.base.DialogActionListener
import app.binding.DialogButtonsBinding
import androidx.viewbinding.ViewBinding

class MessageDialogFragment(
    private val title: String,
    private val message: String,
    private val listener: DialogActionListener?,
    private val firstButtonText: String? = null,
    private val secondButtonText: String? = null,
    private val textColor: Int = 0,
) : BaseBindingDialogFragment(), View.OnClickListener {

    constructor() : this("", "", null)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ViewBinding {
        return DialogButtonsBinding.inflate(inflater, container, attachToRoot)
    }

    override fun setupBindingViews(view: View) {
        (binding as? DialogButtonsBinding)?.let { binding ->
            binding.messageText.text = title
            binding.titleText.text = message
            // 0 means "no color given", so the layout's own color stays; as a result, the color
            // value 0 itself can never be applied.
            if (textColor != 0) {
                binding.messageText.setTextColor(textColor)
            }
            binding.positiveButton.apply {
                // A null label keeps the text the layout defines for that button; the same holds
                // for the second button below.
                if (firstButtonText != null) {
                    text = firstButtonText
                }
            }
            binding.negativeButton.apply {
                if (secondButtonText != null) {
                    text = secondButtonText
                }
            }
            binding.negativeButton.setOnClickListener(this)
            binding.positiveButton.setOnClickListener(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
