package app.drawing;

import app.drawing2.DrawingShapeBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level holder of ranges. getChildren returns the live list, so changes through it alter this
 * object.
 */
public final class SectionList implements Children {
	
    public DrawingShapeBuilder source;
	
    public ArrayList<StyledRange> children = new ArrayList<StyledRange>();
    
    public int startIndex = 0;
    
    public int endIndex = 0;
    
    public int maxRange = 0x3FF;

    public int maxLevel = 0xFF;
	
    public SectionList(final DrawingShapeBuilder m) {
        this.source = m;
    }

    @Override
    public final List<StyledRange> getChildren() {
        return children;
    }

}
