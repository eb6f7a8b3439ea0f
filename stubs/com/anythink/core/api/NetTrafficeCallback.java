// Stand-in for TopOn's EU-traffic check callback (com.anythink): answers whether the user counts as in the EU.
package com.anythink.core.api;

public interface NetTrafficeCallback {
    void onResultCallback(boolean isEu);
}
