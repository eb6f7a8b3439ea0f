package app.drawing;

import records.MethodBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A nested group of ranges. getChildren hands out the final children list directly, so callers
 * edit it in place.
 */
public final class Section extends StyledRange implements Children {

    public final ArrayList<StyledRange> children = new ArrayList<StyledRange>();
    
    public int rowIndex = 0;
    
    public int colIndex = 0;
    
    public int maxRange = 0x3FF;    
    
    public int maxLevel = 0xFF;
        
    public Section(final MethodBuilder props, final Section parent, final Bounds owner) {
        super(props, parent, owner);
    }

    @Override
    public final List<StyledRange> getChildren() {
        return children;
    }

}
