// Stand-in for TopOn's GDPR consent dialog dismiss listener (com.anythink).
package com.anythink.core.api;

public interface ATGDPRConsentDismissListener {
    void onDismiss();
}
