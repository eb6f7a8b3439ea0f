/*
 * Delivers one position discontinuity to a playback listener. The event time, the int index, and
 * the old and new positions captured at construction are passed unchanged to the analytics
 * dispatcher.
 */
package app.handlers;

import androidx.media3.common.Player;

import app.events.ListenerGroup;

public final class PositionCallback implements ListenerGroup.Event {
    public final PlaybackListener.EventTime listener;
    public final int index;
    public final Player.d_2 oldPosition;
    public final Player.d_2 newPosition;

    /**
     * The parameter order differs from the field order: index comes first and the event time last.
     */
    public PositionCallback(int index, Player.d_2 oldPosition, Player.d_2 newPosition, PlaybackListener.EventTime listener) {
        this.listener = listener;
        this.index = index;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    @Override
    public final void invoke(Object listener) {
        int index = this.index;
        Player.d_2 oldPosition = this.oldPosition;
        Player.d_2 newPosition = this.newPosition;
        AnalyticsDispatcher.notifyPositionDiscontinuity(this.listener, index, oldPosition, newPosition, (PlaybackListener) listener);
    }
}
