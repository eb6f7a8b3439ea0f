/*
 * Bids in the ad platform's client-side interstitial auction with a ToponBidAd looked up in
 * InterstitialAdCache by the server-supplied unit id. The bid either fails at once or is settled
 * later through a ToponNotify callback. That callback sets the isReady flag read by isAdReady and
 * reports to the bidding listener. getNetworkPlacementId returns the placement id stored during
 * bidding.
 */
package com.mitavio.sdk.api.toponCustom

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter
import df.InterstitialAdCache
import df.ToponBidAd
import java.util.UUID

open class InterstitialAdapter : CustomInterstitialAdapter() {


    private var placementId: String = ""
    private var isReady: Boolean = false
    /**
     * Reported as this adapter's network info; the value under the custom key is fixed.
     */
    private val customMap = hashMapOf(Pair("custom", "admob"))

    override fun loadCustomNetworkAd(context: Context?, map1: Map<String, Any>?, map2: Map<String, Any>?) {

    }

    override fun startBiddingRequest(
        context: Context?,
        serverExtra: Map<String, Any>,
        localExtra: Map<String, Any>?,
        biddingListener: ATBiddingListener?
    ): Boolean {
        // The as String? cast accepts null, but a non-String value would throw; a missing entry
        // gives an empty key.
        placementId = serverExtra["unit_id"] as String? ?: ""
        val toponBidAd = InterstitialAdCache.cache[placementId] as ToponBidAd?
        if (toponBidAd != null) {
            if (!toponBidAd.isReady) {
                isReady = false
                biddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
                return true
            }
            toponBidAd.setNotify(object : ToponNotify {
                override fun onC2SSuccess(price: Double) {
                    val currency = ATAdConst.CURRENCY.USD
                    // A fresh random token is made for each successful bid; the price is passed
                    // through unchanged and marked as USD.
                    val bidToken = UUID.randomUUID().toString()
                    isReady = true
                    biddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.success(price, bidToken, null, currency), null)
                }

                override fun onC2SFailed() {
                    isReady = false
                    biddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
                }

                // Withdraws readiness without telling the listener.
                override fun onToponCustomUnReady() {
                    isReady = false
                }
            })
        } else {
            isReady = false
            biddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
        }
        // Returns true on every path, so only the listener calls carry the auction outcome.
        return true
    }

    override fun destory() {
    }

    override fun show(activity: Activity?) {
    }

    override fun getNetworkName(): String = "custom"

    override fun getNetworkPlacementId(): String = placementId

    override fun getNetworkSDKVersion(): String = ""

    override fun isAdReady(): Boolean = isReady

    override fun getNetworkInfoMap(): Map<String, Any> = customMap
}
