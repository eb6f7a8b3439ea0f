/*
 * Works as a second table of deferred actions: run() switches on kind and casts the two stored
 * arguments to the types that branch needs. Branches notify audio and video listeners that a
 * renderer was enabled, advance a serial executor, deliver or queue a listener, start a view scale
 * animation, install a deferred provider, complete a task with a FirebaseMessaging result,
 * register a network callback and report the current network, and stop a controller. Several
 * others just forward both arguments to static helpers. Each kind needs the argument types its
 * branch casts to.
 */
package app.media.tasks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.view.View;

import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFDocsReaderActivity;
import com.appsflyer.internal.AFi1cSDK;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.inmobi.media.i8_2;
import com.inmobi.media.ub_2;
import com.vungle.ads.BannerAd;
import com.vungle.ads.VungleError;

import executor.SerialExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import sdk.SdkTask;
import sdk.WebFlow;
import sdk.WebFlowView;

import callbacks.Callback;
import components.DeferredRegistrar;
import control.ControllerHolder;
import core.Controller;
import app.listeners.DecoderCounters;
import dispatch.Dispatcher;
import dispatch.Listener;
import handlers.PendingListener;
import id.Result;
import id.ResultListener;
import inject.Deferred;
import inject.Provider;
import lists.ListConsumer;
import netinfo.NetworkTypes;
import netstate.CallbackRegistry;
import netstate.ConnectivityCallback;
import netstate.ConnectivityTracker;
import netstate.ContextHelper;
import netstate.ContextHolder;
import source.SourceEventDispatcher;
import util.Util;
import video.TaskRunnable;
import video.VideoRendererListener;

public final class SecondaryDispatchRunnable implements Runnable {
    /**
     * Values 0 to 18 have dedicated cases; every other value reaches the controller-stop branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public SecondaryDispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AudioRendererListener.AudioEventDispatcher audioDispatcher = (AudioRendererListener.AudioEventDispatcher) this.first;
                DecoderCounters audioCounters = (DecoderCounters) this.second;
                int audioSdkInt = Util.SDK_INT;
                // Forwards the enabled counters to the audio listener; kind 2 does the same for
                // video.
                audioDispatcher.listener.onAudioEnabled(audioCounters);
                return;
            case 1:
                ((SourceEventDispatcher.ListenerEntry) this.first).getClass();
                int count = SourceEventDispatcher.count;
                throw null;
            case 2:
                VideoRendererListener.VideoEventDispatcher videoDispatcher = (VideoRendererListener.VideoEventDispatcher) this.first;
                DecoderCounters videoCounters = (DecoderCounters) this.second;
                int videoSdkInt = Util.SDK_INT;
                videoDispatcher.listener.onVideoEnabled(videoCounters);
                return;
            case 3:
                Runnable task = (Runnable) this.first;
                SerialExecutor executor = (SerialExecutor) this.second;
                // scheduleNext runs in finally, so the executor schedules its next task even when
                // this one throws.
                try {
                    task.run();
                    return;
                } finally {
                    executor.scheduleNext();
                }
            case 4:
                AFi1cSDK.b((AFi1cSDK) this.first, (Runnable) this.second);
                return;
            case 5:
                Dispatcher dispatcher = (Dispatcher) this.first;
                PendingListener pendingListener = (PendingListener) this.second;
                Dispatcher.Queue queue = dispatcher.queue;
                // ensureReady is called first so the ready flag reflects the queue's current
                // state; a ready queue delivers at once, otherwise the listener is held in
                // pending, and it is added only if not already there, so a repeated request does
                // not queue it twice.
                queue.ensureReady();
                if (queue.ready) {
                    queue.deliver(pendingListener);
                } else {
                    ArrayList<Listener> pending = queue.pending;
                    if (!pending.contains(pendingListener)) {
                        pending.add(pendingListener);
                    }
                }
                return;
            case 6:
                ((ListConsumer) this.first).accept((List) this.second);
                return;
            case 7:
                View view = (View) this.first;
                MyPDFDocsReaderActivity readerActivity = (MyPDFDocsReaderActivity) this.second;
                int unsetValue = MyPDFDocsReaderActivity.UNSET_VALUE;
                // Shrinks the view to 90% over 500 ms, then runs a TaskRunnable of kind 2 with the
                // activity and the view.
                view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(500L).withEndAction(new TaskRunnable(2, readerActivity, view)).start();
                return;
            case 8:
                SdkTask sdkTask = (SdkTask) this.first;
                checks.Checks.check(this.second);
                sdkTask.execute();
                return;
            case 9:
                WebFlow.Listener flowListener = (WebFlow.Listener) this.first;
                WebFlowView flowView = (WebFlowView) this.second;
                int style = WebFlowView.STYLE;
                // The listener is cast to WebFlow.DefaultListener, so any other Listener
                // implementation fails here with ClassCastException before onComplete.
                WebFlow.DefaultListener defaultListener = (WebFlow.DefaultListener) flowListener;
                WebFlow flow = flowView.flow;
                defaultListener.onComplete();
                return;
            case 10:
                com.facebook.internal.q_2.b_2 successCallback = (com.facebook.internal.q_2.b_2) this.first;
                com.facebook.internal.q_2 instance = com.facebook.internal.q_2.a;
                successCallback.onSuccess();
                return;
            case 11:
                DeferredRegistrar deferredRegistrar = (DeferredRegistrar) this.first;
                Provider provider = (Provider) this.second;
                // A provider can be set only once: the registrar must still hold EMPTY_PROVIDER,
                // and a second call throws IllegalStateException.
                if (deferredRegistrar.delegate == DeferredRegistrar.EMPTY_PROVIDER) {
                    Deferred.Handler handler;
                    // Under the registrar's lock the waiting handler is taken and the provider
                    // installed in one step, and clearing the field keeps the same handler from
                    // being taken again; the handler is then called outside the lock.
                    synchronized (deferredRegistrar) {
                        handler = deferredRegistrar.handler;
                        deferredRegistrar.handler = null;
                        deferredRegistrar.delegate = provider;
                    }
                    handler.handle(provider);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            case 12:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.first;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.second;
                com.google.firebase.messaging.c0_2 store = FirebaseMessaging.n;
                Objects.requireNonNull(firebaseMessaging);
                // The task is completed with the call's result or with the Exception it throws, so
                // a waiter on the task gets an outcome in both cases.
                try {
                    taskCompletionSource.setResult(firebaseMessaging.a());
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            case 13:
                ((ResultListener) this.first).onResult((Result) this.second);
                return;
            case 14:
                // Kinds 14 to 16 and 18 only forward both arguments to static methods of imported
                // classes.
                com.inmobi.ads.controllers.a_2.c((com.inmobi.ads.controllers.a_2) this.first, (ub_2) this.second);
                return;
            case 15:
                com.inmobi.ads.controllers.e_2.o((com.inmobi.ads.controllers.e_2) this.first, (byte[]) this.second);
                return;
            case 16:
                i8_2.a((Map) this.first, (String) this.second);
                return;
            case 17:
                ConnectivityTracker tracker = (ConnectivityTracker) this.first;
                Context context = (Context) this.second;
                ContextHolder contextHolder = tracker.settings.contextHolder;
                Objects.requireNonNull(contextHolder);
                // The context holder receives the new context and a ContextHelper built on it
                // before the network callback is set up.
                contextHolder.helper = new ContextHelper(context);
                contextHolder.context = context;
                CallbackRegistry callbackRegistry = tracker.callbackRegistry;
                Objects.requireNonNull(callbackRegistry);
                if (context != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // A callback is registered only while the registry has none; a null context or
                    // a missing ConnectivityManager leaves it unset, and any throwable during
                    // registration is printed and ignored.
                    if (callbackRegistry.callback == null) {
                        try {
                            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                            if (connectivityManager != null) {
                                // The callback is given the time read just before registration.
                                ConnectivityCallback connectivityCallback = new ConnectivityCallback(currentTimeMillis, context);
                                callbackRegistry.callback = connectivityCallback;
                                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), connectivityCallback);
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                }
                // Type 0 is handled as no network and reported through onNetworkUnavailable; any
                // other type is passed with its description to onNetworkChanged, both with -100 as
                // an argument.
                int networkType = NetworkTypes.getCurrentType();
                if (networkType != 0) {
                    tracker.onNetworkChanged(NetworkTypes.describe(networkType), -100, networkType);
                    return;
                } else {
                    tracker.onNetworkUnavailable(-100);
                    return;
                }
            case 18:
                BannerAd.c((BannerAd) this.first, (VungleError) this.second);
                return;
            default:
                ControllerHolder controllerHolder = (ControllerHolder) this.first;
                Callback callback = (Callback) this.second;
                // With no current controller nothing happens and the callback is not called;
                // otherwise stop() completes before onDone() runs.
                Controller controller = controllerHolder.getController();
                if (controller != null) {
                    controller.stop();
                    callback.onDone();
                    return;
                }
                return;
        }
    }
}
