/*
 * Declares the help topic keys as string constants, one per browser feature; the interface is
 * package-private, so only classes in this package can reference them.
 */
package dorvaza.o3.browser;

/**
 * Keys used to display the help file.
 */
interface BrowserHelpKeys 
{
	/**
	 * Unlike the other constants, this name has no _KEY suffix.
	 */
	String start = "browser_intro";
	String OPTIONS_KEY = "About_Spreadsheet_Element_Formatting";
	String HIDE_KEY = "Hiding_or_Showing_the_Components";
	String RULE_KEY = "Defining_Rules";
	String PAGE_SETUP_KEY = "Setting_Up_the_Page";
	String COMPARE_WITH_KEY = "Defining_Conditions";
	String STYLE_KEY = "Defining_a_Style";
	String PROPERTIES_KEY = "Displaying_Cube_or_Cube_View_Properties";
	String ADD_ROW_COLUMN_KEY = "Adding_Calculated_Elements";
	String SORT_KEY = "Ordering_Dimensions_by_Totals_or_Labels";
	String EXPRESSION_KEY = "Defining_Functions";
	String OPEN_CUBE_KEY = "Opening_a_Cube_or_View_in_Standalone_Mode";
	String FORMAT_KEY = "Defining_Element_Formatting";
}
