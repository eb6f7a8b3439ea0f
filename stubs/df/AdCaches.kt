// Stand-in for the Mitavio SDK's bid-ad caches (df.*AdCache) and their ToponBidAd entries, keyed by TopOn unit
// id. The stand-in fills no cache, so TopOn custom adapters answer "bid failed".
package df

import com.mitavio.sdk.api.toponCustom.ToponNotify

class ToponBidAd {
    var isReady = false
    private var notify: ToponNotify? = null

    fun setNotify(notify: ToponNotify) {
        this.notify = notify
    }
}

object BannerAdCache { val cache = HashMap<String, ToponBidAd>() }
object InterstitialAdCache { val cache = HashMap<String, ToponBidAd>() }
object NativeAdCache { val cache = HashMap<String, ToponBidAd>() }
object RewardAdCache { val cache = HashMap<String, ToponBidAd>() }
object SplashAdCache { val cache = HashMap<String, ToponBidAd>() }
