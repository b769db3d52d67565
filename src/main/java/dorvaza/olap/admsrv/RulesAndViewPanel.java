/*
 * Shows the views and rules of one user, chosen from a grouped combo box, in a read-only
 * eight-column table, and lets the caller remove or open the selected one. setRulesAndViewsInfo
 * fills the combo with disabled group headings and enabled user entries. Choosing an entry copies
 * that user's ViewDef array into the elements vector, which the anonymous table model reads and
 * updateList pushes to the table. Removing fires a vetoable change with the composed view name
 * and, unless vetoed, drops the row and writes a rebuilt ViewDef array back to the user. Opening
 * fires a plain property change with such a name.
 */
package dorvaza.olap.admsrv;

import dorvaza.olap.mdserver.rules.UserDef;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;
import dorvaza.olap.mdserver.rules.ViewDef;
import dorvaza.util.I18N;
import dorvaza.util.date.LightDate;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class RulesAndViewPanel extends JPanel {

    /**
     * Created by the first setRulesAndViewsInfo call and reused afterwards, so its remembered last
     * selection survives a reload; that method detaches it while rebuilding the combo items.
     */
    public ComboListener comboListener;
    /**
     * Copied from AddConfig when this class loads, and the string constants below are looked up
     * from it at that moment, so AddConfig.resources must already hold a bundle by then.
     */
    public static I18N resource = AddConfig.resources;
    UsersViewsInfo rulesAndViewsInfo;
    /**
     * Minimum and preferred width of the narrow columns 2, 5, 6 and 7 in createTablePane.
     */
    public static final int STATE_WIDTH = 70;
    public static final int LABEL_WIDTH = 100;
    /**
     * Property name passed to fireVetoableChange when a view is about to be removed; listeners
     * tell this request apart by the resource text.
     */
    public static final String REMOVE_VIEW =
            resource.getString("RulesAndViewPanel.remove");
    /**
     * Property name of the change fired by the open button, with the composed view name as the new
     * value.
     */
    public static final String OPEN_VIEW =
            resource.getString("RulesAndViewPanel.open");
    /**
     * Group heading texts for the combo; the public one is also written as the name of the first
     * public UserDef, and ComboRenderer compares item text against it to draw that entry bold.
     */
    public static final String PRIVATE_VIEWS_LABEL =
            resource.getString("RulesAndViewPanel.privateViewsLabel");
    public static final String ROLES_VIEWS_LABEL =
            resource.getString("RulesAndViewPanel.rolesViewsLabel");
    public static final String PUBLIC_VIEWS_LABEL =
            resource.getString("RulesAndViewPanel.publicViewsLabel");
    EtchedBorder border = new EtchedBorder(EtchedBorder.LOWERED);
    /**
     * Column headings, index-aligned with the cases of getValueAt: entry n names column n, so both
     * must change together.
     */
    protected final String[] names = {
            resource.getString("RulesAndViewPanel.name"),
            resource.getString("RulesAndViewPanel.creationDate"),
            resource.getString("RulesAndViewPanel.rule"),
            resource.getString("RulesAndViewPanel.lastStatus"),
            resource.getString("RulesAndViewPanel.lastDateCheck"),
            resource.getString("RulesAndViewPanel.mailSent"),
            resource.getString("RulesAndViewPanel.userInfo"),
            resource.getString("RulesAndViewPanel.owner")
    };

    JTable table;
    /**
     * Table rows, one Element per ViewDef of currentUser in the order of its ViewDef array;
     * emptied and refilled on each user selection.
     */
    Vector elements = new Vector();
    UserDef currentUser;
    /**
     * ViewDef array of the selected user as loaded at selection; removeButton_actionPerformed
     * builds its own local array and does not update this field.
     */
    ViewDef viewDefs[];
    /**
     * Group of currentUser, read by buildViewName to pick the suffix of a view name.
     */
    int group;
    /**
     * Read only by jbInit, so it takes effect only through the constructor.
     */
    boolean showOpenButton = false;

    // --------------- variables -------------------
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel viewsLabel = new JLabel();
    JComboBox cmbUsers = new JComboBox();
    JScrollPane jScrollPane1 = new JScrollPane();
    JButton removeButton = new JButton();
    JButton openButton = new JButton();
    private transient PropertyChangeSupport propertyChangeSupport =
            new PropertyChangeSupport(this);
    private transient VetoableChangeSupport vetoableChangeSupport =
            new VetoableChangeSupport(this);

    /**
     * Sets the flag before jbInit, which reads it to decide whether to add the open button; any
     * exception from jbInit is printed and swallowed, so the panel may come out only partly built
     * instead of failing construction.
     */
    public RulesAndViewPanel(boolean showOpenButton) {
        this.showOpenButton = showOpenButton;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public RulesAndViewPanel() {
        this(false);
    }

    /**
     * Removes a PropertyChangeListener
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * Adds a PropertyChangeListener
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        // The null check covers a call made while the superclass constructor is still running,
        // before this field's initializer has run; the support is then created here.
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    /**
     * Removes a VetoableChangeListener
     */
    public synchronized void removeVetoableChangeListener(VetoableChangeListener l) {
        vetoableChangeSupport.removeVetoableChangeListener(l);
    }

    /**
     * Adds a VetoableChangeListener
     */
    public synchronized void addVetoableChangeListener(VetoableChangeListener l) {
        // Same lazy creation as for the property support, for calls made before field initializers
        // run.
        if (vetoableChangeSupport == null) {
            vetoableChangeSupport = new VetoableChangeSupport(this);
        }
        vetoableChangeSupport.addVetoableChangeListener(l);
    }

    /**
     * Reports a bound property update to any registered vetoable change listeners.
     */
    public void fireVetoableChange(String propertyName, Object oldValue, Object newValue) throws PropertyVetoException {
        // Callers in this class pass a null old value, so the event is never skipped as unchanged;
        // a PropertyVetoException from any listener propagates to the caller.
        if (vetoableChangeSupport != null) {
            vetoableChangeSupport.fireVetoableChange(propertyName, oldValue, newValue);
        }
    }

    /**
     * Reports a bound property update to any registered listeners.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // With a null old value the event fires even when the same view name is opened twice in a
        // row.
        if (propertyChangeSupport != null) {
            propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    void jbInit() throws Exception {

        this.setBorder(border);
        viewsLabel.setText(resource.getString("RulesAndViewPanel.viewsRVofU"));
        viewsLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));

        removeButton.setText(resource.getString("RoleDefinitionPanel.remove"));
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeButton_actionPerformed(e);
            }
        });

        cmbUsers.setRenderer(new ComboRenderer());
        cmbUsers.setMaximumSize(new Dimension(32767, 20));
        cmbUsers.setPreferredSize(new Dimension(130, 20));
        cmbUsers.setMinimumSize(new Dimension(126, 20));

        this.setLayout(gridBagLayout1);
        // Replaces the scroll pane made by the field initializer; createTablePane also assigns
        // table, which the remove button setup below and every handler use.
        jScrollPane1 = createTablePane();

        openButton.setText("Open");
        openButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openButton_actionPerformed(e);
            }
        });

        // Grid: label and combo in row 1 with only the combo taking extra width; the table spans
        // both columns of row 2 and takes all extra space; row 3 holds the remove button and, when
        // requested, the open button at the right.
        this.add(viewsLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 3), 0, 0));

        this.add(cmbUsers, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 20), 0, 0));

        this.add(jScrollPane1, new GridBagConstraints(1, 2, 2, 1, 1.0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(15, 5, 0, 5), 0, 0));

        this.add(removeButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 35, 5), 0, 0));

        if (showOpenButton) {
            this.add(openButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                    , GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        }

        // No user is loaded yet at construction, so elements is empty and the button starts
        // disabled.
        removeButton.setEnabled(table.getRowCount() > 0);

    }

    public void openButton_actionPerformed(ActionEvent e) {
        // Nothing is fired when no row is selected (getSelectedRow gives -1) or the index lies
        // outside elements.
        int index = table.getSelectedRow();
        int len = elements.size();
        String viewName;
        if (index < 0 || index >= len) return;
        // The name uses the current user and group, e.g. view sales in the role group of user
        // analysts gives sales#analysts.
        viewName = buildViewName(((Element) elements.
                elementAt(index)).name,
                currentUser.getName(),
                group);
        firePropertyChange(OPEN_VIEW, null, viewName);
    }

    private JScrollPane createTablePane() {
        table = new JTable(getModel());

        // Columns are built from the model when the table is constructed, so all eight exist for
        // the width settings below.
        table.setAutoCreateColumnsFromModel(true);
        table.setShowGrid(true);
        table.setColumnSelectionAllowed(false);
        table.getTableHeader().setReorderingAllowed(true);
        table.getTableHeader().setResizingAllowed(true);
        table.setBackground(Color.white);

        // Runs before the widths are set; its event is a row-data update, not a structure change,
        // so the columns and the widths set next are kept.
        updateList();

        TableColumnModel model = table.getColumnModel();
        // With auto-resize off the widths below are kept as set and the scroll pane scrolls
        // horizontally; preferred widths add up to 100+100+70+100+100+70+70+70 = 680 pixels.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        model.getColumn(0).setMinWidth(100);
        model.getColumn(0).setPreferredWidth(100);
        model.getColumn(0).setMaxWidth(200);
        model.getColumn(1).setMinWidth(100);
        model.getColumn(1).setPreferredWidth(100);
        model.getColumn(1).setMaxWidth(150);
        model.getColumn(2).setMinWidth(STATE_WIDTH);
        model.getColumn(2).setPreferredWidth(STATE_WIDTH);
        model.getColumn(2).setMaxWidth(120);
        model.getColumn(3).setMinWidth(100);
        model.getColumn(3).setPreferredWidth(100);
        model.getColumn(3).setMaxWidth(150);
        model.getColumn(4).setMinWidth(100);
        model.getColumn(4).setPreferredWidth(100);
        model.getColumn(4).setMaxWidth(150);
        model.getColumn(5).setMinWidth(STATE_WIDTH);
        model.getColumn(5).setPreferredWidth(STATE_WIDTH);
        model.getColumn(5).setMaxWidth(140);
        model.getColumn(6).setMinWidth(STATE_WIDTH);
        model.getColumn(6).setPreferredWidth(STATE_WIDTH);
        model.getColumn(6).setMaxWidth(140);
        model.getColumn(7).setMinWidth(STATE_WIDTH);
        model.getColumn(7).setPreferredWidth(STATE_WIDTH);
        model.getColumn(7).setMaxWidth(140);

        return new JScrollPane(table);
    }

    // /////////////////////////////////////////////////////////////////
    //
    // called when data added to table
    //
    /////////////////////////////////////////////////////////////////////////
    protected void updateList() {
        // The model fires no events of its own, so every change to elements must be followed by
        // this call; an event built from only its source marks every row as changed.
        table.tableChanged(new TableModelEvent(table.getModel()));
        removeButton.setEnabled(table.getRowCount() > 0);
        // Selects the first row when rows exist and none is selected, so remove and open act on
        // row 0 by default.
        if (table.getSelectedRowCount() == 0 &&
                elements.size() > 0 && table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
        table.validate();
        table.repaint();
    }

    // /////////////////////////////////////////////////////////////////
    //
    // model for jtable
    //
    /////////////////////////////////////////////////////////////////////////
    protected TableModel getModel() {
        // Reads elements live on every call and caches nothing, so it stays in step as long as
        // updateList follows each change.
        return new AbstractTableModel() {

            public int getColumnCount() {
                return 8;
            }

            public int getRowCount() {

                if (elements != null)
                    return elements.size();
                else return 0;
            }

            public Object getValueAt(int row, int column) {

                Object tmp = null;
                boolean isRule;

                // Rows without a rule show blanks or false in the rule-only columns 3 to 6.
                isRule = ((Element) elements.elementAt(row)).containerRule;

                switch (column) {
                    case 0:
                        tmp = ((Element) elements.elementAt(row)).name;
                        break;
                    case 1:
                        // Requires a non-null creationDate; unlike checkDate in column 4, it is
                        // not checked before toString.
                        tmp = ((Element) elements.elementAt(row)).creationDate.toString();
                        break;
                    case 2:
                        // A Boolean here makes getColumnClass report Boolean, so JTable's default
                        // renderer draws a check box.
                        tmp = new Boolean(isRule);
                        break;
                    case 3:
                        if (isRule) {
                            int stat = ((Element) elements.elementAt(row)).lastStatus;
                            // STATUS_FAIL shows as fail and STATUS_NONE as none; any other
                            // value, including STATUS_OK, shows as ok.
                            if (stat == ViewDef.STATUS_FAIL)
                                tmp = new String(resource.getString("RulesAndViewPanel.fail"));
                            else if (stat == ViewDef.STATUS_NONE)
                                tmp = new String(resource.getString("RulesAndViewPanel.none"));
                            else
                                tmp = new String(resource.getString("RulesAndViewPanel.ok"));
                        } else {// doesn't have rule
                            tmp = new String("");// empty
                        }
                        break;
                    case 4:
                        if (isRule) {
                            // A rule that has no checkDate shows an empty cell.
                            if (((Element) elements.elementAt(row)).checkDate != null)
                                tmp = ((Element) elements.elementAt(row)).checkDate.toString();
                            else tmp = "";
                        } else {
                            tmp = "";
                        }
                        break;
                    case 5:
                        if (isRule) {
                            tmp = new Boolean(((Element) elements.elementAt(row)).sendedMail);
                        } else {
                            tmp = new Boolean(false);
                        }
                        break;
                    case 6:
                        if (isRule) {
                            tmp = new Boolean(((Element) elements.elementAt(row)).informed);
                        } else {
                            tmp = new Boolean(false);
                        }
                        break;
                    case 7:
                        tmp = ((Element) elements.elementAt(row)).owner;
                        break;
                }
                return tmp;
            }

            public String getColumnName(int column) {
                return names[column];
            }

            public Class getColumnClass(int columnIndex) {
                // The class comes from row 0: e.g. column 2 gives Boolean.class and column 1
                // String.class, while a null value such as a missing owner falls back to
                // String.class.
                Object value = getValueAt(0, columnIndex);
                return value != null ? value.getClass() : String.class;
            }

            public boolean isCellEditable(int row, int column) {

                // Every cell is read-only; rows change only through the remove button and the
                // combo.
                return false;
            }
        };
    }

    // /////////////////////////////////////////////////////////////////
    //
    // called when remove button pressed
    //
    /////////////////////////////////////////////////////////////////////////
    void removeButton_actionPerformed(ActionEvent e) {
        int index, count, i;
        String name;
        // Local array, separate from the field of the same name.
        ViewDef viewDefs[];
        String viewName;

        // Any running edit is dropped before the row set changes; since no cell is editable the
        // editor is normally null.
        TableCellEditor ce = table.getCellEditor();
        if (ce != null)
            ce.cancelCellEditing();

        index = table.getSelectedRow();
        count = elements.size();

        if (index < 0 || index >= count)
            return;
        viewName = buildViewName(((Element) elements.
                elementAt(index)).name,
                currentUser.getName(),
                group);
        try {
            // A listener that rejects the removal throws PropertyVetoException, which skips every
            // step below and is caught at the end, leaving the rows and the user's ViewDefs
            // unchanged.
            fireVetoableChange(REMOVE_VIEW, null, viewName);
            elements.removeElementAt(index);
            count = elements.size();

            // Rebuilds the user's ViewDef array from the remaining rows in table order, e.g.
            // removing row 1 of rows a, b, c gives an array of a and c.
            viewDefs = new ViewDef[count];
            for (i = 0; i < count; i++) {
                name = ((Element) elements.elementAt(i)).name;
                LightDate creationDate = ((Element) elements.elementAt(i)).creationDate;
                boolean containerRule = ((Element) elements.elementAt(i)).containerRule;
                int lastStatus = ((Element) elements.elementAt(i)).lastStatus;
                LightDate checkDate = ((Element) elements.elementAt(i)).checkDate;
                boolean sendedMail = ((Element) elements.elementAt(i)).sendedMail;
                boolean informed = ((Element) elements.elementAt(i)).informed;
                String owner = ((Element) elements.elementAt(i)).owner;
                viewDefs[i] = new ViewDef(name, creationDate, containerRule, lastStatus, checkDate, sendedMail, informed, owner);
            }
            // Save changes to the model

            currentUser.setViewDefs(viewDefs);
            updateList();

            // Moves the selection to the row above the one now selected: e.g. 3 becomes 2, 0 stays
            // 0, and -1 (empty table) selects nothing.
            index = table.getSelectedRow();

            if (index > 0)
                table.setRowSelectionInterval(index - 1, index - 1);
            else if (index == 0)
                table.setRowSelectionInterval(0, 0);
        } catch (PropertyVetoException ex) {
        }
    }

    public void setRulesAndViewsInfo(UsersViewsInfo rulesAndViewsInfo) {
        int i, num;
        this.rulesAndViewsInfo = rulesAndViewsInfo;

        // The listener is detached so that clearing and adding items, which can change the
        // selection, do not load views partway through the rebuild.
        if (cmbUsers != null && comboListener != null)
            cmbUsers.removeActionListener(comboListener);

        if (cmbUsers.getItemCount() > 0)
            cmbUsers.removeAllItems();

        // Add info private views to combobox
        int type = UsersViewsInfo.PRIVATE_GROUP;
        // Each group with at least one user gets a disabled heading followed by one enabled entry
        // per user; an empty group gets no heading.
        num = this.rulesAndViewsInfo.getUserDefCount(type);
        if (num > 0) {
            ComboItem tmp = new ComboItem(PRIVATE_VIEWS_LABEL, false);
            cmbUsers.addItem(tmp);
        }
        for (i = 0; i < num; i++) {
            ComboItem tmp = new ComboItem(this.rulesAndViewsInfo.
                    getUserDefAt(i, type), true);
            cmbUsers.addItem(tmp);
        }
        // Add info roles views to combobox
        type = UsersViewsInfo.ROLES_GROUP;
        num = this.rulesAndViewsInfo.getUserDefCount(type);
        if (num > 0) {
            ComboItem tmp = new ComboItem(ROLES_VIEWS_LABEL, false);
            cmbUsers.addItem(tmp);
        }
        for (i = 0; i < num; i++) {
            ComboItem tmp = new ComboItem(this.rulesAndViewsInfo.
                    getUserDefAt(i, type), true);
            cmbUsers.addItem(tmp);
        }
        // Add info public view to combobox
        type = UsersViewsInfo.PUBLIC_GROUP;
        // The public group appears as a single enabled entry built from its first UserDef, whose
        // name is overwritten with the public heading text; any further public UserDefs are not
        // listed.
        num = this.rulesAndViewsInfo.getUserDefCount(type);
        if (num > 0) {
            UserDef tmp = this.rulesAndViewsInfo.
                    getUserDefAt(0, type);
            tmp.setName(PUBLIC_VIEWS_LABEL);
            ComboItem item = new ComboItem(tmp, true);
            cmbUsers.addItem(item);
        }

        if (comboListener == null)
            comboListener = new ComboListener(cmbUsers);
        // Reattached before the first selection, so selecting below loads that user's views into
        // the table.
        cmbUsers.addActionListener(comboListener);

        // First selection
        num = cmbUsers.getItemCount();
        // Selects the first enabled entry, skipping headings, e.g. with a private heading at 0 the
        // first private user at 1 is chosen; with no items nothing is selected and the table keeps
        // its rows.
        if (num > 0) {
            for (i = 0; i < num; i++) {
                if (((ComboItem) cmbUsers.getItemAt(i)).isEnabled()) {
                    cmbUsers.setSelectedIndex(i);
                    break;
                }
            }

        }
    }

    public UsersViewsInfo getRulesAndViewsInfo() {
        return rulesAndViewsInfo;
    }

    public void cmbUsers_actionPerformed(ActionEvent e) {
        int i;

        // Headings return early, so the table keeps the previous user's rows until ComboListener
        // puts back the last enabled choice.
        if (cmbUsers.getItemCount() > 0) {
            Object item = ((ComboItem) cmbUsers.getSelectedItem()).getObject();
            if (!((ComboItem) cmbUsers.getSelectedItem()).isEnabled())
                return;
            if (item instanceof UserDef) {
                // Sets currentUser and group, which later removal and opening use to compose view
                // names.
                currentUser = (UserDef) item;
                viewDefs = currentUser.getViewDefs();
                group = currentUser.getGroup();
                int viewDimNum = viewDefs.length;
                if (elements.size() > 0)
                    elements.removeAllElements();
                // Copies each ViewDef field into an Element, keeping array order.
                for (i = 0; i < viewDimNum; i++) {
                    String name = viewDefs[i].getName();
                    LightDate creationDate = viewDefs[i].getCreationDate();
                    LightDate checkDate = viewDefs[i].getCheckDate();
                    int lastStatus = viewDefs[i].getLastStatus();
                    boolean isRule = viewDefs[i].isContainerRule();
                    boolean sendedMail = viewDefs[i].isSendedMail();
                    boolean informed = viewDefs[i].isInformed();
                    String owner = viewDefs[i].getOwner();
                    elements.addElement(new Element(name, creationDate, isRule, lastStatus, checkDate, sendedMail, informed, owner));
                }
                updateList();
            } else {
                // An enabled entry that holds no UserDef empties the table.
                if (elements.size() > 0) {
                    elements.removeAllElements();
                    updateList();
                }
            }
        }
    }

    /**
     * Build the name of the view. If the view is public, the public suffix will
     * be added.
     *
     * @param viewName    - name of the view
     * @param userName    - name of the owner, appended for role views
     * @param groupNumber - group number (0 public, 1 private, 2 role)
     */
    private static String buildViewName(String viewName, String userName, int groupNumber) {
        // For view sales: private gives sales, a role user analysts gives sales#analysts, public
        // gives sales#_public; any other group number returns the name unchanged.
        switch (groupNumber) {
            case UsersViewsInfo.PRIVATE_GROUP:
                return viewName;
            case UsersViewsInfo.ROLES_GROUP:
                return viewName + "#" + userName;
            case UsersViewsInfo.PUBLIC_GROUP:
                return viewName + "#" + "_public";
            default:
                return viewName;
        }
    }

    /**
     * Row data copied from one ViewDef; removal turns the remaining Elements back into ViewDefs
     * with the same eight fields.
     */
    public class Element {
        public String name;
        public String owner;
        public LightDate creationDate;
        public boolean containerRule;
        public int lastStatus;
        public LightDate checkDate;
        public boolean sendedMail;
        public boolean informed;

        public Element(String name, LightDate creationDate, boolean containerRule,
                       int lastStatus, LightDate checkDate, boolean sendedMail, boolean informed, String owner) {
            this.name = name;
            this.creationDate = creationDate;
            this.containerRule = containerRule;
            this.lastStatus = lastStatus;
            this.checkDate = checkDate;
            this.sendedMail = sendedMail;
            this.informed = informed;
            this.owner = owner;
        }
    }

    /**
     * Draws headings and the public entry bold with no indent and user entries indented.
     */
    class ComboRenderer extends JLabel implements ListCellRenderer {
        private Font labelFont;

        public ComboRenderer() {
            labelFont = new java.awt.Font("Dialog", Font.BOLD, 12);
            setOpaque(true);
            setBorder(new EmptyBorder(1, 1, 1, 1));
        }

        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            // Overrides the selection colours set above for disabled items, so a heading never
            // looks highlighted.
            if (value != null && !((ComboItem) value).isEnabled()) {
                setBackground(list.getBackground());
                setForeground(Color.black);
            }

            setFont(list.getFont());
            ComboItem item = (ComboItem) value;
            // Matches items holding a heading string, or whose object's text equals the public
            // label, i.e. the renamed public UserDef; all other items get an eight-space indent.
            if (item != null && (item.
                    getObject() instanceof String ||
                    PUBLIC_VIEWS_LABEL.equals(item.getObject().toString()))) {
                setFont(labelFont);
                setText(item.getObject().toString());
            } else {
                // A null value, e.g. in an empty combo, shows as empty text.
                setText((value == null) ? "" :
                        "        " + value.toString());
            }

            return this;
        }
    }

    /**
     * Keeps the combo from resting on a heading by putting back the last enabled selection.
     */
    class ComboListener implements ActionListener {
        JComboBox combo;
        Object lastSelected;

        ComboListener(JComboBox combo) {
            this.combo = combo;
        }

        public void actionPerformed(ActionEvent e) {
            // Loads the table first; the handler itself ignores headings.
            cmbUsers_actionPerformed(e);
            Object selected = combo.getSelectedItem();
            if (selected == null) return;
            // Putting back lastSelected fires another action event, which runs with an enabled
            // item and loads its views again.
            if (!((ComboItem) selected).isEnabled()) {
                combo.setSelectedItem(lastSelected);
            } else {
                lastSelected = selected;
            }
        }
    }

    /**
     * Wraps either a heading string, added disabled, or a UserDef, added enabled; its text comes
     * from the wrapped object's toString.
     */
    class ComboItem {
        Object object;
        boolean enabled;

        ComboItem(Object object, boolean enabled) {
            this.object = object;
            this.enabled = enabled;
        }

        ComboItem(Object object) {
            this(object, true);
        }

        public boolean isEnabled() {
            return enabled;
        }

        public Object getObject() {
            return object;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Equality by text means two items that print the same compare equal, e.g. when the combo
         * matches an item passed to setSelectedItem.
         */
        public boolean equals(Object o) {
            if (o == null) return false;
            return this.toString().equals(o.toString());
        }

        public String toString() {
            return object.toString();
        }
    }
}
