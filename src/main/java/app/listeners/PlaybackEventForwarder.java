/*
 * Reports one field of a shared player state holder to each listener: kind 0 sends the playback
 * state, and any other kind sends the playback error, both read when the event is dispatched
 * rather than when it is built.
 */
package app.listeners;

import androidx.media3.common.Player;

import util.ListenerSet;

public final class PlaybackEventForwarder implements ListenerSet.Event {

    public final int kind;
    public final PlayerStateHolder source;

    public PlaybackEventForwarder(PlayerStateHolder playerStateHolder, int i) {
        this.kind = i;
        this.source = playerStateHolder;
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((Player.Listener) obj).onPlaybackStateChanged(this.source.playbackState);
                return;
            default:
                ((Player.Listener) obj).onPlayerError(this.source.playbackError);
                return;
        }
    }
}
