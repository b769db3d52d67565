/*
 * Listener that is notified with a NodeChangeEvent when cube definition properties change.
 */
package dorvaza.olap.designer;

public abstract interface CubeDefPropertiesChangeListener {
  public abstract void cubeDefPropertiesChange(NodeChangeEvent paramNodeChangeEvent);
}
