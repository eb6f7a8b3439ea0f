/*
 * Handles a tap on a row's more button. It stamps the bind position onto the entity and always
 * opens a CloudFileDetailFragment for it, whatever the selection mode.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.View;

import cloud.CloudEntity;

import app.ui.files.CloudFileDetailFragment;

public final class CloudOpenClickListener implements View.OnClickListener {

    public final CloudEntity entity;

    public final int position;

    public final CloudEntityAdapter adapter;

    @Override
    public final void onClick(View view) {

        int position = this.position;
        CloudEntity fileEntity = this.entity;
        fileEntity.position = position;

        int i2 = CloudFileDetailFragment.DEFAULT_TYPE;
        Bundle bundle = new Bundle();
        // The entity travels in the fragment's argument bundle as a Serializable under
        // CLOUD_ENTITY_TAG, the same key the row tap uses.
        bundle.putSerializable("CLOUD_ENTITY_TAG", fileEntity);

        CloudFileDetailFragment fragment = new CloudFileDetailFragment();
        fragment.setArguments(bundle);
        fragment.show(this.adapter.activity.getSupportFragmentManager());
    }

    public CloudOpenClickListener(CloudEntity entity, int position, CloudEntityAdapter adapter) {
        this.entity = entity;
        this.position = position;
        this.adapter = adapter;
    }

}
