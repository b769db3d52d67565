/*
 * Edits one ServerCubeParams in place. setCubeParams fills the fields and a three-column roles
 * table (role, allowed checkbox, profile), and the user edits those widgets. getCubeParams then
 * writes the edits back into that same object and returns it, so it needs setCubeParams to have
 * been called first. One combo serves as the profile editor of every row, and setAccessProfiles
 * replaces its choices.
 */
package dorvaza.olap.admsrv;

import dorvaza.olap.mdserver.ServerCubeParams;
import dorvaza.util.I18N;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * General tab of a server cube: its name, URL, help URL, availability, startup priority, and the
 * roles allowed to open it, each with its access profile (NONE for no profile).
 */
public class GeneralCubePanel extends JPanel {
  public static I18N resource = AddConfig.resources;

  /**
   * A localized label that is stored in the profile column like any profile name; getCubeParams
   * writes it back for checked rows that have no profile.
   */
  public static final String NONE = resource.getString("GeneralCubePanel.none");

  /**
   * These indices must follow the order of the column names given to the table model in the
   * constructor.
   */
  private static final int ROLE_COL = 0;
  private static final int ALLOWED_COL = 1;
  private static final int PROFILE_COL = 2;

  protected ServerCubeParams cubeParams;
  protected JTextField nameField = new JTextField();
  protected JTextField urlField = new JTextField();
  protected JTextField helpURLField = new JTextField();
  protected JCheckBox availableBox = new JCheckBox(resource.getString("GeneralCubePanel.available"));
  /**
   * setCubeParams selects the params' priority here by Integer equality; getCubeParams casts the
   * selection back to Integer.
   */
  protected JComboBox priorityCombo = new JComboBox(new Integer[] {
      ServerCubeParams.NO_OPEN_PRI, ServerCubeParams.VERY_LOW_PRI, ServerCubeParams.LOW_PRI,
      ServerCubeParams.NORMAL_PRI, ServerCubeParams.HIGH_PRI, ServerCubeParams.VERY_HIGH_PRI});
  /**
   * Shared by all profile cells; its items are what a role may pick.
   */
  protected JComboBox profileCombo = new JComboBox();
  protected DefaultTableModel rolesModel;
  protected JTable rolesTable;

  public GeneralCubePanel() {
    rolesModel = new DefaultTableModel(new Object[] {
        resource.getString("GeneralCubePanel.role"),
        resource.getString("GeneralCubePanel.allowed"),
        resource.getString("GeneralCubePanel.profile")}, 0) {
      // Declaring Boolean makes JTable draw and edit the allowed column as a checkbox.
      public Class getColumnClass(int col) {
        return col == ALLOWED_COL ? Boolean.class : String.class;
      }
      public boolean isCellEditable(int row, int col) {
        // Role names are fixed; only allowed and profile can change.
        return col != ROLE_COL;
      }
    };
    rolesTable = new JTable(rolesModel);
    rolesTable.getColumnModel().getColumn(PROFILE_COL).setCellEditor(new DefaultCellEditor(profileCombo));
    nameField.setEditable(false);
    // Until profiles are given, NONE is the only choice.
    setAccessProfiles(null);

    setLayout(new GridBagLayout());
    addRow(0, "GeneralCubePanel.name", nameField);
    addRow(1, "GeneralCubePanel.url", urlField);
    addRow(2, "GeneralCubePanel.helpURL", helpURLField);
    addRow(3, "GeneralCubePanel.priority", priorityCombo);
    add(availableBox, new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    add(new JLabel(resource.getString("GeneralCubePanel.roles")), new GridBagConstraints(0, 5, 2, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 5), 0, 0));
    add(new JScrollPane(rolesTable), new GridBagConstraints(0, 6, 2, 1, 1, 1, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
  }

  /**
   * Label in column 0 with no stretch; field in column 1 with weight 1 and horizontal fill, so
   * fields widen with the panel.
   */
  private void addRow(int row, String key, java.awt.Component field) {
    add(new JLabel(resource.getString(key)), new GridBagConstraints(0, row, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
  }

  /** Profiles a role may take: NONE and the cube's access profiles. */
  public void setAccessProfiles(Vector profiles) {
    setAccessProfiles(profiles, false);
  }

  /**
   * With removed, a role whose profile is no longer among the given names goes back to NONE.
   */
  public void setAccessProfiles(Vector profiles, boolean removed) {
    Vector names = new Vector();
    names.addElement(NONE);
    if (profiles != null) {
      names.addAll(profiles);
    }
    // An open profile edit is committed to the model before the shared combo's items are replaced,
    // so the row keeps the value chosen and the check below sees it.
    if (rolesTable.isEditing()) {
      rolesTable.getCellEditor().stopCellEditing();
    }
    profileCombo.removeAllItems();
    for (int i = 0; i < names.size(); i++) {
      profileCombo.addItem(names.elementAt(i));
    }
    if (removed) {
      for (int row = 0; row < rolesModel.getRowCount(); row++) {
        // For example, with profiles [A, B], a row holding C becomes NONE; rows already at NONE
        // stay, since NONE is always in names.
        if (!names.contains(rolesModel.getValueAt(row, PROFILE_COL))) {
          rolesModel.setValueAt(NONE, row, PROFILE_COL);
        }
      }
    }
  }

  /**
   * Shows the params; each allowed role of the server is a row, checked when the cube takes it.
   */
  public void setCubeParams(ServerCubeParams cubeParams, Vector allowedRoles) {
    this.cubeParams = cubeParams;
    nameField.setText(cubeParams.getCubeName());
    // a new cube is named here once; a named one keeps its name
    nameField.setEditable(cubeParams.getCubeName() == null || cubeParams.getCubeName().length() == 0);
    urlField.setText(cubeParams.getURL());
    helpURLField.setText(cubeParams.getHelpURL());
    availableBox.setSelected(cubeParams.isAvailable());
    priorityCombo.setSelectedItem(new Integer(cubeParams.getIntStartupPriority()));

    String[] roles = cubeParams.getRoles();
    String[] roleProfiles = cubeParams.getRoleProfiles();
    // The server's allowed roles come first, then any role of the cube they lack, so a role the
    // server no longer offers still shows and stays checked. Allowed [a, b] and cube roles [b, c]
    // give rows a, b, c, with a unchecked.
    Vector all = new Vector();
    if (allowedRoles != null) {
      all.addAll(allowedRoles);
    }
    for (int i = 0; roles != null && i < roles.length; i++) {
      if (!all.contains(roles[i])) {
        all.addElement(roles[i]);
      }
    }
    // Drops the rows of the params shown before.
    rolesModel.setRowCount(0);
    for (int i = 0; i < all.size(); i++) {
      String role = String.valueOf(all.elementAt(i));
      int index = indexOf(roles, role);
      // roles and roleProfiles are read as parallel arrays; a role not taken by the cube, or
      // lacking a profile entry, shows NONE.
      String profile = (index >= 0 && roleProfiles != null && index < roleProfiles.length)
          ? roleProfiles[index] : NONE;
      rolesModel.addRow(new Object[] {role, Boolean.valueOf(index >= 0), profile});
    }
  }

  /**
   * Linear search by equals, -1 when absent or when names is null; name must not be null.
   */
  private static int indexOf(String[] names, String name) {
    for (int i = 0; names != null && i < names.length; i++) {
      if (name.equals(names[i])) {
        return i;
      }
    }
    return -1;
  }

  /** The params given to setCubeParams, with the edits made here. */
  public ServerCubeParams getCubeParams() {
    // Commits an open cell edit so the values read below include it.
    if (rolesTable.isEditing()) {
      rolesTable.getCellEditor().stopCellEditing();
    }
    if (nameField.isEditable()) {
      cubeParams.setCubeName(nameField.getText());
    }
    cubeParams.setURL(urlField.getText());
    cubeParams.setHelpURL(helpURLField.getText());
    cubeParams.setAvailable(availableBox.isSelected());
    cubeParams.setStartupPriority((Integer) priorityCombo.getSelectedItem());
    Vector roles = new Vector();
    Vector profiles = new Vector();
    // Only checked rows are written, and each one adds to both vectors, so roles and profiles stay
    // the same length and parallel by index.
    for (int row = 0; row < rolesModel.getRowCount(); row++) {
      if (Boolean.TRUE.equals(rolesModel.getValueAt(row, ALLOWED_COL))) {
        roles.addElement(rolesModel.getValueAt(row, ROLE_COL));
        profiles.addElement(rolesModel.getValueAt(row, PROFILE_COL));
      }
    }
    cubeParams.setRoles((String[]) roles.toArray(new String[roles.size()]));
    cubeParams.setRoleProfiles((String[]) profiles.toArray(new String[profiles.size()]));
    return cubeParams;
  }
}
