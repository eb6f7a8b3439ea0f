/*
 * Receives the Play install referrer connection result. On success, it reads the referrer string
 * and stores it in MMKV under KEY_INSTALL_REFERRER, the key DelayedInitTask checks before
 * requesting it again. Other result codes are ignored.
 */
package app.cloud;

import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.tencent.mmkv.MMKV;

import kotlin.Unit;

import storage.MmkvInitializer;

public final class InstallReferrerListener implements InstallReferrerStateListener {
    public final InstallReferrerClient client;

    public InstallReferrerListener(InstallReferrerClient installReferrerClient) {
        this.client = installReferrerClient;
    }

    @Override 
    public final void onInstallReferrerSetupFinished(int result) {
        // 0 is InstallReferrerClient.InstallReferrerResponse.OK.
        if (result == 0) {
            try {
                String referrer = this.client.getInstallReferrer().getInstallReferrer();
                String key = "KEY_INSTALL_REFERRER";
                if (!TextUtils.isEmpty(key)) {
                    try {
                        if (MmkvHolder.mmkv == null) {
                            synchronized (MmkvInitializer.class) {
                                if (MmkvHolder.mmkv == null) {
                                    MmkvInitializer.init();
                                    MmkvHolder.mmkv = MMKV.defaultMMKV();
                                }
                                Unit unit = Unit.INSTANCE;
                            }
                        }
                        MMKV mmkv = MmkvHolder.mmkv;
                        if (mmkv != null) {
                            mmkv.encode(key, referrer);
                        }
                    } catch (Throwable unused) {}
                }
            } catch (Throwable th) {
                // A failure reading the referrer is only printed, and endConnection below still
                // runs.
                th.printStackTrace();
            }
            this.client.endConnection();
        }
    }

    @Override 
    public final void onInstallReferrerServiceDisconnected() {
    }
}
