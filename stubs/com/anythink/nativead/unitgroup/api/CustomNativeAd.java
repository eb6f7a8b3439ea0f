// Stand-in for TopOn's CustomNativeAd (com.anythink): the native ad a custom adapter hands back with its bid.
package com.anythink.nativead.unitgroup.api;

import java.util.Map;

public class CustomNativeAd {
    private Map<String, Object> networkInfoMap;

    public void setNetworkInfoMap(Map<String, Object> networkInfoMap) {
        this.networkInfoMap = networkInfoMap;
    }
}
