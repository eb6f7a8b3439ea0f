// Stand-in for TopOn's ATSDK (com.anythink): does nothing at start-up; the EU check answers from the setting
// adstandin.StandInAds.eu() (System property ads.eu=true); the GDPR dialog is a plain form whose answer is
// recorded as an IAB TCF v2 consent string in the default SharedPreferences (IABTCF_TCString), then the
// dismiss listener is called. Nothing is sent anywhere.
package com.anythink.core.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.util.BitSet;

import adstandin.StandInAds;

public final class ATSDK {
    private ATSDK() {}

    public static void setLocalStrategyAssetPath(Context context, String assetPath) {}

    public static void checkIsEuTraffic(Context context, NetTrafficeCallback callback) {
        StandInAds.post(() -> callback.onResultCallback(StandInAds.eu()));
    }

    public static void showGDPRConsentDialog(Activity activity, ATGDPRConsentDismissListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("Allow personalised ads and measurement?")
                .setCancelable(false)
                .setPositiveButton("Agree", (d, w) -> record(activity, true, listener))
                .setNegativeButton("Disagree", (d, w) -> record(activity, false, listener))
                .show();
    }

    private static void record(Context context, boolean agreed, ATGDPRConsentDismissListener listener) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_TCString", tcString(agreed))
                .apply();
        listener.onDismiss();
    }

    /** A TCF v2 core string: all 24 purposes and vendors 1..755 consented, or none. */
    static String tcString(boolean agreed) {
        BitSet bits = new BitSet();
        int[] pos = {0};
        long now = System.currentTimeMillis() / 100;
        int maxVendor = 755;
        // version, created, updated, cmp id, cmp version, screen, language "EN", vendor list, policy version
        long[][] head = {{2, 6}, {now, 36}, {now, 36}, {0, 12}, {1, 12}, {0, 6}, {4 << 6 | 13, 12}, {1, 12}, {2, 6},
                {0, 1}, {0, 1}, {0, 12}};
        for (long[] f : head) put(bits, pos, f[0], (int) f[1]);
        for (int i = 0; i < 24; i++) put(bits, pos, agreed ? 1 : 0, 1); // purpose consents
        put(bits, pos, 0, 24); // purpose legitimate interests
        put(bits, pos, 0, 1); // purpose one treatment
        put(bits, pos, 0, 12); // publisher country "AA"
        put(bits, pos, maxVendor, 16); // vendor consents as a bit field
        put(bits, pos, 0, 1);
        for (int i = 0; i < maxVendor; i++) put(bits, pos, agreed ? 1 : 0, 1);
        put(bits, pos, 0, 16); // no vendor legitimate interests
        put(bits, pos, 0, 1);
        put(bits, pos, 0, 12); // no publisher restrictions
        byte[] bytes = new byte[(pos[0] + 7) / 8];
        for (int i = 0; i < pos[0]; i++) if (bits.get(i)) bytes[i / 8] |= (byte) (0x80 >>> (i % 8));
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static void put(BitSet bits, int[] pos, long value, int width) {
        for (int i = width - 1; i >= 0; i--) bits.set(pos[0]++, ((value >>> i) & 1) != 0);
    }
}
