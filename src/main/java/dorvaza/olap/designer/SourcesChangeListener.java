/*
 * Callback interface whose single method, sourcesChange, takes a NodeChangeEvent.
 */
package dorvaza.olap.designer;

public interface SourcesChangeListener {
	public void sourcesChange(NodeChangeEvent e);
}
