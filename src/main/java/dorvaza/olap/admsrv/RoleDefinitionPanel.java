/*
 * Edits a role's name and its list of typed attributes: a text field holds the name, and a
 * three-column table holds name, value and type. setConfig fills the field, the type combo and the
 * row vector data from a RoleDescriptor. getConfig writes them back into that same descriptor. The
 * table model reads data live, and every change to data is followed by updateList, which refreshes
 * the table and keeps a row selected. The type column is edited through a combo of TypeElement
 * entries, which compare by numeric code only.
 */
package dorvaza.olap.admsrv;

import dorvaza.config.FieldSchema;
import dorvaza.config.IntrospectorGroup;
import dorvaza.olap.mdserver.AttributeDef;
import dorvaza.olap.mdserver.AttributeSetDef;
import dorvaza.olap.mdserver.RoleDescriptor;
import dorvaza.olap.mdserver.RoleParams;
import dorvaza.util.I18N;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class RoleDefinitionPanel extends JPanel {
    public static I18N resource = AddConfig.resources;

    AttributeSetDef attributeSet;
    Font font = new Font("Dialog",Font.BOLD,12);
    RoleDescriptor descriptor;
    GridBagLayout layout = new GridBagLayout();
    /**
     * Type given to rows created without one; its code 0 matches the first entry that setConfig
     * puts in the combo.
     */
    TypeElement defaultType = new TypeElement(resource.getString("RoleDefinitionPanel.string"),0);
    /**
     * Vector of ElementRow that backs the table model; addRow, removeRow and setConfig change it,
     * and each then calls updateList.
     */
    protected Vector data = new Vector();
    /**
     * Column headers; getTable finds the type column by the same "type" string, so these keys must
     * stay in step.
     */
    protected static final String[] names = { resource.getString("name"), //$NON-NLS-1$
                                            resource.getString("value"), //$NON-NLS-1$
                                            resource.getString("type") }; //$NON-NLS-1$

    JTable table;
    /**
     * Empty until setConfig fills it; getTable installs it as the editor of the type column.
     */
    JComboBox typeCombo = new JComboBox();

    TitledBorder border = new TitledBorder(resource.getString("RoleDefinitionPanel.roleDef"));
    JTextField roleNameField = new JTextField();
    JLabel attribLabel = new JLabel();
    JLabel nameLabel = new JLabel();
    JPanel buttonPanel = new JPanel();
    GridLayout buttonLayout = new GridLayout();
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JScrollPane scrollPane = new JScrollPane();

    /**
     * Errors during setup are printed and swallowed, so the panel may be left only partly built.
     */
    public RoleDefinitionPanel() {
        try {
            initialize();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }
    void initialize() throws Exception {
        setBorder(border);
        Font f = new Font("Dialog",Font.BOLD,12);
        border.setTitleFont(f);
        Dimension dim = new Dimension(170,19);
        roleNameField.setPreferredSize(dim);
        roleNameField.setMinimumSize(dim);
        roleNameField.setMaximumSize(dim);
        roleNameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onRoleNameAction(e);
            }
        });
        attribLabel.setText(resource.getString("RoleDefinitionPanel.attrib"));
        attribLabel.setFont(f);
        scrollPane.setDoubleBuffered(true);
        nameLabel.setText(resource.getString("RoleDefinitionPanel.name"));
        buttonLayout.setVgap(3);
        addButton.setText(resource.getString("RoleDefinitionPanel.add"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addRow(e);
            }
        });
        removeButton.setText(resource.getString("RoleDefinitionPanel.remove"));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeRow(e);
            }
        });
        buttonLayout.setHgap(3);
        buttonPanel.setLayout(buttonLayout);

        this.setLayout(layout);
        // Replaces the scroll pane and creates table; this must precede the row count check at the
        // end of initialize.
        scrollPane = getTable();
        this.add(roleNameField,  new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 2, 10, 10), 0, 0));
        this.add(attribLabel,  new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(15, 10, 0, 5), 0, 0));
        this.add(nameLabel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 5), 0, 0));
        this.add(buttonPanel,   new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
        buttonPanel.add(addButton, null);
        buttonPanel.add(removeButton, null);
        this.add(scrollPane,  new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(3, 10, 10, 10), 0, 0));
        // data is still empty here, so Remove starts disabled.
        removeButton.setEnabled(table.getRowCount()>0);
    }
    /**
     * Builds the table over a new model reading data, fixes the name and type column widths, and
     * returns it wrapped in a scroll pane.
     */
    public JScrollPane getTable() {
        DefaultCellEditor editor = new DefaultCellEditor(typeCombo);

        table = new JTable(getModel());
        table.setColumnSelectionAllowed(false);
        table.setAutoCreateColumnsFromModel(true);
        table.setDoubleBuffered(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        table.getTableHeader();

        // Looked up by header text, which comes from names[2].
        table.getColumn(resource.getString("type"))
            .setCellEditor(editor);

        // One click opens the combo instead of the usual two.
        editor.setClickCountToStart(1);
        table.getColumn(resource.getString("value"));

        TableColumnModel columnModel = table.getColumnModel();
        // Name is fixed at 120 pixels and type at 100, so resizing only changes the value column.
        columnModel.getColumn(0).setMinWidth(120);
        columnModel.getColumn(0).setPreferredWidth(120);
        columnModel.getColumn(0).setMaxWidth(120);

        columnModel.getColumn(2).setMinWidth(100);
        columnModel.getColumn(2).setPreferredWidth(100);
        columnModel.getColumn(2).setMaxWidth(100);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        updateList();
        return new JScrollPane(table);
    }

    /**
     * Fires a whole-table change so the view re-reads data, and enables Remove only while rows
     * exist. If rows exist but none is selected, it selects row 0, which gives removeRow a target.
     */
    protected void updateList() {
        table.tableChanged(new TableModelEvent(table.getModel()));
        removeButton.setEnabled(table.getRowCount() > 0);
        table.validate();
        table.repaint();
        if (table.getSelectedRowCount() == 0 && data.size() > 0 && table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }
    /**
     * Every cell is editable; rows come straight from data, and a null vector gives zero rows.
     */
    protected TableModel getModel() {
        return new AbstractTableModel() {
            public int getColumnCount() {
                return 3;
            }

            public int getRowCount() {
                return (data != null ? data.size() : 0);
             }

            public Object getValueAt(int nRow, int nCol) {
                ElementRow row = (ElementRow)data.elementAt(nRow);

                Object var = null; 
                switch (nCol) {
                    case 0:
                        var = row.getName();
                        break;
                    case 1:
                        var = row.getValue();
                        break;
                    case 2:
                        var = row.getType();
                        break;
                }
                return var;
            }
            public String getColumnName(int column) {
                return names[column];
            }
            public boolean isCellEditable(int row, int col) {
                return true;
            }
            public void setValueAt(Object value, int row, int col) {
                // Name and value come from the text editor as String; the type column receives the
                // TypeElement chosen in the combo.
                if (col == 0) {
                    ((ElementRow)data.elementAt(row)).setName((String)value);
                } else if(col == 1) {
                    ((ElementRow)data.elementAt(row)).setValue((String)value);
                }else if(col == 2){
                    ((ElementRow)data.elementAt(row)).setType((TypeElement)value);
                }
            }
        };
    }
    /**
     * Cancels any open edit before data changes, so it cannot commit into a shifted row. The new
     * row has empty name and value and defaultType.
     */
    void addRow(ActionEvent e) {
        TableCellEditor editor = table.getCellEditor();

        if (editor != null) {
            editor.cancelCellEditing();
        }
        data.addElement(new ElementRow());
        updateList();
    }

    /**
     * Removes the selected row; after updateList, the index read below is whatever selection is
     * then left, or -1 when the table is empty, in which case nothing is selected.
     */
    void removeRow(ActionEvent e) {
        TableCellEditor editor = table.getCellEditor();
        if (editor != null) {
            editor.cancelCellEditing();
        }
        data.removeElementAt(table.getSelectedRow());
        updateList();
        int idx = table.getSelectedRow();
        // A selection above row 0 moves up one, for example from 2 to 1.
        if (idx > 0) {
            table.setRowSelectionInterval(idx - 1, idx - 1);
        } else if (idx == 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }
    /**
     * Stores the descriptor for getConfig and rebuilds the type combo on every call, clearing any
     * earlier entries. The five entries are string 0, date 1, integer 2, double 4 and time 6.
     */
    public void setConfig(RoleDescriptor desc){
        descriptor = desc;
        RoleParams roleParams = desc.getRoleParams();
        roleNameField.setText(roleParams.getRoleName());
        attributeSet = descriptor.getAttributes();
        TypeElement temp[] = {
            new TypeElement(resource.getString("RoleDefinitionPanel.string"),
                0)
            , new TypeElement(resource.getString("RoleDefinitionPanel.date"),
                1)
            , new TypeElement(resource.getString("RoleDefinitionPanel.integer"),
                2)
            , new TypeElement(resource.getString("RoleDefinitionPanel.double"),
                4)
            , new TypeElement(resource.getString("RoleDefinitionPanel.time"),
                6)
        };
        if(typeCombo.getItemCount()>0){
            typeCombo.removeAllItems();
        }
        int length = temp.length;
        for(int i = 0; i<length; i++){
            typeCombo.addItem(temp[i]);
        }
        // The attribute count is the indexed value count of the schema's first field, so the
        // schema must have at least one field.
        FieldSchema field = (FieldSchema) attributeSet
            .getSchema().getFieldsAtVector().elementAt(0);

        int length2 = attributeSet.getIndexedValueCount(field.getName());
        if(data.size()>0){
            data.removeAllElements();
        }
        // Row i comes from the AttributeDef in group i. Its type is rebuilt from the stored code,
        // so it equals the matching combo entry.
        for(int i =0; i<length2; i++){
            AttributeDef attr = (AttributeDef) ((IntrospectorGroup)attributeSet
                .getGroupAt(i)).getContainedObject();

            String name = attr.getName();
            String value = attr.getValue();
            int typeValue = attr.getType();
            TypeElement type = new TypeElement(typeValue);
            data.addElement(new ElementRow(name, value, type));
        }
        updateList();
    }
    /**
     * Mutates and returns the descriptor given to setConfig, so setConfig must have run. The
     * attribute set is resized to the row count before each group is overwritten; for example,
     * three rows give three groups, even if there were five before.
     */
    public RoleDescriptor getConfig() {
        descriptor.getRoleParams().setRoleName(roleNameField.getText());
        int length = data.size();
        attributeSet.resize(length);
        for(int i = 0; i<length; i++){
            AttributeDef attr = (AttributeDef) ((IntrospectorGroup)attributeSet
                .getGroupAt(i)).getContainedObject();
            attr.setName(
                ((ElementRow) data.elementAt(i)).getName()
            );
            attr.setValue(
                ((ElementRow) data.elementAt(i)).getValue()
            );
            // Only the numeric code is stored; the label is rebuilt from it by setConfig.
            attr.setType(
                ((ElementRow) data.elementAt(i)).getType().value
            );
        }
        return descriptor;
    }
    /**
     * Pressing Enter in the name field does nothing; the name is read only by getConfig.
     */
    void onRoleNameAction(ActionEvent event) {
    }
    /**
     * A single table row. A null type is replaced by defaultType, so getConfig can always read its
     * code.
     */
    protected class ElementRow {
        String name;
        String value;
        TypeElement type;

        public ElementRow() {
            this("", "", null);
        }
        public ElementRow(String name, String value, TypeElement type) {
            this.name = name;
            this.value = value;
            if(type==null){
                this.type = defaultType;
            }else{
                this.type = type;
            }
        }
        public void setName(String name){
            this.name = name;
        }
        public void setType(TypeElement type){
            this.type = type;
        }
        public void setValue(String value){
            this.value = value;
        }
        public String getName(){
            return name;
        }
        public TypeElement getType(){
            return type;
        }
        public String getValue(){
            return value;
        }
    }
    /**
     * Pairs a display label with a numeric type code. toString supplies the combo text, and
     * equality and hashing use the code alone, so a TypeElement built from an attribute's code
     * matches the combo entry with that code.
     */
    class TypeElement{
        public String name;
        public int value;
        public TypeElement(int value){
            this.value = value;
            // Only codes 0, 1, 2, 4 and 6 get a label; any other code leaves name null.
            switch(value){
                case 0:
                name = resource.getString("RoleDefinitionPanel.string");
                break;
                case 1:
                name = resource.getString("RoleDefinitionPanel.date");
                break;
                case 2:
                name = resource.getString("RoleDefinitionPanel.integer");
                break;
                case 4:
                name = resource.getString("RoleDefinitionPanel.double");
                break;
                case 6:
                name = resource.getString("RoleDefinitionPanel.time");
                break;
            }
        }
        public TypeElement(String name, int value){
            this.name = name;
            this.value = value;
        }
        public String toString(){
            return name;
        }
        public boolean equals(Object o){
            return (o instanceof TypeElement) && ((TypeElement)o).value == value;
        }
        public int hashCode(){
            return value;
        }
    }
}
