package app.drawing;

public final class CellBounds extends Bounds {
	
    public int index;
    
    public short startCol;
    
    public int startRow;
    
    public short endCol;
    
    public int endRow;

	/**
	 * Columns decide first. startX and endX matter only when both ends lie in the same column,
	 * where equal X is not empty.
	 */
	@Override
	public final boolean isEmptyX() {
		if (startCol == endCol) {
			if (startX <= endX) {
				return false;
			}
		} else if (startCol <= endCol) {
			return false;
		}
		return true;
	}
	
	@Override
	public final boolean isEmptyY() {
		if (startRow == endRow) {
			if (this.startY <= this.endY) {
				return false;
			}
		} else if (this.startRow <= this.endRow) {
			return false;
		}
		return true;
	}
	
	/**
	 * Both limits are inclusive: checkRange(255, 255, ..) passes and 256 throws.
	 */
	public static void checkRange(final int value, final int max, final String name) {
        if (value < 0 || value > max) throw new IllegalArgumentException(name + " must be between 0 and " + max);
    }
	
}
