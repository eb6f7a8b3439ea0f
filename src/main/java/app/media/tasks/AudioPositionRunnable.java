/*
 * Carries a dispatcher and a playout start time so that, whenever a thread runs it, the stored
 * time is handed to the dispatcher's listener through onAudioPositionAdvancing.
 */
package app.media.tasks;

import util.Util;

public final class AudioPositionRunnable implements Runnable {
    public final AudioRendererListener.AudioEventDispatcher dispatcher;
    public final long playoutStartTime;

    public AudioPositionRunnable(AudioRendererListener.AudioEventDispatcher dispatcher, long playoutStartTime) {
        this.dispatcher = dispatcher;
        this.playoutStartTime = playoutStartTime;
    }

    @Override
    public final void run() {
        AudioRendererListener.AudioEventDispatcher dispatcher = this.dispatcher;
        long playoutStartTime = this.playoutStartTime;
        int sdkInt = Util.SDK_INT;
        dispatcher.listener.onAudioPositionAdvancing(playoutStartTime);
    }
}
