/*
 * Reports one field of a shared player state holder to each listener: kind 0 sends the playback
 * suppression reason, and any other kind sends the holder's track info, both read when the event
 * is dispatched.
 */
package app.listeners;

import androidx.media3.common.Player;

import util.ListenerSet;

public final class SuppressionForwarder implements ListenerSet.Event {

    public final int kind;
    public final PlayerStateHolder source;

    public SuppressionForwarder(PlayerStateHolder playerStateHolder, int i) {
        this.kind = i;
        this.source = playerStateHolder;
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((Player.Listener) obj).onPlaybackSuppressionReasonChanged(this.source.suppressionReason);
                return;
            default:
                ((Player.Listener) obj).onTracksInfoChanged(this.source.trackInfo.tracksInfo);
                return;
        }
    }
}
