package handlers

import com.anythink.core.api.ATGDPRConsentDismissListener

/**
 * A merged callback (one class, a [kind] per use). Kind 4: TopOn's GDPR consent form was closed;
 * [target] is the ATGDPRConsentDismissListener to tell.
 */
class PermissionResultHandler(private val target: Any, private val kind: Int) : ATGDPRConsentDismissListener {
    override fun onDismiss() {
        if (kind == 4) (target as ATGDPRConsentDismissListener).onDismiss()
    }
}
