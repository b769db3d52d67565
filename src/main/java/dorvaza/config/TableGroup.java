package dorvaza.config;

import dorvaza.config.GUI.GroupEditorInterface;
import dorvaza.config.GUI.TableGroupDefaultEditor;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 *
 * <b>
 * A TableGroup represents a group that is a template for group so you can
 * display group values in a table.
 * </b>
 *
 * <p>This group represents a table of groups. The group schema is a
 * replication of another GroupSchema and was created when the TableGroup
 * is created.
 *
 *
 */

public abstract class TableGroup extends BasicGroup implements Serializable {

    /**
     * One element group per table row; row order is the index used by every indexed accessor here.
     */
    protected Vector groups; // use to store the sub groups

    static final long serialVersionUID = 1L;

    /**
     * Sets the schema and create the Vector
     */
    public TableGroup(GroupSchema schema, String name, String label) {
        super(name, label);
        // The table schema is built from the element schema passed in, with each default wrapped
        // in a one-element array.
        setSchema(new TableSchema(schema, name));
        groups = new Vector();
    }

    /**
     * Creates schema and create the Vector
     */
    public TableGroup(GroupSchema schema, String name) {
        this(schema, name, name);
    }

    /**
     * This method does nothing.
     */
    public GroupSchema createSchema(String name) {
        return null;
    }

    /**
     * Find the ith group in the groups Vector and returns it's value associated
     * to the parameter name.
     *
     * @param parameter name of the parmeter.
     * @param index the order number of the group that we are
     *              looking for.
     * @return Object value associated at index
     */
    public Object getValue(String parameter, int index) {
        // An index outside the rows throws ArrayIndexOutOfBoundsException rather than returning
        // null.
        Group g = (Group)groups.elementAt(index);
        return g.getValue(parameter);
    }

    /*
     * Add the new values to the ith group in the groups Vector
     */
    public void setIndexedValue(String parameter, Object[] values) throws PropertyVetoException {
        int numGroups = groups.size();

        // The row count is first made equal to values.length, so setIndexedValues can use
        // values[i] for every row; a null array throws here.
        if (numGroups < values.length) {
            appendGroups(values.length);
            setIndexedValues(parameter, values);
        }

        else if (numGroups > values.length) {
            truncateGroups(values.length);
            setIndexedValues(parameter, values);
        }

        else {      // number are same
            setIndexedValues(parameter, values);
        }
    }

    /**
     * <b> Resize this group. This method care about the number
     * of rows in this group. </b>
     */
    public void resize(int newNumber) {
        // Growing adds fresh groups from getNewElementGroup; shrinking drops rows from the end.
        int numGroups = groups.size();

        if (numGroups < newNumber) {
            appendGroups(newNumber);
        } else if (numGroups > newNumber) {
            truncateGroups(newNumber);
        }
    }

    /**
     * <b> A group can determine if a group that is being remove can be
     * removed. If the group cannot be removed then this method (in a
     * subclass) should return false.</b>
     */
    public boolean canRemove(Vector candidates, int index) {
        return true;
    }

    /**
     * Set a value for the parameter of the group (the row)
     */
    public void setIndexedValueAt(String parameter, Object o, int index) throws PropertyVetoException {
        Group g = (Group)groups.elementAt(index);
        g.setValue(parameter, o);
    }

    /**
     * Set a value for the parametre to the last group.
     */
    public void setIndexedValueToEnd(String parameter, Object o) throws PropertyVetoException {
        // With no rows the index is -1 and elementAt throws.
        setIndexedValueAt(parameter, o, groups.size() - 1);
    }

    /* (non-Javadoc)
    * @see dorvaza.config.BasicGroup#apply(dorvaza.config.Group)
    */
    public void apply(Group group) throws PropertyVetoException {
        // Rows are copied into new element groups, so later edits to the source table do not reach
        // this one; a non-TableGroup argument throws ClassCastException.
        groups = copyGroups(((TableGroup)group).getGroups());

    }

    /*
       * Looks over the entire group (table) and return the requested value for each
       * contiguous group.
       */
    public Object[] getIndexedValue(String parameter) {
        int nGroups = groups.size();
        // Always one slot per row, with null for rows lacking the parameter; never null itself,
        // unlike SimpleGroup.
        Object[] values = new Object[nGroups];

        for (int i = 0; i < nGroups; ++i) {
            Group g = (Group)groups.elementAt(i);
            values[i] = g.getValue(parameter);
        }

        return values;
    }

    /**
     * Get number of indexed values for a parameter.
     */
    public int getIndexedValueCount(String parameter) {
        // Every parameter has the same count here: the number of rows.
        return getIndexedValueCount();
    }

    /**
     * Return the number of rows of the group associated with
     * the table
     */
    public int getIndexedValueCount() {
        if(groups == null){
            return 0;
        }
        else{
            return groups.size();
        }
    }

    public void add(Group g) {
        groups.addElement(g);
    }

    public void remove(Group g) {
        groups.removeElement(g);
    }

    public void removeGroup(String name) {
        int size = groups.size();
        // Only the last row with a matching name is removed.
        for (int i = size - 1; i >= 0; --i) {
            Group g = (Group)groups.elementAt(i);
            if (g.getName().equals(name)) {
                groups.removeElementAt(i);
                break;
            }
        }
    }

    public Group getGroup(String name) {
        int size = groups.size();
        for (int i = size - 1; i >= 0; --i) {
            Group g = (Group)groups.elementAt(i);
            if (name.equals(g.getName())) {
                return g;
            }
        }
        return null;
    }

    public Group getGroupAt(int i){
        // Negative indexes are not checked and make elementAt throw.
        if(i >= groups.size()){
            return null;
        } else {
            return (Group)groups.elementAt(i);
        }
    }

    public Group find(String parameter, Object value) {
        for (int i = 0; i < groups.size(); i++) {
            // A row with no value for the parameter gives null here and is skipped, as in
            // findGroupIndex and getGroups(String, Object).
            Object rowValue = getValue(parameter, i);
            if (rowValue != null && rowValue.equals(value)) {
                return (Group)groups.elementAt(i);
            }
        }
        return null;
    }

    public int findGroupIndex(String parameter, Object value) {
        for (int i = 0; i < groups.size(); i++) {
            Object rowValue = getValue(parameter, i);
            if (rowValue != null && rowValue.equals(value)) {
                return i;
            }
        }

        return -1;
    }

    public Vector getGroups() {
        // The live vector is returned; changes to it alter this table.
        return groups;
    }

    public Vector getGroups(String parameter, Object value) {
        Vector filteredGroups = new Vector();
        for (int i = 0; i < groups.size(); i++) {
            Object rowValue = getValue(parameter, i);
            if (rowValue != null && rowValue.equals(value)) {
                filteredGroups.addElement(groups.elementAt(i));
            }
        }

        return filteredGroups;
    }

    public void removeAllGroups() {
        int s = groups.size();

        for (int i = 0; i < s; i++) {
            groups.elementAt(0);
            // Always removing index 0 clears every row, as indexes shift after each removal.
            groups.removeElementAt(0);
        }
    }

    /**
     * Would it be useful to add a new entry to this group?
     */
    public boolean isAddSupported() {
        return true;
    }

    /**
     * Would it be useful to remove an entry from this group?
     */
    public boolean isRemoveSupported() {
        return true;

    }

    /**
     * It returns an interface that will provide a method to edit
     * this group.
     */
    public GroupEditorInterface getEditor() {
        // A default editor is made only if none was set explicitly; if setEditor was called with
        // null, refresh below throws.
        if(!setEditorWasCalled && editor == null){
            editor = new TableGroupDefaultEditor(this);
        }

        editor.refresh();
        return editor;
    }

    /**
     * Return a new group of the type that can be added to this
     * table group.
     *
     * @return Group a group of a type TableGroup
     */

    public abstract Group getNewElementGroup();

    private Vector copyGroups(Vector groupsUserAdded) throws PropertyVetoException {
        int n = groupsUserAdded.size();

        Vector newGroups = new Vector();
        for (int i = 0; i < n; i++) {
            Group g1 = getNewElementGroup();
            Group g2 = (Group)groupsUserAdded.elementAt(i);

            // Each copy takes its values from the source row through apply, which may veto.
            g1.apply(g2);
            newGroups.addElement(g1);
        }
        return newGroups;
    }

    private void readObject(ObjectInputStream in) throws IOException,
        ClassNotFoundException {
        in.defaultReadObject();
    }

    /**
     * Set a value for each group of the table for
     * the given parameter.
     */
    private void setIndexedValues(String parameter, Object[] values) throws PropertyVetoException {

        // Relies on values having at least groups.size() elements, which setIndexedValue
        // guarantees by resizing first.
        for (int i = 0; i < groups.size(); i++) {
            Group g = (Group)groups.elementAt(i);
            g.setValue(parameter, values[i]);
        }
    }

    /**
     * Eliminates some groups from a group. This could be
     * because some items have been deleted.
     */
    private void truncateGroups(int finalNumber) {
        for (int i = groups.size() - 1; i >= finalNumber; i--) {
            groups.removeElementAt(i);
        }
    }

    /**
     * New groups to a group. This could be
     * because some items have been added.
     */
    private void appendGroups(int finalNumber) {
        int currentNumber = groups.size();
        Group g;

        // Adds finalNumber - currentNumber groups, e.g. 2 rows resized to 5 appends 3.
        for (int i = 1; i <= (finalNumber - currentNumber); i++) {
            g = getNewElementGroup();
            groups.addElement(g);
        }

    }
}
