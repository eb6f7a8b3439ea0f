/*
 * Shows a text prompt with a title, an optional subtitle and helper text, save and cancel buttons,
 * and an icon that either toggles password masking or clears the field. createBinding inflates and
 * checks the layout. bindView fills in the texts, focuses the field, opens the keyboard and
 * installs the text watcher and editor-action listener. onClick handles the icon itself and passes
 * other clicks, with the trimmed text, to InputListener, while an empty save is refused with
 * shake. setStatusText writes a status message at any time after binding, and an instance
 * re-created from saved state or built without a listener dismisses itself in onCreate.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.binding.EditorDialogBinding
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.dialog.base.BaseDialogFragment
import app.dialog.base.DialogActionListener
import com.google.android.material.button.MaterialButton
import com.lanlevio.document.reader.my.pdf.R

class InputDialog(
    title: String,
    private val subtitle: String? = null,
    private val secure: Boolean = false,
    private val hint: String? = null,
    private val initialText: String? = null,
    private val helperText: String? = null,
    @JvmField val listener: InputListener?
) : BaseDialogFragment(listener), View.OnClickListener {

    /**
     * Shown in the view bound as counterText, not in titleText; titleText carries the subtitle.
     */
    val title: CharSequence = title

    /**
     * Starts true to match the masked input type and the ic_visibility_on icon that bindView sets
     * in secure mode; in onClick, true always pairs with TYPE_TEXT_VARIATION_PASSWORD.
     */
    private var passwordVisible = true

    /**
     * No-argument constructor for framework re-creation; its null listener makes onCreate dismiss
     * the dialog.
     */
    constructor() : this("", listener = null)

    companion object {

        const val NONE = 0

        // Blinks the field rather than moving it: alpha runs from 0 to 1 and back at 75 ms per
        // pass, and repeatCount 3 gives four passes, about 300 ms in all.
        @JvmStatic
        fun shake(target: EditText) {
            val shake = AlphaAnimation(0f, 1f)
            shake.repeatCount = 3
            shake.duration = 75
            shake.repeatMode = Animation.REVERSE
            shake.interpolator = LinearInterpolator()
            target.startAnimation(shake)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): ViewBinding {
        val root = inflater.inflate(R.layout.editor_dialog, container, false)
        if (attachToParent) {
            container!!.addView(root)
        }
        // missingId is set before each lookup, so the exception names the first view that was not
        // found.
        var missingId = R.id.iconView
        val iconView = ViewBindings.findChildViewById(root, R.id.iconView) as ImageView?
        if (iconView != null) {
            missingId = R.id.cancelButton
            val cancelButton = ViewBindings.findChildViewById(root, R.id.cancelButton) as MaterialButton?
            if (cancelButton != null) {
                missingId = R.id.saveButton
                val saveButton = ViewBindings.findChildViewById(root, R.id.saveButton) as MaterialButton?
                if (saveButton != null) {
                    missingId = R.id.inputField
                    val inputField = ViewBindings.findChildViewById(root, R.id.inputField) as EditText?
                    if (inputField != null) {
                        missingId = R.id.titleText
                        val titleText = ViewBindings.findChildViewById(root, R.id.titleText) as AppCompatTextView?
                        if (titleText != null) {
                            missingId = R.id.messageText
                            val messageText =
                                ViewBindings.findChildViewById(root, R.id.messageText) as AppCompatTextView?
                            if (messageText != null) {
                                missingId = R.id.hintText
                                val hintText =
                                    ViewBindings.findChildViewById(root, R.id.hintText) as AppCompatTextView?
                                if (hintText != null) {
                                    missingId = R.id.counterText
                                    val counterText =
                                        ViewBindings.findChildViewById(root, R.id.counterText) as AppCompatTextView?
                                    if (counterText != null) {
                                        return EditorDialogBinding(
                                            root as LinearLayout, iconView, saveButton, cancelButton, inputField,
                                            titleText, messageText, hintText, counterText
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindView(rootView: View) {
        (binding as EditorDialogBinding?)?.let { binding ->
            binding.counterText.text = title
            // An empty or null subtitle hides titleText entirely.
            binding.titleText.also { tv ->
                if (subtitle.isNullOrEmpty()) {
                    tv.visibility = View.GONE
                } else {
                    tv.text = subtitle
                }
            }
            // hintText is made visible only when the helper text is non-empty; otherwise it keeps
            // the layout's visibility.
            helperText?.let { text ->
                if (text.isNotEmpty()) {
                    binding.hintText.apply {
                        this.text = text
                        visibility = View.VISIBLE
                    }
                }
            }
            binding.editText.apply {
                // Focus is requested before showSoftInput because the input method accepts a show
                // request only for the view that holds focus.
                requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }.run {
                // In secure mode the icon toggles masking and the field starts masked; otherwise
                // the icon clears the field and the dialog's hint is applied.
                binding.iconView.let { iconView ->
                    if (secure) {
                        iconView.setImageResource(R.drawable.ic_visibility_on)
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                        passwordVisible = true
                    } else {
                        iconView.setImageResource(R.drawable.ic_edit_clear)
                        // Qualified with this@InputDialog because inside run the bare name hint
                        // refers to the EditText's own property.
                        hint = this@InputDialog.hint
                    }
                }
                addTextChangedListener(SearchTextWatcher(binding, this@InputDialog))
                setOnEditorActionListener(SearchEditorActionListener(binding, this@InputDialog, rootView))
                initialText?.let { text ->
                    if (text.isNotEmpty()) {
                        // Setting the initial text fires the text watcher installed above; the
                        // cursor then moves to the end, so after "report" it sits at index 6.
                        setText(text)
                        if (length() > 0) {
                            setSelection(length())
                        }
                    }
                }
            }
            // Icon, save and cancel all route to onClick, which tells them apart by view ID.
            binding.iconView.setOnClickListener(this)
            binding.positiveButton.setOnClickListener(this)
            binding.negativeButton.setOnClickListener(this)
        }
    }

    /**
     * Passing null clears the message; the call does nothing before the binding exists.
     */
    fun setStatusText(text: String?) {
        (binding as EditorDialogBinding?)?.messageText?.setText(text)
    }

    override fun onClick(view: View?) {
        view?.let {
            if (view.id == R.id.iconView) {
                // If secure, the icon flips masking and swaps its image; if not secure, it acts as
                // a clear button and empties both the field and the status message.
                if (secure) {
                    passwordVisible = !passwordVisible
                    val visible: Boolean = passwordVisible
                    (binding as EditorDialogBinding?)?.let { binding ->
                        val resId =
                            if (visible) R.drawable.ic_visibility_on else R.drawable.ic_visibility_off
                        binding.iconView.setImageResource(resId)
                        binding.editText.apply {
                            // Changing inputType can move the cursor, so its position is saved
                            // first and restored afterwards.
                            val start = selectionStart
                            val baseType = InputType.TYPE_CLASS_TEXT
                            val flag = if (passwordVisible) InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            inputType = baseType or flag
                            setSelection(start)
                        }
                    }
                } else {
                    (binding as EditorDialogBinding?)?.editText?.setText(null as CharSequence?)
                    setStatusText(null)
                }
            } else {
                // Text is trimmed before both the empty check and the callback, so "  a " is
                // delivered as "a" and spaces alone count as empty; with no binding the chain
                // yields the string "null".
                val text = (binding as EditorDialogBinding?)?.editText
                    ?.text?.trim().toString()
                // An empty save shakes the field and returns without calling the listener; cancel
                // and any other clicked view reach the listener even when the text is empty.
                if (view.id == R.id.saveButton &&
                    text.isEmpty()) {
                    (binding as EditorDialogBinding?)?.editText?.run {
                        shake(this)
                        return
                    }
                    return
                } else {
                    listener?.onActionClick(this, view.id, text)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After re-creation the listener is gone, so the dialog closes instead of showing buttons
        // that report to no one.
        if (savedInstanceState != null || listener == null) {
            dismiss()
        }
    }

    /**
     * Receives the dialog, the clicked view's ID and the trimmed text.
     */
    interface InputListener : DialogActionListener {
        fun onActionClick(dialog: InputDialog, id: Int, text: String?)
    }
}
