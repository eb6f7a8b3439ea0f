/*
 * Copies textEntities into a new ArrayList, and the elements themselves are shared.
 */
package app.cloud

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity

object RecentDocsCopier : () -> ArrayList<DocEntity> {
    override fun invoke(): ArrayList<DocEntity> { return (DocumentScanner.textEntities).let { ArrayList(it) } }
}
