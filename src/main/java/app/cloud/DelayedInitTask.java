/*
 * Runnable whose kind field selects one of two start-up jobs. For kind 0, MMKV is created lazily
 * through the shared MmkvHolder and checked for a stored referrer. If none is found, an
 * InstallReferrerClient connection is opened, and its InstallReferrerListener stores the result
 * under the same key, so later runs skip the request.
 */
package app.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.tencent.mmkv.MMKV;
import com.vungle.ads.internal.ConfigManager;

import kotlin.Unit;

import storage.MmkvInitializer;

/**
 * Kind 0 requests the install referrer unless it was stored before;
 * any other kind initialises the Vungle config.
 */
public final class DelayedInitTask implements Runnable {
    public final int kind;

    public final Context context;


    public DelayedInitTask(Context ctx, int kind) {
        this.kind = kind;
        this.context = ctx;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Context ctx = this.context;

                String str = "KEY_INSTALL_REFERRER";
                boolean hasKey = false;
                if (!TextUtils.isEmpty(str)) {
                    try {
                        // Double-checked initialisation: the lock on MmkvInitializer.class makes
                        // init and defaultMMKV run once even when several threads arrive together.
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
                            hasKey = mmkv.containsKey("KEY_INSTALL_REFERRER");
                        }
                    } catch (Throwable unused) {
                    }
                }
                if (!hasKey) {
                    InstallReferrerClient client = InstallReferrerClient.newBuilder(ctx).build();
                    client.startConnection(new InstallReferrerListener(client));
                }
                return;
            default:
                ConfigManager.a(this.context);
                return;
        }
    }
}
