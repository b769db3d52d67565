package dorvaza.olap.designer;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/** 
 * A ComboBoxModel which gets it's values from an external ExternalVectorSource
 */
public class ExternalVectorComboBoxModel extends AbstractListModel implements ComboBoxModel {

    Vector vector;
    Object selectedItem;
    ExternalVectorSource source;

    public ExternalVectorComboBoxModel (ExternalVectorSource source) {
        this.source = source;

        refresh();
    }

    /** 
     * Refresh the values in the vector from the source
     */
    protected void refresh() {
        // The source may return null, which getSize treats as empty. getElementAt, however, reads
        // the vector without a null check.
        vector = source.getVector();
        fireContentsChanged(this, -1, -1);
        if ( vector != null && vector.size() > 0 ) {
            // If thera a vector and it contains somethig
            if ( selectedItem != null && !vector.contains( selectedItem ) ) {
                // Selected item is not in the vector:
                // set the selected item to be the first one.
                setSelectedItem( vector.elementAt( 0 ) );
            }
        }
    }

    // implements javax.swing.ComboBoxModel
    public void setSelectedItem(Object anObject) {
        // Compares by identity, so setting the same object again fires no event.
        if ( anObject == selectedItem )
            return;
            
        selectedItem = anObject;
        fireContentsChanged(this, -1, -1);
    }

    // implements javax.swing.ComboBoxModel
    public Object getSelectedItem() {
        return selectedItem;
    }

    // implements javax.swing.ListModel
    public int getSize() {
        return (vector != null ? vector.size() : 0);
    }

    // implements javax.swing.ListModel
    public Object getElementAt(int index) {
        if ( index >= 0 && index < vector.size() )
            return vector.elementAt(index);
        else
            return null;
    }

}
