package app.drawing;

import androidx.datastore.preferences.protobuf.h1_2;
import app.drawing2.DocumentModel;
import records.MethodBuilder;

public final class ParagraphRun extends ParagraphFormatting {
	  
    public ParagraphRun(DocumentModel doc, MethodBuilder props, Section parent, Bounds owner, int index) {
    	super(doc, props, parent, owner, index);
    	// Reads stroke width again after the parent constructor, then adds geometry, which the
    	// parent does not read.
    	this.lineWidth = h1_2.e0(this.props);
        readGeometry(props);
    }
    
}
