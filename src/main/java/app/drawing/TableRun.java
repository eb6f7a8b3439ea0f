package app.drawing;

import androidx.datastore.preferences.protobuf.h1_2;
import app.drawing2.DocumentModel;
import records.MethodBuilder;

public final class TableRun extends ShapeBase {

	public Float[] sizes;
        
    /**
     * Reads width, fill, geometry, sizes and transform. flagsIndex comes from the caller, unlike
     * ShapeRun.
     */
    public TableRun(DocumentModel doc, MethodBuilder props, Section parent, Bounds owner, int index) {
    	super(props, parent, owner);
    	this.flagsIndex = index;
    	this.lineWidth = h1_2.e0(props);
        readFill(props, doc);
        readGeometry(props);
    	sizes = h1_2.G(props);
    	readTransform(props);
    }

}
