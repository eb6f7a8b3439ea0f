/*
 * Shows the reader's banner ad and keeps refreshing it while the screen is in front. Each load
 * cancels the pending timer, asks BannerAdShower to fill the container and starts a 30-second
 * BannerDelayCoroutine. That timer forces the next load unless the host has paused. onResume
 * forces a load, onPause stops the timer's reload from firing, and closing an ad starts an
 * unforced load.
 */
package app.reader.actions

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import ads.BannerAdShower
import ads.NativeAdViewFactoryImpl
import adcallbacks.ShowError
import app.base.BaseBindingActivity
import app.base.BaseViewModel
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.ui.widget.MaxHeightFrameLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base activity that shows a banner ad in the reader and reloads it periodically.
 */
abstract class ReaderBannerHost<VM : BaseViewModel, VB : ViewBinding> : BaseBindingActivity<VM, VB>() {
    
    private val adHelper = lazy { NativeAdViewFactoryImpl(this) }
    private val adHelperInstance by adHelper
    var canLoad = true
    /**
     * Java callers see this setter as setBannerPaused.
     */
    @set:JvmName("setBannerPaused")
    var paused = false
    
    private var bannerJob: Job? = null
    
    abstract fun getBannerContainer(): MaxHeightFrameLayout
    abstract fun getBannerPlaceholder(): View
    
    private val adListener = object : EventReporter.AdListener2(3) {
        override fun onAdLoaded(adId: String) {
            super.onAdLoaded(adId)
            try {
                getBannerPlaceholder().visibility = View.VISIBLE
                getBannerContainer().visibility = View.VISIBLE
            } catch (ignored: Throwable) { }
        }

        override fun onAdFailed(code: Int, msg: ShowError, detail: String) {
            super.onAdFailed(code, msg, detail)
            getBannerContainer().visibility = View.GONE
            getBannerPlaceholder().visibility = View.GONE
        }

        override fun onAdClosed() {
            startBannerLoad(this@ReaderBannerHost, false)
        }
    }

    companion object {
        @JvmStatic
        fun startBannerLoad(host: ReaderBannerHost<*, *>, force: Boolean) {
            host.loadBanner(force)
        }
    }
    
    private fun loadBanner(force: Boolean) {
        if (!canLoad) return
        
        // Cancelling first keeps a single 30-second timer alive, so back-to-back loads, such as
        // onResume followed by onAdClosed, do not stack reloads.
        bannerJob?.cancel()
        
        val container = getBannerContainer()
        // Reading the lazy delegate creates the NativeAdViewFactoryImpl on the first load.
        val nativeAdHelper = adHelperInstance
        
        BannerAdShower.show(this, container, "read_page_banner", force, adListener)
        
        // Wait 30s logic
        bannerJob = lifecycleScope.launch {
            BannerDelayCoroutine(30_000L, this@ReaderBannerHost).run()
        }
    }
    
    fun removeBanner() {
        try {
            getBannerContainer().removeAllViews()
            // The timer is cancelled along with emptying the container, so a pending reload cannot
            // refill it.
            bannerJob?.cancel()
            bannerJob = null
        } catch (ignored: Throwable) { }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        removeBanner()
    }
    
    override fun onPause() {
        super.onPause()
        paused = true
    }
    
    override fun onResume() {
        super.onResume()
        // Clearing paused before the forced load lets the next timer's reload fire again. canLoad
        // is reopened only when returning from a pause.
        if (paused) {
            paused = false
            canLoad = true
        }
        loadBanner(true)
    }
}
