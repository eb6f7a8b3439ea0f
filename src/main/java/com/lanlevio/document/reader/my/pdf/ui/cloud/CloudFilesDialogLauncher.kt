/*
 * When invoked as a no-argument function, it shows an UploadProgressDialog for the given files on
 * the activity's support fragment manager.
 */
package com.lanlevio.document.reader.my.pdf.ui.cloud

import cloud.CloudEntity
import app.ui.files.UploadProgressDialog
import java.util.ArrayList

class CloudFilesDialogLauncher(
    val files: ArrayList<CloudEntity>,
    val activity: MyPDFCloudFilesActivity
) : () -> Unit {

    override fun invoke() {
        UploadProgressDialog.newInstance(false, files, null).show(activity.supportFragmentManager)
    }
}
