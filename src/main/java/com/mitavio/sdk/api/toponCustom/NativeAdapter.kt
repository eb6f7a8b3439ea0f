/*
 * Answers the ad platform's client-side native-ad auction from a ToponBidAd held in NativeAdCache
 * under the server-supplied unit id. Unlike the other formats, a successful bid comes with a
 * CustomNativeAd carrying this adapter's network info map, given to the listener along with the
 * price. Failure is reported at once when no ready bid is cached, or later through the ToponNotify
 * callback.
 */
package com.mitavio.sdk.api.toponCustom

import android.content.Context
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.nativead.unitgroup.api.CustomNativeAd
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter
import df.NativeAdCache
import df.ToponBidAd
import java.util.UUID

open class NativeAdapter : CustomNativeAdapter() {


    private var placementId: String = ""
    private var isReady: Boolean = false
    private val customMap: Map<String, Any> = hashMapOf(Pair("custom", "admob"))

    override fun loadCustomNetworkAd(context: Context?, map1: Map<String, Any>?, map2: Map<String, Any>?) {

    }

    override fun startBiddingRequest(context: Context?, serverExtra: Map<String, Any>, localExtra: Map<String, Any>?, biddingListener: ATBiddingListener?): Boolean {
        placementId = serverExtra["unit_id"] as String? ?: ""
        // The lookup result is cast to a nullable ToponBidAd, so a missing entry takes the else
        // branch, while an entry of another type would throw.
        val toponBidAd = NativeAdCache.cache[placementId] as ToponBidAd?
        if (toponBidAd != null) {
            if (!toponBidAd.isReady) {
                isReady = false
                biddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
                return true
            }
            toponBidAd.setNotify(object : ToponNotify {
                override fun onC2SSuccess(price: Double) {
                    val currency = ATAdConst.CURRENCY.USD
                    val bidToken = UUID.randomUUID().toString()
                    isReady = true
                    // A new native ad object is built for each successful bid; the only data set
                    // on it here is the network info map.
                    val customNativeAd = CustomNativeAd()
                    customNativeAd.setNetworkInfoMap(customMap)
                    biddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.success(price, bidToken, null, currency), customNativeAd)
                }

                override fun onC2SFailed() {
                    isReady = false
                    biddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
                }

                // Clears readiness only; no listener call follows.
                override fun onToponCustomUnReady() {
                    isReady = false
                }
            })
        } else {
            isReady = false
            biddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
        }
        // True is returned whether the bid was reported, failed or is still pending.
        return true
    }

    override fun destory() {
    }

    override fun getNetworkName(): String = "custom"

    override fun getNetworkPlacementId(): String = placementId

    override fun getNetworkSDKVersion(): String = ""

    override fun getNetworkInfoMap(): Map<String, Any> = customMap
}
