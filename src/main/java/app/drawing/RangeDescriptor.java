package app.drawing;

import org.apache.poi.hssf.record.NameRecord;

public final class RangeDescriptor {

    public NameRecord entry;

    public RangeDescriptor(final NameRecord entry) {
        this.entry = entry;
    }

    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer(64);
        buffer.append(RangeDescriptor.class.getName()).append(" [");
        buffer.append(entry.getNameText()).append("]");
        return buffer.toString();
    }

}
