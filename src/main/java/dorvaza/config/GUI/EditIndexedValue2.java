/*
 * A modal dialog edits a list of string values shown one per row in a single-column table,
 * starting from the editor's indexedValue array. Add inserts an empty row below the selected row,
 * or appends one when no row is selected. Remove deletes the selected row. A double click edits a
 * cell through a combo box that the editor fills. Cell edits change the array the dialog holds in
 * place, while Add and Remove replace it with a new array, so the final list must be read through
 * getIndexedValue after the modal setVisible call has returned.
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

class EditIndexedValue2 extends JDialog {
    protected FieldSchemaDefaultEditor2 fieldEditor;
    protected JButton addButton, removeButton;
    protected JComboBox allowedValuesComboBox;
    protected JTable table;
    /**
     * Starts as the editor's own array reference, so edits to existing cells are visible to the
     * editor even before the dialog closes; the inner table model works on this field.
     */
    protected Object[] indexedValue;
    
    public EditIndexedValue2(JFrame parent, FieldSchemaDefaultEditor2 fieldEditor) {
        // The final true makes the dialog modal, blocking the caller of setVisible(true) until it
        // closes.
        super(parent, ConfigDefaultEditor.getI18N().getString("FieldSchemaDefaultEditor.editIndexedValue.title"), true);

        this.fieldEditor = fieldEditor;
        indexedValue = fieldEditor.indexedValue;

        // Initializing the Layout
        getContentPane().setLayout(new GridBagLayout());

        // Creates the table before the button panel; the grid rows, not this order, place the
        // buttons above the table.
        JScrollPane scrollPaneTable = getScrollPaneTable();
        
        // Adding components into theirs constraints
        GridBagUtilities.addComponent(getContentPane(), getPanelOfButtons(), 
                0,0,1,1, GridBagConstraints.NONE, GridBagConstraints.EAST, 
                new Insets(0,0,15,0), 1.0, 1.0);
        
        GridBagUtilities.addComponent(getContentPane(), scrollPaneTable,
                0,1,1,1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
                new Insets(0,15,15,17), 1.0, 1.0);

        // A fixed 350x215 window size is used instead of packing, so the scroll pane's 300x100
        // preferred size only shapes the layout inside it.
        this.setSize(350,215);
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
        // The combo box accepts typed values only when the schema allows new values.
        allowedValuesComboBox.setEditable(fieldEditor.fieldSchema.acceptNewValues());
        // Lets the editor put its list of values into the combo box, which is shared by all cell
        // edits.
        fieldEditor.updateValueComboBox(allowedValuesComboBox);

        // Creating the table and the scroll
        table = new JTable(new EditTableModel());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setColumnSelectionAllowed(false);
        table.setAutoCreateColumnsFromModel(true);
        table.getTableHeader().setReorderingAllowed(false);

        // adding the combo box into the cells.
        DefaultCellEditor editor = new DefaultCellEditor(allowedValuesComboBox);
        // A double click is needed to start editing, so single clicks only change the selection
        // used by the buttons.
        editor.setClickCountToStart(2);
        // The model has exactly one column, so only that column receives the combo box editor.
        for(int i=0; i < table.getColumnModel().getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setCellEditor(editor);
        }

        // Wrapping the table in a JScrollPane lets the header show as the scroll pane's column
        // header.
        JScrollPane scrollPaneTable = new JScrollPane(table);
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
            private final EditIndexedValue2 dialog = EditIndexedValue2.this;

            public void actionPerformed(ActionEvent e) {
                TableModel tableModel = dialog.table.getModel();
                // -1 means no row is selected: Add then appends, and Remove ignores the click.
                int rowSelected = dialog.table.getSelectedRow();
                // Treats a missing list as empty, so Add on null produces a single empty entry.
                if (dialog.indexedValue == null)
                    dialog.indexedValue = new String[0];
                String[] tmp = new String[dialog.indexedValue.length +1];
                // Example: selecting row 0 of ["x","y"] copies "x", places "" at index 1 and moves
                // "y" to index 2, giving ["x","","y"].
                if ((0 <= rowSelected) && (rowSelected < dialog.indexedValue.length )) {
                    System.arraycopy(dialog.indexedValue, 0, tmp, 0, rowSelected+1);
                    tmp[rowSelected + 1] = "";
                    System.arraycopy(dialog.indexedValue, rowSelected+1, tmp, rowSelected+2, dialog.indexedValue.length - rowSelected - 1);
                } else {
                    // Without a valid selection the new empty entry goes at the end, so ["x"]
                    // becomes ["x",""].
                    System.arraycopy(dialog.indexedValue, 0, tmp, 0, dialog.indexedValue.length);
                    tmp[dialog.indexedValue.length] = "";
                }
                dialog.indexedValue = tmp;
                // Row of the new entry: one below the selection, or the last index when appending.
                int newRow = ((0 <= rowSelected) && (rowSelected < tmp.length - 1)) ? rowSelected + 1 : tmp.length - 1;
                // The INSERT event makes the table re-query the model's row count and repaint.
                dialog.table.tableChanged(new TableModelEvent(tableModel, newRow, newRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
            }
        });

        removeButton.addActionListener(new ActionListener() {
            private final EditIndexedValue2 dialog = EditIndexedValue2.this;

            public void actionPerformed(ActionEvent e) {
                TableModel tableModel = dialog.table.getModel();
                int rowSelected = dialog.table.getSelectedRow();
                // Nothing to delete when no list exists.
                if (dialog.indexedValue == null) {
                    return;
                }
                if ((0 <= rowSelected) && (rowSelected < dialog.indexedValue.length )) {
                    // Example: removing row 0 from ["x","y","z"] copies no leading elements, then
                    // shifts "y" and "z" down, giving ["y","z"].
                    String[] tmp = new String[dialog.indexedValue.length -1];
                    System.arraycopy(dialog.indexedValue, 0, tmp, 0, rowSelected);
                    System.arraycopy(dialog.indexedValue, rowSelected+1, tmp, rowSelected, dialog.indexedValue.length - rowSelected - 1);
                    dialog.indexedValue = tmp;
                    // Signals the deletion so the table refreshes from the shorter array.
                    dialog.table.tableChanged(new TableModelEvent(tableModel, 0, tableModel.getRowCount(), TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
                    // Moves the selection to the row above the deleted one; when row 0 was deleted
                    // no selection is set here.
                    if (rowSelected != 0) {
                        dialog.table.getSelectionModel().setSelectionInterval(rowSelected-1, rowSelected-1);
                    }
                }
            }
        });

    }

    /**
     * Model over the dialog's indexedValue field, read on every call, so the table tracks
     * whichever array Add or Remove last stored.
     */
    class EditTableModel  extends AbstractTableModel {
        private final EditIndexedValue2 owner = EditIndexedValue2.this;

        public int getColumnCount() {
            return 1;
        }

        public int getRowCount() {
            // A null list is shown as zero rows.
            if (owner.indexedValue == null) {
                return 0;
            }
            return owner.indexedValue.length;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            String str = null;

            if (owner.indexedValue != null) {
                // Entries are cast to String; Add and Remove only ever create String arrays.
                str = (String) owner.indexedValue[rowIndex];
            }

            return str;
        }
        
        public String getColumnName(int columnIndex) {
            // The column title comes from the shared resource bundle.
            return ConfigDefaultEditor.getI18N().getString("FieldSchemaDefaultEditor.editIndexedValue.columnTitle");
        }

        public Class getColumnClass(int columnIndex) {
            // String as the column class selects the table's default renderer for text.
            return "".getClass();
        }

        public boolean isCellEditable(int rowIndex, int columnIndex){
            return true;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex){
            // Stores the edited value in place in the current array.
            owner.indexedValue[rowIndex] = aValue;
        }
    }
}
