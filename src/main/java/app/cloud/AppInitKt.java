/*
 * Runs two one-shot startup tasks, each guarded by its own process-wide AtomicBoolean so that only
 * the first call in a process does any work. fetchDeepLinks checks persisted flags through
 * CountdownViewModel, marks the fetch as done, and queues a deferred app link request on the
 * Facebook SDK executor. initRemoteConfig takes the default FirebaseRemoteConfig and submits its
 * settings on the instance executor. It then builds one Task chain: fetch from the cached configs,
 * run two success steps, and finish with a completion listener.
 */
package app.cloud;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.facebook.internal.Utility;
import com.facebook.internal.Validate;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.concurrent.FirebaseExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import fetch.CachedFetchContinuation;

import handlers.PermissionResultHandler;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import lambdas.IndexedLambda;

import org.jetbrains.annotations.NotNull;

import startup.RemoteConfigCompleteListener;

/**
 * Initial app setup: deep links and Firebase remote config.
 */
public final class AppInitKt {

    /**
     * Switched to true by the first fetchDeepLinks call and never reset here, so later calls in
     * the same process return at once.
     */
    @NotNull
    public static final AtomicBoolean fetchStarted = new AtomicBoolean(false);

    /**
     * Same one-shot guard as fetchStarted, but for initRemoteConfig.
     */
    @NotNull
    public static final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Fetches Facebook deferred app link data once.
     */
    public static void fetchDeepLinks(@NotNull Context context) {
        // Prevent multiple calls
        if (!fetchStarted.compareAndSet(false, true)) {
            return;
        }
        // Skip if we already fetched deep links before
        if (CountdownViewModel.getBoolean("key_dlink_fetched", false)) {
            return;
        }

        // The persisted flag is written before the done and link checks and before the request is
        // queued. If the request later fails or never answers, it is still not repeated on a later
        // launch.
        CountdownViewModel.putBoolean("key_dlink_fetched", true);

        boolean dlinkDone = CountdownViewModel.getBoolean("key_dlink_done", false);
        // An empty stored string means no link yet, while any non-empty value ends the method. The
        // result is dereferenced directly, so getString must return non-null.
        boolean hasDlink = CountdownViewModel.getString("key_dlink_link").length() > 0;
        if (dlinkDone || hasDlink) {
            return;
        }

        // Fetch deferred app link data via Facebook's App Links API
        IndexedLambda listener = new IndexedLambda(5);
        int linksCode = AppLinkData.d;
        Validate.notNull(context, "context");
        Utility utility = Utility.INSTANCE;
        Validate.notNull(context, "context");
        String result = FacebookSdk.getApplicationId();
        // Only the application context reaches the queued task, so the background work keeps no
        // reference to the caller's context, such as an Activity.
        Context appContext = context.getApplicationContext();
        // The request runs asynchronously, and the method returns before the listener gets any
        // result.
        FacebookSdk.getExecutor().execute(new com.facebook.applinks.a_2(appContext, result, listener));
    }

    /**
     * Configures, fetches and activates Firebase Remote Config.
     */
    public static void initRemoteConfig() {
        // Prevent multiple calls
        if (!initStarted.compareAndSet(false, true)) {
            return;
        }

        // Build default config settings
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .build();

        // Obtain remote config instance
        FirebaseRemoteConfig remoteConfigTask = FirebaseApp.getInstance().get(RemoteConfigComponent.class).getDefault();

        // Apply the settings asynchronously
        ed.d_2 applySettings = new ed.d_2(remoteConfigTask, settings);
        // The same executor later runs the PermissionResultHandler step of the fetch chain.
        Executor executor = remoteConfigTask.executor;
        // The returned Task is not kept, so the fetch chain below starts without waiting for the
        // settings call to finish.
        Tasks.call(executor, applySettings);

        // Fetch with the stored minimum interval, then activate
        ConfigFetchHandler fetchHandler = remoteConfigTask.fetchHandler;
        ConfigMetadataClient metadataClient = fetchHandler.frcMetadata;
        long defaultInterval = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
        // Uses the interval stored in the metadata, or DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS
        // when nothing is stored under that key.
        long minimumFetchInterval = metadataClient.frcMetadata.getLong("minimum_fetch_interval_in_seconds", defaultInterval);
        // The handler's custom headers are copied first, so adding the fetch-type header leaves
        // the handler's own map unchanged.
        HashMap headers = new HashMap<>(fetchHandler.customHttpHeaders);
        headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        Task cachedConfigs = fetchHandler.fetchedConfigsCache.get();
        CachedFetchContinuation fetchContinuation = new CachedFetchContinuation(fetchHandler, minimumFetchInterval, headers);
        // Steps run in order: the fetch continuation on the fetch handler executor, then a step on
        // the direct executor, then PermissionResultHandler on the config executor. A failure at
        // any point skips the remaining onSuccessTask steps and reaches the completion listener as
        // a failed task.
        cachedConfigs.continueWithTask(fetchHandler.executor, fetchContinuation)
                .onSuccessTask(FirebaseExecutors.directExecutor(), new IndexedLambda(10))
                .onSuccessTask(executor, new PermissionResultHandler(remoteConfigTask, 10))
                .addOnCompleteListener(new RemoteConfigCompleteListener(remoteConfigTask, 0));
    }
}
