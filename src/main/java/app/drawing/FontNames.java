package app.drawing;

import model.FontEntry;
import names.FontNameTable;
import tables.FontTable;

import java.util.ArrayList;

public final class FontNames {

    public static final String[] FONT_NAMES = FontNameTable.NAMES.clone();
    
    /**
     * The document's own font table wins over the built-in names. -1 and indexes matching neither
     * give null.
     */
    public static String getFontName(final FontTable fonts, final short index) {
        if (index == -1) return null;
        ArrayList<FontEntry> list = fonts.fontEntries;
        for (FontEntry font: list) {
        	if (index == font.index) return font.name;
		}
        if (FONT_NAMES.length > index) {
        	final String name = FONT_NAMES[index];
        	if (name != null) return name;
        }
        return null;
    }

}
