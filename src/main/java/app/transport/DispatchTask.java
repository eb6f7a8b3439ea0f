/*
 * Runnable that packs one of several deferred calls into a kind code and four untyped fields. Kind
 * 0 schedules a transport event: it looks up the encoder for the context's backend, encodes the
 * payload, runs a ConnectionOpener inside the scheduler's synchronization guard, and reports the
 * outcome to the callback. Kinds 1 and 2, and every other kind, forward the four fields, cast to
 * the expected types, to static methods of other imported classes.
 */
package app.transport;

import backends.EventEncoder;

import callback.TransportCallback;

import com.inmobi.commons.core.configs.AdConfig;
import com.inmobi.media.l5_2;
import com.inmobi.media.se_2;
import com.inmobi.media.te_2;
import com.kwai.network.a.c0_2;
import com.kwai.network.a.d6_2;
import com.vungle.ads.internal.downloader.DownloadRequest;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.load.BaseAdLoader$assetDownloadListener$1;

import app.handlers.ConnectionOpener;

import java.io.File;
import java.util.logging.Logger;

import runtime.EncodedEvent;
import runtime.EventPayload;
import runtime.TransportContext;

public final class DispatchTask implements Runnable {
    /** Selects which of the bundled tasks run() performs. */
    public final int kind;
    /**
     * What each field holds depends on kind; the casts in run must match what the constructor was
     * given, or run throws ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DispatchTask(int kind, Object first, Object second, Object third, Object fourth) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // For kind 0 the field order is scheduler, context, callback, payload, as
                // TransportScheduler.schedule builds it.
                TransportScheduler transportScheduler = (TransportScheduler) this.first;
                TransportContext transportContext = (TransportContext) this.second;
                TransportCallback transportCallback = (TransportCallback) this.third;
                EventPayload eventPayload = (EventPayload) this.fourth;
                Logger logger = TransportScheduler.LOGGER;
                try {
                    EventEncoder eventEncoder = transportScheduler.backendRegistry.get(transportContext.getBackendName());
                    // An unregistered backend name is not thrown; after a warning it is passed to
                    // the callback as an IllegalArgumentException.
                    if (eventEncoder == null) {
                        String format = String.format("Transport backend '%s' is not registered", new Object[]{transportContext.getBackendName()});
                        logger.warning(format);
                        transportCallback.onSchedule(new IllegalArgumentException(format));
                    } else {
                        EncodedEvent encodedEvent = eventEncoder.encode(eventPayload);
                        // The ConnectionOpener's work runs under the guard, and success is
                        // reported only after runCriticalSection returns.
                        transportScheduler.guard.runCriticalSection(new ConnectionOpener(transportScheduler, transportContext, encodedEvent, 2));
                        transportCallback.onSchedule(null);
                    }
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    transportCallback.onSchedule(e);
                    return;
                }
            case 1:
                se_2.b((com.inmobi.media.e_2) this.first, (AdConfig) this.second, (te_2) this.third, (l5_2) this.fourth);
                return;
            case 2:
                d6_2.a((d6_2) this.first, (c0_2.c_2) this.second, (String) this.third, (c0_2.b_2) this.fourth);
                return;
            // Every kind other than 0, 1 and 2 takes this branch.
            default:
                BaseAdLoader$assetDownloadListener$1.a((File) this.first, (BaseAdLoader$assetDownloadListener$1) this.second, (DownloadRequest) this.third, (BaseAdLoader) this.fourth);
                return;
        }
    }
}
