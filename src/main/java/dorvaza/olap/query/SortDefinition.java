package dorvaza.olap.query;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * This is definition of column sort option.
 */
public class SortDefinition {
	/** Integer value equal to X. */
	public static final int X = 0;
	/** Integer value equal to 0. */
	public static final int ROWS = 0;
	/** Integer value equal to Y. */
	public static final int Y = 1;
	/** Integer value equal to 1. */
	public static final int COLUMNS = 1;

	/** Integer value equal to 0. */
	public static final int SORT_BY = 0;
	/** Integer value equal to 1. */
	public static final int SORT_DIMENSION = 1;
	/** Integer value equal to 2. */
	public static final int SORT_CHILDS = 2;

	/** Integer value of ascending type equal to 0. */
	public static final int ASC = 0;
	/** Integer value of descending type equal to 1. */
	public static final int DSC = 1;

	/** 
	 * Integer value of sort criterion. 
	 * This type of sort means that column is sorted by values depending on 
	 * order. For character type will be performed alphabetical ascending
	 * or descending sort, and for numeric type will be performed ascending
	 * or descending numeric sort.
	 */
	public static final int BY_VALUES = 0;

	/** 
	 * Integer value of sort criterion. 
	 * This type of sort means that column is sorted by labels depending on 
	 * order. For character type will be performed alphabetical ascending
	 * or descending sort.
	 */
	public static final int BY_LABELS = 1;

	/** Integer value of show type equal to 0. */
	public static final int ALL = 0;
	/** 
	 * Integer value of show type equal to 1. 
	 * This type of show also have two show types:
	 * top X columns and top X% columns. 
	 * This possibility can be realized by using of field 
	 * first.
	 */
	public static final int TOP = 1;
	/** Integer value of show type equal to 2. */
	public static final int TOP_PERCENT = 2;

    /**
     * Holds SortDefinition.ASC or DSC; set through setSortByType.
     */
    public int	type;//ASC / DSC
    public int	order; //BY_VALUES / BY_LABELS
    /**
     * Kept in step with showType by setShowType: ALL gives 0, TOP gives the show argument, and
     * TOP_PERCENT leaves it at its previous value.
     */
    public int	first; //0=Show all columns, otherwise number of first columns shown
    /**
     * Holds SortDefinition.X/ROWS (0) or Y/COLUMNS (1); X and ROWS share one value, as do Y and
     * COLUMNS.
     */
    public int	axis;
    /**
     * Element index set through setSortElement, not through a setter named after the field.
     */
    public int	index;

    public int dimension;
    /**
     * Holds SORT_BY, SORT_DIMENSION or SORT_CHILDS; no setter checks the range.
     */
    public int sortType;
    public int sortByDimension;
    public int sortByElement;

    public int showType;// show column options (0=Show all, 1=Show TopX, 2=Top%)
    public int showArg;
 
  	/**
  	 * Transient, so a deserialized instance has this field null and every setter would fail with a
  	 * NullPointerException.
  	 */
  	private transient PropertyChangeSupport changeSupport =
    	new PropertyChangeSupport(this);

	/**
	 * Sets type of the sort.
	 * @param sortType sort type, SortDefinition.SORT_BY/SORT_DIMENSION/SORT_CHILDS
	 */
	public void setSortType(int sortType) {
        int oldVal = this.sortType;
        this.sortType = sortType;
		// PropertyChangeSupport fires only when old and new values differ, so setting the same
		// value notifies no listener.
		changeSupport.firePropertyChange("SortType", new Integer(oldVal), new Integer(this.sortType));
    }
	/** Retrieves the type of the sort. */
	public int getSortType() {
        return this.sortType;
    }

	/** 
	 * Sets axis which elements will be sorted.
	 * @param axis SortDefinition.X/Y.
	 */
	public void setSortAxis(int axis) {
        int oldVal = this.axis;
        this.axis = axis;
		changeSupport.firePropertyChange("Axis", new Integer(oldVal), new Integer(this.axis));
    }
    /** Retrieves axis which elements will be sorted. */
	public int getSortAxis() {
        return this.axis;
    }
    
    /**
     * Sets criterion of the sort.
     * @param order sort criterion, SortDefinition.BY_VALUES/BY_LABELS.
     */
	public void setSortCriterion(int order) {
        int oldVal = this.order;
        this.order = order;
		changeSupport.firePropertyChange("Criterion", new Integer(oldVal), new Integer(this.order));
    }
    /** Retrieves criterion of the sort. */
	public int getSortCriterion() {
        return this.order;
    }
    
	/**
	 * Sets dimension which elements will be sorted.
	 * @param dimension dimension number.
	 */
    public void setSortDimension(int dimension) {
        int oldVal = this.dimension;
        this.dimension = dimension;
		changeSupport.firePropertyChange("SortDimension", new Integer(oldVal), new Integer(dimension));
    }
    /** Retrieves dimension number which elements will be sorted. */
	public int getSortDimension() {
        return this.dimension;
    }
    
	/**
	 * Sets element of the sort dimension which children will be sorted.
	 * @param element the element index to be sorted.
	 */
    public void setSortElement(int element) {
        // The element is stored in the field index, so getSortElement and setSortElement share it.
        int oldVal = this.index;
        this.index = element;
		changeSupport.firePropertyChange("SortElement", new Integer(oldVal), new Integer(this.index));
    }
    /** Retrieves index of element which children will be sorted. */
	public int getSortElement() {
        return this.index;
    }

	/**
	 * Sets dimension number by values of which elements will be sorted.
	 * @param sortByDimension the dimension number.
	 */
    public void setSortByDimension(int sortByDimension) {
        int oldVal = this.sortByDimension;
        this.sortByDimension = sortByDimension;
		changeSupport.firePropertyChange("SortByDimension", new Integer(oldVal), new Integer(this.sortByDimension));
    }
    /** Retrieves dimension number by values of which elements will be sorted. */
	public int getSortByDimension() {
        return this.sortByDimension;
    }
    
	/**
	 * Sets element of the sort dimension by values of which elements will be sorted.
	 * @param sortByElement the element index.
	 */
    public void setSortByElement(int sortByElement) {
        int oldVal = this.sortByElement;
        this.sortByElement = sortByElement;
		changeSupport.firePropertyChange("SortByElement", new Integer(oldVal), new Integer(this.sortByElement));
    }
    /** Retrieves the element index by values of which elements will be sorted. */
	public int getSortByElement() {
        return this.sortByElement;
    }

	/** Sets the sort type. */
	public void setSortByType(int sortByType) {
        // Writes the field type, which holds ASC or DSC, not the sortType field.
        int oldVal = this.type;
        this.type = sortByType;
		changeSupport.firePropertyChange("SortByType", new Integer(oldVal), new Integer(this.type));
    }
    /** Retrieves the sort type. */
	public int getSortByType() {
        return this.type;
    }

	/** 
	 * Sets the show type. Possible types are 
	 * SortDefinition.ALL/SortDefinition.TOP/SortDefinition.TOP_PERCENT. 
	 * @see dorvaza.olap.query.SortDefinition
	 */
	public void setShowType(int showType, int showArg) {
        // Both old values are captured before assignment so the two events report real before and
        // after values.
        int oldType = this.showType;
        int oldArg = this.showArg;
        this.showType = showType;
        this.showArg = showArg;
		// The event named "ShowType" carries the type values and "Arg" carries the argument
		// values; listeners see the names as they are fired.
		changeSupport.firePropertyChange("ShowType", new Integer(oldType), new Integer(this.showType));
		changeSupport.firePropertyChange("Arg", new Integer(oldArg), new Integer(this.showArg));
        // TOP_PERCENT and unknown types fall through with no case, so first keeps its old value;
        // for example, after TOP with 10, a switch to TOP_PERCENT with 20 leaves first at 10.
        switch (showType) {
        	case ALL:
        		this.first=0;
        		break;
        	case TOP:
        		this.first=showArg;
        		break;        		
        	}
    }
    /** Retrieves the show type. */
	public int getShowType() {
        return this.showType;
    }

    /** Retrives the show type argument. It is used when show type is
     * top X or top X%.
     */
	public int getShowArg() {
        return this.showArg;
    }

	/**
	 * Removes a listener for change of properties.
	 *
	 * @param listener a listener.
	 */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

	/**
	 * Adds a listener for change of properties.
	 *
	 * @param listener a listener.
	 */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

}
