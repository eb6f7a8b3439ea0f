package app.drawing;

import app.drawing2.BlockRecord;
import app.drawing2.DrawingShapeBuilder;
import app.drawing2.RangeEntry;
import lookup.RangeSource;

public final class RangeResolver implements RangeSource {
	
	public DrawingShapeBuilder store;
	
	public RangeResolver(final DrawingShapeBuilder store) {
	    this.store = store;
    }

	@Override
	public final ResolvedRange resolve(int blockIndex, int index) {
		BlockRecord block = (BlockRecord)store.getBlock(blockIndex);
		if (block == null) return null;
		RangeEntry range = (RangeEntry)block.getEntry(index, true);
		if (range == null) return null;
		return new ResolvedRange(range, this);
	}

}
