package app.base

import androidx.viewbinding.ViewBinding

/**
 * A screen with its own binding and ViewModel types. The ViewModel class is the first ViewModel
 * type argument up the class chain (base.BaseActivity.viewModelClass); setup runs in
 * base.BaseActivity.onCreate.
 */
abstract class BaseBindingActivity<VM : BaseViewModel, VB : ViewBinding> : BaseActivity<VB>() {

    val mViewBind: VB get() = binding

    @Suppress("UNCHECKED_CAST")
    override val viewModel: VM get() = super.viewModel as VM

    val mViewModel: VM get() = viewModel

    fun viewModel(): VM = viewModel


    abstract override fun createBinding(): VB
}
