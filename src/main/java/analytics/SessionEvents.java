/*
 * Builds the session event that SessionStartTask dispatches and holds two volatile timestamps
 * shared between session tasks, where -1 means unset. A per-install identifier is kept in MMKV
 * storage and created on first use.
 */
package analytics;

import android.text.TextUtils;

import device.DeviceInfo;

import storage.MmkvInitializer;

import java.util.UUID;

public final class SessionEvents {
    public static volatile long lastSessionTime = -1L;
    public static volatile long resumeTime = -1L;

    /**
     * Sets the event type and two identifiers of the form id_time_n3, one from the session start
     * and one from the last-used time. The two counters are added only when positive. Any
     * exception is printed, and the partly filled event is still returned.
     */
    public static com.google.gson.k_2 buildSessionEvent(
            int Type,
            long sessionStartTime, long packetRemaining,
            long last_used, long flag64) {
        com.google.gson.k_2 event
                = new com.google.gson.k_2();
        try {
            String uId = MmkvInitializer.getString("B2P57Eirq", null);
            if (TextUtils.isEmpty(uId)) {
                final String deviceId = DeviceInfo.instance.getId();
                // Appending a random UUID keeps the id distinct even when the device id is empty.
                // The result is hashed and stored, so later calls reuse it.
                final String UDID = UUID.randomUUID().toString();
                uId = HashUtil.hash(TextUtils.isEmpty(deviceId) ? UDID : (deviceId + "_" + UDID));
                MmkvInitializer.putString("B2P57Eirq", uId);
                AppConfig config = AppConfig.DEFAULT;
            }

            event.l("ueih", "session");
            event.j(Type, "vtkg");
            // For id abc and start time 1000 this gives abc_1000_n3.
            event.l("ycgy", uId + "_" + sessionStartTime + "_n3");
            event.l("g933", uId + "_" + last_used + "_n3");

            if (packetRemaining > 0L) {
                event.j(packetRemaining, "ai3e");
            }
            if (flag64 > 0L) {
                event.j(flag64, "y71j");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }
}
