/*
 * Gives every screen one fixed start-up sequence: onCreate sets up the system bars, sets the
 * content view from createRootView, then runs the overridable hooks in a fixed order (intent
 * reading, observers, views, listeners, data, ads, then onPostSetup). The binding is stored in
 * bindingRef, so it can only be read once createRootView has run. The view model is resolved
 * through ViewModelProvider, so every call for the same class shares one instance. Lifecycle
 * callbacks keep the pause and background flags up to date, and showLoading adds or removes a
 * touch-blocking overlay on the content frame.
 */
package base

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.base.BaseViewModel
import app.cloud.LanguageSupport
import com.blankj.utilcode.util.ToastUtils
import java.lang.reflect.ParameterizedType

/**
 * Root of every screen: inflates the binding from whichever hook the subclass overrides, makes the
 * ViewModel on first use, and runs the setup hooks in onCreate. n7.BaseActivity is this class;
 * app.base.BaseActivity<VB> and app.base.BaseBindingActivity<VM, VB> add the typed binding and model.
 */
abstract class BaseActivity : AppCompatActivity() {

    @JvmField
    protected var bindingRef: ViewBinding? = null

    /**
     * Throws NullPointerException if read before onCreate has called createRootView, for example
     * from a field initializer.
     */
    open val binding: ViewBinding get() = bindingRef!!

    /**
     * The property getter of binding already compiles to getBinding(), so this function gets
     * another JVM name to avoid clashing with it.
     */
    @JvmName("requireViewBinding")
    fun getBinding(): ViewBinding = binding

    open fun requireBinding(): ViewBinding = binding

    /** The first ViewModel type argument of the direct superclass; screens without one get a BaseViewModel. */
    @Suppress("UNCHECKED_CAST")
    open fun viewModelClass(): Class<out ViewModel> =
        (javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments
            ?.firstOrNull { it is Class<*> && ViewModel::class.java.isAssignableFrom(it) } as? Class<out ViewModel>
            ?: BaseViewModel::class.java

    /**
     * Created on first access, which happens in onCreate through observeErrorMessages unless that
     * is overridden. For example, a screen declared as Foo : BaseBindingActivity<FooVM,
     * FooBinding> gets FooVM, while a subclass of Foo gets BaseViewModel.
     */
    open val viewModel: ViewModel by lazy { ViewModelProvider(this)[viewModelClass()] }

    @JvmField
    var canShowAd = false
    var isPaused = false
    /**
     * Once set by the first onPause, this flag is never cleared in this class.
     */
    var wasPaused = false
    var adsSuppressed = false

    /** True between onStop and the next onStart. */
    @JvmField
    var inBackground = false
    private var loadingView: View? = null

    open fun createBinding(): ViewBinding = inflateBinding()
    open fun inflateBinding(): ViewBinding = createViewBinding()
    /**
     * A subclass must override one of these three hooks, or createRootView; otherwise onCreate
     * fails here.
     */
    open fun createViewBinding(): ViewBinding = throw IllegalStateException("no binding hook in ${javaClass.name}")

    open fun createRootView(): View {
        // bindingRef is assigned first so that the binding getter on the next line does not throw.
        bindingRef = createBinding()
        return binding.root
    }

    open fun isFullScreen(): Boolean = false
    open fun isTransparentBar(): Boolean = false
    open fun isLightStatusBar(): Boolean = false
    open fun usesCustomTransition(): Boolean = false

    open fun readIntent() {}
    open fun augmentActivityWithExtras() {}
    open fun loadPdfFromIntent() {}

    open fun observeErrorMessages() {
        val vm = viewModel as? BaseViewModel ?: return
        // A null resource id shows nothing, and any Throwable from getString or the toast is
        // dropped.
        vm.messageRes.observe(this) { resId ->
            resId?.let {
                try {
                    ToastUtils.showShort(getString(it))
                } catch (e: Throwable) {
                }
            }
        }
    }

    open fun observeViewModel() {}
    open fun observeData() {}
    open fun initObservers() {}
    open fun observeSearchResults() {}

    open fun initViews() {}
    open fun setupViews() {}
    open fun setupContent() {}
    open fun bindListeners() {}
    open fun bindClickListeners() {}
    open fun showSplitFragment() {}

    open fun initData() {}
    open fun loadData() {}
    open fun initAds() {}
    open fun showAccountName() {}
    open fun onPostSetup() {}

    /** Every screen shows the language picked on the language screen. */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageSupport.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The bars are configured before super.onCreate and before any content view is set.
        if (isFullScreen() || isTransparentBar()) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // A color value of 0 is fully transparent, so content drawn behind the bars shows
            // through.
            window.statusBarColor = 0
            if (isFullScreen()) window.navigationBarColor = 0
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLightStatusBar()
        }
        usesCustomTransition()
        super.onCreate(savedInstanceState)
        // Every hook below runs after this line, so each of them can read binding.
        setContentView(createRootView())
        readIntent()
        augmentActivityWithExtras()
        loadPdfFromIntent()
        observeErrorMessages()
        observeViewModel()
        observeData()
        initObservers()
        observeSearchResults()
        initViews()
        setupViews()
        setupContent()
        bindListeners()
        bindClickListeners()
        showSplitFragment()
        initData()
        loadData()
        initAds()
        showAccountName()
        onPostSetup()
    }

    override fun onStart() {
        super.onStart()
        inBackground = false
    }

    override fun onStop() {
        super.onStop()
        inBackground = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        wasPaused = true
    }

    /** Covers the screen with a spinner that swallows touches while shown. */
    fun showLoading(show: Boolean) {
        // Does nothing when the window has no content frame.
        val content = findViewById<ViewGroup>(android.R.id.content) ?: return
        // A second show(true) keeps the existing overlay instead of stacking another one, and
        // show(false) with no overlay only clears the null field.
        if (show && loadingView == null) {
            loadingView = FrameLayout(this).apply {
                // A clickable overlay consumes the touches, so they never reach the views beneath
                // it.
                isClickable = true
                // -2 is WRAP_CONTENT and -1 is MATCH_PARENT: a centred spinner on a full-screen
                // layer.
                addView(ProgressBar(context), FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
                content.addView(this, ViewGroup.LayoutParams(-1, -1))
            }
        } else if (!show) {
            loadingView?.let { content.removeView(it) }
            loadingView = null
        }
    }

    fun setBusy(busy: Boolean) = showLoading(busy)

    companion object {
        /** binding<T>() and viewModel<T>() of the untyped screens; the typed bases have binding and viewModel(). */
        @Suppress("UNCHECKED_CAST")
        fun <T : ViewBinding> BaseActivity.binding(): T = binding as T

        // ViewModelProvider returns the instance already stored for this activity and class, so
        // with the same T this matches the viewModel property.
        inline fun <reified T : ViewModel> BaseActivity.viewModel(): T = ViewModelProvider(this)[T::class.java]
    }
}
