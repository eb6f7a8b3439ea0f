package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * Root of every list/page fragment: inflates the binding from whichever hook the subclass
 * overrides, then runs the view, observer and load hooks. The untyped names (app.ui.base.BaseFragment,
 * base.BaseBindingFragment, s6.BaseFragment) are this class over plain ViewBinding.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {

    /** Null before onCreateView and after onDestroyView. */
    @JvmField
    var binding: VB? = null

    fun getBinding(): VB? = binding

    /** The fragment's own ViewModel; a subclass names its class here. */
    open fun viewModelClass(): Class<out ViewModel> = BaseViewModel::class.java

    val viewModel: ViewModel by lazy { ViewModelProvider(this)[viewModelClass()] }

    fun viewModel(): ViewModel = viewModel

    fun obtainViewModel(): ViewModel = viewModel

    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): VB =
        inflateBinding(inflater, container, attachToRoot)

    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): VB =
        createViewBinding(inflater, container, attachToRoot)

    open fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): VB =
        throw IllegalStateException("no binding hook in ${javaClass.name}")

    open fun setupViews() {}
    open fun initViews() {}
    open fun setupRecyclerView() {}
    open fun observeLiveData() {}
    open fun observeViewModel() {}
    open fun observeData() {}
    open fun refreshList() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = createBinding(inflater, container, false)
        binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        initViews()
        setupRecyclerView()
        observeLiveData()
        observeViewModel()
        observeData()
        refreshList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
