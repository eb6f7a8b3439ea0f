// Stand-in for TopOn's ATBiddingResult (com.anythink): a custom adapter's bid answer.
package com.anythink.core.api;

public final class ATBiddingResult {
    private ATBiddingResult() {}

    public static ATBiddingResult success(double price, String bidToken, Object notice, ATAdConst.CURRENCY currency) {
        return new ATBiddingResult();
    }

    public static ATBiddingResult fail(String message) {
        return new ATBiddingResult();
    }
}
