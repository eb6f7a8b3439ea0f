/*
 * Deletes stored events older than a cutoff timestamp, first counting the rows to be removed per
 * transport so that a drop counter can record them. apply runs against the database the store
 * passes in. invoke reads the same two fields as an event time and a long, and forwards them to a
 * playback listener as a time notice.
 */
package app.handlers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.delivery.Encoding;
import app.events.ListenerGroup;
import app.listeners.DroppedEventCounter;
import app.persistence.EventStore;

public final class EventPruner implements ListenerGroup.Event, EventStore.Function {
    public final Object manager;
    public final long cutoff;

    public EventPruner(Object manager, long cutoff) {
        this.manager = manager;
        this.cutoff = cutoff;
    }

    @Override
    public final Object apply(Object database) {
        EventStore manager = (EventStore) this.manager;
        SQLiteDatabase database2 = (SQLiteDatabase) database;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        // The count and the delete bind the same argument and filter on the same condition; for a
        // cutoff of 1000, both select rows whose timestamp_ms is below 1000.
        String[] args = new String[]{String.valueOf(cutoff)};
        // Count the events about to be deleted, per transport, before deleting them.
        Cursor them =
                database2.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
        DroppedEventCounter counter = new DroppedEventCounter(manager);
        EventStore.withCursor(them, counter);
        // The number of deleted rows becomes the function's result.
        return database2.delete("events", "timestamp_ms < ?", args);
    }

    @Override
    public final void invoke(Object listener) {
        AnalyticsDispatcher.notifyTime((PlaybackListener.EventTime) manager, cutoff, (PlaybackListener) listener);
    }
}
