/*
 * Base for data providers that keeps a list of change listeners without duplicates and sends each
 * event to a snapshot of that list. Subclasses call fireDataChangeEvent.
 */
package dorvaza.wt.grid;

import java.util.Vector;

/**
 * Keeps the change listeners of a data provider.
 */
public abstract class AbstractGridDataProvider implements GridDataProvider {
    private Vector listeners = new Vector();

    public void addGridDataChangeListener(GridDataChangeListener listener) {
        // An already registered listener is not added again, so it receives each event once.
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removeGridDataChangeListener(GridDataChangeListener listener) {
        listeners.removeElement(listener);
    }

    protected void fireDataChangeEvent(GridDataChangeEvent e) {
        // Walks a copy, so a listener may add or remove listeners during dispatch without
        // disturbing this loop.
        Vector v = (Vector) listeners.clone();
        for (int i = 0; i < v.size(); i++) {
            ((GridDataChangeListener) v.elementAt(i)).dataChanged(e);
        }
    }

    public GridCalculationRestriction getCalculationRestriction() {
        // Returns null, meaning no restriction, unless a subclass overrides it.
        return null;
    }
}
