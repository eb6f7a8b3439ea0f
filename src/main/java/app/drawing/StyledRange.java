package app.drawing;

import androidx.datastore.preferences.protobuf.h1_2;
import app.drawing2.DocumentModel;
import border.BorderSpec;
import color.ColorRef;
import line.LineStyle;
import paint.ColorValue;
import records.CodeBuilder;
import records.ImageEntry;
import records.IntOperand;
import records.MethodBuilder;
import records.RangeRecord;

/**
 * Base for all runs. props, parent and owner are fixed at construction, and the color fields start
 * at fixed defaults.
 */
public abstract class StyledRange {
    
    public final StyledRange parent;
    
    public final Bounds owner;
    
    public final MethodBuilder props;
    
    public SectionList list;
    
    public int fillColor = 0x08000040;
    
    public int lineColor = 0x08000009;
    	
    public boolean colorUnset = false;
    
    public int lineWidth = 9525;
    
    public int shadowDepth;

    public boolean isAuto;

    public boolean isNone;

    public byte[] colorBytes;
    
    public ColorRef primaryRef;
    
    public ColorRef secondaryRef;
    
    public int colorKind;
    
    public int colorValue;
    
    public int flagsIndex = 0;
    
    public boolean hasFlag = false;

    public StyledRange(final MethodBuilder props, final Section parent, final Bounds owner) {
        this.props = props;
        this.parent = parent;
        this.owner = owner;
    }
    
	/**
	 * Columns must lie in 0..255 and rows in 0..0x10000. Otherwise IllegalArgumentException is
	 * thrown before any cell is returned.
	 */
	public static CellBounds fromRecord(final RangeRecord entry) {
		CellBounds cell = new CellBounds();
        cell.index = entry.index;
        short c1 = entry.startCol;
        CellBounds.checkRange(c1, 0xFF, "col1");
        cell.startCol = c1;
        short c2 = entry.endCol;
        CellBounds.checkRange(c2, 0xFF, "col2");
        cell.endCol = c2;
        cell.startX = entry.startX;
        cell.endX = entry.endX;
        cell.startY = entry.startY;
        cell.endY = entry.endY;
        short r1 = entry.startRow;
        CellBounds.checkRange(r1, 0x10000, "row1");
        cell.startRow = r1;
        short r2 = entry.endRow;
        CellBounds.checkRange(r2, 0x10000, "row2");
        cell.endRow = r2;
        return cell;
	}
	
    /**
     * The line color comes from fillColor. A shadow is set only when shadowDepth is above zero.
     */
    public final BorderSpec buildBorder() {
        LineStyle line = new LineStyle();
        line.color = fillColor;
        BorderSpec border = new BorderSpec();
        border.line = line;
        border.width = lineWidth;
        border.shadow = shadowDepth > 0;
        return border;
    }
    
    /**
     * Tries an image for type 3, a color for type 1, and a kind or color for other types. Each
     * success returns early, and every path that finds nothing sets colorUnset.
     */
    public final void resolveColor(MethodBuilder props, DocumentModel doc) {
        CodeBuilder builder = (CodeBuilder)h1_2.Q(props, -4085);
        int type = h1_2.V(props);
        if (type == 3) {
            IntOperand index = (IntOperand)h1_2.S(builder, 390);
            if (index != null) {
                ImageEntry entry = doc.fonts.getImage(index.value);
                // Type 3 needs an entry with a non-null image. Otherwise it falls through to
                // colorUnset.
                if (entry != null && entry.image != null) {
                    colorKind = 3;
                    colorBytes = entry.image.bytes;
                    return;
                }
            }
        } else if (type == 1) {
            ColorValue color = h1_2.W(props, doc, 1);
            if (color != null) {
                colorKind = 0;
                // Keeps the RGB bits and forces full alpha, so 0x00336699 becomes 0xFF336699.
                lineColor = color.rgb & 0x00FFFFFF | 0xFF000000;
                return;
            }
        } else {
            // Reads from this.props, not the props argument. Kinds 2, 4, 5, 6 and 7 keep type as
            // colorKind without reading a color.
            int kind = h1_2.V(this.props);
            if (kind == 7 || kind == 4 || kind == 5 || kind == 6 || kind == 2) {
                colorKind = type;
                return;
            }
            ColorValue color = h1_2.Z(props, doc, 1);
            if (color != null) {
                colorKind = 0;
                lineColor = (color.rgb & 0x00FFFFFF | 0xFF000000);
                return;
            }
        }
        colorUnset = true;
    }
    
}
