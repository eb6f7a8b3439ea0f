/*
 * When the server answers an uploadPushToken request with code 0, stores the token that was sent
 * in MMKV under KEY_FCM_TOKEN.
 */
package app.cloud;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import storage.MmkvInitializer;

public final class PushTokenCallback extends CloudApi.ApiCallback {
    public final String token;

    /**
     * Keeps the sent token, because the reply's data isn't used to get it back.
     */
    public PushTokenCallback(String str) {
        this.token = str;
    }

    /**
     * Any other code leaves the stored token unchanged, and storage errors are swallowed. The lazy
     * MMKV init locks the same MmkvInitializer class as CloudApi, so the two can't initialise it
     * twice.
     */
    @Override // app.cloud.CloudApi.ApiCallback
    public final void handleResult(boolean success, com.google.gson.JsonElement data, int code) {
        if (success) {
            String token = this.token;
            if (!TextUtils.isEmpty("KEY_FCM_TOKEN")) {
                try {
                    if (MmkvHolder.mmkv == null) {
                        synchronized (MmkvInitializer.class) {
                            if (MmkvHolder.mmkv == null) {
                                MmkvInitializer.init();
                                MmkvHolder.mmkv = MMKV.defaultMMKV();
                            }
                        }
                    }
                    MMKV mmkv = MmkvHolder.mmkv;
                    if (mmkv != null) {
                        mmkv.encode("KEY_FCM_TOKEN", token);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
