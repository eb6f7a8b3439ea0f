/*
 * Defers a decoder-initialized notification: the constructor stores a listener holder, a decoder
 * name, an initialization timestamp and a duration, and run() picks the audio or video listener by
 * kind and forwards the three values unchanged.
 */
package app.media.tasks;

import util.Util;
import video.VideoRendererListener;

public final class DecoderInitRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 treats listenerHolder as an audio dispatcher, and any other
     * value, for example 1, treats it as a video dispatcher.
     */
    public final int kind;
    public final Object listenerHolder;
    public final String decoderName;
    public final long initializedTimestampMs;
    public final long initializationDurationMs;

    public DecoderInitRunnable(Object listenerHolder, String decoderName, long initializedTimestampMs, long initializationDurationMs, int kind) {
        this.kind = kind;
        this.listenerHolder = listenerHolder;
        this.decoderName = decoderName;
        this.initializedTimestampMs = initializedTimestampMs;
        this.initializationDurationMs = initializationDurationMs;
    }

    @Override
    public final void run() {
        // The cast happens here rather than in the constructor, so a holder of the wrong type
        // surfaces as a ClassCastException only when the task executes.
        switch (this.kind) {
            case 0:
                AudioRendererListener.AudioEventDispatcher audioEventDispatcher = (AudioRendererListener.AudioEventDispatcher) this.listenerHolder;
                String audioDecoderName = this.decoderName;
                long audioInitializedTimestampMs = this.initializedTimestampMs;
                long audioInitializationDurationMs = this.initializationDurationMs;
                int audioSdkInt = Util.SDK_INT;
                audioEventDispatcher.listener.onAudioDecoderInitialized(audioDecoderName, audioInitializedTimestampMs, audioInitializationDurationMs);
                return;
            default:
                // Reached for every kind other than 0, so a video holder paired with kind 0 fails
                // at the audio cast instead.
                VideoRendererListener.VideoEventDispatcher videoEventDispatcher = (VideoRendererListener.VideoEventDispatcher) this.listenerHolder;
                String videoDecoderName = this.decoderName;
                long videoInitializedTimestampMs = this.initializedTimestampMs;
                long videoInitializationDurationMs = this.initializationDurationMs;
                int videoSdkInt = Util.SDK_INT;
                videoEventDispatcher.listener.onVideoDecoderInitialized(videoDecoderName, videoInitializedTimestampMs, videoInitializationDurationMs);
                return;
        }
    }
}
