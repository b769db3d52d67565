/*
 * Receives notice of each change to a grid's data or layout.
 */
package dorvaza.wt.grid;

import java.util.EventListener;

public interface GridDataChangeListener extends EventListener {
    public void dataChanged(GridDataChangeEvent e);
}
