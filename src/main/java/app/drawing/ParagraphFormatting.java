package app.drawing;

import androidx.datastore.preferences.protobuf.h1_2;
import app.drawing2.DocumentModel;
import records.MethodBuilder;

public class ParagraphFormatting extends TextBoxShape {

	public Float[] widths;
    
    /**
     * Reads stroke width, fill, color and transform from props in this order before looking at
     * text.
     */
    public ParagraphFormatting(DocumentModel doc, MethodBuilder props, Section parent, Bounds owner, int index) {
    	super(props, parent, owner);
    	this.flagsIndex = index;
    	this.lineWidth = h1_2.e0(props);
    	readFill(props, doc);
    	resolveColor(props, doc);
    	readTransform(props);
       	final String text = h1_2.y0(props);
       	if (text != null && text.length() > 0) {
       		setTextBody(new StyledText(text));
            // Setting colorUnset here overrides whatever resolveColor decided.
            selected = true;
            colorUnset = true;
        }
	}
    
}
