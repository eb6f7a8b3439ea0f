package app.base

import androidx.viewbinding.ViewBinding

/** A base.BaseActivity whose binding has its screen's own binding type. */
abstract class BaseActivity<VB : ViewBinding> : base.BaseActivity() {

    @Suppress("UNCHECKED_CAST")
    override var binding: VB
        get() = bindingRef as VB
        set(value) {
            bindingRef = value
        }

    override fun requireBinding(): VB = binding

    fun binding(): VB = binding

}
