package app.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.lanlevio.document.reader.my.pdf.ui.MyPDFReaderSplashActivity
import com.blankj.utilcode.util.ToastUtils
import java.lang.reflect.ParameterizedType
import app.ui.util.ViewUtils

abstract class BaseBindingActivity<VM : BaseViewModel, VB : ViewBinding> : AppCompatActivity() {
    
    lateinit var mViewBind: VB
    lateinit var mViewModel: VM

    abstract fun createBinding(): VB

    open fun createRootView(): View {
        mViewBind = createBinding()
        return mViewBind.root
    }

    open fun isFullScreen(): Boolean {
        return this is MyPDFReaderSplashActivity
    }

    open fun isLightStatusBar(): Boolean {
        return this is MyPDFReaderSplashActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar is configured before super.onCreate and before any content view is set.
        if (isFullScreen()) {
            window?.let { 
                ViewUtils.setStatusBar(it, true, isLightStatusBar()) 
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(createRootView())
        
        // Only the direct superclass's first type argument is read. A subclass must extend this
        // class directly with a concrete VM class, or the casts fail.
        @Suppress("UNCHECKED_CAST")
        val type = javaClass.genericSuperclass as ParameterizedType
        mViewModel = ViewModelProvider(this)[type.actualTypeArguments[0] as Class<VM>]
        
        // mViewModel must be assigned before this call and setupViews, because both may read it.
        observeErrorMessages()
        setupViews()
        onPostSetup()
    }

    open fun onPostSetup() { }

    abstract fun setupViews()

    override fun onResume() {
        super.onResume()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    open fun observeErrorMessages() {
        mViewModel.messageRes.observe(this) { resId ->
            resId?.let {
                // A missing string resource or a toast failure is swallowed, so it cannot crash
                // the activity.
                try {
                    ToastUtils.i.b(getString(it))
                } catch (e: Throwable) {
                }
            }
        }
    }
}
