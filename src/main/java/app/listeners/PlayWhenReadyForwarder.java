/*
 * Sends one event carrying an integer to each listener: kind 0 reports the holder's
 * play-when-ready flag with the stored value as its reason, and any other kind passes that value
 * and the event argument to a state handler.
 */
package app.listeners;

import androidx.media3.common.Player;

import analytics.ListenerDispatch;
import analytics.PlayerStateEvent;
import util.ListenerSet;

public final class PlayWhenReadyForwarder implements ListenerSet.Event {

    public final Object target;
    public final int value;
    public final int kind;

    public PlayWhenReadyForwarder(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        // Serves as the reason for kind 0 and as the payload for a state handler otherwise.
        this.value = i;
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                PlayerStateHolder playerStateHolder = (PlayerStateHolder) this.target;
                ((Player.Listener) obj).onPlayWhenReadyChanged(playerStateHolder.playWhenReady, this.value);
                return;
            default:
                ListenerDispatch.dispatchIntEvent((PlayerStateEvent.StateHandler) this.target, this.value, (PlayerStateEvent) obj);
                return;
        }
    }
}
