/*
 * Handles a tap on a cloud file row. It records the row position on the entity, then acts on the
 * adapter's mode. In selection mode it reports the entity to the adapter's FileActionListener
 * through onFileOpened. Otherwise it shows a CloudFileDetailFragment for that entity.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.View;

import cloud.CloudEntity;

import app.ui.files.CloudFileDetailFragment;

public final class CloudItemClickListener implements View.OnClickListener {

    public final CloudEntity entity;

    public final int position;

    public final CloudEntityAdapter adapter;

    @Override
    public final void onClick(View view) {

        int position = this.position;
        CloudEntity fileEntity = this.entity;
        // The position is written onto the entity before either branch, so both the listener and
        // the detail sheet receive an entity that carries its row position.
        fileEntity.position = position;

        CloudEntityAdapter adapter = this.adapter;
        if (adapter.selectionMode) {
            adapter.actionListener.onFileOpened(fileEntity);

        } else {
            int i2 = CloudFileDetailFragment.DEFAULT_TYPE;
            Bundle bundle = new Bundle();
            bundle.putSerializable("CLOUD_ENTITY_TAG", fileEntity);

            CloudFileDetailFragment fragment = new CloudFileDetailFragment();
            fragment.setArguments(bundle);
            fragment.show(adapter.activity.getSupportFragmentManager());
        }
    }

    public CloudItemClickListener(CloudEntity entity, int position, CloudEntityAdapter adapter) {
        this.entity = entity;
        this.position = position;
        this.adapter = adapter;
    }

}
