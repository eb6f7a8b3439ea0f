/*
 * Handles a tap on a document row's upload button. It stamps the bind position onto the item and
 * passes the item to the adapter's DocumentActionListener through onUploadClick.
 */
package app.ui.list;

import android.view.View;

import app.model.DocumentItem;

public final class DocumentItemClickListener implements View.OnClickListener {

    public final DocumentItem item;

    public final int position;

    public final DocumentEntityAdapter adapter;


    @Override
    public final void onClick(View view) {

        int position = this.position;
        DocumentItem documentItem = this.item;
        // The recorded position is the one captured when the row was bound.
        documentItem.position = position;
        this.adapter.actionListener.onUploadClick(documentItem);
    }

    public DocumentItemClickListener(DocumentItem item, int position, DocumentEntityAdapter documentEntityAdapter) {
        this.item = item;
        this.position = position;
        this.adapter = documentEntityAdapter;
    }

}
