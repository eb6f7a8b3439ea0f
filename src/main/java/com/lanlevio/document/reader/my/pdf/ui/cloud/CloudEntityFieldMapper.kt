/*
 * Maps a CloudEntity to its fileKey as a function object.
 */
package com.lanlevio.document.reader.my.pdf.ui.cloud

import cloud.CloudEntity

object CloudEntityFieldMapper : (CloudEntity) -> Any? {
    override fun invoke(fileEntity: CloudEntity): Any? = fileEntity.fileKey
}
