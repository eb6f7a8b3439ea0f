/*
 * Talks to the app's cloud backend through one lazily built OkHttp client. It covers file listing,
 * upload preparation and completion, deletion, download links, the push token and purchase
 * verification. Every JSON call goes through buildRequest, which posts the body and attaches
 * signed device headers plus the stored user token. withUserToken makes sure a token exists before
 * a request runs, and queues callbacks while a fetch is in flight. applyUserInfo turns the
 * server's user answer into stored subscription state and, on a change, switches ads and notifies
 * listeners, while ApiCallback unwraps the code/data reply for async calls.
 */
package app.cloud;

import android.os.Build;
import android.text.TextUtils;

import com.lanlevio.document.reader.my.pdf.App;
import com.tencent.mmkv.MMKV;

import adconfig.AdPlacements;
import admanager.AdController;
import admanager.AdManager;
import adstate.AdState;
import app.ads.AdConfig2;
import util.ClickUtil;
import core.AppInfo;
import storage.MmkvInitializer;
import core.TimeUtils;
import device.DeviceInfo;
import login.ui.AuthResult;
import login.ui.LoginSession;
import app.coroutines.PurchaseState;
import app.coroutines.ToggleCoroutine;
import app.coroutines.ToggleListener;
import usage.UsageStats;
import utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import app.common.GsonUtil;

public final class CloudApi {

    /**
     * Singleton whose instance methods hold the request builders; the static members are shared
     * process-wide.
     */
    @NotNull
    public static final CloudApi instance;
    /**
     * Content type of every buildRequest body; uploadFile sends octet-stream instead.
     */
    public static final MediaType jsonMediaType;

    /**
     * Callbacks waiting for a user token while a fetch is already running; the list is also the
     * lock that guards tokenFetching.
     */
    @NotNull
    public static final ArrayList<Function1<String, Unit>> pendingCallbacks;
    /**
     * Set by withUserToken when it starts a token request; there it is read and set while holding
     * pendingCallbacks, so two callers can't both start a fetch.
     */
    public static volatile boolean tokenFetching;
    /**
     * Set once the first non-zero user_id has been stored, so later applyUserInfo calls skip the
     * save and SubscriptionManager.init.
     */
    public static volatile boolean userIdSaved;

    /**
     * Volatile so the double-checked build in getClient publishes a fully built client to other
     * threads.
     */
    public static volatile OkHttpClient client;

    static {
        instance = new CloudApi();
        jsonMediaType = MediaType.get("application/json; charset=utf-8");
        pendingCallbacks = new ArrayList<>(1);
    }

    public static CloudApi getInstance() {
        return instance;
    }

    public static OkHttpClient client() {
        return getClient();
    }

    /** Runs a token callback (a request of the pay endpoints) once the user token is known. */
    public static boolean getPayItems(@NotNull Function1 request) {
        return withUserToken(request);
    }

    /**
     * Delegates to withUserToken; see there for when it returns true or false.
     */
    public static boolean enqueue(@NotNull Function1 request) {
        return withUserToken(request);
    }

    /** Keeps the verified subscription the server answered. */
    public static void saveSubscription(JsonObject data) {
        // String.valueOf turns a null argument into the text "null" instead of throwing.
        MmkvHolder.putString("KEY_SUBSCRIPTION_INFO", String.valueOf(data));
    }

    /**
     * Starts TokenBroadcastJob with the callback and string on the main dispatcher in GlobalScope,
     * so the job isn't tied to any screen's lifecycle.
     */
    public static void launchTask(String str, Function1 function1) {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new TokenBroadcastJob(function1, str, null));
    }

    /**
     * Hands callback a user token. If one is stored, the callback gets it at once; otherwise a
     * single fetch starts through DeviceInfo. Returns true when the callback ran or a fetch was
     * started, and false when the callback was only queued behind a fetch already in flight.
     */
    public static boolean withUserToken(@NotNull Function1 callback) {
        String cachedToken = "";
        if (!TextUtils.isEmpty("KEY_USER_TOKEN")) {
            try {
                // lazily initialise the shared MMKV instance
                if (MmkvHolder.mmkv == null) {
                    // The second null check inside the lock stops two threads from both
                    // initialising MMKV.
                    synchronized (MmkvInitializer.class) {
                        if (MmkvHolder.mmkv == null) {
                            MmkvInitializer.init();
                            MmkvHolder.mmkv = MMKV.defaultMMKV();
                        }
                    }
                }
                MMKV mmkv = MmkvHolder.mmkv;
                if (mmkv != null) {
                    String stored = mmkv.decodeString("KEY_USER_TOKEN", "");
                    if (stored != null) {
                        cachedToken = stored;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        // Any storage error above leaves the token empty, so the code falls through to fetching
        // one.
        if (cachedToken.length() > 0) {
            callback.invoke(cachedToken);
            return true;
        }
        boolean startFetch = false;
        ArrayList<Function1<String, Unit>> arrayList = pendingCallbacks;
        // Check and set happen under one lock, so the first caller starts the fetch and later
        // callers queue behind it.
        synchronized (arrayList) {
            if (tokenFetching) {
                if (callback != null) {
                    arrayList.add(callback);
                }
            } else {
                tokenFetching = true;
                startFetch = true;
            }
        }
        if (startFetch) {
            // The fetch runs outside the lock; LoginOrTrackingCallback receives this first
            // caller's callback.
            DeviceInfo.instance.requestUserToken(new LoginOrTrackingCallback(callback, 0));
            return true;
        }
        return false;
    }

    /**
     * Double-checked lazy build of the shared client, with a 15 s connect timeout, 60 s read and
     * write timeouts and retry on connection failure. downloadFile derives its own client from
     * this one.
     */
    public static OkHttpClient getClient() {
        OkHttpClient current = client;
        if (current == null) {
            synchronized (CloudApi.class) {
                current = client;
                if (current == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.retryOnConnectionFailure(true);
                    TimeUnit unit = TimeUnit.SECONDS;
                    builder.connectTimeout(15L, unit);
                    builder.writeTimeout(60L, unit);
                    builder.readTimeout(60L, unit);
                    current = builder.build();
                    client = current;
                }
            }
        }
        return current;
    }

    public static Request buildRequest(String path, String body) {
        return buildRequest(instance, path, body);
    }

    /**
     * Wraps body as a JSON POST to the base URL plus path and adds the headers base, nonce,
     * timestamp, sign and token, in that order. The token header holds the stored user token, or
     * an empty value when none is stored.
     */
    public static Request buildRequest(CloudApi cloudApi, String path, String body) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        String str2 = "";
        try {
            JSONObject jSONObject = new JSONObject();
            // base carries device and locale facts as a JSON string header; if any put throws, the
            // trace is printed and base goes out empty.
            jSONObject.put("os", 1);
            DeviceInfo deviceInfo = DeviceInfo.instance;
            jSONObject.put("device_id", deviceInfo.getDeviceId());
            jSONObject.put("device_model", CommonUtils.getDeviceModel());
            Locale localeLanguage = LanguageSupport.getSavedLocale();
            // The app language falls back to the system locale when none was saved.
            if (localeLanguage == null) {
                localeLanguage = LanguageSupport.getSystemLocale(App.Companion.getInstance());
            }
            jSONObject.put("app_lang", ClickUtil.getLanguageCode(localeLanguage));
            jSONObject.put("sys_lang", ClickUtil.getLanguageCode(LanguageSupport.getSystemLocale()));
            jSONObject.put("app_version", AppInfo.getVersionName(App.Companion.getInstance()));
            jSONObject.put("sys_version", String.valueOf(Build.VERSION.SDK_INT));
            // Whole hours of the raw offset, truncated toward zero and ignoring daylight saving:
            // UTC+5:30 gives 19800000 / 3600000 = 5, and UTC-3:30 gives -3.
            jSONObject.put("time_zone", String.valueOf(TimeZone.getDefault().getRawOffset() / 3600000));
            String str = "";
            // A missing or unreadable media source is sent as an empty value.
            if (!TextUtils.isEmpty("key_media_source")) {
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
                        String stringField = mmkv.decodeString("key_media_source", "");
                        if (stringField != null) {
                            str = stringField;
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
            jSONObject.put("media_source", str);
            jSONObject.put("guid", deviceInfo.getDeviceId());
            jSONObject.put("package_name", App.Companion.getInstance().getPackageName());
            jSONObject.put("channel", "ggps");
            str2 = jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        linkedHashMap.put("base", str2);
        // nonce and timestamp change per request, so two builds of the same call carry different
        // signatures.
        linkedHashMap.put("nonce", CommonUtils.randomString(10));
        linkedHashMap.put("timestamp", String.valueOf(TimeUtils.currentTimestamp()));
        StringBuilder sb = new StringBuilder();
        // The signed string is built in insertion order, e.g.
        // "base={...}&nonce=Ab3xY9kLm2&timestamp=...". Values are not URL-encoded, and swapping
        // the LinkedHashMap for an unordered map would change what gets signed.
        for (Map.Entry<String, String> entry : linkedHashMap.entrySet()) {
            String key = entry.getKey();
            String str3 = entry.getValue();
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(str3);
        }
        // signature over the query string followed by the shared salt
        linkedHashMap.put("sign", CommonUtils.sign(sb.append("SIGN_SALT_PLACEHOLDER").toString()));
        // The token is read and added after sign is computed, so it travels as a header but is not
        // part of the signed string.
        String stringField2 = "";
        if (!TextUtils.isEmpty("KEY_USER_TOKEN")) {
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
                    String stored = mmkv.decodeString("KEY_USER_TOKEN", "");
                    if (stored != null) {
                        stringField2 = stored;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        linkedHashMap.put("token", stringField2);
        Request.Builder builder = new Request.Builder();
        // The base URL comes from the cloud.api.url system property when set, else from a built-in
        // default; path is appended with no separator, and every caller passes one starting with a
        // slash.
        builder.url(System.getProperty("cloud.api.url", "https://cloud-api.example").concat(path));
        builder.method("POST", RequestBody.create(body, jsonMediaType));
        for (Map.Entry<String, String> entry2 : linkedHashMap.entrySet()) {
            String key2 = entry2.getKey();
            String str4 = entry2.getValue();
            // header() replaces any earlier value of the same name; the five names here are
            // distinct.
            builder.header(key2, str4);
        }
        builder.header("Content-Encoding", "gzip");
        return builder.build();
    }

    /**
     * Blocking download of request into state.path through a client copy that carries a
     * ResponseBodyInterceptor for state. status becomes 1 when the call starts, 5 with a message
     * on an HTTP error or unknown length, and 6 with the exception message on an I/O failure.
     */
    public static void downloadFile(Request request, TransferState state) {
        try {
            OkHttpClient client2 = getClient();
            OkHttpClient.Builder builder = client2.newBuilder();
            ResponseBodyInterceptor interceptor = new ResponseBodyInterceptor(state);
            builder.addNetworkInterceptor(interceptor);
            // newBuilder keeps the shared client's settings and connection pool, so only this call
            // sees the interceptor.
            OkHttpClient downloadClient = builder.build();
            state.status = 1;
            Response response = downloadClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                state.status = 5;
                state.message = response.message();
                response.close();
                return;
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the length is unknown, which ends below in status 5 with
            // "download fail".
            if (body != null && body.contentLength() != -1L) {
                // The file is written only when the body is a ProgressResponseBody; any other body
                // returns with status still 1.
                if (body instanceof ProgressResponseBody) {
                    ProgressResponseBody progressBody = (ProgressResponseBody) body;
                    File file = new File(state.path);
                    Sink fileSink = Okio.sink(file);
                    BufferedSink sink = Okio.buffer(fileSink);
                    BufferedSource source = progressBody.source();
                    try {
                        // A write error is printed and the sink is still closed; status is not
                        // changed for it.
                        sink.writeAll(source);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            sink.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                return;
            }
            // A null body returns with status still 1.
            if (body == null) {
                return;
            }
            response.close();
            state.status = 5;
            state.message = "download fail";
        } catch (IOException e3) {
            e3.printStackTrace();
            state.status = 6;
            String message = e3.getMessage();
            state.message = message != null ? message : "";
        }
    }

    /**
     * PUTs the file's bytes to rawUrl, a full URL that doesn't pass through buildRequest, so no
     * signed headers are added. FileProgressRequestBody streams the file for task. Returns true
     * for a 2xx reply, and I/O errors propagate to the caller.
     */
    public static boolean uploadFile(@NotNull String rawUrl, @NotNull FileTask task) throws IOException {
        MediaType mediaType = MediaType.get("application/octet-stream");
        FileProgressRequestBody requestBody = new FileProgressRequestBody(task, mediaType);

        Request.Builder builder = new Request.Builder();
        builder.url(rawUrl);
        builder.method("PUT", requestBody);

        builder.addHeader("Content-Type", "application/octet-stream");
        StringBuilder sb = new StringBuilder();
        // URLEncoder uses form encoding, so spaces become +: "my file.pdf" is sent as
        // filename=my+file.pdf.
        String encodedName = URLEncoder.encode(task.file.getName(), "UTF-8");
        sb.append("attachment;filename=" + encodedName);
        builder.addHeader("Content-Disposition", sb.toString());
        Request request = builder.build();

        OkHttpClient client2 = getClient();
        // try-with-resources closes the response, so the connection goes back to the pool.
        try (Response response = client2.newCall(request).execute()) {
            return response.isSuccessful();
        }
    }

    /**
     * Builds the verification call but doesn't run it; the caller executes or enqueues it. Returns
     * null if building the request throws.
     */
    public final Call verifyGooglePurchase(String sku, String token) {
        try {
            JsonObject k_2Var = new JsonObject();
            k_2Var.addProperty("product_id", sku);
            k_2Var.addProperty("purchase_token", token);
            String string = k_2Var.toString();
            Request request = buildRequest(this, "/pay/google_check", string);
            return getClient().newCall(request);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Blocking call that returns the whole parsed reply, code and data included, or null on an
     * empty body or any error, including a reply that isn't JSON. The single id is sent as a
     * one-element file_ids list to the same endpoint deleteFiles uses.
     */
    public final JsonObject deleteFile(@NotNull String fileId) {
        try {
            HashMap map = new HashMap();
            map.put("file_ids", CollectionsKt.arrayListOf(fileId));
            Request request = buildRequest(this, "/file/delete", GsonUtil.getGson().toJson(map));
            // string() reads the body fully and closes it, which releases the connection.
            ResponseBody body = getClient().newCall(request).execute().body();
            String text = body != null ? body.string() : null;
            if (text != null) {
                return GsonUtil.getGson().fromJson(text, JsonObject.class);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Batch form of deleteFile; fileIds is serialized as the file_ids array, so an empty list
     * sends [].
     */
    public final JsonObject deleteFiles(@NotNull ArrayList fileIds) {
        try {
            HashMap map = new HashMap();
            map.put("file_ids", fileIds);
            String json = GsonUtil.getGson().toJson(map);
            Request request = buildRequest(this, "/file/delete", json);
            ResponseBody body = getClient().newCall(request).execute().body();
            String text = body != null ? body.string() : null;
            if (text != null) {
                return GsonUtil.getGson().fromJson(text, JsonObject.class);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Blocking; returns null on an empty body or any error, otherwise the full reply as parsed
     * JSON.
     */
    public final JsonObject getDownloadCode(@NotNull String fileId) {
        try {
            JsonObject params = new JsonObject();
            params.addProperty("file_id", fileId);
            String string = params.toString();
            Request request = buildRequest(this, "/file/download_code", string);
            ResponseBody body = getClient().newCall(request).execute().body();
            String text = body != null ? body.string() : null;
            if (text != null) {
                return GsonUtil.getGson().fromJson(text, JsonObject.class);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * The body is an empty JSON object; who is asking comes from the headers buildRequest adds.
     */
    public final JsonObject listFiles() {
        try {
            Request request = buildRequest(this, "/file/list", "{}");
            ResponseBody body = getClient().newCall(request).execute().body();
            String text = body != null ? body.string() : null;
            if (text != null) {
                return GsonUtil.getGson().fromJson(text, JsonObject.class);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Same request shape and error handling as getDownloadCode, against the download_url endpoint.
     */
    public final JsonObject getDownloadUrl(@NotNull String fileId) {
        try {
            JsonObject params = new JsonObject();
            params.addProperty("file_id", fileId);
            String json = GsonUtil.getGson().toJson(params);
            Request request = buildRequest(this, "/file/download_url", json);
            ResponseBody body = getClient().newCall(request).execute().body();
            String text = body != null ? body.string() : null;
            if (text != null) {
                return GsonUtil.getGson().fromJson(text, JsonObject.class);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the push token asynchronously; PushTokenCallback stores it locally only after the
     * server answers with code 0. An error while building is printed, and nothing is sent.
     */
    public final void uploadPushToken(@NotNull String token) {
        try {
            JsonObject params = new JsonObject();
            params.addProperty("push_token", token);
            String string = params.toString();
            Request request = buildRequest(this, "/user/push_token", string);
            OkHttpClient client2 = getClient();
            client2.newCall(request).enqueue(new PushTokenCallback(token));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Applies a user answer from the server. It stores the user id once, derives and stores
     * subscription state and saves the parsed user. Only when the subscribed flag flips does it
     * update ads and notify listeners. subscription_expire_time and now_time must both be present;
     * a missing one throws out of this method before any subscription key is written.
     */
    public final void applyUserInfo(JsonObject data) {
        Long fieldLong = MmkvHolder.getLongField(data, "user_id");
        long jLongValue = fieldLong != null ? fieldLong : 0L;
        // A missing or zero user_id skips the one-time save.
        if (jLongValue != 0L) {
            // Locking the instance and checking userIdSaved inside the lock means only the first
            // caller with a non-zero id saves it and initialises SubscriptionManager.
            synchronized (this) {
                if (!userIdSaved) {
                    userIdSaved = true;
                    if (!TextUtils.isEmpty("KEY_USER_ID")) {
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
                                mmkv.encode("KEY_USER_ID", jLongValue);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    SubscriptionManager.init(App.Companion.getInstance());
                }
            }
        }
        long jE = data.get("subscription_expire_time").getAsLong();
        // Subscribed when the expiry is strictly after the server's time: expire 1700 with now
        // 1600 gives 1, and equal values give 0. The server's clock decides, not the device's.
        int i = jE > data.get("now_time").getAsLong() ? 1 : 0;
        MmkvHolder.putLong(jE, "KEY_SUBSCRIPTION_EXP_TIME");
        MmkvHolder.putInt(i, "KEY_SUBSCRIPTION_ENABLE");
        // The check time, unlike the values above, comes from the device clock.
        MmkvHolder.putLong(System.currentTimeMillis(), "KEY_SUBS_CHECK_TIME");
        try {
            // A parse or save failure here is printed and doesn't stop the subscription handling
            // below.
            Object objB = androidx.datastore.preferences.protobuf.h1_2.c0().fromJson(data, AuthResult.class);
            AuthResult authResult = (AuthResult) objB;
            LoginSession.postUsageStats(new UsageStats(authResult.getUsedStorage(), authResult.getTotalStorage(), authResult.getUsedFiles(), authResult.getMaxFiles()));
            LoginSession.saveUser(authResult);
            LoginSession.updateExpiry(authResult.getNowTime(), authResult.getExpireTime());
        } catch (Throwable th) {
            th.printStackTrace();
        }
        boolean z = i == 1;
        // Everything below runs only on a change, so repeated answers with the same state don't
        // rebuild ads or notify listeners again.
        if (PurchaseState.subscribed != z) {
            PurchaseState.subscribed = z;
            if (!TextUtils.isEmpty("PAY_SECRET_INFO")) {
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
                        mmkv.encode("PAY_SECRET_INFO", z);
                    }
                } catch (Throwable ignored) {
                }
            }
            boolean zIsSubscribed = PurchaseState.subscribed;
            // Placements stay empty for subscribers; non-subscribers get the second value of
            // AdConfig2.createPlacements.
            AdPlacements adPlacements = new AdPlacements();
            boolean z2 = !PurchaseState.subscribed;
            if (!zIsSubscribed) {
                Pair pairComponent1 = AdConfig2.createPlacements();
                adPlacements.adUnits = PurchaseState.subscribed ? new ArrayList() : (List) pairComponent1.getSecond();
            }
            AdState.showAds = z2;
            App.Companion.getInstance();
            AdController controller = AdManager.controller;
            // The first change creates the controller; later ones update it in place.
            if (controller == null) {
                AdManager.controller = new AdController(adPlacements);
            } else {
                controller.update(adPlacements);
            }
            // Each listener gets the new state in its own coroutine on the main dispatcher.
            for (ToggleListener toggleListener : (ArrayList<ToggleListener>) PurchaseState.listeners) {
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ToggleCoroutine(toggleListener, zIsSubscribed, null));
            }
        }
    }

    /**
     * Reports a finished upload; the long id is sent as a JSON string. Blocking, and returns null
     * on an empty body or any error.
     */
    public final JsonObject finishUpload(long fileId) {
        try {
            JsonObject params = new JsonObject();
            params.addProperty("file_id", String.valueOf(fileId));
            String string = params.toString();
            Request request = buildRequest(this, "/file/upload_after", string);
            ResponseBody body = getClient().newCall(request).execute().body();
            String text = body != null ? body.string() : null;
            if (text != null) {
                return GsonUtil.getGson().fromJson(text, JsonObject.class);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the file name and its size as a JSON number; returns the parsed reply, or null, and
     * blocks like the other file calls.
     */
    public final JsonObject prepareUpload(long size, @NotNull String fileName) {
        try {
            JsonObject params = new JsonObject();
            params.addProperty("file_name", fileName);
            params.addProperty("file_size", size);
            String json = GsonUtil.getGson().toJson(params);
            Request request = buildRequest(this, "/file/upload_preset", json);
            ResponseBody body = getClient().newCall(request).execute().body();
            String text = body != null ? body.string() : null;
            if (text != null) {
                return GsonUtil.getGson().fromJson(text, JsonObject.class);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Async OkHttp callback that unwraps the code/data reply and passes it to handleResult, with
     * code 0 meaning success. Network failures reach onFailure, which only prints, so handleResult
     * isn't called for them.
     */
    public static class ApiCallback implements Callback {
        public ApiCallback() {
        }

        /**
         * Subclasses override this; the base body throws, which onResponse catches and turns into
         * a handleError call.
         */
        public void handleResult(boolean success, JsonElement data, int code) {
            throw null;
        }

        @Override
        public void onFailure(@NotNull Call call, @NotNull IOException e) {
            e.printStackTrace();
        }

        /**
         * Empty by default; called when reading, parsing or handleResult throws.
         */
        public void handleError() {
        }

        @Override
        public void onResponse(@NotNull Call call, @NotNull Response response) {
            try {
                ResponseBody body = response.body();
                // code stays -1 when the body is null or has no code field, so handleResult(false,
                // null, -1) follows.
                int code = -1;
                JsonElement data = null;
                boolean success = false;
                if (body != null) {
                    String text = body.string();
                    if (text != null) {
                        JsonObject json = GsonUtil.getGson().fromJson(text, JsonObject.class);
                        JsonElement codeElement = json.get("code");
                        if (codeElement != null) {
                            code = codeElement.getAsInt();
                        }
                        // {"code":0,"data":{...}} gives handleResult(true, data, 0), while
                        // {"code":3} gives handleResult(false, null, 3). data can be null even on
                        // success when the field is absent.
                        if (code == 0) {
                            try {
                                data = json.get("data");
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                            success = true;
                        }
                    }
                }
                handleResult(success, data, code);
            } catch (Throwable th2) {
                th2.printStackTrace();
                // A failing handleError is swallowed, so no exception escapes to OkHttp's callback
                // thread.
                try {
                    handleError();
                } catch (Throwable th3) {
                }
            }
        }
    }
}
