package app.drawing;

public final class ExclusiveBounds extends Bounds {
	
	public ExclusiveBounds() { }
	
	public ExclusiveBounds(int startX, int startY, int endX, int endY) {
		super(startX, startY, endX, endY);
	}
	
	@Override
	public final boolean isEmptyX() {
		// Equal start and end is not empty. Only start past end is.
		return startX > endX;
	}

	@Override
	public final boolean isEmptyY() {
		return startY > endY;
	}
	
}
