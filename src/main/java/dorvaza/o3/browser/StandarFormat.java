/*
 * Pairs a named standard format with the FormatStyle applied to it. isSelected reports whether the
 * name is one of four fixed "(Selected)" entries.
 */
package dorvaza.o3.browser;

public class StandarFormat {
    protected String standarName;
    protected FormatStyle formatStyle;

    public StandarFormat(String standarName, FormatStyle formatStyle){
    	this.standarName = standarName;
    	this.formatStyle = formatStyle;
    }

    /**
     * A name-only format starts with a new FormatStyle rather than null.
     */
    public StandarFormat(String standarName){
    	this.standarName = standarName;
    	formatStyle = new FormatStyle();
    }

    public String getStandarName() {
        return standarName;
    }

    public void setStandarName(String standarName) {
        this.standarName = standarName;
    }

    public FormatStyle getFormatStyle() {
        return formatStyle;
    }

    public void setFormatStyle(FormatStyle formatStyle) {
        this.formatStyle = formatStyle;
    }
    
    /**
     * Exact, case-sensitive match against four names; any other name gives false, and a null name
     * throws NullPointerException.
     */
    public boolean isSelected() {
    	return standarName.equals("DimensionElements(Selected)") ||
    	  	   standarName.equals("Values(Selected)")||
    	  	   standarName.equals("Total&CalculatedElem.(Selected)")||
    	  	   standarName.equals("Total&CalculatedValues(Selected)");
    }
}
