package app.drawing;

/**
 * A rectangle given by start and end coordinates. Subclasses decide when an axis counts as empty.
 */
public abstract class Bounds {

    public int endX;
    
    public int startX;
	
    public int startY;
    
    public int endY;
   
	public Bounds() { }

	public Bounds(final int startX, final int startY, final int endX, final int endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}
	
	public abstract boolean isEmptyX(); 
	
	public abstract boolean isEmptyY(); 
	
}
