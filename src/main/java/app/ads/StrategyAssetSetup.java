package app.ads;

import android.app.Application;

import com.anythink.core.api.ATSDK;

/** Points TopOn at the ad strategy bundled in assets/localStrategy. */
public final class StrategyAssetSetup {
    public static void run(Application application) {
        ATSDK.setLocalStrategyAssetPath(application, "localStrategy");
    }
}
