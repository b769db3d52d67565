/*
 * Lets the user edit the parent-child edge rows of a dimension in a table whose four columns all
 * use one combo box of source field names. The table model and the button listener are both given
 * this editor, and tableData, reached through getTableData and setTableData, holds the rows. The
 * new and delete buttons send DimensionDefEditor's NEW and DELETE commands. install hooks the
 * cube's source changes, which refill the combo box, and the owner's apply button, whose listener
 * copies the rows onto the node; unInstall removes both hooks, and isolate calls it before
 * dropping every reference.
 */
package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Dimension;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

/**
 * Edge (parent-child) editor for a dimension definition: a table of rows source field, source
 * description, destination field, destination description, each picked from the source fields.
 * It shares the apply button of the owning DimensionDefEditor.
 */
public class DimensionEdgeDefEditor extends JPanel implements DimensionDefEditorInterface, SourcesChangeListener {

    private static I18N messages = DesignerLauncher.resources;

    protected static final String[] COLUMN_NAMES = {
        messages.getString("edgeEditor.source"),
        messages.getString("edgeEditor.sourceDescription"),
        messages.getString("edgeEditor.destination"),
        messages.getString("edgeEditor.destinationDescription")
    };
    protected static final String NEW = messages.getString("newField");
    protected static final String DELETE = messages.getString("deleteField");

    protected Insets insets0 = new Insets(0, 3, 0, 3);
    protected Dimension dimButton = new Dimension(90, 20);

    protected DesignerUI designerUI;
    protected ApplyListener applyListener;
    protected DimensionDefEditor dimensionDefEditor;
    protected JButton deleteButton;
    protected Vector tableData;
    protected JTable table;
    protected DimensionDefUI node;
    protected JComboBox fieldsJComboBox;

    public DimensionEdgeDefEditor(DesignerUI designerUI, JTree designer, DimensionDefUI node, DimensionDefEditor dimensionDefEditor) {
        this.node = node;
        this.designerUI = designerUI;
        this.dimensionDefEditor = dimensionDefEditor;
        setLayout(new GridBagLayout());
        DimensionDefEditorTableButtonsListener buttonsListener = new DimensionDefEditorTableButtonsListener(this);
        // Any exception while building the layout is only printed, and construction goes on to
        // install.
        try {
            JButton newButton = new JButton(NEW);
            newButton.setPreferredSize(dimButton);
            newButton.setMargin(insets0);
            newButton.setActionCommand(DimensionDefEditor.NEW);
            newButton.addActionListener(buttonsListener);
            deleteButton = new JButton(DELETE);
            deleteButton.setMargin(insets0);
            deleteButton.setActionCommand(DimensionDefEditor.DELETE);
            deleteButton.addActionListener(buttonsListener);
            JPanel buttonsPanel = new JPanel(new GridLayout(2, 1, 3, 5));
            buttonsPanel.add(newButton);
            buttonsPanel.add(deleteButton);
            GridBagUtilities.addComponent(this, buttonsPanel, 0, 0, 1, 1, GridBagConstraints.NONE,
                    GridBagConstraints.NORTHWEST, new Insets(10, 10, 5, 0), 1.0, 0.0);
            GridBagUtilities.addComponent(this, createTable(), 0, 1, 1, 1, GridBagConstraints.BOTH,
                    GridBagConstraints.NORTHWEST, new Insets(20, 10, 10, 10), 1.0, 1.0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button disabled here is the owner's single apply button, shared with its other
        // panels.
        if (node.isCreatedFromLoad()) {
            getApplyButton().setEnabled(false);
        }
        install();
    }

    public void sourcesChange(NodeChangeEvent e) {
        updateFieldsJComboBox();
    }

    public void install() {
        // The listener is added to the cube node reached from this dimension node, so the field
        // choices follow source changes anywhere in the cube.
        DesignerUtilities.getCubeDefUI(node).addSourcesChangeListener(this);
        applyListener = new ApplyListener();
        // A new ApplyListener is kept in applyListener so unInstall can remove that same instance.
        dimensionDefEditor.applyButton.addActionListener(applyListener);
    }

    public void unInstall() {
        DesignerUtilities.getCubeDefUI(node).removeSourcesChangeListener(this);
        dimensionDefEditor.applyButton.removeActionListener(applyListener);
    }

    public void isolate() {
        // unInstall must run first because it still needs node and dimensionDefEditor, which are
        // cleared right after.
        unInstall();
        designerUI = null;
        applyListener = null;
        dimensionDefEditor = null;
        deleteButton = null;
        tableData = null;
        table = null;
        node = null;
        fieldsJComboBox = null;
    }

    public Vector getTableData() {
        return tableData;
    }

    public void setTableData(Vector tableData) {
        this.tableData = tableData;
    }

    public JTable getTable() {
        return table;
    }

    /**
     * Delegates to the owner; this panel has no apply button of its own.
     */
    public JButton getApplyButton() {
        return dimensionDefEditor.getApplyButton();
    }

    public JButton getDeleteButton() {
        return deleteButton;
    }

    public String[] getColumnsNames() {
        return COLUMN_NAMES;
    }

    public Class[] getColumnsClasses() {
        return null;
    }

    public Vector getNodeTableData() {
        return node.getEdgeTableData();
    }

    /** Refills the field choices from the cube's current sources. */
    protected void updateFieldsJComboBox() {
        // Refills the very combo box shared by every column's cell editor, so later edits offer
        // the new list.
        DesignerUtilities.updateComboBox(fieldsJComboBox, designerUI.getNamesSourcesFieldsVector(5, node));
    }

    public JScrollPane createTable() {
        // The combo box must exist before the table because one DefaultCellEditor built on it is
        // set on all four columns.
        fieldsJComboBox = new JComboBox(designerUI.getNamesSourcesFieldsVector(5, node));
        table = new JTable(new DimensionDefEditorTableModel(this));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setColumnSelectionAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        DefaultCellEditor fieldEditor = new DefaultCellEditor(fieldsJComboBox);
        // TablesCellEditorListener is an inner class of DimensionDefEditor, so it is created
        // through, and bound to, the owner instance.
        fieldEditor.addCellEditorListener(dimensionDefEditor.new TablesCellEditorListener());
        TableColumnModel columnModel = table.getColumnModel();
        for (int col = 0; col < COLUMN_NAMES.length; col++) {
            columnModel.getColumn(col).setCellEditor(fieldEditor);
        }
        // Calling tableChanged directly makes the table refresh from its model right after
        // creation; the range given is rowCount to rowCount, for example 3 to 3 when the model
        // holds three rows.
        table.tableChanged(new TableModelEvent(table.getModel(), table.getModel().getRowCount(),
                table.getModel().getRowCount(), TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(300, 80));
        return scrollPane;
    }

    public void stopCellEditingInTable() {
        // Stopping an active edit commits the combo box value to the model, so a value still being
        // edited is in the rows when they are read; the null check covers a panel already
        // isolated.
        if (table != null && table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    protected final class ApplyListener implements ActionListener {

        /** Stores the rows on the node when the dimension is of the edge type (1). */
        public void actionPerformed(ActionEvent e) {
            // For any other dimension type this listener changes neither the node nor the owner's
            // state.
            if (node.getDimensionType() != DimensionDefUI.EDGE_TYPE) {
                return;
            }
            // The Vector in tableData is passed as is, and only after storing it is the owner's
            // state set to OK.
            node.setEdgeTableData(getTableData());
            dimensionDefEditor.state = NodeEditor.OK;
        }
    }
}
