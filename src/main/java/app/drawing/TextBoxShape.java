/*
 * A ShapeBase carrying a StyledText body, four insets rounded from helper values, a wrap flag and
 * two scale factors that start at 1.
 */
package app.drawing;

import androidx.datastore.preferences.protobuf.h1_2;

import java.util.ArrayList;

import shape.CxHelper;

public class TextBoxShape extends ShapeBase {
    public final int insetLeft;
    public final int insetTop;
    public final int insetRight;
    public final int insetBottom;
    public final boolean wrapText;

    public short scaleX;
    public short scaleY;
    public StyledText textBody;
    public boolean selected;

    public TextBoxShape(CxHelper helper, Section section, Bounds bounds) {
        super(helper, section, bounds);
        textBody = new StyledText("");
        flagsIndex = 6;
        scaleX = 1;
        scaleY = 1;
        // Math.round of each helper value gives the nearest int, with halves rounding up, so 2.5
        // becomes 3.
        insetLeft = Math.round(h1_2.v0(helper));
        insetTop = Math.round(h1_2.x0(helper));
        insetRight = Math.round(h1_2.w0(helper));
        insetBottom = Math.round(h1_2.u0(helper));
        wrapText = h1_2.C0(helper);
    }

    public void setTextBody(StyledText buffer) {
        ArrayList runs = buffer.buffer.runs;
        int len = runs == null ? 0 : runs.size();
        if (len == 0) {
            // A buffer with no runs gets style 0 over its whole stored length before it is kept; a
            // tail of -1 therefore covers 65535 characters.
            int i = buffer.buffer.tail;
            // the stored length is read as an unsigned 16-bit value
            buffer.applyStyle((short) 0, 0, i < 0 ? i + 0x10000 : i);
        }
        textBody = buffer;
    }
}
