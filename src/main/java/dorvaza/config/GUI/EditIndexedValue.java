/*
 * A modal dialog lets the user edit a list of string values in a one-column table, starting from
 * the editor's indexedValue array. Add inserts an empty row below the selected row, or at the end
 * when no row is selected, and Remove deletes the selected row. Double-clicking a cell edits it
 * through a combo box that the editor fills through updateValueComboBox. Cell edits write straight
 * into the array the dialog holds, while Add and Remove replace that array with a new one, so
 * callers read the result through getIndexedValue once the modal setVisible call returns.
 */
package dorvaza.config.GUI;

import dorvaza.util.swing.GridBagUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

class EditIndexedValue extends JDialog {
    protected FieldSchemaDefaultEditor fieldEditor;
    protected JButton addButton, removeButton;
    protected JComboBox allowedValuesComboBox;
    protected JTable table;
    /**
     * Starts as the same array reference as the editor's indexedValue, so cell edits made before
     * any Add or Remove also change the editor's array; the table model reads and writes this
     * field directly.
     */
    protected Object[] indexedValue;
    
    public EditIndexedValue(JFrame parent, FieldSchemaDefaultEditor fieldEditor) {
        // The true argument makes the dialog modal, so setVisible(true) blocks the caller until
        // the dialog is closed.
        super(parent, ConfigDefaultEditor.getI18N().getString("FieldSchemaDefaultEditor.editIndexedValue.title"), true);

        this.fieldEditor = fieldEditor;
        indexedValue = fieldEditor.indexedValue;

        // Initializing the Layout
        getContentPane().setLayout(new GridBagLayout());

        // Builds the combo box, the table and the cell editor; the grid coordinates, not this
        // creation order, put the table in row 1 below the buttons.
        JScrollPane scrollPaneTable = getScrollPaneTable();
        
        // Adding components into theirs constraints
        GridBagUtilities.addComponent(getContentPane(), getPanelOfButtons(), 
                0,0,1,1, GridBagConstraints.NONE, GridBagConstraints.EAST, 
                new Insets(0,0,15,0), 1.0, 1.0);
        
        GridBagUtilities.addComponent(getContentPane(), scrollPaneTable,
                0,1,1,1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
                new Insets(0,15,15,17), 1.0, 1.0);

        // pack sizes the dialog from its components' preferred sizes, including the 300x100
        // preferred size of the table's scroll pane.
        this.pack();
        // FieldSchemaDefaultEditor moves the dialog to its own position before showing it.
        this.setLocation(200,200);
        this.setResizable(true);
    }

    protected Object[] getIndexedValue() {
        return indexedValue;
    }
    
    /**
     * Creates the table with the scroll and initiates it.
     */
    protected JScrollPane getScrollPaneTable(){
        // Creating the selection combo box.
        allowedValuesComboBox = new JComboBox();
        // The user can type values outside the list only when the schema accepts new values.
        allowedValuesComboBox.setEditable(fieldEditor.fieldSchema.acceptNewValues());
        // Fills the combo box from the editor; this one combo box serves every cell edit in the
        // table.
        fieldEditor.updateValueComboBox(allowedValuesComboBox);

        // Creating the table and the scroll
        table = new JTable(new EditTableModel());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setColumnSelectionAllowed(false);
        table.setAutoCreateColumnsFromModel(true);
        table.getTableHeader().setReorderingAllowed(false);

        // adding the combo box into the cells.
        DefaultCellEditor editor = new DefaultCellEditor(allowedValuesComboBox);
        // Editing starts only on a double click, so a single click just selects the row that Add
        // and Remove act on.
        editor.setClickCountToStart(2);
        // The model reports one column, so this loop gives the editor to that single column.
        for(int i=0; i < table.getColumnModel().getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setCellEditor(editor);
        }

        JScrollPane scrollPaneTable = JTable.createScrollPaneForTable(table);
        scrollPaneTable.setPreferredSize(new Dimension(300,100));

        return scrollPaneTable;
    }

    /**
     * Panel with the add and remove buttons
     */
    protected JPanel getPanelOfButtons(){
        JPanel panelOfButtons = new JPanel(new GridBagLayout());

        addButton  = new JButton(ConfigDefaultEditor.getI18N().getString("FieldSchemaDefaultEditor.editIndexedValue.addButton"));
        removeButton = new JButton(ConfigDefaultEditor.getI18N().getString("FieldSchemaDefaultEditor.editIndexedValue.removeButton"));

        GridBagUtilities.addComponent(panelOfButtons, addButton, 0,0,1,1, GridBagConstraints.NONE, GridBagConstraints.CENTER);
        GridBagUtilities.addComponent(panelOfButtons, removeButton, 1,0,1,1, GridBagConstraints.NONE, GridBagConstraints.CENTER);

        addButtonListeners();
        return panelOfButtons;
    }

    protected void addButtonListeners() {
        addButton.addActionListener(new ActionListener() {
            private final EditIndexedValue dialog = EditIndexedValue.this;

            public void actionPerformed(ActionEvent e) {
                TableModel tableModel = dialog.table.getModel();
                // getSelectedRow returns -1 when no row is selected, which sends Add to the append
                // branch and makes Remove do nothing.
                int rowSelected = dialog.table.getSelectedRow();
                // A null list is treated as empty, so the first Add yields a one-element array.
                if (dialog.indexedValue == null)
                    dialog.indexedValue = new String[0];
                String[] tmp = new String[dialog.indexedValue.length +1];
                // Example: with ["a","b","c"] and row 1 selected, elements 0..1 are copied, index
                // 2 gets the empty string and element 2 moves to index 3, giving ["a","b","","c"].
                if ((0 <= rowSelected) && (rowSelected < dialog.indexedValue.length )) {
                    System.arraycopy(dialog.indexedValue, 0, tmp, 0, rowSelected+1);
                    tmp[rowSelected + 1] = "";
                    System.arraycopy(dialog.indexedValue, rowSelected+1, tmp, rowSelected+2, dialog.indexedValue.length - rowSelected - 1);
                } else {
                    // With no valid selection the empty string is appended, so ["a","b"] becomes
                    // ["a","b",""].
                    System.arraycopy(dialog.indexedValue, 0, tmp, 0, dialog.indexedValue.length);
                    tmp[dialog.indexedValue.length] = "";
                }
                dialog.indexedValue = tmp;
                // Index of the inserted row: rowSelected + 1 after a selection, otherwise the last
                // index, which is 2 in the append example.
                int newRow = ((0 <= rowSelected) && (rowSelected < tmp.length - 1)) ? rowSelected + 1 : tmp.length - 1;
                // Notifies the table directly, so it re-reads the row count from the model and
                // shows the new row.
                dialog.table.tableChanged(new TableModelEvent(tableModel, newRow, newRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
            }
        });

        removeButton.addActionListener(new ActionListener() {
            private final EditIndexedValue dialog = EditIndexedValue.this;

            public void actionPerformed(ActionEvent e) {
                TableModel tableModel = dialog.table.getModel();
                int rowSelected = dialog.table.getSelectedRow();
                // With no list there is nothing to delete.
                if (dialog.indexedValue == null) {
                    return;
                }
                if ((0 <= rowSelected) && (rowSelected < dialog.indexedValue.length )) {
                    // Example: removing row 1 from ["a","b","c"] copies element 0, then shifts
                    // element 2 down to index 1, giving ["a","c"].
                    String[] tmp = new String[dialog.indexedValue.length -1];
                    System.arraycopy(dialog.indexedValue, 0, tmp, 0, rowSelected);
                    System.arraycopy(dialog.indexedValue, rowSelected+1, tmp, rowSelected, dialog.indexedValue.length - rowSelected - 1);
                    dialog.indexedValue = tmp;
                    // Tells the table that rows were deleted, so it re-reads the row count from
                    // the shorter array.
                    dialog.table.tableChanged(new TableModelEvent(tableModel, 0, tableModel.getRowCount(), TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
                    // Selects the row above the removed one, so each further Remove deletes the
                    // previous row; after removing row 0 no row is selected here.
                    if (rowSelected != 0) {
                        dialog.table.getSelectionModel().setSelectionInterval(rowSelected-1, rowSelected-1);
                    }
                }
            }
        });

    }

    /**
     * Table model that reads the dialog's indexedValue field on every call, so it follows the
     * arrays that Add and Remove swap in.
     */
    class EditTableModel  extends AbstractTableModel {
        private final EditIndexedValue owner = EditIndexedValue.this;

        public int getColumnCount() {
            return 1;
        }

        public int getRowCount() {
            // A null list shows as an empty table.
            if (owner.indexedValue == null) {
                return 0;
            }
            return owner.indexedValue.length;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            String str = null;

            if (owner.indexedValue != null) {
                // Cells are cast to String; Add and Remove always build String arrays.
                str = (String) owner.indexedValue[rowIndex];
            }

            return str;
        }
        
        public String getColumnName(int columnIndex) {
            // The single column's header text comes from the shared resource bundle.
            return ConfigDefaultEditor.getI18N().getString("FieldSchemaDefaultEditor.editIndexedValue.columnTitle");
        }

        public Class getColumnClass(int columnIndex) {
            // Reporting String as the column class makes the table use its default String
            // renderer.
            return "".getClass();
        }

        public boolean isCellEditable(int rowIndex, int columnIndex){
            return true;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex){
            // Writes the edited value into the array the dialog holds, which until an Add or
            // Remove is also the editor's array.
            owner.indexedValue[rowIndex] = aValue;
        }
    }
}
