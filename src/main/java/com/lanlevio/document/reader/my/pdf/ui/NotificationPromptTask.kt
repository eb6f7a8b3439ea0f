/*
 * Decides, when invoked, whether to show the notification permission prompt or let the main
 * activity continue. The system prompt launches only when permission is missing, notifications are
 * off, prompting is wanted and the stored prompt count is zero. Every other case calls
 * continueAfterNotification with a reason label and the showAfterPrompt flag.
 */
package com.lanlevio.document.reader.my.pdf.ui

import android.text.TextUtils
import app.cloud.MmkvHolder
import com.tencent.mmkv.MMKV
import storage.MmkvInitializer

class NotificationPromptTask(
    private val hasPermission: Boolean,
    private val isEnabled: Boolean,
    private val shouldPrompt: Boolean,
    private val activity: MainMyPDFActivity,
    private val showAfterPrompt: Boolean
) : () -> Unit {
    override fun invoke() {
        when {
            !hasPermission && !isEnabled && shouldPrompt -> {
                // Set on the activity in every prompt-eligible case, even when the prompt is not
                // shown.
                activity.skipResume = true
                var promptCount = 0
                if (!TextUtils.isEmpty("SYSTEM_NOTIFICATION_COUNT")) {
                    try {
                        // lazily create the default MMKV instance
                        if (MmkvHolder.mmkv == null) {
                            synchronized(MmkvInitializer::class.java) {
                                if (MmkvHolder.mmkv == null) {
                                    MmkvInitializer.ensureInitialized()
                                    MmkvHolder.mmkv = MMKV.defaultMMKV()
                                }
                            }
                        }
                        promptCount = MmkvHolder.mmkv?.decodeInt("SYSTEM_NOTIFICATION_COUNT", 0) ?: 0
                    } catch (e: Throwable) {
                        promptCount = 0
                    }
                }
                // The count is raised before launching, so a later invocation takes the else
                // branch even if this prompt is dismissed.
                if (promptCount == 0) {
                    MmkvHolder.putInt(MmkvHolder.getInt("SYSTEM_NOTIFICATION_COUNT", 0) + 1, "SYSTEM_NOTIFICATION_COUNT")
                    activity.notificationLauncher.launch()
                } else {
                    activity.continueAfterNotification("Notification", showAfterPrompt)
                }
            }
            // Differs from the fallback case only in its label.
            !shouldPrompt && !hasPermission && isEnabled -> {
                activity.continueAfterNotification("Notification not enable", showAfterPrompt)
            }
            else -> {
                activity.continueAfterNotification("Notification", showAfterPrompt)
            }
        }
    }
}
