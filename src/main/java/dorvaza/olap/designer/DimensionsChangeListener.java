package dorvaza.olap.designer;

/**
 * Notified when dimension nodes are added or removed in a cube.
 */
public interface DimensionsChangeListener {

    /** 
     * It's invoked whenever the dimensions change.
     */
    public void dimensionsChange(NodeChangeEvent event);
}
