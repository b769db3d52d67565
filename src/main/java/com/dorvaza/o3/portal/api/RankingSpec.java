package com.dorvaza.o3.portal.api;

/**
 * Specification of a Ranking
 * 
 * 
 */
public class RankingSpec {

	// Specification on which dimension is going to be sorted/ranked
	/**
	 * Axis containing the hierarchy to apply the ranking
	 */
	private int sortAxis;
	/**
	 * Index of the dimension inside in sortAxis to sort
	 */
	private int sortDimension;
	/**
	 * Sort type (SORT_TYPE_BY | SORT_TYPE_DIMENSION)
	 */
	private int sortType;
	/**
	 * Sort by type (SORT_BY_LABELS | SORT_BY_VALUES)
	 */
	private int sortByType;

	// Specification on which measure the ranking is going to be applied
	/**
	 * The item label to apply th ranking
	 */
	private String itemLabel;

	// Specification about the ranking strategy to apply
	/**
	 * The criterion applied to determine how many items are going to be retrieved. (SORT_SHOW_ALL | SORT_SHOW_N | SORT_SHOW_PERCENT | SORT_SHOW_ACCUMULATED)
	 */
	private int criterion;
	/**
	 * The ranking strategy to apply to retrieve the values! (SORT_SHOW_TOP | SORT_SHOW_BOTTOM)
	 */
	private int showOrder;
	/**
	 * The sort order to apply to calculate the ranking (SORT_ASCENDING | SORT_DESCENDING)
	 */
	private int showType;
	/**
	 * The number of items to show.
	 */
	private int showArg;
	// In case the same sort on the same dimension is being done
	private int itemNumber;

	/**
	 * sortType values: 0 sorts through the ranking ("by"), 1 sorts by a dimension.
	 */
	public static final int SORT_TYPE_BY 			= 0;
	public static final int SORT_TYPE_DIMENSION = 1;

	/**
	 * Note the order: labels is 1 and values is 0, the reverse of the sort-type pair.
	 */
	public static final int SORT_BY_LABELS 		= 1;
	public static final int SORT_BY_VALUES  		= 0;

	public static final int SORT_ASCENDING  		= 0;
	public static final int SORT_DESCENDING  		= 1;

	/**
	 * SORT_SHOW_ALL (-1) is a criterion value and sits beside the show-order values 0 and 1;
	 * SORT_SHOW_BOTTOM and SORT_SHOW_N both equal 1, so the field used decides the meaning.
	 */
	public static final int SORT_SHOW_ALL  = -1;
	public static final int SORT_SHOW_TOP  =  0;
	public static final int SORT_SHOW_BOTTOM = 1;
	
	/**
	 * Criterion values paired with showArg: with SORT_SHOW_N and showArg 10, ten items are shown.
	 */
	public static final int SORT_SHOW_N	= 1;
	public static final int SORT_SHOW_PERCENT	= 2;
	public static final int SORT_SHOW_ACCUMULATED	= 3;

	public int getCriterion() {
		return criterion;
	}
	
	public String getItemLabel() {
		return itemLabel;
	}
	public int getItemNumber() {
		return itemNumber;
	}
	public int getShowArg() {
		return showArg;
	}
	public int getShowOrder() {
		return showOrder;
	}
	public int getShowType() {
		return showType;
	}
	public int getSortAxis() {
		return sortAxis;
	}
	public int getSortByType() {
		return sortByType;
	}
	public int getSortDimension() {
		return sortDimension;
	}
	public int getSortType() {
		return sortType;
	}

	public void setCriterion(int criterion) {
		this.criterion = criterion;
	}
	public void setItemLabel(String itemLabel) {
		this.itemLabel = itemLabel;
	}
	/**
	 * Separates rankings that apply the same sort to the same dimension.
	 */
	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
	}
	public void setShowArg(int showArg) {
		this.showArg = showArg;
	}
	public void setShowOrder(int showOrder) {
		this.showOrder = showOrder;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public void setSortAxis(int sortAxis) {
		this.sortAxis = sortAxis;
	}
	public void setSortByType(int sortByType) {
		this.sortByType = sortByType;
	}
	public void setSortDimension(int sortDimension) {
		this.sortDimension = sortDimension;
	}
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	/**
	 * For debugging purposes only
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("sortAxis=");
		buffer.append(this.sortAxis);
		buffer.append(" sortDimension=");
		buffer.append(this.sortDimension);
		buffer.append(" sortType=");
		buffer.append(this.sortType);
		buffer.append(" sortByType=");
		buffer.append(this.sortByType);
		buffer.append(" itemLabel=");
		buffer.append(this.itemLabel);
		// From here on the labels have no leading space, so values run into the next name, as in
		// "itemLabel=xitemNumber=0".
		buffer.append("itemNumber=");
		buffer.append(this.itemNumber);
		buffer.append("criterion=");
		buffer.append(this.criterion);
		buffer.append("showOrder=");
		buffer.append(this.showOrder);
		buffer.append("showType=");
		buffer.append(this.showType);
		buffer.append("showArg=");
		buffer.append(this.showArg);
		return buffer.toString();
	}


}
