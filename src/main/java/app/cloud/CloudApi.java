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
import bq.b0_2;
import bq.d0_2;
import bq.f_2;
import bq.g_2;
import bq.h0_2;
import bq.i0_2;
import bq.j0_2;
import bq.z_2;
import common.ClickUtil;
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
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for the cloud endpoints. The fields below are process-wide and shared by every
 * caller. Most endpoint methods catch every Throwable and return null instead of throwing.
 */
public final class CloudApi {

    @NotNull
    public static final CloudApi instance;
    /**
     * Media type for every body built by buildRequest; uploadFile uses its own octet-stream type.
     */
    public static final z_2 jsonMediaType;

    /**
     * Callbacks that asked for a token while a fetch was already running. Guarded by synchronizing
     * on the list itself, not on the class.
     */
    @NotNull
    public static final ArrayList<Function1<String, Unit>> pendingCallbacks;
    /**
     * Set before the token request is issued, so later callers queue instead of starting a second
     * request.
     */
    public static volatile boolean tokenFetching;
    /**
     * Becomes true the first time a non-zero user_id is seen and is never reset here. The user id
     * is therefore stored, and SubscriptionManager initialised, at most once per process.
     */
    public static volatile boolean userIdSaved;

    /**
     * Volatile so the unsynchronised first read in getClient sees a fully built client.
     */
    public static volatile b0_2 client;

    static {
        instance = new CloudApi();
        jsonMediaType = z_2.a_2.b("application/json; charset=utf-8");
        pendingCallbacks = new ArrayList<>(1);
    }

    public static void launchTask(String str, Function1 function1) {
        ip.e1_2 e1Var = ip.e1_2.n;
        ip.e_2.b(e1Var, np.t_2.a, 0, new TokenBroadcastJob(function1, str, null), 2);
    }

    /**
     * Delivers the user token to callback. With a stored token the callback runs synchronously on
     * the calling thread and true is returned. If a fetch is already running, the callback is
     * queued and false is returned. Otherwise a new fetch starts and true is returned before the
     * callback has run.
     */
    public static boolean withUserToken(@NotNull Function1 callback) {
        String cachedToken = "";
        if (!TextUtils.isEmpty("KEY_USER_TOKEN")) {
            try {
                // lazily initialise the shared MMKV instance
                if (MmkvHolder.mmkv == null) {
                    // The second null check inside the lock keeps two racing threads from both
                    // running MmkvInitializer.init().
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
        // An empty value counts as no token and falls through to the fetch path, whether nothing
        // was stored or reading failed.
        if (cachedToken.length() > 0) {
            callback.invoke(cachedToken);
            return true;
        }
        if (tokenFetching) {
            if (callback != null) {
                ArrayList<Function1<String, Unit>> arrayList = pendingCallbacks;
                synchronized (arrayList) {
                    arrayList.add(callback);
                }
            }
        } else {
            tokenFetching = true;
            DeviceInfo.instance.requestUserToken(new TokenRequestCallback(callback, 0));
            return true;
        }
        return false;
    }

    /**
     * One client per process, built lazily with double-checked locking. downloadFile builds its
     * own client from this one with an extra interceptor instead of adding it to this instance.
     */
    public static b0_2 getClient() {
        b0_2 b0_2Var = client;
        if (b0_2Var == null) {
            synchronized (CloudApi.class) {
                b0_2Var = client;
                if (b0_2Var == null) {
                    b0_2.a_2 aVar = new b0_2.a_2();
                    aVar.f = true;
                    TimeUnit unit = TimeUnit.SECONDS;
                    aVar.a(15L, unit);
                    aVar.A = cq.c_2.b(60L, unit);
                    aVar.b(60L, unit);
                    b0_2Var = new b0_2(aVar);
                    client = b0_2Var;
                }
            }
        }
        return b0_2Var;
    }

    /**
     * Builds a signed POST to path with body as JSON. The metadata travels with the request under
     * the keys base, nonce, timestamp, sign and token.
     */
    public static d0_2 buildRequest(CloudApi cloudApi, String path, String body) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        String str2 = "";
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("os", 1);
            DeviceInfo deviceInfo = DeviceInfo.instance;
            jSONObject.put("device_id", deviceInfo.getDeviceId());
            jSONObject.put("device_model", CommonUtils.getDeviceModel());
            Locale localeLanguage = LanguageSupport.getSavedLocale();
            if (localeLanguage == null) {
                localeLanguage = LanguageSupport.getSystemLocale(App.Companion.getInstance());
            }
            jSONObject.put("app_lang", ClickUtil.getLanguageCode(localeLanguage));
            jSONObject.put("sys_lang", ClickUtil.getLanguageCode(LanguageSupport.getSystemLocale()));
            jSONObject.put("app_version", AppInfo.getVersionName(App.Companion.getInstance()));
            jSONObject.put("sys_version", String.valueOf(Build.VERSION.SDK_INT));
            // Whole hours from the raw offset, ignoring daylight saving and truncating toward
            // zero. UTC+5:30 (19 800 000 ms) gives "5", and UTC-3:30 gives "-3".
            jSONObject.put("time_zone", String.valueOf(TimeZone.getDefault().getRawOffset() / 3600000));
            String str = "";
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
        // The token is added only after sign is computed, so it is sent but not covered by the
        // signature.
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
        // Sent even when empty, with an empty value.
        linkedHashMap.put("token", stringField2);
        d0_2.a_2 aVar = new d0_2.a_2();
        aVar.d("https://cloud-api.example".concat(path));
        aVar.b("POST", h0_2.a_2.a(body, jsonMediaType));
        // Every map entry, the base JSON included, goes onto the request under its own key,
        // alongside Content-Encoding.
        for (Map.Entry<String, String> entry2 : linkedHashMap.entrySet()) {
            String key2 = entry2.getKey();
            String str4 = entry2.getValue();
            aVar.c.g(key2, str4);
        }
        aVar.c.g("Content-Encoding", "gzip");
        return aVar.a();
    }

    /**
     * Runs the download on the calling thread and reports through state instead of a return value.
     * Status is 1 before the call, 5 for an unsuccessful response or a body of unknown length, and
     * 6 for an IOException.
     */
    public static void downloadFile(d0_2 request, TransferState state) {
        try {
            b0_2 client2 = getClient();
            b0_2.a_2 aVarA = new b0_2.a_2(client2);
            ResponseBodyInterceptor interceptor = new ResponseBodyInterceptor(state);
            aVarA.d.add(interceptor);
            b0_2 b0_2Var = new b0_2(aVarA);
            state.status = 1;
            i0_2 i0_2VarExecute = b0_2Var.b(request).execute();
            if (!i0_2VarExecute.b()) {
                state.status = 5;
                state.message = i0_2VarExecute.v;
                return;
            }
            j0_2 j0_2Var = i0_2VarExecute.z;
            // A contentLength() of -1 means the length is unknown; such bodies are not written and
            // end with status 5.
            if (j0_2Var != null && j0_2Var.contentLength() != -1L) {
                if (j0_2Var instanceof ProgressResponseBody) {
                    ProgressResponseBody progressBody = (ProgressResponseBody) j0_2Var;
                    File file = new File(state.path);
                    pq.u_2 fileSink = pq.r_2.b(file);
                    pq.w_2 w_2Var = new pq.w_2(fileSink);
                    pq.h_2 hVarSource = progressBody.source();
                    try {
                        w_2Var.J0(hVarSource);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Closed in finally so the file handle is released even when the copy
                        // throws.
                        try {
                            w_2Var.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                return;
            }
            if (j0_2Var == null) {
                return;
            }
            state.status = 5;
            state.message = "download fail";
        } catch (IOException e3) {
            e3.printStackTrace();
            state.status = 6;
            // getMessage() may be null; state.message is kept non-null.
            String message = e3.getMessage();
            state.message = message != null ? message : "";
        }
    }

    /**
     * PUTs the raw file to rawUrl. It bypasses buildRequest, so none of the signed values and no
     * user token are sent.
     */
    public static boolean uploadFile(@NotNull String rawUrl, @NotNull FileTask task) throws UnsupportedEncodingException {
        z_2 mediaType = z_2.a_2.b("application/octet-stream");
        FileProgressRequestBody requestBody = new FileProgressRequestBody(task, mediaType);

        d0_2.a_2 aVar2 = new d0_2.a_2();
        aVar2.d(rawUrl);
        aVar2.b("PUT", requestBody);

        aVar2.c.a("Content-Type", "application/octet-stream");
        StringBuilder sb = new StringBuilder();
        // URLEncoder uses form encoding, so "my file.pdf" becomes "my+file.pdf" rather than
        // "my%20file.pdf".
        String encodedName = URLEncoder.encode(task.file.getName(), "UTF-8");
        sb.append("attachment;filename=" + encodedName);
        aVar2.c.a("Content-Disposition", sb.toString());
        d0_2 request = aVar2.a();

        b0_2 client2 = getClient();
        return client2.b(request).execute().b();
    }

    /**
     * Only builds the call and returns it. Unlike the other endpoints, nothing is executed here,
     * so the caller decides how to run it. Returns null if building fails.
     */
    public final fq.e_2 verifyGooglePurchase(String sku, String token) {
        try {
            com.google.gson.k_2 k_2Var = new com.google.gson.k_2();
            k_2Var.l("product_id", sku);
            k_2Var.l("purchase_token", token);
            String string = k_2Var.toString();
            d0_2 request = buildRequest(this, "/pay/google_check", string);
            return getClient().b(request);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Same endpoint and file_ids field as deleteFiles, built from the single id.
     */
    public final com.google.gson.k_2 deleteFile(@NotNull String fileId) {
        try {
            HashMap map = new HashMap();
            map.put("file_ids", em.r_2.f(new String[]{fileId}));
            d0_2 request = buildRequest(this, "/file/delete", androidx.datastore.preferences.protobuf.h1_2.c0().j(map));
            // As in the other blocking endpoints here, the HTTP status is not checked. Any body
            // that parses as JSON is returned, and every failure yields null.
            j0_2 d = getClient().b(request).execute().z;
            String strString = d != null ? d.string() : null;
            if (strString != null) {
                return (com.google.gson.k_2) androidx.datastore.preferences.protobuf.h1_2.c0().c(com.google.gson.k_2.class, strString);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public final com.google.gson.k_2 deleteFiles(@NotNull ArrayList fileIds) {
        try {
            HashMap map = new HashMap();
            map.put("file_ids", fileIds);
            String strJ = androidx.datastore.preferences.protobuf.h1_2.c0().j(map);
            d0_2 request = buildRequest(this, "/file/delete", strJ);
            j0_2 d = getClient().b(request).execute().z;
            String strString = d != null ? d.string() : null;
            if (strString != null) {
                return (com.google.gson.k_2) androidx.datastore.preferences.protobuf.h1_2.c0().c(com.google.gson.k_2.class, strString);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public final com.google.gson.k_2 getDownloadCode(@NotNull String fileId) {
        try {
            com.google.gson.k_2 k_2Var = new com.google.gson.k_2();
            k_2Var.l("file_id", fileId);
            String string = k_2Var.toString();
            d0_2 request = buildRequest(this, "/file/download_code", string);
            j0_2 d = getClient().b(request).execute().z;
            String strString = d != null ? d.string() : null;
            if (strString != null) {
                return (com.google.gson.k_2) androidx.datastore.preferences.protobuf.h1_2.c0().c(com.google.gson.k_2.class, strString);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public final com.google.gson.k_2 listFiles() {
        try {
            // The endpoint takes no parameters, but buildRequest always sends a JSON body, hence
            // "{}".
            d0_2 request = buildRequest(this, "/file/list", "{}");
            j0_2 d = getClient().b(request).execute().z;
            String strString = d != null ? d.string() : null;
            if (strString != null) {
                return (com.google.gson.k_2) androidx.datastore.preferences.protobuf.h1_2.c0().c(com.google.gson.k_2.class, strString);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public final com.google.gson.k_2 getDownloadUrl(@NotNull String fileId) {
        try {
            com.google.gson.k_2 k_2Var = new com.google.gson.k_2();
            k_2Var.l("file_id", fileId);
            String strI = androidx.datastore.preferences.protobuf.h1_2.c0().i(k_2Var);
            d0_2 request = buildRequest(this, "/file/download_url", strI);
            j0_2 d = getClient().b(request).execute().z;
            String strString = d != null ? d.string() : null;
            if (strString != null) {
                return (com.google.gson.k_2) androidx.datastore.preferences.protobuf.h1_2.c0().c(com.google.gson.k_2.class, strString);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Returns at once. The result arrives in PushTokenCallback, which stores the token locally
     * only when the server answers with code 0.
     */
    public final void uploadPushToken(@NotNull String token) {
        try {
            com.google.gson.k_2 k_2Var = new com.google.gson.k_2();
            k_2Var.l("push_token", token);
            String string = k_2Var.toString();
            d0_2 request = buildRequest(this, "/user/push_token", string);
            b0_2 client2 = getClient();
            client2.b(request).e(new PushTokenCallback(token));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Applies a user-info payload in three independent parts: user_id, the subscription fields and
     * the AuthResult mapping. A failure in the AuthResult step does not undo the subscription
     * state already stored.
     */
    public final void applyUserInfo(com.google.gson.k_2 data) {
        Long fieldLong = MmkvHolder.getLongField(data, "user_id");
        long jLongValue = fieldLong != null ? fieldLong : 0L;
        // A missing or zero user_id skips the one-time save, but the subscription fields below are
        // still applied.
        if (jLongValue != 0L) {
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
        long jE = data.n("subscription_expire_time").e();
        // Compares two server-supplied times, so the device clock does not decide the flag. Equal
        // values count as not subscribed; expire 1700000000 against now 1600000000 gives 1.
        int i = jE > data.n("now_time").e() ? 1 : 0;
        MmkvHolder.putLong(jE, "KEY_SUBSCRIPTION_EXP_TIME");
        MmkvHolder.putInt(i, "KEY_SUBSCRIPTION_ENABLE");
        // Unlike the comparison above, the check time comes from the device clock.
        MmkvHolder.putLong(System.currentTimeMillis(), "KEY_SUBS_CHECK_TIME");
        try {
            Object objB = androidx.datastore.preferences.protobuf.h1_2.c0().b(data, AuthResult.class);
            AuthResult authResult = (AuthResult) objB;
            LoginSession.postUsageStats(new UsageStats(authResult.getUsedStorage(), authResult.getTotalStorage(), authResult.getUsedFiles(), authResult.getMaxFiles()));
            LoginSession.saveUser(authResult);
            LoginSession.updateExpiry(authResult.getExpireTime(), authResult.getNowTime());
        } catch (Throwable th) {
            th.printStackTrace();
        }
        boolean z = i == 1;
        // Everything below runs only when the flag actually changes. The ad controller is created
        // or updated, and listeners are told, only on a change.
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
            AdPlacements adPlacements = new AdPlacements();
            boolean z2 = !PurchaseState.subscribed;
            if (!zIsSubscribed) {
                Pair pairComponent1 = AdConfig2.createPlacements();
                adPlacements.adUnits = PurchaseState.subscribed ? new ArrayList() : (List) pairComponent1.u;
            }
            // showAds is always the inverse of the new subscription flag.
            AdState.showAds = z2;
            App.Companion.getInstance();
            AdController controller = AdManager.controller;
            // The first change creates the controller; later changes update it with the new
            // placements.
            if (controller == null) {
                AdManager.controller = new AdController(adPlacements);
            } else {
                controller.update(adPlacements);
            }
            // Each listener gets its own coroutine carrying the new flag.
            for (ToggleListener toggleListener : (ArrayList<ToggleListener>) PurchaseState.listeners) {
                ip.e1_2 e1Var = ip.e1_2.n;
                ip.e_2.b(e1Var, np.t_2.a, 0, new ToggleCoroutine(toggleListener, zIsSubscribed, null), 2);
            }
        }
    }

    public final com.google.gson.k_2 finishUpload(long fileId) {
        try {
            com.google.gson.k_2 k_2Var = new com.google.gson.k_2();
            // file_id goes out as a JSON string (42 becomes "42"), while prepareUpload sends
            // file_size as a number.
            k_2Var.l("file_id", String.valueOf(fileId));
            String string = k_2Var.toString();
            d0_2 request = buildRequest(this, "/file/upload_after", string);
            j0_2 d = getClient().b(request).execute().z;
            String strString = d != null ? d.string() : null;
            if (strString != null) {
                return (com.google.gson.k_2) androidx.datastore.preferences.protobuf.h1_2.c0().c(com.google.gson.k_2.class, strString);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public final com.google.gson.k_2 prepareUpload(long size, @NotNull String fileName) {
        try {
            com.google.gson.k_2 k_2Var = new com.google.gson.k_2();
            k_2Var.l("file_name", fileName);
            k_2Var.j(size, "file_size");
            String strI = androidx.datastore.preferences.protobuf.h1_2.c0().i(k_2Var);
            d0_2 request = buildRequest(this, "/file/upload_preset", strI);
            j0_2 d = getClient().b(request).execute().z;
            String strString = d != null ? d.string() : null;
            if (strString != null) {
                return (com.google.gson.k_2) androidx.datastore.preferences.protobuf.h1_2.c0().c(com.google.gson.k_2.class, strString);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Base for asynchronous endpoint callbacks. Subclasses receive results through handleResult.
     * handleError runs only when parsing the body, or handleResult itself, throws.
     */
    public static class ApiCallback implements g_2 {
        public ApiCallback() {
        }

        public void handleResult(boolean success, com.google.gson.h_2 data, int code) {
            throw null;
        }

        /**
         * Network failures are only logged; neither handleResult nor handleError is called.
         */
        @Override // bq.g_2
        public void onFailure(@NotNull f_2 call, @NotNull IOException e) {
            e.printStackTrace();
        }

        public void handleError() {
        }

        @Override // bq.g_2
        public void onResponse(@NotNull f_2 call, @NotNull i0_2 response) {
            try {
                j0_2 j0_2Var = response.z;
                int iB = -1;
                com.google.gson.h_2 h_2Var = null;
                boolean z = false;
                if (j0_2Var != null) {
                    String strString = j0_2Var.string();
                    if (strString != null) {
                        com.google.gson.k_2 k_2VarJ = (com.google.gson.k_2) androidx.datastore.preferences.protobuf.h1_2.c0().c(com.google.gson.k_2.class, strString);
                        com.google.gson.h_2 h_2VarN = k_2VarJ.n("code");
                        if (h_2VarN != null) {
                            iB = h_2VarN.b();
                        }
                        // Success means a body field code equal to 0; the HTTP status is not
                        // consulted. A missing body or code field reports -1 with success false.
                        if (iB == 0) {
                            try {
                                h_2Var = k_2VarJ.n("data");
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                            z = true;
                        }
                    }
                }
                handleResult(z, h_2Var, iB);
            } catch (Throwable th2) {
                th2.printStackTrace();
                try {
                    handleError();
                } catch (Throwable th3) {
                }
            }
        }
    }
}
