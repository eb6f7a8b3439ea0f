package app.cloud;

import com.lanlevio.document.reader.my.pdf.R;

/**
 * The document families the app recognizes, each with a numeric id and a label resource.
 *
 * @see FileTypes#typeOf(java.io.File)
 */
public enum FileType {
    /**
     * typeOf tries the families in this order: PDF, Word, Excel, PowerPoint.
     */
    PDF(0, R.string.file_type_pdf),
    WORD(1, R.string.file_type_word),
    EXCEL(2, R.string.file_type_excel),
    PPT(3, R.string.file_type_ppt),
    /**
     * OTHER has id -1 and label 0. 0 is never a valid resource id.
     */
    OTHER(-1, 0);

    /** Numeric id of this document family. */
    public final int typeId;

    /** String resource for the label of this document family. */
    public final int labelRes;

    /**
     * Bind a numeric id and label to one file family.
     *
     * @param typeId numeric id of the family
     * @param labelRes string resource for the user-facing label
     */
    private FileType(final int typeId, final int labelRes) {
        this.typeId = typeId;
        this.labelRes = labelRes;
    }
}
