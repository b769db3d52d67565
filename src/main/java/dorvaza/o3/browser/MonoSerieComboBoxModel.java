/*
 * Combo box model whose items are Integer positions along the chart's mono-series axis, with
 * labels supplied through the axis adapter. Grid data changes refresh the element count and
 * adapter, then reselect the previously chosen Member at its new position, or position 0 if it is
 * gone. While the chart model is inactive, refreshes are deferred by a pending flag and replayed
 * when a "modelActive" property change arrives. Selection changes are announced to list listeners
 * as a whole-contents change.
 */
package dorvaza.o3.browser;

import dorvaza.o3.schema.Member;
import dorvaza.util.event.ChangeEvent;
import dorvaza.wt.grid.GridDataChangeEvent;
import dorvaza.wt.grid.GridDataChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class MonoSerieComboBoxModel implements ComboBoxModel, GridDataChangeListener, PropertyChangeListener {
    protected Vector listeners = new Vector();
    protected Object selectedItem = null;
    /**
     * Member behind the selected position, used by selectItem to find the same Member again after
     * the axis changes.
     */
    protected Member memberSelectedItem = null;
    protected CubeChartModel model;
    /**
     * selectedIndex is the row pushed to the chart model. elementsCount is the list size,
     * refreshed only with the adapter.
     */
    protected int selectedIndex, elementsCount;
    protected ChartAxisAdapter axisAdapter;
    protected boolean updatePending;

    public MonoSerieComboBoxModel(CubeChartModel model) {
        this.model = model;
        this.model.vModel.addGridDataChangeListener(this);
        model.addPropertyChangeListener(this);

        elementsCount = model.chartModel.getMonoSerieAxisElementsCount();
        axisAdapter = model.chartModel.getMonoSerieAxisAdapter();
        setDefaultSelectedItem();
    }

    /**
     * notify compares references, so a freshly built Integer with the same value still counts as a
     * new item.
     */
    public void setSelectedItem(Object selectedItem) {
        boolean notify = this.selectedItem != selectedItem;
        int oldRow = selectedIndex;

        this.selectedItem = selectedItem;
        int itemsCount = axisAdapter.getElementsCount();

        if (this.selectedItem != null) {
            int index = ((Integer) this.selectedItem).intValue();
            // An index past the adapter's range is clamped to the last member for
            // memberSelectedItem only. With 5 elements and item 7, the member at 4 is stored, but
            // the loop below finds no element equal to 7 and selectedIndex becomes 0.
            if (index < itemsCount)
                memberSelectedItem = axisAdapter.getMember(index);
            else {
                index = itemsCount - 1;
                memberSelectedItem = axisAdapter.getMember(index);
            }
        } else
            memberSelectedItem = null;

        int size = getSize();
        selectedIndex = 0;

        // Matching compares values, since getElementAt builds a new Integer each call; with no
        // match selectedIndex stays 0.
        for (int i=0;i<size;i++) {
            if (getElementAt(i).equals(selectedItem)) {
                selectedIndex = i;
            }
        }

        // The chart row is pushed only when the same item object stays selected but its computed
        // position moved. Passing a new item object notifies list listeners without calling
        // setCurrentRow.
        if (!notify && selectedIndex!=oldRow)
                model.setCurrentRow(selectedIndex);

        if (notify || selectedIndex!=oldRow)
            dispatchContentsChangeEvent();

    }

    public int getSelectedRow() {
        return selectedIndex;
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public void addListDataListener(ListDataListener l) {
        listeners.addElement(l);
    }

    public void removeListDataListener(ListDataListener l) {
        listeners.removeElement(l);
    }

    public int getSize() {
        return elementsCount;
    }

    /**
     * A new Integer is built on each call, and null is returned outside 0..size-1.
     */
    public Object getElementAt(int index) {
        if (-1 < index && index < getSize())
            return new Integer(index);
        else
            return null;
    }

    public String getItemLabel(Integer item) {
        return item==null ? null : axisAdapter.getAxisElementLabel(item.intValue());

    }


    /* implementacion de GridDataChangeListener */
    public void dataChanged(GridDataChangeEvent e) {
        if (e != null) {
            // estos origenes de evento se ignoran
            switch (e.getOrigin()) {
                case GridDataChangeEvent.GRID_DEF:
                case 3:
                case GridDataChangeEvent.SORT:
                case GridDataChangeEvent.SIZE:
                case GridDataChangeEvent.PRINT:
                    return;
            }
        }

        // Count and adapter are reloaded before stateChanged, because reselection searches the new
        // adapter.
        if (model.isActive()) {
            elementsCount = model.chartModel.getMonoSerieAxisElementsCount();
            axisAdapter = model.chartModel.getMonoSerieAxisAdapter();

            stateChanged(null);
            updatePending = false;
        } else {
            updatePending = true;
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Replays a deferred refresh only when the model has become active, is in mono-graph mode,
        // and a refresh was skipped while inactive.
        if (e.getPropertyName().equals("modelActive") && model.isActive() && model.isMonoGraph() && updatePending) {
            dataChanged(null);
        }
    }

    public void stateChanged(ChangeEvent e) {
        setDefaultSelectedItem();
        dispatchContentsChangeEvent();
    }

    protected void dispatchContentsChangeEvent() {
        ListDataEvent event = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, 0);

        // Listeners are iterated over a copy, so a listener that adds or removes listeners during
        // dispatch does not disturb the loop.
        Vector targets = (Vector) listeners.clone();
        for (int i = 0; i < targets.size(); i++) {
            ListDataListener target = (ListDataListener) targets.elementAt(i);
            target.contentsChanged(event);
        }
    }

    protected void setDefaultSelectedItem() {
        // With no elements the selection becomes null, which also clears memberSelectedItem.
        if (getSize() > 0)
            selectItem();
        else
            setSelectedItem(null);
    }

    protected void selectItem() {
        // por defecto o si el miembro ya no existe, seleccionar el elemento 0
        if (memberSelectedItem != null) {
            // que el miembro exista, pero que su indice sea otro
            for (int i = 0; i < elementsCount; i++) {
                Member member = axisAdapter.getMember(i);
                // Identity comparison: the old Member object must still be present in the new
                // adapter for its new position to be selected.
                if (memberSelectedItem == member) {
                    setSelectedItem(getElementAt(i));
                    return;
                }
            }
        }
        setSelectedItem(getElementAt(0));
    }

    /**
     * Drops all list data listeners by replacing the vector.
     */
    protected void unInstall() {
        listeners = new Vector();
    }

}
