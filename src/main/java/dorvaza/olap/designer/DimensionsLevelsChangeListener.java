/*
 * Callback for changes to dimension levels, receiving the NodeChangeEvent that describes them.
 */
package dorvaza.olap.designer;

public interface DimensionsLevelsChangeListener {
    void dimensionsLevelsChange(NodeChangeEvent event);
}
