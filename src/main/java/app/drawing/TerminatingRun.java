package app.drawing;

import java.util.ArrayList;

public final class TerminatingRun extends TextBoxShape {

    @Override
    public final void setTextBody(final StyledText value) {
        final ArrayList spans = value.buffer.spans;
        // Text with no spans gets one style-0 span over all of it. A negative length is read as
        // unsigned 16-bit, so -1 becomes 65535.
        if ((spans == null ? 0 : spans.size()) == 0) {
            final int size = value.buffer.length;
            if (size < 0) {
                value.applyStyle((short)0, 0, 0x10000 + size);
            } else {
                value.applyStyle((short)0, 0 , size);
            }
        }
        super.setTextBody(value);
    }

    protected TerminatingRun() {
        super(null, null, null);
    }
    
}
