package app.ui.document

import app.model.DocumentItem

// Row callback of the cloud upload list: the row's upload button was tapped.
interface DocumentActionListener {
    fun onUploadClick(item: DocumentItem)
}

typealias OnUploadClickListener = DocumentActionListener
