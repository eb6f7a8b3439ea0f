// Stand-in for the Mitavio SDK's ToponNotify: how a cached bid ad tells a TopOn custom adapter its bid outcome.
package com.mitavio.sdk.api.toponCustom

interface ToponNotify {
    fun onC2SSuccess(price: Double)
    fun onC2SFailed()
    fun onToponCustomUnReady()
}
