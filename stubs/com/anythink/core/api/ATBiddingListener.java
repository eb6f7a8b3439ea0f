// Stand-in for TopOn's ATBiddingListener (com.anythink): receives a custom adapter's bid answer.
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult result, Object ad);
}
