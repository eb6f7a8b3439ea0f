package app.drawing;

import app.drawing2.DocumentModel;
import font.FontSpec;
import formula.CellRef;
import formula.SharedFormulaRef;
import lookup.FontCollection;
import lookup.FontHandleBase;
import lookup.FontLookup;
import model.CellRecord;
import model.ColumnRecord;
import model.FontRecord;
import model.FormulaRecord;
import shape.ShapeData;
import tables.FontRecords;
import tables.FontTable;

import java.util.Iterator;

public final class FontResolver implements FontLookup, FontCollection {

	public static final class FontHandle implements FontHandleBase {

		public final FontRecord entry;

		public FontHandle(final FontRecord entry) {
			this.entry = entry;
		}
	}

	public final FontTable fonts;

	public final DocumentModel document;

	public FontResolver(final DocumentModel document) {
		this.document = document;
		this.fonts = document.fonts;
	}

	@Override
	public final FontHandleBase findFont(int index, String name) {
		// Font ids are stored one above the index, so index 0 matches id 1.
		int id = index + 1;
		FontRecords records = fonts.records;
		int size = records == null ? 0 : records.entries.size();
		for (int i = 0; i < size; i++) {
			FontRecord entry = fonts.getFont(i);
			if (entry.id == id) {
				// Names compare ignoring case. name must not be null.
				if (name.equalsIgnoreCase(entry.getName())) {
					return new FontHandle(entry);
				}
			}
		}
		// With no match, it retries once with index -1, which is id 0. A miss there returns null,
		// so the recursion goes only one level deep.
		return index == -1 ? null : findFont(-1, name);
	}
	
	@Override
	public final void close() {
		
	}

	/**
	 * Prefers the cell's fonts. Without a cell, formula must not be null.
	 */
	public final FontSpec[] getFontsForRange(final ResolvedRange range) {
        final FontSpec[] fonts;
        ShapeData data = (ShapeData)range.range.shape;
        CellRecord cell = data.cell;
        FormulaRecord formula = data.formula;
        if (cell != null) {
            fonts = cell.getFonts(formula);
        } else {
            SharedFormulaRef shared = formula.ref.shared();
            if (shared != null) {
                // The shared index is narrowed to short before being compared with the column
                // records.
                short index = (short)shared.index;
                ColumnRecord col = null;
                Iterator iterator = data.columns.list.iterator();
                while (iterator.hasNext()) {
                	ColumnRecord record = (ColumnRecord)iterator.next();
                	CellRef other = record.ref;
                    if (other.sheet == shared.sheet && other.index == index) {
                    	col = record;
                    	break;
                    }
                }
                // A shared reference takes the fonts of the column with the same sheet and index.
                // Such a column must exist.
                return col.fonts.getFonts();
            }
            fonts = formula.ref.fonts();
        }
        return fonts;
    }
	
}
