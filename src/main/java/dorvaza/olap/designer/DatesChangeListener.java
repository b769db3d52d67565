package dorvaza.olap.designer;

/**
 * A listener for changes in the date dimensions. The interface has one method
 * (datesChange) which receives as parameter a NodeChangeEvent.
 */
public interface DatesChangeListener{
	/**
	 * Called when a date dimension itself changes.
	 */
	public void datesChange(NodeChangeEvent evt);
}
