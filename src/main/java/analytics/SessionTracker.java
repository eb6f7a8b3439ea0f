package analytics;

import com.google.gson.JsonObject;

/** Builds the parameters of an analytics event. */
public final class SessionTracker {
    /** {"value": value}, or no parameters when value is null. */
    public static JsonObject buildParams(String value) {
        JsonObject params = new JsonObject();
        if (value != null) {
            params.addProperty("value", value);
        }
        return params;
    }
}
