package app.drawing;

import androidx.datastore.preferences.protobuf.h1_2;
import app.drawing2.DocumentModel;
import records.CodeBuilder;
import records.MethodBuilder;

public final class ShapeRun extends ShapeBase {

	public final CodeBuilder shape;
	
	public int shapeIndex;
        
    public ShapeRun(DocumentModel doc, MethodBuilder props, Section parent, Bounds owner, CodeBuilder shape) {
    	super(props, parent, owner);
    	// Shapes always use flags index 8, while the other runs take it from the caller.
    	this.flagsIndex = 8;
    	this.shape = shape;
    	this.lineWidth = h1_2.e0(props);
    	readFill(props, doc);
    	resolveColor(props, doc);
    	readTransform(props);
    }

}
