package events;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanlevio.document.reader.my.pdf.App;

import java.util.Map;

/** The app's analytics pipeline: every event goes to Firebase Analytics with its parameters. */
public final class EventDispatcher {
    public static final EventDispatcher instance = new EventDispatcher();

    /** time and flush are not used: Firebase stamps each event itself. */
    public void dispatch(String name, JsonObject params, long time, boolean flush) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue().getAsString());
        }
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(name, bundle);
    }
}
