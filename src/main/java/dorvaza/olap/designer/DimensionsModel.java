package dorvaza.olap.designer;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * Combo model backed by a caller-supplied Vector. That vector is used directly, so outside changes
 * show up without events being fired.
 */
class DimensionsModel extends AbstractListModel implements MutableComboBoxModel {

    Vector items;
    Object selectedItem;

    public DimensionsModel() {
        items = new Vector();
    }
    public DimensionsModel(Vector items) {
        this.items = items;

        // set the selected item to be the first one.
        int size = getSize();
        if ( size > 0 ) {
            selectedItem = getElementAt( 0 );
        }
    }

    // implements javax.swing.ComboBoxModel
    public void setSelectedItem(Object anObject) {
        selectedItem = anObject;
        fireContentsChanged(this, -1, -1);
    }

    // implements javax.swing.ComboBoxModel
    public Object getSelectedItem() {
        return selectedItem;
    }

    // implements javax.swing.ListModel
    public int getSize() {
        return items.size();
    }

    // implements javax.swing.ListModel
    public Object getElementAt(int index) {
        if ( index >= 0 && index < items.size() )
            return items.elementAt(index);
        else
            return null;
    }

    /**
     * Returns the index-position of the specified object in the list.
     *
     * @param anObject
     * @return an int representing the index position, where 0 is
     *         the first position
     */
    public int getIndexOf(Object anObject) {
        return items.indexOf(anObject);
    }

    // implements javax.swing.MutableComboBoxModel
    public void addElement(Object anObject) {
        items.addElement(anObject);
        fireIntervalAdded(this, items.size()-1, items.size()-1);
        // The first non-null element added to an empty model becomes the selection.
        if ( items.size() == 1 && selectedItem == null && anObject != null ) {
            setSelectedItem( anObject );
        }
    }

    // implements javax.swing.MutableComboBoxModel
    public void insertElementAt(Object anObject,int index) {
        items.insertElementAt(anObject, index);
        fireIntervalAdded(this, index, index);
    }

    // implements javax.swing.MutableComboBoxModel
    public void removeElementAt(int index) {
        // The selection moves before the element is removed, to the next item when removing index
        // 0 and otherwise to the previous one; removing the only item clears it.
        if ( getElementAt( index ) == selectedItem ) {
            if ( index == 0 ) {
                setSelectedItem( getSize() == 1 ? null : getElementAt( index + 1 ) );
            }
            else {
                setSelectedItem( getElementAt( index - 1 ) );
            }
        }

        items.removeElementAt(index);

        fireIntervalRemoved(this, index, index);
    }

    // implements javax.swing.MutableComboBoxModel
    public void removeElement(Object anObject) {
        int index = items.indexOf(anObject);
        if ( index != -1 ) {
            removeElementAt(index);
        }
    }

    // implements javax.swing.MutableComboBoxModel
    public void removeAllElements() {
        int firstIndex = 0;
        int lastIndex = items.size() - 1;
        items.removeAllElements();
        selectedItem = null;
        // On an empty list lastIndex is -1, and the removal event is still fired.
        fireIntervalRemoved(this, firstIndex, lastIndex);
    }

    public void setElements(Vector newItems) {
        items = newItems;

        // test if the selected item is still in the list
        if ( selectedItem != null ) {
            // A selection missing from the new items is cleared, not moved to another item.
            if ( !items.contains( selectedItem ) ) {
                // it's not still in the list.
                selectedItem = null;
            }
        }

        fireContentsChanged(this, -1, -1);
    }

}
