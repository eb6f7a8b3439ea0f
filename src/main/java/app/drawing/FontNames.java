package app.drawing;

import org.apache.poi.hssf.model.InternalWorkbook;
import org.apache.poi.hssf.record.FormatRecord;
import org.apache.poi.ss.usermodel.BuiltinFormats;

import java.util.List;

public final class FontNames {

    public static final String[] FONT_NAMES = BuiltinFormats.getAll();
    
    /**
     * The document's own font table wins over the built-in names. -1 and indexes matching neither
     * give null.
     */
    public static String getFontName(final InternalWorkbook fonts, final short index) {
        if (index == -1) return null;
        List<FormatRecord> list = fonts.getFormats();
        for (FormatRecord font: list) {
        	if (index == font.getIndexCode()) return font.getFormatString();
		}
        if (FONT_NAMES.length > index) {
        	final String name = FONT_NAMES[index];
        	if (name != null) return name;
        }
        return null;
    }

}
