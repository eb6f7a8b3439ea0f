/*
 * A long press on a cloud row turns on the adapter's selection mode and reports the pressed entity
 * through onFileShared.
 */
package app.ui.list;

import android.view.View;

import cloud.CloudEntity;

public final class CloudItemLongClickListener implements View.OnLongClickListener {

    public final CloudEntityAdapter adapter;

    public final CloudEntity entity;


    @Override
    public final boolean onLongClick(View view) {

        boolean handled = true;
        CloudEntityAdapter adapter = this.adapter;
        // Only the first long press acts and consumes the event. When the adapter is already in
        // selection mode, it returns false and leaves the event unconsumed.
        if (!adapter.selectionMode) {
            adapter.selectionMode = true;
            adapter.actionListener.onFileShared(this.entity);
            return handled;
        }
        return false;
    }

    public CloudItemLongClickListener(CloudEntityAdapter adapter, CloudEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

}
