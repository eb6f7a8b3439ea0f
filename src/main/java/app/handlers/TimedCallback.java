/*
 * Delivers an int index and a long time, together with the captured event time, to a playback
 * listener through the dispatcher's count-and-time notice; all three are fixed at construction.
 */
package app.handlers;

import app.events.ListenerGroup;

public final class TimedCallback implements ListenerGroup.Event {
    public final PlaybackListener.EventTime listener;
    public final int index;
    public final long time;

    public TimedCallback(int index, long time, PlaybackListener.EventTime listener) {
        this.listener = listener;
        this.index = index;
        this.time = time;
    }

    @Override
    public final void invoke(Object listener) {
        int index = this.index;
        long time = this.time;
        AnalyticsDispatcher.notifyCountAndTime(this.listener, index, time, (PlaybackListener) listener);
    }
}
