/*
 * Row model for a document list: wraps a DocEntity with a replaceable display title and a mutable
 * selection flag.
 */
package docmodel;

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;

import org.jetbrains.annotations.NotNull;

public class DocItem {
   public boolean selected;
   @NotNull
   public final DocEntity docEntity;
   @NotNull
   public CharSequence title;

   public DocItem(@NotNull DocEntity docEntity, @NotNull CharSequence title) {
      this.docEntity = docEntity;
      this.title = title;
   }
}
