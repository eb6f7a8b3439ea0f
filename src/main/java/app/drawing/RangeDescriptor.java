package app.drawing;

import helpers.ToStringHelper;
import model.FontRecord;

public final class RangeDescriptor {

    public FontRecord entry;

    public RangeDescriptor(final FontRecord entry) {
        this.entry = entry;
    }

    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer(64);
        ToStringHelper.append(RangeDescriptor.class, buffer, " [");
        buffer.append(entry.getName()).append("]");
        return buffer.toString();
    }

}
