/*
 * Carries an event time and an int index to a playback listener, choosing the dispatcher notice by
 * kind.
 */
package app.handlers;

import app.events.ListenerGroup;

public final class IndexedCallback implements ListenerGroup.Event {
    public final int kind;
    public final PlaybackListener.EventTime listener;
    public final int index;

    public IndexedCallback(PlaybackListener.EventTime listener, int index, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.index = index;
    }

    @Override
    public final void invoke(Object listener) {
        int kind = this.kind;
        PlaybackListener.EventTime eventTime = this.listener;
        int index = this.index;
        // Kind 0 sends an index-change notice; every other kind, such as 1 or 5, falls through to
        // the default and sends an index-update notice.
        switch (kind) {
            case 0:
                AnalyticsDispatcher.notifyIndexChange(eventTime, index, (PlaybackListener) listener);
                break;
            default:
                AnalyticsDispatcher.notifyIndexUpdate(eventTime, index, (PlaybackListener) listener);
        }
    }
}
