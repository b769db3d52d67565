/*
 * Callback that receives a NodeChangeEvent through measureChange.
 */
package dorvaza.olap.designer;

public interface MeasureChangeListener {
	void measureChange(NodeChangeEvent evt);
}
