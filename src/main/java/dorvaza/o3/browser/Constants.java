package dorvaza.o3.browser;

import java.awt.Color;

/**
 * Constant values for the Browser and Views management.
 */
public class Constants {

	// Dialog button constants
	public static final int OK = 0;
	/**
	 * SaveAction.saveActualView results are compared against OK, so any other value stops the
	 * caller.
	 */
	public static final int CANCEL = 1;
	
	// Constants for alignment of text that appears near graphical components!
	public static final int TOP_ALIGNMENT = 3;
	/**
	 * MID_ALIGNMENT has the same value as TOP_ALIGNMENT.
	 */
	public static final int MID_ALIGNMENT = 3;
	public static final int BOTTOM_ALIGNMENT = 15;
		
	// Constants for certain parts of Swing components.
	protected static final String FONT_NAME = "SansSerif";
	protected static final int FONT_SIZE = 11;
	protected static final Color COLOR_SELECTION = Color.blue.darker().darker();
	
	// Constants for views globalization
	public static final int VISUALIZER = 0;
	public static final int EDITOR 	  = 1;
	
}
