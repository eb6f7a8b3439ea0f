/*
 * Takes part in the ad platform's client-side banner bidding with a bid already held in
 * BannerAdCache under the server-supplied unit id. startBiddingRequest either reports failure at
 * once or gives the cached ToponBidAd a ToponNotify callback. That callback's later calls set
 * isReady and bannerView and forward the result to the bidding listener. isAdReady, getBannerView
 * and getNetworkPlacementId then read that shared state.
 */
package com.mitavio.sdk.api.toponCustom

import android.content.Context
import android.view.View
import com.anythink.banner.unitgroup.api.CustomBannerAdapter
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import df.BannerAdCache
import df.ToponBidAd
import java.util.UUID

open class BannerAdapter : CustomBannerAdapter() {


    private var placementId: String = ""
    private var isReady: Boolean = false
    private var bannerView: View? = null
    private val customMap = hashMapOf(Pair("custom", "admob"))

    override fun loadCustomNetworkAd(context: Context?, map1: Map<String, Any>?, map2: Map<String, Any>?) {
    }

    override fun startBiddingRequest(
        context: Context?,
        serverExtra: Map<String, Any>,
        localExtra: Map<String, Any>?,
        biddingListener: ATBiddingListener?
    ): Boolean {
        // A missing unit_id becomes the empty string, which is then used as the cache key like any
        // other id.
        placementId = serverExtra["unit_id"] as String? ?: ""
        val toponBidAd = BannerAdCache.cache[placementId] as ToponBidAd?
        if (toponBidAd != null) {
            // A cached bid that is not ready fails the auction at once, and no callback is
            // registered.
            if (!toponBidAd.isReady) {
                isReady = false
                biddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
                return true
            }
            // From here the outcome is asynchronous: nothing is reported until the cached bid
            // calls one of these methods.
            toponBidAd.setNotify(object : ToponNotify {
                override fun onC2SSuccess(price: Double) {
                    val currency = ATAdConst.CURRENCY.USD
                    val bidToken = UUID.randomUUID().toString()
                    isReady = true
                    // The banner given to the platform is a plain View with no content, built from
                    // the bidding context.
                    bannerView = View(context)
                    biddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.success(price, bidToken, null, currency), null)
                }

                override fun onC2SFailed() {
                    isReady = false
                    bannerView = null
                    biddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
                }

                // Only clears readiness and the view; the listener is not told, so a bid already
                // reported as a success stays reported.
                override fun onToponCustomUnReady() {
                    isReady = false
                    bannerView = null
                }
            })
        } else {
            isReady = false
            biddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
        }
        // Returns true on every path, so success or failure travels only through the listener.
        return true
    }

    override fun destory() {
    }

    override fun getNetworkName(): String = "custom"

    override fun getNetworkPlacementId(): String = placementId

    override fun getNetworkSDKVersion(): String = ""

    override fun isAdReady(): Boolean = isReady

    override fun getBannerView(): View? = bannerView

    override fun getNetworkInfoMap(): Map<String, Any> = customMap
}
