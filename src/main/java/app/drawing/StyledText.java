package app.drawing;

import text.TextModel;

import java.util.Iterator;

public final class StyledText implements Comparable {
    
    public TextModel buffer;
    
    public StyledText() {
        this("");
    }
    
    public StyledText(final String value) {
        buffer = new TextModel(value);
    }

    /**
     * A span marks where a style starts, and it lasts until the next span. Styling [start, end)
     * removes spans inside that range, adds one at start and, unless end is the text end, adds one
     * at end that restores the style in effect there.
     */
    public final void applyStyle(final short style, final int startIndex, final int endIndex) {
        if (startIndex > endIndex) throw new IllegalArgumentException("Start index must be less than end index.");
        else if (startIndex < 0 || endIndex > length()) throw new IllegalArgumentException("Start and end index not in range.");
        else if (startIndex == endIndex) return;
        short last = 0; 
        if (endIndex != length()) {
            TextModel.Span found = null;
            int size = buffer.spans == null ? 0 : buffer.spans.size();
            for (int i = 0; i < size; i++) {
            	TextModel.Span entry = buffer.getSpan(i);
                // found ends as the last span at or before endIndex, which is the style to resume.
                if (entry.position > endIndex) break;
                else found = entry;
            }
            if (found != null) last = found.value;
        }
        Iterator iterator = buffer.spans != null ? buffer.spans.iterator() : null;
        if (iterator != null) {
    		while (iterator.hasNext()) {
    			final TextModel.Span entry = (TextModel.Span)iterator.next();
    			final short index = entry.position;
    	        if (index >= startIndex && index < endIndex) iterator.remove();
    	    }
        }
        buffer.addSpan(new TextModel.Span((short)startIndex, style));
        if (endIndex != length()) {
            buffer.addSpan(new TextModel.Span((short)endIndex, last));
        }
    }

    // the length is kept as an unsigned 16-bit value
    public final int length() {
        int n = buffer.length;
        // A stored -1 reads as 65535.
        return n < 0 ? 0x10000 + n : n;
    }
    
    @Override
    public final int compareTo(final Object arg0) {
        // Throws ClassCastException for anything that is not a StyledText.
        final StyledText other = (StyledText)arg0;
        return buffer.compareTo(other.buffer);
    }
    
    @Override
    public final boolean equals(final Object arg0) {
        if (arg0 instanceof StyledText) {
            return buffer.equals(((StyledText)arg0).buffer);
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        return buffer.hashCode();
    }
    
    @Override
    public final String toString() {
        return buffer.text;
    }
    
}
