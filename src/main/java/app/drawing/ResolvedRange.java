package app.drawing;

import app.drawing2.RangeEntry;
import lookup.RangeSource;

/**
 * Pairs a range entry with the source that resolved it.
 */
public final class ResolvedRange {

    public RangeEntry range;
    
    public RangeSource source;

    public ResolvedRange(RangeEntry range, RangeSource source) {
        this.range = range;
        this.source = source;
    }

}
