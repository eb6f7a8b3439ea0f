/*
 * Delivers a position jump to each listener through both the older reason-only callback and the
 * newer one that also carries the old and new positions, so listeners overriding either form
 * receive it; the three values are stored in final fields when the event is built.
 */
package app.listeners;

import androidx.media3.common.Player;

import util.ListenerSet;

public final class PositionDiscontinuityForwarder implements ListenerSet.Event {

    public final int reason;
    public final Player.PositionInfo oldPosition;
    public final Player.PositionInfo newPosition;

    public PositionDiscontinuityForwarder(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) {
        this.reason = i;
        this.oldPosition = positionInfo;
        this.newPosition = positionInfo2;
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onPositionDiscontinuity(this.reason);
        ((Player.Listener) obj).onPositionDiscontinuity(this.oldPosition, this.newPosition, this.reason);
    }
}
