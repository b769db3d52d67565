/*
 * Shows a scope table with one row per cube dimension: the dimension name, its current member and
 * where a rule applies. setData rebuilds the shared data vector from the CubeAnalisisModel of the
 * owning CheckRulesPanel. The anonymous table model reads that vector on every call. The scope
 * column shows a fixed selection label for the two dimensions chosen in CheckRulesPanel, and a
 * combo editor picks between the other two scopes.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.util.I18N;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class ActionRulesPanel extends JPanel {
    protected DimensionModel dimModel;

    /**
     * Column titles and combo labels below are read from this bundle once, when the class
     * initialises.
     */
    protected static I18N resources = DialogsConstants.resources;

    CheckRulesPanel checkRulesPanel;
    /**
     * Holds ElementRow objects and is shared with the table model, which reads it directly on
     * every call.
     */
    protected Vector data;

    protected static final String[] names = { resources.getString("dimension"),
            resources.getString("currentElement"),
            resources.getString("applyTo") };

    protected static final String[] comboElement = {
            resources.getString("thisElement"),
            resources.getString("allBrothers") };

    protected static final String SELECTION = resources
            .getString("selection");;
    JTable table = new JTable();

    public ActionRulesPanel(DimensionModel model, CheckRulesPanel panel) {
        // Any exception from building the layout is printed and swallowed, so the panel may be
        // left only partly built.
        try {
            dimModel = model;
            checkRulesPanel = panel;
            data = new Vector();
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setDimensionModel(DimensionModel model) {
        dimModel = model;
    }

    void initLayout() throws Exception {
        TitledBorder brdActionRules = new TitledBorder(resources
                .getString("scope")
                + "  ");
        brdActionRules
                .setTitleFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        this.setBorder(brdActionRules);

        JScrollPane pane = new JScrollPane();
        this.setLayout(new GridBagLayout());
        // The combo offers only this-element and all-brothers. The selection label in column 2 is
        // shown, never chosen.
        DefaultCellEditor cellEditor = new DefaultCellEditor(
                new JComboBox(comboElement));

        // The model must be installed before getColumn, which finds the scope column by its header
        // text, the same string as names[2].
        table.setModel(getModel());
        table.setColumnSelectionAllowed(false);
        table.setAutoCreateColumnsFromModel(true);
        table.setDoubleBuffered(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader();
        table.getColumn(resources.getString("applyTo")).setCellEditor(
                cellEditor);
        // One click opens the combo instead of the default double click.
        cellEditor.setClickCountToStart(1);
        pane.getViewport().add(table, null);
        this.add(pane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    public void setData() {
        // Rows are rebuilt from scratch on each call, so scopes chosen earlier are reset to
        // this-element.
        if (data.size() > 0)
            data.removeAllElements();
        CubeAnalisisModel cubeModel = checkRulesPanel.getCubeAnalisisModel();
        // Dimension names come from dimModel by the same index as members from cubeModel, so both
        // must list the dimensions in the same order and count.
        int numberOfElements = cubeModel.getMetadata().getDimensionsCount();
        for (int i = 0; i < numberOfElements; i++) {
            ElementRow elementRow = new ElementRow();
            elementRow.setDimensionName(dimModel.getDimensionName(i));
            elementRow.setCurrentElement(cubeModel.getMember(i).getName());
            elementRow.setApplyTo(resources.getString("thisElement"));
            data.addElement(elementRow);
        }
    }

    protected TableModel getModel() {
        return new AbstractTableModel() {
            public int getColumnCount() {
                return names.length;
            }

            public int getRowCount() {
                if (data != null)
                    return data.size();
                else
                    return 0;
            }

            public Object getValueAt(int row, int col) {
                ElementRow elementRow = (ElementRow) data.elementAt(row);
                Object dataObject = null;
                switch (col) {
                case 0: {
                    dataObject = elementRow.getDimensionName();
                    break;
                }

                case 1: {
                    dataObject = elementRow.getCurrentElement();
                    break;
                }

                case 2: {
                    // Reads the dimension name through column 0. For example, if getDimension1()
                    // returns "Time", the "Time" row shows SELECTION whatever applyTo holds.
                    boolean firstTest = ((String) getValueAt(row, 0))
                            .equals(checkRulesPanel.getDimension1());
                    boolean secondTest = ((String) getValueAt(row, 0))
                            .equals(checkRulesPanel.getDimension2());
                    if (firstTest || secondTest)
                        dataObject = SELECTION;
                    else
                        dataObject = elementRow.getApplyTo();
                }
                }
                return dataObject;
            }

            public String getColumnName(int col) {
                return names[col];
            }

            public Class getColumnClass(int col) {
                // The class is taken from the first row's value, so it needs at least one row with
                // a non-null value in that column.
                return getValueAt(0, col).getClass();
            }

            // Only the scope column is editable, so the table starts the combo editor there.
            public boolean isCellEditable(int row, int col) {
                return col == 2;
            }

            public void setValueAt(Object value, int row, int col) {
                // Edits are stored even for rows that currently display SELECTION, so they show
                // only once that dimension stops matching.
                if (col == 2)
                    ((ElementRow) data.elementAt(row)).setApplyTo((String) value);
            }
        };
    }

    /**
     * Plain holder for one table row; setData fills all three values before adding it to data.
     */
    protected class ElementRow {
        String dimensionName;

        String currentElement;

        String applyTo;

        public ElementRow() {
        }

        public void setApplyTo(String s) {
            applyTo = s;
        }

        public void setDimensionName(String s) {
            dimensionName = s;
        }

        public void setCurrentElement(String s) {
            currentElement = s;
        }

        public String getDimensionName() {
            return dimensionName;
        }

        public String getCurrentElement() {
            return currentElement;
        }

        public String getApplyTo() {
            return applyTo;
        }
    }
}
