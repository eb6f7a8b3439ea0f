/*
 * Packs many deferred actions into one Runnable type: the constructor records a kind plus two
 * untyped arguments, and run() switches on kind, casts first and second to the types that branch
 * expects, and performs one action. The branches cover an audio-disabled notification, session
 * pre-acquisition, activity and scan-flow callbacks, event logging wrapped by CrashGuard, a forced
 * report upload that releases a latch, a pending toggle, and several pass-throughs to static
 * helpers. A caller must pair each kind with matching argument types, or run() fails with
 * ClassCastException.
 */
package app.media.tasks;

import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.controllers.a_2$e;
import com.inmobi.media.q9_2;
import com.inmobi.media.u8_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.kwai.network.a.gl_2;
import com.tencent.mmkv.MMKV;
import com.vungle.ads.internal.ConfigManager;

import crashreport.CrashReport;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import app.ui.actions.ScanLauncher2;

import analytics.EventReporter;
import base.BaseActivity;
import checks.Checks;
import core.PendingToggle;
import app.listeners.DecoderCounters;
import drm.SessionManager;
import id.Result;
import id.ResultListener;
import storage.MmkvInitializer;
import logging.LogTags;
import app.document.open.NotificationHelper;
import prediction.ModelManager;
import runtime.DefaultTransport;
import runtime.TransportService;
import sdk.SdkContext;
import sending.ReportSender;
import shield.CrashGuard;
import source.SourceEventDispatcher;
import app.cloud.MmkvHolder;
import transport.EventTransport;
import transport.SendPriority;
import util.Util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DispatchRunnable implements Runnable {
    /**
     * Values 0 to 18 have their own cases, and any other value falls through to the pending-toggle
     * branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AudioRendererListener.AudioEventDispatcher audioDispatcher = (AudioRendererListener.AudioEventDispatcher) this.first;
                DecoderCounters disabledCounters = (DecoderCounters) this.second;
                // Takes the counters' lock so that their latest values are visible.
                synchronized (disabledCounters) {
                }
                AudioRendererListener audioListener = audioDispatcher.listener;
                int sdkInt = Util.SDK_INT;
                audioListener.onAudioDisabled(disabledCounters);
                return;
            case 1:
                SessionManager.SessionReference reference = (SessionManager.SessionReference) this.first;
                androidx.media3.common.i_2 format = (androidx.media3.common.i_2) this.second;
                SessionManager manager = reference.this$0;
                // A session is acquired only while the manager is prepared (prepareCount non-zero)
                // and the reference has not been released; otherwise the task does nothing, so a
                // release that happens before this runs takes effect.
                if (manager.prepareCount != 0 && !reference.released) {
                    Looper playbackLooper = manager.playbackLooper;
                    // acquireSession needs the playback looper, and requireNonNull turns a missing
                    // one into an immediate NullPointerException.
                    Objects.requireNonNull(playbackLooper);
                    reference.session = manager.acquireSession(playbackLooper, reference.eventDispatcher, format, false);
                    // The reference is recorded in preacquiredReferences after its session is
                    // stored, which keeps it tracked by the manager.
                    manager.preacquiredReferences.add(reference);
                }
                return;
            case 2:
                Checks.check(this.first);
                int count = SourceEventDispatcher.count;
                throw null;
            case 3:
                MainMyPDFActivity mainMyPDFActivity = (MainMyPDFActivity) this.first;
                int noFlag = MainMyPDFActivity.NO_FLAG;
                mainMyPDFActivity.handleGuideAndDeeplink();
                return;
            case 4:
                ScanLauncher2 scanLauncher2 = (ScanLauncher2) this.first;
                Uri uri = (Uri) this.second;
                BaseActivity baseActivity = scanLauncher2.host;
                // When the host activity is in the background the file-name dialog is not shown;
                // instead a notification is posted if allowed and the Uri string is saved under a
                // fixed MMKV key. In the foreground the dialog at the end is shown directly.
                if (baseActivity.inBackground) {
                    if (NotificationHelper.canShowNotification(baseActivity)) {
                        NotificationHelper.sendNotification(baseActivity, 4);
                    }
                    String uriString = uri.toString();
                    // The key is a non-empty literal, so this check passes and the write below
                    // runs.
                    boolean keyEmpty = TextUtils.isEmpty("key_photo_to_pdf_gp_uri");
                    if (!keyEmpty) {
                        try {
                            // Double-checked lazy initialization: the outer null test skips
                            // locking once the shared MMKV instance exists, and the inner test
                            // under the MmkvInitializer class lock stops a thread that waited on
                            // the lock from initializing it a second time.
                            if (MmkvHolder.mmkv == null) {
                                synchronized (MmkvInitializer.class) {
                                    if (MmkvHolder.mmkv == null) {
                                        MmkvInitializer.initialize();
                                        MmkvHolder.mmkv = MMKV.defaultMMKV();
                                    }
                                    Unit unit = Unit.INSTANCE;
                                }
                            }
                            MMKV mmkv = MmkvHolder.mmkv;
                            if (mmkv != null) {
                                mmkv.encode("key_photo_to_pdf_gp_uri", uriString);
                                return;
                            }
                            return;
                        } catch (Throwable ignored) {
                            return;
                        }
                    }
                    return;
                }
                scanLauncher2.showFileNameDialog(uri);
                return;
            case 5:
                com.facebook.appevents.a_2 eventKey = (com.facebook.appevents.a_2) this.first;
                com.facebook.appevents.v_2 event = (com.facebook.appevents.v_2) this.second;
                String queueTag = com.facebook.appevents.i_2.a;
                // The call runs only while CrashGuard does not report the class as disabled, and
                // any throwable is handed to CrashGuard.handle rather than escaping run().
                if (!CrashGuard.isDisabled(com.facebook.appevents.i_2.class)) {
                    try {
                        com.facebook.appevents.j_2.a(eventKey, event);
                    } catch (Throwable th) {
                        CrashGuard.handle(com.facebook.appevents.i_2.class, th);
                    }
                }
                return;
            case 6:
                String eventName = (String) this.first;
                Bundle parameters = (Bundle) this.second;
                EventReporter reporter = EventReporter.INSTANCE;
                // Same guard as the previous branch, keyed on EventReporter; the parameters and
                // event name go to an instance built on the application context.
                if (!CrashGuard.isDisabled(EventReporter.class)) {
                    try {
                        Context appContext = SdkContext.getApplicationContext();
                        new com.facebook.appevents.n_2(appContext, null).d(parameters, eventName);
                    } catch (Throwable th) {
                        CrashGuard.handle(EventReporter.class, th);
                    }
                }
                return;
            case 7:
                String inputName = (String) this.first;
                String inputValue = (String) this.second;
                HashSet registry = ModelManager.registry;
                // Passes the input name and value together with an empty float array.
                ModelManager.Processor.process(inputName, inputValue, new float[0]);
                return;
            case 8:
                ReportSender sender = (ReportSender) this.first;
                Object latch = this.second;
                // The latch is counted down after the try, so a thread waiting on it is released
                // whether the upload request is made, a warning is logged, or an SQLException is
                // swallowed.
                Objects.requireNonNull(sender);
                try {
                    EventTransport<CrashReport> transport = sender.transport;
                    SendPriority priority = SendPriority.HIGHEST;
                    if (transport instanceof DefaultTransport) {
                        // An immediate upload at HIGHEST priority is requested only for a
                        // DefaultTransport; any other transport gets a warning, logged only when
                        // the tag allows level 5, which is Log.WARN.
                        TransportService.getInstance().uploader.upload(((DefaultTransport) transport).context.withPriority(priority), 1);
                    } else {
                        String logTag = LogTags.tag("ForcedSender");
                        if (Log.isLoggable(logTag, 5)) {
                            Log.w(logTag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport));
                        }
                    }
                } catch (SQLException ignored) {
                }
                ((CountDownLatch) latch).countDown();
                return;
            // Delivers the stored Result to its listener unchanged.
            case 9:
                ((ResultListener) this.first).onResult((Result) this.second);
                return;
            // Kinds 10 to 18 only cast both arguments and pass them to a static method of an
            // imported class; their behaviour lives entirely in those methods.
            case 10:
                InMobiBanner.a((InMobiBanner) this.first, (Function0) this.second);
                return;
            case 11:
                a_2$e.a((u8_2) this.first, (com.inmobi.ads.controllers.a_2) this.second);
                return;
            case 12:
                com.inmobi.ads.controllers.c_2.y((com.inmobi.ads.controllers.c_2) this.first, (AdMetaInfo) this.second);
                return;
            case 13:
                com.inmobi.ads.controllers.e_2.j((com.inmobi.ads.controllers.e_2) this.first, (InMobiAdRequestStatus) this.second);
                return;
            case 14:
                com.inmobi.ads.controllers.e_2.q((com.inmobi.ads.controllers.e_2) this.first, (Map) this.second);
                return;
            case 15:
                q9_2.y((q9_2) this.first, (AdMetaInfo) this.second);
                return;
            case 16:
                InMobiSdk.c((SdkInitializationListener) this.first, (String) this.second);
                return;
            case 17:
                gl_2.b((gl_2) this.first, (Bitmap) this.second);
                return;
            case 18:
                ConfigManager.b((Context) this.first, (String) this.second);
                return;
            default:
                PendingToggle toggle = (PendingToggle) this.first;
                // A cancelled toggle drops the value; otherwise second, which must be a Boolean,
                // is unboxed and applied to the receiver.
                if (!toggle.cancelled) {
                    toggle.receiver.apply(((Boolean) this.second).booleanValue());
                    return;
                }
                return;
        }
    }
}
