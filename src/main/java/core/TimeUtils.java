package core;

/**
 * Time values sent to the cloud backend.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** Unix time in seconds. */
    public static long currentTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }
}
