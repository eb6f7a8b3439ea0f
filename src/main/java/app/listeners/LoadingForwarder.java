/*
 * Replays one player state change from a shared state holder to each listener: kind 0 sends the
 * playback parameters, and any other kind sends the loading flag.
 */
package app.listeners;

import androidx.media3.common.Player;

import util.ListenerSet;

public final class LoadingForwarder implements ListenerSet.Event {

    public final int kind;
    public final PlayerStateHolder source;

    public LoadingForwarder(PlayerStateHolder playerStateHolder, int i) {
        this.kind = i;
        this.source = playerStateHolder;
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((Player.Listener) obj).onPlaybackParametersChanged(this.source.playbackParameters);
                return;
            default:
                Player.Listener listener = (Player.Listener) obj;
                // The older and the newer loading callbacks both get the same flag, so listeners
                // overriding either one are told.
                listener.onLoadingChanged(this.source.isLoading);
                listener.onIsLoadingChanged(this.source.isLoading);
                return;
        }
    }
}
