/*
 * Swing panel for editing one login definition: user name, password with confirmation, three
 * privilege check boxes, an ordered list of assigned roles chosen from the allowed roles, and a
 * table of typed name/value attributes. setConfig copies a LoginDescriptor into the widgets and
 * three backing vectors: data for the attribute rows, roles for the available role names and
 * userRolesElements for the assigned ones. The button handlers and the table model change those
 * vectors directly. getConfig writes the widget and vector contents back into the same LoginParams
 * and AttributeSetDef objects and returns the same descriptor. setConfig must run before
 * getConfig, because getConfig dereferences the loginParams and attributes fields that only
 * setConfig assigns.
 */
package dorvaza.olap.admsrv;

import dorvaza.config.FieldSchema;
import dorvaza.config.IntrospectorGroup;
import dorvaza.olap.mdserver.AttributeDef;
import dorvaza.olap.mdserver.AttributeSetDef;
import dorvaza.olap.mdserver.LoginDescriptor;
import dorvaza.olap.mdserver.LoginParams;
import dorvaza.olap.mdserver.RoleParams;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.JOptionPane;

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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class UserDefinitionPanel extends JPanel {

    /**
     * Type code 0, which the TypeElement(int) constructor names from the
     * "RoleDefinitionPanel.string" resource. ElementRow uses it whenever it is given a null type,
     * so rows created by addAttribute start with this type.
     */
    TypeElement defaultType = new TypeElement(0);

    /**
     * Kept as a named instance in roleSelectionListener so that moveRoleUp and moveRoleDown can
     * detach it and reattach it around their list rebuilds.
     */
    private class MyListSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            updateRoleButtons(e);
        }
    }

    /**
     * Assigned in setConfig and returned by getConfig after its parts have been updated in place.
     */
    LoginDescriptor loginDescriptor;

    /**
     * Both fields are taken from the descriptor in setConfig. getConfig writes into them, so
     * calling it before setConfig would dereference null.
     */
    LoginParams loginParams;
    AttributeSetDef attributes;

    /**
     * Vector of ElementRow, one per table row. The anonymous model from getModel reads and writes
     * it directly, so every structural change to it is followed by updateList to refresh the
     * table.
     */
    protected Vector data = new Vector();

    public static I18N resource = AddConfig.resources;

    MyListSelectionListener roleSelectionListener;

    Font smallFont = new Font("Dialog", Font.BOLD, 12);
    Font largeFont = new Font("Dialog", Font.BOLD, 14);

    /**
     * Column headers in model order: name, value, type. getTable looks up columns by these same
     * localized strings, so the headers and the lookups have to stay in step.
     */
    protected static final String names[] = {resource.getString("name"), 
                                             resource.getString("value"),
                                             resource.getString("type")};

    /**
     * roles holds role names that can still be assigned. userRolesElements holds the assigned
     * names in their order. Each name is moved from one vector to the other, and the handlers pass
     * the changed vector to setListData again so the JList shows the new contents.
     */
    protected Vector roles = new Vector();
    protected Vector userRolesElements = new Vector();

    JTable attributeTable;

    EtchedBorder etchedBorder = new EtchedBorder(EtchedBorder.RAISED);
    /**
     * Editor for the type column. setConfig empties it and refills it with the five TypeElement
     * choices on every call.
     */
    JComboBox typeCombo = new JComboBox();

    TitledBorder titledBorder = new TitledBorder(resource.getString(
			    "UserDefinitionPanel.userDef"));
    GridLayout buttonGridLayout = new GridLayout();
    GridBagLayout mainLayout = new GridBagLayout();
    GridBagLayout rolePanelLayout = new GridBagLayout();
    GridBagLayout tablePanelLayout = new GridBagLayout();
    JTextField loginField = new JTextField();
    JPasswordField passwordField = new JPasswordField();
    JPasswordField confirmPasswordField = new JPasswordField();
    JLabel loginLabel = new JLabel();
    JLabel passwordLabel = new JLabel();
    JLabel confirmPasswordLabel = new JLabel();
    JLabel userRolesLabel = new JLabel();
    JLabel rolesLabel = new JLabel();
    JLabel attributesLabel = new JLabel();
    JButton addRoleButton = new JButton();
    JButton removeRoleButton = new JButton();
    JButton moveUpButton = new JButton();
    JButton moveDownButton = new JButton();
    JButton addAttributeButton = new JButton();
    JButton removeAttributeButton = new JButton();
    JList rolesList = new JList();
    JList userRolesList = new JList(userRolesElements);
    JScrollPane tableScrollPane = new JScrollPane();
    JCheckBox adminCheckBox = new JCheckBox();
    JCheckBox allowViewsCheckBox = new JCheckBox();
    JCheckBox allowRulesCheckBox = new JCheckBox();
    JPanel rolePanel = new JPanel();
    JPanel tablePanel = new JPanel();
    JPanel buttonPanel = new JPanel();

    /**
     * Make the single row of the table
     */
    protected class ElementRow {
        /**
         * Backing values for one row. type is a TypeElement, so the table cell shows its name
         * through toString.
         */
        String name;
        String value;
        TypeElement type;

        /**
         * Blank row. The null type is replaced by defaultType in the other constructor.
         */
        public ElementRow() {
            this("", "", null);
        }

        /**
         * A null type is replaced by the shared defaultType, so a row never starts with a null
         * type. Non-null values are stored as given.
         */
        public ElementRow(String name, String value, TypeElement type) {
            this.name = name;
            this.value = value;
            if (type == null) {
            	this.type = defaultType;
            }   
            else {
                this.type = type;
            }
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setType(TypeElement type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public TypeElement getType() {
            return type;
        }
        
        public String getValue() {
        	return value;
        }
    }

    /**
     * Exceptions from buildUi are printed and not rethrown, so a failure leaves the panel partly
     * built.
     */
    public UserDefinitionPanel() {
        try {
            buildUi();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the widgets, wires each listener to its handler method and lays the components out.
     * getTable must run before removeAttributeButton reads attributeTable's row count further
     * down, because getTable is what creates attributeTable.
     */
    void buildUi() throws Exception {
        titledBorder.setTitleFont(smallFont);
        this.setBorder(titledBorder);

        loginLabel.setText(resource.getString("UserDefinitionPanel.login"));
        passwordLabel.setText(resource.getString("UserDefinitionPanel.pass"));
        confirmPasswordLabel.setText(resource.getString(
			"UserDefinitionPanel.confirmPass"));
        adminCheckBox.setText(resource.getString(
				"UserDefinitionPanel.adminPriv"));
        adminCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                onAdminToggled(ae);
            }
        });

        // Pins the login field at 130x19 for its preferred, minimum and maximum size, so the
        // layout cannot stretch or shrink it.
        Dimension orig = new Dimension(130, 19);
        loginField.setPreferredSize(orig);
        loginField.setMaximumSize(orig);
        loginField.setMinimumSize(orig);

        userRolesLabel.setText(resource.getString(
				"UserDefinitionPanel.userRoles"));
        rolesLabel.setText(resource.getString("UserDefinitionPanel.roles"));

        userRolesLabel.setFont(smallFont);
        rolesLabel.setFont(smallFont);
        // One 120x100 size shared by both role scroll panes and the table scroll pane.
        Dimension size = new Dimension(120, 100);
        rolesList.setBorder(etchedBorder);
        JScrollPane roleScroll = new JScrollPane(rolesList);
        roleScroll.setPreferredSize(size);
        roleScroll.setMaximumSize(size);
        roleScroll.setMinimumSize(size);

        // The available-roles list only refreshes the add and remove buttons. The assigned list's
        // listener also updates the move buttons.
        rolesList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateAddRemoveButtons(e);
            }
        });

        addRoleButton.setText(">");
        addRoleButton.setFont(largeFont);
        addRoleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                addRoles(ae);
            }
        });
        // Each role button starts disabled and is enabled by the selection listeners once a role
        // is selected in the matching list.
        addRoleButton.setEnabled(false);

        removeRoleButton.setText("<");
        removeRoleButton.setFont(largeFont);
        removeRoleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                removeRoles(ae);
            }
        });
        removeRoleButton.setEnabled(false);

        userRolesList.setBorder(etchedBorder);
        roleSelectionListener = new MyListSelectionListener();
        userRolesList.addListSelectionListener(roleSelectionListener);

        JScrollPane userRolesScroll = new JScrollPane(userRolesList);
        userRolesScroll.setPreferredSize(size);
        userRolesScroll.setMaximumSize(size);
        userRolesScroll.setMinimumSize(size);

        moveUpButton.setEnabled(false);
        moveUpButton.setText(resource.getString("UserDefinitionPanel.up"));
        moveUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                moveRoleUp(ae);
            }
        });

        tableScrollPane.setPreferredSize(size);
        tableScrollPane.setDoubleBuffered(false);

        // Replaces the scroll pane with the one that getTable builds around the newly created
        // attributeTable.
        tableScrollPane = getTable();

        attributesLabel.setText(resource.
				getString("UserDefinitionPanel.attrib"));
        attributesLabel.setFont(smallFont);
        addAttributeButton.setText(resource.getString(
				"UserDefinitionPanel.add"));
        removeAttributeButton.setText(resource.getString(
				"UserDefinitionPanel.remove"));
        // At construction data is empty, so this leaves the remove button disabled until rows
        // exist.
        removeAttributeButton.setEnabled(attributeTable.getRowCount() > 0);

        buttonPanel.setLayout(buttonGridLayout);
        buttonGridLayout.setVgap(3);
        buttonGridLayout.setHgap(3);

        removeAttributeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeAttribute(e);
            }
        });
        addAttributeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAttribute(e);
            }
        });
        tablePanel.setLayout(tablePanelLayout);

        moveDownButton.setEnabled(false);
        moveDownButton.setText(resource.getString(
				"UserDefinitionPanel.down"));
        moveDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                moveRoleDown(ae);
            }
        });

        rolePanel.setLayout(rolePanelLayout);

        allowViewsCheckBox.setText(resource.getString(
				"UserDefinitionPanel.allowUserViews"));
        allowViewsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                onAllowViewsToggled(ae);
            }
        });

        allowRulesCheckBox.setText(resource.getString(
				"UserDefinitionPanel.allowUserRules"));
        passwordField.setPreferredSize(new Dimension(100, 19));
        confirmPasswordField.setPreferredSize(new Dimension(100, 19));

        allowRulesCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                onAllowRulesToggled(ae);
            }
        });
        this.setLayout(mainLayout);

        // Main grid: column 1 holds the labels, column 2 the text fields and column 3 the check
        // boxes, in rows 1 to 3. rolePanel (row 4) and tablePanel (row 5) each span three columns.
        // Only tablePanel has a vertical weight of 1, so it takes the extra height.
        this.add(loginLabel, new GridBagConstraints(1, 1, 1, 1, 0, 0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 0, 0), 0, 0));
        this.add(passwordLabel, new GridBagConstraints(1, 2, 1, 1, 0, 0
            , GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), 0, 0));
        this.add(confirmPasswordLabel, new GridBagConstraints(1, 3, 1, 1,
             0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), 0, 0));
        this.add(loginField, new GridBagConstraints(2, 1, 1, 1, 1, 0
            , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL
            , new Insets(0, 3, 0, 0), 0, 0));
        this.add(adminCheckBox, new GridBagConstraints(3, 1, 1, 1, 1, 0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 30, 0, 0), 0, 0));
        this.add(allowViewsCheckBox, new GridBagConstraints(3, 2, 1, 1, 0, 0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(0, 30, 0, 0), 0, 0));
        this.add(allowRulesCheckBox, new GridBagConstraints(3, 3, 1, 1, 0, 0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(0, 30, 0, 0), 0, 0));
        this.add(passwordField, new GridBagConstraints(2, 2, 1, 1, 1, 0
            , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL
            , new Insets(0, 3, 0, 0), 0, 0));
        this.add(confirmPasswordField, new GridBagConstraints(2, 3, 1, 1, 0, 0
            , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL
            , new Insets(0, 3, 0, 0), 0, 0));
        this.add(rolePanel, new GridBagConstraints(1, 4, 3, 1, 1, 0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
            , new Insets(10, 5, 10, 5), 0, 0));
        // Role grid: the available list is in column 0, the add and remove buttons in column 1,
        // the assigned list in column 2 and the up and down buttons in column 3. Both lists span
        // rows 1 and 2.
        rolePanel.add(userRolesLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
            , new Insets(0, 0, 0, 0), 0, 0));
        rolePanel.add(rolesLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(0, 0, 0, 0), 0, 0));
        rolePanel.add(roleScroll, new GridBagConstraints(0, 1, 1, 2, 1, 0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
            , new Insets(0, 0, 0, 0), 0, 0));
        rolePanel.add(addRoleButton, new GridBagConstraints(1, 1, 1, 1, 0, 0
            , GridBagConstraints.NORTH, GridBagConstraints.NONE
            , new Insets(15, 15, 0, 15), 0, 0));
        rolePanel.add(removeRoleButton, new GridBagConstraints(1, 2, 1, 1, 0, 0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE
            , new Insets(10, 15, 15, 15), 0, 0));
        rolePanel.add(userRolesScroll, new GridBagConstraints(2, 1, 1, 2, 1, 0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
            , new Insets(0, 0, 0, 5), 0, 0));
        rolePanel.add(moveUpButton, new GridBagConstraints(3, 1, 1, 1, 0, 0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(0, 5, 10, 15), 0, 0));
        rolePanel.add(moveDownButton, new GridBagConstraints(3, 2, 1, 1, 0, 0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
            , new Insets(0, 5, 0, 15), 0, 0));

        this.add(tablePanel, new GridBagConstraints(1, 5, 3, 1, 1, 1
            , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
            , new Insets(0, 5, 0, 0), 0, 0));
        // Table panel: the label is in row 0, the table in row 1 spanning three columns, and the
        // add/remove button strip in row 4.
        tablePanel.add(tableScrollPane, new GridBagConstraints(1, 1, 3, 1
            , 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
            , new Insets(0, 0, 5, 5), 0, 0));
        tablePanel.add(attributesLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH
            , new Insets(0, 0, 0, 0), 0, 0));
        tablePanel.add(buttonPanel, new GridBagConstraints(1, 4, 2, 1, 0, 0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE
            , new Insets(0, 0, 5, 0), 0, 0));
        buttonPanel.add(addAttributeButton, null);
        buttonPanel.add(removeAttributeButton, null);
    }

    /**
     * Builds a JTable over a fresh model backed by data, limited to single-row selection. It
     * installs typeCombo as the editor for the type column and returns a new scroll pane around
     * the table. It also assigns attributeTable as a side effect.
     */
    public JScrollPane getTable() {
        TableModel dataModel = getModel();

        DefaultCellEditor defaultEditor = new DefaultCellEditor(typeCombo);

        attributeTable = new JTable(dataModel);
        attributeTable.setColumnSelectionAllowed(false);
        attributeTable.setAutoCreateColumnsFromModel(true);
        attributeTable.setDoubleBuffered(true);
        attributeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        attributeTable.getTableHeader();
        // Columns are found by identifier. With auto-created columns the identifier is the header
        // from getColumnName, so this lookup uses the same resource string that is in names.
        attributeTable.getColumn(resource.getString("type"))
            .setCellEditor(defaultEditor);
        // The combo editor opens on a single click instead of the usual double click.
        defaultEditor.setClickCountToStart(1);

        attributeTable.getColumn(resource.getString("value")).setWidth(210);

        // Refreshes the table once at creation, which also sets the remove button from the current
        // row count.
        updateList();

        return new JScrollPane(attributeTable);
    }

    /**
     * Tells the table that every row may have changed and sets the remove button by row count. It
     * then selects row 0 if nothing is selected and rows exist, so removeAttribute has a selected
     * row to act on. Example: after addAttribute on an empty table, data has 1 row and no
     * selection, so row 0 becomes selected.
     */
    protected void updateList() {
        attributeTable.tableChanged(
            new TableModelEvent(attributeTable.getModel()));
        removeAttributeButton.setEnabled(attributeTable.getRowCount() > 0);
        attributeTable.validate();
        attributeTable.repaint();

        if (attributeTable.getSelectedRowCount() == 0 && data.size() > 0
                && attributeTable.getRowCount() > 0) {
        	attributeTable.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Model over data with three columns from names. Every cell is editable. Column 2 holds
     * TypeElement objects, which the combo editor supplies and displays by name.
     */
    protected TableModel getModel() {
        return new AbstractTableModel() {
            public int getColumnCount() {
                return names.length;
            }

            public int getRowCount() {
                // A null data vector is reported as zero rows.
                if (data != null) {
                    return data.size();
                }
                else {
                    return 0;
                }
            }

            public Object getValueAt(int row, int column) {
                ElementRow row_data = (ElementRow)data.elementAt(row);
                Object value_ = null;

                switch (column) {
                    case 0: {
                        value_ = row_data.getName();
                        break;
                    }
                    case 1: {
                        value_ = row_data.getValue();
                        break;
                    }
                    case 2: {
                        value_ = row_data.getType();
                        break;
                    }
                }

                return value_;
            }

            public String getColumnName(int column) {
                return names[column];
            }

            public boolean isCellEditable(int row, int col) {
                return true;
            }

            // The casts expect Strings from the default text editor in columns 0 and 1, and a
            // TypeElement from typeCombo in column 2.
            public void setValueAt(Object value, int row, int col) {
                switch (col) {
                    case 0: {
                        ((ElementRow)data.elementAt(row)).setName(
                            (String)value);
                        break;
                    }
                    case 1: {
                        ((ElementRow)data.elementAt(row)).setValue(
                            (String)value);
                        break;
                    }
                    case 2: {
                        ((ElementRow)data.elementAt(row)).setType(
                            (TypeElement)value);
                        break;
                    }
                    default: {
                        // A column outside 0 to 2 is only logged, and no row is changed.
                        Log.error("");
                    }
                }
            }
        };
    }

    /**
     * Up is enabled when more than one role is assigned and the selection is not the first row.
     * Down is enabled when a row is selected and it is not the last. Example: with 3 roles and
     * index 2 selected, Up is on and Down is off because 2 < 2 is false. Add and remove follow the
     * selection in their own lists.
     */
    void updateRoleButtons(ListSelectionEvent e) {
        int rolesSize = userRolesElements.size();
        moveUpButton.setEnabled(rolesSize > 1 && userRolesList
				.getSelectedIndex() > 0);
        moveDownButton.setEnabled(rolesSize > 1 && userRolesList
				.getSelectedIndex() >= 0 && userRolesList
				.getSelectedIndex() < userRolesElements.size() - 1);
        removeRoleButton.setEnabled(userRolesList.getSelectedIndex() >= 0);
        addRoleButton.setEnabled(rolesList.getSelectedIndex() >= 0);

        repaint();
    }

    /**
     * Runs for selection changes in the available list. It refreshes add and remove but not the
     * move buttons.
     */
    void updateAddRemoveButtons(ListSelectionEvent e) {
    	removeRoleButton.setEnabled(userRolesList.getSelectedIndex() >= 0);
    	addRoleButton.setEnabled(rolesList.getSelectedIndex() >= 0);
    }

    /**
     * The three check-box handlers do nothing. getConfig reads the check-box states directly
     * instead.
     */
    void onAdminToggled(ActionEvent ae) {
    }

    void onAllowViewsToggled(ActionEvent ae) {}

    void onAllowRulesToggled(ActionEvent ae) {}

    /**
     * Swaps the selected assigned role with the one above it. The selection listener is detached
     * while the list data is replaced and the selection is moved, and the move buttons are
     * recomputed inline. Example: [A,B,C] with B selected becomes [B,A,C] with index 0 selected,
     * so Up is off and Down is on.
     */
    void moveRoleUp(ActionEvent ae) {
        int selected = userRolesList.getSelectedIndex();
        String toMove = (String)userRolesElements.elementAt(selected);

        if (selected > 0) {
            userRolesList.removeListSelectionListener(roleSelectionListener);
            userRolesElements.removeElementAt(selected);
            userRolesElements.insertElementAt(toMove, selected - 1);
            userRolesList.setListData(userRolesElements);
            userRolesList.setSelectedIndex(selected - 1);
            userRolesList.repaint();

            int rolesSize = userRolesElements.size();
            moveUpButton.setEnabled(rolesSize > 1 && userRolesList
					.getSelectedIndex() > 0);
            // No >= 0 test is needed here, because the selection was just set to a valid index.
            moveDownButton.setEnabled(rolesSize > 1 && userRolesList
					.getSelectedIndex() < userRolesElements.size() - 1);
            userRolesList.addListSelectionListener(roleSelectionListener);
            userRolesList.repaint();
        }
    }

    /**
     * Mirror of moveRoleUp for the downward direction. Example: [A,B,C] with B selected becomes
     * [A,C,B] with index 2 selected, so Down is off and Up is on.
     */
    void moveRoleDown(ActionEvent ae) {
    	int selected = userRolesList.getSelectedIndex();
        String toMove = (String)userRolesElements.elementAt(selected);

        // Skips the move when the selection is already the last row.
        if (selected < userRolesElements.size() - 1) {
            userRolesList.removeListSelectionListener(roleSelectionListener);
            userRolesElements.removeElementAt(selected);
            userRolesElements.insertElementAt(toMove, selected + 1);
            userRolesList.setListData(userRolesElements);
            userRolesList.setSelectedIndex(selected + 1);

            int rolesSize = userRolesElements.size();
            moveUpButton.setEnabled(rolesSize > 1 && userRolesList
				.getSelectedIndex() > 0);
            moveDownButton.setEnabled(rolesSize > 1 && userRolesList
				.getSelectedIndex() < userRolesElements.size() - 1);
            userRolesList.addListSelectionListener(roleSelectionListener);
            userRolesList.repaint();
        }
    }

    /**
     * Appends the selected available roles, in ascending index order, to the end of the assigned
     * list. It selects the last one added and scrolls to it, then removes the added roles from
     * roles.
     */
    void addRoles(ActionEvent ae) {
        int selectedRoles[] = rolesList.getSelectedIndices();
        int length = selectedRoles.length;

        for (int i = 0; i < length; i++) {
            userRolesElements.addElement(roles.elementAt(selectedRoles[i]));
        }

        userRolesList.setListData(userRolesElements);
        // The value is read before the removals below, while selectedRoles still indexes roles
        // correctly.
        userRolesList.setSelectedValue(
            roles.elementAt(selectedRoles[length - 1]), true);

        // Removing from the highest index down keeps the lower indices valid. Example: selecting 0
        // and 2 in [X,Y,Z] assigns X and Z, removes index 2 and then index 0, and leaves [Y].
        for (int i = length - 1; i >= 0; i--) {
            roles.removeElementAt(selectedRoles[i]);
        }

        rolesList.setListData(roles);
    }

    /**
     * Mirror of addRoles. Returned roles are appended to the end of the available list instead of
     * going back to their earlier positions, and removal again runs from the highest index down.
     */
    void removeRoles(ActionEvent ae) {
        int selectedRoles[] = userRolesList.getSelectedIndices();
        int length = selectedRoles.length;

        for (int i = 0; i < length; i++) {
            roles.addElement(userRolesElements.elementAt(selectedRoles[i]));
        }

        rolesList.setListData(roles);
        rolesList.setSelectedValue(
            userRolesElements.elementAt(selectedRoles[length - 1]), true);

        for (int i = length - 1; i >= 0; i--) {
            userRolesElements.removeElementAt(selectedRoles[i]);
        }
        userRolesList.setListData(userRolesElements);
    }

    /**
     * Cancels any open edit first, so the editor cannot write into a row that is about to be
     * removed or shifted. It then deletes the selected row and refreshes the table. Afterwards it
     * keeps a row selected: the row before the current selection, or row 0.
     */
    void removeAttribute(ActionEvent e) {
        TableCellEditor editor = attributeTable.getCellEditor();

        if (editor != null) {
            editor.cancelCellEditing();
        }

        data.removeElementAt(attributeTable.getSelectedRow());

        updateList();

        int selectedRow = attributeTable.getSelectedRow();

        if (selectedRow > 0) {
        	attributeTable.setRowSelectionInterval(selectedRow - 1
				, selectedRow - 1);
        }
        else if (selectedRow == 0) {
        	attributeTable.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Cancels any open edit, appends a blank row whose type is defaultType, and refreshes the
     * table, which also enables the remove button.
     */
    void addAttribute(ActionEvent e) {
        TableCellEditor editor = attributeTable.getCellEditor();

        if (editor != null) {
            editor.cancelCellEditing();
        }

        data.addElement(new ElementRow());

        updateList();
    }

    /**
     * Compares the password and confirmation texts. On a mismatch it shows a warning, then clears
     * the confirmation field and focuses it. getConfig does not call this method, so the check
     * happens only when a caller runs it first.
     */
    public boolean isCorrectPassword() {
        boolean rtrn = passwordField.getText()
            .equals(confirmPasswordField.getText());

        if (!rtrn) {
            JOptionPane.warning(this,
                resource.getString("UserDefinitionPanel.passIncorrect"));
            confirmPasswordField.requestFocus();
            confirmPasswordField.setText("");
        }

        return rtrn;
    }

    /*
     * initialize the ui with user definition
     */
    public void setConfig(LoginDescriptor loginDescriptor) {
        // Loads the descriptor's values into the panel and resets all three backing vectors, so a
        // repeated call replaces the earlier contents instead of adding to them.
        this.loginDescriptor = loginDescriptor;
        Vector allowedRoles = this.loginDescriptor.getAllowedRoles();
        int allowedRolesSize = allowedRoles.size();
        Vector allowedRolesNames = new Vector();

        for (int i = 0; i < allowedRolesSize; i++) {
        	allowedRolesNames.addElement(((RoleParams)allowedRoles
					    .elementAt(i)).getRoleName());
        }

        loginParams = loginDescriptor.getLoginParams();

        loginField.setText(loginParams.getUserName());
        passwordField.setText(loginParams.getPassword());
        confirmPasswordField.setText(loginParams.getPassword());
        adminCheckBox.setSelected(loginParams.isAdministrator());
        allowRulesCheckBox.setSelected(loginParams.getCanAddRules());
        allowViewsCheckBox.setSelected(loginParams.getCanAddViews());

        attributes = loginDescriptor.getAttributes();

        // The five choices offered in the type column, with codes 0, 1, 2, 4 and 6. The names
        // match the ones TypeElement(int) assigns for those codes.
        TypeElement types[] = {
						new TypeElement(
							resource.getString("RoleDefinitionPanel.string")
							, 0)
						, new TypeElement(
							resource.getString("RoleDefinitionPanel.date")
							, 1)
						, new TypeElement(
							resource.getString("RoleDefinitionPanel.integer")
							, 2)
						, new TypeElement(
							resource.getString("RoleDefinitionPanel.double")
							, 4)
						, new TypeElement(
							resource.getString("RoleDefinitionPanel.time")
							, 6)};
        int typesLength;

        if (typeCombo.getItemCount() > 0) {
            typeCombo.removeAllItems();
        }

        typesLength = types.length;

        for (int i = 0; i < typesLength; i++) {
            typeCombo.addItem(types[i]);
        }

        // The row count is the number of indexed values of the schema's first field. Each row's
        // AttributeDef is then read from the group at the same index.
        FieldSchema fs = (FieldSchema)attributes.getSchema().getFieldsAtVector()
            .elementAt(0);
        int size = attributes.getIndexedValueCount(fs.getName());

        if (data.size() > 0) {
            data.removeAllElements();
        }

        for (int i = 0; i < size; i++) {
            AttributeDef ad = (AttributeDef)((IntrospectorGroup)attributes
			    .getGroupAt(i)).getContainedObject();
            String name = ad.getName();
            String value = ad.getValue();
            int type = ad.getType();
            TypeElement element = new TypeElement(type);
            // Reuses the combo's own TypeElement instance for a matching code, so the editor works
            // with the same object that is in its list. A code that is not listed keeps the new
            // TypeElement, whose name stays null.
            for (int j = 0; j < typesLength; j++) {
                if (types[j].value == type) {
                    element = types[j];
                }
            }

            data.addElement(new ElementRow(name, value, element));
        }

        if (roles.size() > 0) {
            roles.removeAllElements();
        }

        if (userRolesElements.size() > 0) {
            userRolesElements.removeAllElements();
        }

        // The assigned list keeps the login's role order but drops names that are not allowed.
        // Example: with allowed roles [A,B,C] and login roles [C,X,A], assigned is [C,A] and
        // available is [B].
        String loginRoles[] = loginParams.getRoles();
        int arrayLength = loginRoles.length;
        for (int i = 0; i < arrayLength; i++) {
            if (allowedRolesNames.contains(loginRoles[i])) {
                userRolesElements.addElement(loginRoles[i]);
            }
        }

        userRolesList.setListData(userRolesElements);

        // Available roles are the allowed roles, in the allowed order, that were not already
        // assigned above.
        Vector vr = loginDescriptor.getAllowedRoles();
        int vrSize = vr.size();
        for (int i = 0; i < vrSize; i++) {
            String roleName = ((RoleParams)vr.elementAt(i)).getRoleName();
            if (!userRolesElements.contains(roleName)) {
            	roles.addElement(roleName);
            }
        }

        rolesList.setListData(roles);

        updateList();
    }

    /*
     * Fill the user definition data structure with the data
     * that is set at the ui
     */
    public LoginDescriptor getConfig() {
        loginParams.setUserName(loginField.getText());
        loginParams.setPassword(passwordField.getText());
        loginParams.setAdministrator(adminCheckBox.isSelected());

        loginParams.setCanAddRules(allowRulesCheckBox.isSelected());
        loginParams.setCanAddViews(allowViewsCheckBox.isSelected());

        int size = data.size();

        // Makes the attribute set hold exactly one group per table row. Each group's AttributeDef
        // is then overwritten in row order.
        attributes.resize(size);

        for (int i = 0; i < size; i++) {
            AttributeDef ad = (AttributeDef)((IntrospectorGroup)attributes
			    .getGroupAt(i)).getContainedObject();
            ad.setName(((ElementRow)data.elementAt(i)).getName());
            ad.setValue(((ElementRow)data.elementAt(i)).getValue());
            // Stores the numeric code of the row's type, for example 4 for the double choice.
            ad.setType(((ElementRow)data.elementAt(i)).getType().value);
        }

        int rolesSize = userRolesElements.size();
        // Roles are saved in the order shown in the assigned list, which moveRoleUp and
        // moveRoleDown change.
        String[] loginRoles = new String[rolesSize];
        for (int i = 0; i < rolesSize; i++) {
        	loginRoles[i] = (String)userRolesElements.elementAt(i);
        }
        loginParams.setRoles(loginRoles);

        return loginDescriptor;
    }

    /**
     * Pairs a numeric type code with a display name. toString returns the name, which is what the
     * combo box and the table cell show.
     */
    public class TypeElement {
        public int value;
        public String name;

        /**
         * Names codes 0, 1, 2, 4 and 6 from resources. Any other code leaves name null, so
         * toString returns null.
         */
        public TypeElement(int i) {
            value = i;

            switch (value) {
            	case 0 : {
        			name = resource.getString("RoleDefinitionPanel.string");
        			break;
            	}
            	case 1 : {
        			name = resource.getString("RoleDefinitionPanel.date");
        			break;
            	}
            	case 2 : {
        			name = resource.getString("RoleDefinitionPanel.integer");
        			break;
            	}
            	case 4 : {
        			name = resource.getString("RoleDefinitionPanel.double");
        			break;
            	}
            	case 6 : {
        			name = resource.getString("RoleDefinitionPanel.time");
        			break;
            	}
            }
        }

        /**
         * Takes the name as given, without checking it against the code.
         */
        public TypeElement(String n, int i) {
            name = n;
            value = i;
        }

        public String toString() {
            return name;
        }
    }
}
