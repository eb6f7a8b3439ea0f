/*
 * Builds an open-document picker intent that accepts any type, adds each Logger2 value's MIME type
 * as the allowed list, and hands the intent to the launcher each time the action is invoked.
 */
package app.document.open

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.types.Logger2

class OpenDocumentAction(val launcher: ActivityResultLauncher<Intent>) : () -> Unit {
    override fun invoke() {
        val intent = Intent("android.intent.action.OPEN_DOCUMENT")
        intent.addCategory("android.intent.category.OPENABLE")
        intent.type = "*/*"
        // The linked set drops duplicate MIME types while keeping them in Logger2 order.
        val mimeTypes = linkedSetOf<String>()
        for (docType in Logger2.values()) {
            mimeTypes.add(Logger2.mimeType(docType))
        }
        intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes.toTypedArray())
        intent.addFlags(1)
        launcher.launch(intent)
    }
}
