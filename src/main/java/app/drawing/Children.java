package app.drawing;

import java.util.List;

public interface Children {
	
	/**
	 * Section and SectionList return their live list, not a copy.
	 */
	List getChildren();
	
}
