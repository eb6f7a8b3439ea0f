package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.base.DialogActionListener

/**
 * The one ViewBinding dialog root. Its untyped names (app.base.*, app.dialog.base.*,
 * app.arch.base.fragment.* BaseDialogFragment/BaseBindingDialogFragment) are this class over plain
 * ViewBinding; app.dialog.BaseBindingDialogFragment<VB> is this class. The listener, when given,
 * hears when the dialog is shown, cancelled and dismissed.
 */
abstract class BaseDialogFragment<VB : ViewBinding>(
    actionCallback: DialogActionListener? = null
) : DialogFragment() {

    /** Set at construction or later, before the dialog is shown. */
    var actionListener: DialogActionListener? = actionCallback

    /** Null before onCreateView and after onDestroyView. */
    @JvmField
    var binding: VB? = null

    fun getBinding(): VB? = binding

    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): VB =
        inflateBinding(inflater, container, attachToRoot)

    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): VB =
        f(inflater, container, attachToRoot)

    open fun f(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): VB =
        throw IllegalStateException("no binding hook in ${javaClass.name}")

    open fun setupViews(view: View) {}
    open fun bindView(rootView: View) {}
    open fun bindViews(view: View) {}
    open fun setupBindingViews(view: View) {}
    open fun initViews(view: View) {}
    open fun i(view: View) {}
    open fun h(view: View) {}

    /** Status bar icons of a full-screen dialog: dark icons on a light bar when true. */
    open fun g(darkStatusBar: Boolean) {
        dialog?.window?.let { WindowInsetsControllerCompat(it, it.decorView).isAppearanceLightStatusBars = darkStatusBar }
    }

    /** True for a dialog whose window fills the screen. */
    open fun j(): Boolean = shouldShowFullscreen()
    open fun shouldShowFullscreen(): Boolean = false

    /** The dialog theme; 0 keeps the default. */
    open fun k(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, k())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = createBinding(inflater, container, false)
        binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        bindView(view)
        bindViews(view)
        setupBindingViews(view)
        initViews(view)
        i(view)
        h(view)
        actionListener?.onDialogShown(this)
    }

    override fun onStart() {
        super.onStart()
        if (j()) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            g(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        actionListener?.onCancel(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        actionListener?.onDialogDismissed(this)
    }

    /** Shows the dialog unless the manager has already saved its state; true when it was shown. */
    fun show(fm: FragmentManager): Boolean {
        if (fm.isStateSaved || fm.isDestroyed) return false
        show(fm, javaClass.simpleName)
        return true
    }

    fun showIn(fm: FragmentManager) = show(fm)

    fun showDialog(fm: FragmentManager) = show(fm)
}
