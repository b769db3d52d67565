package dorvaza.olap.designer;

/**
 * A listener for changes in the date levels collection. It evaluates the changes
 * of properties that are node and subnode dependents.
 *
 * The interface has one method (dateLevelsChange) wich recieves as parameter a
 * NodeChangeEvent.
 *
 */
public interface DateLevelsChangeListener {
	/**
	 * Called when a level inside a date dimension is added, removed or renamed.
	 */
	public void dateLevelsChange(NodeChangeEvent evt);
}
