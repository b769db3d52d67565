/*
 * Presents a role's application permissions as an editable Swing table, with one row per unit and
 * one combo-edited column for each of the operations "use", "UseO3Profile" and "Filter". When a
 * role is loaded, its AppPermission objects are grouped into PluginAppPermissions rows. Edits
 * change only a pending access value in each row, and that value is written back into the
 * AppPermission objects when the table is rebuilt into a new RolePermissions. The component combo
 * switches which component's operations the model edits; it is disabled from the first
 * modification until apply or cancel. After each table-structure change, the column editors and
 * renderers are installed again.
 */
package com.dorvaza.o3.plugin.security;

import com.dorvaza.istore.repository.RepositoryComponentInfo;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.api.Role;
import com.dorvaza.rbac.app.permissions.AppPermission;
import com.dorvaza.rbac.app.permissions.RolePermissions;
import com.dorvaza.rbac.repository.gui.IRolePermissionsEditor;
import com.dorvaza.rbac.repository.gui.basic.ListEditor;
import com.dorvaza.rbac.repository.gui.basic.ListEditorModel;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * RolePermissionsEditor.java
 * 
 * Editor for role permissions (access to application).
 * 
 */
public class RolePermissionsEditor extends ListEditor implements IRolePermissionsEditor {

  /**
   * Thrown when a row has no AppPermission for a requested operation; table code turns it into a
   * null cell, which is then shown as "not applicable" and cannot be edited.
   */
  private static class MissingAccessException extends Exception {}

  /**
   * One table row: all permissions of a single unit, keyed by operation id.
   */
  class PluginAppPermissions {
    /**
     * Holds the edited access apart from the permission, so table edits do not touch the
     * AppPermission until getUpdatedAppPerm copies the value in.
     */
    class AccessEntry {
      int access;
      AppPermission permission;

      AccessEntry(AppPermission appPermission) {
        access = appPermission.getAccess();
        permission = appPermission;
      }
    }

    /**
     * Maps operation id to AccessEntry; a second permission with the same operation id replaces
     * the first.
     */
    HashMap permissionsByOperation = new HashMap();
    String unitId;

    PluginAppPermissions(String _unitId) {
      unitId = _unitId;
    }

    /**
     * Writes the pending access into the stored AppPermission and returns that same object, so
     * building the result mutates the permissions that were loaded; returns null if the unit lacks
     * the operation.
     */
    public AppPermission getUpdatedAppPerm(String operationId) {
      AccessEntry entry = (AccessEntry) permissionsByOperation.get(operationId);
      if (entry != null) {
        entry.permission.setAccess(entry.access);
        return entry.permission;
      }
      return null;
    }

    public void addAppPerm(String operationId, AppPermission appPerm) {
      permissionsByOperation.put(operationId, new AccessEntry(appPerm));
    }

    public String getUnitId() {
      return unitId;
    }

    public int getUseAccess() throws MissingAccessException {
      return getAccessEntry((AccessEntry) permissionsByOperation.get("use"));
    }

    public void setUseAccess(int access) {
      setAccessEntry("use", access);
    }

    public int getUseO3ProfileAccess() throws MissingAccessException {
      return getAccessEntry((AccessEntry) permissionsByOperation
          .get("UseO3Profile"));
    }

    public void setUseO3ProfileAccess(int access) {
      setAccessEntry("UseO3Profile", access);
    }

    public int getFilterAccess() throws MissingAccessException {
      return getAccessEntry((AccessEntry) permissionsByOperation
          .get("Filter"));
    }

    public void setFilterAccess(int access) {
      setAccessEntry("Filter", access);
    }

    /**
     * Converts a missing entry into MissingAccessException, letting callers tell "no such
     * operation" apart from any access value.
     */
    private int getAccessEntry(AccessEntry entry) throws MissingAccessException {
      if (entry != null)
        return entry.access;
      else
        throw new MissingAccessException();
    }

    /**
     * Setting an operation the row lacks is silently ignored.
     */
    private void setAccessEntry(String operationId, int access) {
      AccessEntry entry = (AccessEntry) permissionsByOperation.get(operationId);
      if (entry != null) {
        entry.access = access;
      }
    }
  }

  /*************************************************************************************************
   * Options class to define access permissions
   ***********************************************************************************************/
  static class AppPermissionsOptions {
    int access;
    String label;
    ImageIcon icon;

    /**
     * Picks the label and icon from the access constant; any other value leaves label and icon
     * null. The editor class is resolved lazily and cached in editorClass, so GUIUtilities loads
     * the images relative to it.
     */
    AppPermissionsOptions(int access) {
      switch (access) {
        case AppPermission.DENIED:
          label = messages.getString("appPermission.denied");
          icon = GUIUtilities.getImageIcon(editorClass == null ? editorClass = loadClass("com.dorvaza.o3.plugin.security.RolePermissionsEditor")
              : editorClass, "images/cancel.gif");
          break;
        case AppPermission.ALLOWED:
          label = messages.getString("appPermission.allowed");
          icon = GUIUtilities.getImageIcon(editorClass == null ? editorClass = loadClass("com.dorvaza.o3.plugin.security.RolePermissionsEditor")
              : editorClass, "images/ok.gif");
          break;
        case AppPermission.UNDEFINED:
          label = messages.getString("appPermission.notSpecified");
          icon = GUIUtilities.getImageIcon(editorClass == null ? editorClass = loadClass("com.dorvaza.o3.plugin.security.RolePermissionsEditor")
              : editorClass, "images/notSpecified.gif");
          break;
      }
      this.access = access;
    }

    /**
     * Equality is by access only, so a freshly built cell value matches one of the shared option
     * instances and the combo editor preselects the current choice.
     */
    public boolean equals(Object other) {
      if (other instanceof AppPermissionsOptions) {
        AppPermissionsOptions opt = (AppPermissionsOptions) other;
        return access == opt.access;
      } else
        return false;
    }
  }

  /**
   * Model that handles the role permissions in the permissions table.
   */
  private class PermissionsTableModel extends AbstractTableModel {
    private List rows;
    private Role role;
    private String[] columnNames = new String[] {
        messages.getString("permissionUnit"), messages.getString("permissionAllowUse"),
        messages.getString("permissionAllowUseO3Profile"),
        messages.getString("permissionAllowFilter")};

    public PermissionsTableModel(RolePermissions rolePermissions) {
      setRolePermissions(rolePermissions);
    }

    /**
     * The three access columns report String although their values are AppPermissionsOptions; the
     * custom renderers set in configureColumnEditors handle the display.
     */
    public Class getColumnClass(int columnIndex) {
      switch (columnIndex) {
        case COLUMN_USE:
        case COLUMN_USE_O3_PROFILE:
        case COLUMN_FILTER:
          // Caches the class on first use in the static stringClass.
          return stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass;
      }
      return super.getColumnClass(columnIndex);
    }

    public int getRowCount() {
      // A null rows list, set when no RolePermissions was loaded, shows as an empty table.
      return rows == null ? 0 : rows.size();
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      return getColumnValue(rows.get(rowIndex), rowIndex, columnIndex);
    }

    public String getColumnName(int columnIndex) {
      return columnNames[columnIndex];
    }

    /**
     * Returns a new AppPermissionsOptions for each access cell, or null when the row lacks that
     * operation.
     */
    public Object getColumnValue(Object o, int rowIndex, int columnIndex) {
      PluginAppPermissions perm = (PluginAppPermissions) o;
      try {
        switch (columnIndex) {
          case COLUMN_UNIT:
            // A unit with an empty id is shown under the id of the component currently selected in
            // the combo.
            if (perm.getUnitId().equals("") && componentCombo.getSelectedItem() != null)
              return ((RepositoryComponentInfo) componentCombo.getSelectedItem()).getComponentId();
            return perm.getUnitId();
          case COLUMN_USE:
            return new AppPermissionsOptions(perm.getUseAccess());
          case COLUMN_USE_O3_PROFILE:
            return new AppPermissionsOptions(perm.getUseO3ProfileAccess());
          case COLUMN_FILTER:
            return new AppPermissionsOptions(perm.getFilterAccess());
          default:
            return null;
        }
      } catch (MissingAccessException e) {
      }
      return null;
    }

    /**
     * Only access columns whose row actually has the operation are editable, so the combo editor
     * never opens on a "not applicable" cell.
     */
    public boolean isCellEditable(int row, int col) {
      return (col == COLUMN_USE_O3_PROFILE || col == COLUMN_USE || col == COLUMN_FILTER)
          && getValueAt(row, col) != null;
    }

    /**
     * Reads the old access before writing so that selecting the value already set neither
     * refreshes the table nor marks the editor modified. For example, changing ALLOWED to DENIED
     * fires a data change and calls objectEditorWasModified, which also disables the component
     * combo.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
      PluginAppPermissions perm = (PluginAppPermissions) rows.get(rowIndex);
      int access = ((AppPermissionsOptions) value).access;
      int oldValue = -1;
      try {
        switch (columnIndex) {
          case COLUMN_USE:
            oldValue = perm.getUseAccess();
            perm.setUseAccess(access);
            break;
          case COLUMN_USE_O3_PROFILE:
            oldValue = perm.getUseO3ProfileAccess();
            perm.setUseO3ProfileAccess(access);
            break;
          case COLUMN_FILTER:
            oldValue = perm.getFilterAccess();
            perm.setFilterAccess(access);
            break;
          default:
            return;
        }
      } catch (MissingAccessException e) {
        Log.error("Can't set this permission");
      }
      if (oldValue != access) {
        fireTableDataChanged();
        objectEditorWasModified();
      }
    }

    /**
     * Rebuilds the rows from the given permissions and repaints the whole table.
     */
    public void setRolePermissions(RolePermissions rolePermissions) {
      loadPermissions(rolePermissions);
      fireTableDataChanged();
    }

    public RolePermissions getRolePermissions() {
      return buildPermissions();
    }

    /**
     * Groups the flat permission list by unit id, adding a row the first time a unit appears, so
     * rows follow the order in which each unit first occurs. For example, permissions (A,use),
     * (B,use), (A,Filter) give two rows, A with two operations and B with one. The role is kept so
     * buildPermissions can attach it again.
     */
    private void loadPermissions(RolePermissions rolePermissions) {
      if (rolePermissions == null) {
        rows = null;
        return;
      }
      rows = new ArrayList();
      HashMap unitsAppPerms = new HashMap();
      Iterator iter = rolePermissions.getPermissions().iterator();
      while (iter.hasNext()) {
        AppPermission perm = (AppPermission) iter.next();
        String unitId = perm.getAppOperation().getUnitId();
        String operationId = perm.getAppOperation().getOperationId();
        PluginAppPermissions plugginAppPermissions = (PluginAppPermissions) unitsAppPerms
            .get(unitId);
        if (plugginAppPermissions == null) {
          plugginAppPermissions = new PluginAppPermissions(unitId);
          unitsAppPerms.put(unitId, plugginAppPermissions);
          rows.add(plugginAppPermissions);
        }
        plugginAppPermissions.addAppPerm(operationId, perm);
      }
      role = rolePermissions.getRole();
    }

    /**
     * Collects, per row and in the fixed order use, UseO3Profile, Filter, the updated permissions
     * the row actually holds. Operations with other ids are left out of the result. With no rows,
     * the result has an empty list and the role from the last load, which is null if nothing was
     * ever loaded.
     */
    private RolePermissions buildPermissions() {
      int numRows = rows == null ? 0 : rows.size();
      List perms = new ArrayList();
      for (int i = 0; i < numRows; i++) {
        PluginAppPermissions bean = (PluginAppPermissions) rows.get(i);
        AppPermission appPerm = null;

        appPerm = bean.getUpdatedAppPerm("use");
        if (appPerm != null)
          perms.add(appPerm);

        appPerm = bean.getUpdatedAppPerm("UseO3Profile");
        if (appPerm != null)
          perms.add(appPerm);

        appPerm = bean.getUpdatedAppPerm("Filter");
        if (appPerm != null)
          perms.add(appPerm);

      }
      RolePermissions rolePermissions = new RolePermissions(role);
      rolePermissions.setPermissions(perms);
      return rolePermissions;
    }
  }

  private RolePermissionsEditorModel editorModel;

  private JPanel objectPanel;
  private JTable permissionsTable;
  private JComboBox componentCombo;
  private JComboBox useAccessCombo;
  private JComboBox useO3ProfileCombo;
  private JComboBox filterCombo;
  /**
   * These indexes must match the order of columnNames in PermissionsTableModel.
   */
  private static final int COLUMN_UNIT = 0;
  private static final int COLUMN_USE = 1;
  private static final int COLUMN_USE_O3_PROFILE = 2;
  private static final int COLUMN_FILTER = 3;

  /**
   * Shared component returned by both renderers for cells whose value is null.
   */
  private JLabel notApplyLabel = new JLabel(messages.getString("appPermission.notApply"));

  /**
   * Must stay declared before options: static initializers run in textual order, and the
   * AppPermissionsOptions constructor reads messages.
   */
  private static final I18N messages = new I18N(
      "com.dorvaza.o3.plugin.security.msg.RolePermissionsEditor");

  /**
   * One shared set of choices for all three combo editors, so equals-based matching finds the
   * current value.
   */
  private static final AppPermissionsOptions[] options = new AppPermissionsOptions[] {
      new AppPermissionsOptions(AppPermission.DENIED),
      new AppPermissionsOptions(AppPermission.ALLOWED),
      new AppPermissionsOptions(AppPermission.UNDEFINED)};

  /*************************************************************************************************
   * Constructor
   ***********************************************************************************************/
  public RolePermissionsEditor(RolePermissionsEditorModel editorModel, I18N xlator) {
    super(editorModel, xlator, false);
    this.editorModel = editorModel;
    ((ListEditorModel) editorModel).addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        // Moves focus to the table when the list model announces a new object.
        if (ev.getPropertyName() == ListEditorModel.NEW_OBJECT_EVENT)
          permissionsTable.requestFocus();
      }
    });
  }


  /*************************************************************************************************
   * (Implements IRolePermissionsEditor interface)
   ***********************************************************************************************/
  public Component getEditorComponent() {
    return this;
  }

  /**
   * Shows a wait cursor during the model refresh; the finally block restores the default cursor
   * even when the refresh fails and an error dialog is shown.
   */
  public void refresh() {
    try {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      editorModel.refresh();
    } catch (RBACException e) {
      JOptionPane.showMessageDialog(this, "Failed to refresh: " + e.getMessage(), "Error",
          JOptionPane.ERROR_MESSAGE);
    } finally {
      this.setCursor(Cursor.getDefaultCursor());
    }
  }

  public void storeObjectInGui() {

    // Commits any open cell edit first, so it is not left pending against rows that are about to
    // be replaced.
    if (permissionsTable.getCellEditor() != null)
      permissionsTable.getCellEditor().stopCellEditing();

    // A null RolePermissions from the model leaves the table as it was.
    RolePermissions rolePermissions = editorModel.getRolePermissions();
    if (rolePermissions != null) {
      ((PermissionsTableModel) permissionsTable.getModel()).setRolePermissions(rolePermissions);
    }
  }

  /**
   * Builds a new RolePermissions from the rows, which also pushes each pending access into its
   * AppPermission, and hands it to the model.
   */
  public void storeGuiInObject() {
    RolePermissions rolePermissions = ((PermissionsTableModel) permissionsTable.getModel())
        .getRolePermissions();
    editorModel.setRolePermissions(rolePermissions);
  }

  public JPanel createObjectEditorPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    objectPanel = panel;

    // With no components, an empty disabled combo is created; getSelectedItem then yields null, so
    // units with empty ids show their own empty id.
    List components = ((RolePermissionsEditorModel) getModel()).getComponentList(new JFrame());
    if (components == null || components.size() == 0) {
      componentCombo = new JComboBox();
      componentCombo.setEnabled(false);
    } else {
      componentCombo = new JComboBox(components.toArray());
      // Shows each RepositoryComponentInfo by its component id.
      componentCombo.setRenderer(new DefaultListCellRenderer() {

        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
          return super.getListCellRendererComponent(list,
              ((RepositoryComponentInfo) value).getComponentId(), index, isSelected, cellHasFocus);
        }
      });
    }

    this.permissionsTable = new JTable(new PermissionsTableModel(
        ((RolePermissionsEditorModel) getModel()).getRolePermissions()));

    permissionsTable.getTableHeader().setReorderingAllowed(false);

    // One renderer shared by the three combo lists, drawing each option's label and icon.
    DefaultListCellRenderer renderer = new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index,
          boolean isSelected, boolean cellHasFocus) {
        AppPermissionsOptions options = (AppPermissionsOptions) value;
        if (options != null) {
          super.getListCellRendererComponent(list, options.label, index, isSelected, cellHasFocus);
          setIcon(options.icon);
          return this;
        }
        return notApplyLabel;
      }
    };
    // Each column gets its own combo, because a DefaultCellEditor takes over its combo's listeners
    // and selection.
    useAccessCombo = new JComboBox(options);
    useO3ProfileCombo = new JComboBox(options);
    filterCombo = new JComboBox(options);
    useAccessCombo.setRenderer(renderer);
    useO3ProfileCombo.setRenderer(renderer);
    filterCombo.setRenderer(renderer);

    configureColumnEditors();

    JLabel componentLabel = new JLabel(messages.getString("permissionComponent"));
    // Only the SELECTED half of an item change is handled, so switching components runs the reload
    // once rather than also on the deselect event.
    componentCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          try {
            // refresh list of operations for this component
            editorModel.setComponent((RepositoryComponentInfo) e.getItem());
            ((PermissionsTableModel) permissionsTable.getModel()).fireTableStructureChanged();
            configureColumnEditors();
          } catch (RBACException e1) {
            JOptionPane
                .showMessageDialog(RolePermissionsEditor.this, "Failed to select component: "
                    + e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
          }
        }
      };
    });
    panel.add(componentLabel,
        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));
    panel.add(componentCombo,
        new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));
    // A gridwidth and gridheight of 0 (REMAINDER) with weights of 1 let the table's scroll pane
    // fill the rest of the panel below the combo row.
    panel.add(new JScrollPane(permissionsTable),
        new GridBagConstraints(0, 1, 0, 0, 1, 1, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    return panel;
  }

  public String getListTitle() {
    return messages.getString("permissionRoles");
  }

  public String getObjectPanelTitle() {
    return messages.getString("permissionTable");
  }

  public String getAddButtonTitle() {
    return messages.getString("new");
  }

  public String getRemoveButtonTitle() {
    return messages.getString("delete");
  }

  /*************************************************************************************************
   * Enable or disable the object editor
   ***********************************************************************************************/
  public void setObjectEditorEnabled(boolean enable) {
    permissionsTable.setEnabled(enable);
  }

  /*************************************************************************************************
   * Disable combo box when object editor has been modified
   ***********************************************************************************************/
  public void objectEditorWasModified() {
    super.objectEditorWasModified();
    componentCombo.setEnabled(false);
  }

  public void applyModificationsSuccess() {
    super.applyModificationsSuccess();
    componentCombo.setEnabled(true);
  }

  protected void cancelModifications() {
    super.cancelModifications();
    componentCombo.setEnabled(true);
  }

  /*************************************************************************************************
   * Set renderer and editor for all the columns. This has to be done again when the component
   * changes because the table structure is rebuilt.
   ***********************************************************************************************/
  private void configureColumnEditors() {
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
          boolean hasFocus, int row, int column) {
        AppPermissionsOptions options = (AppPermissionsOptions) value;
        if (options != null) {
          super.getTableCellRendererComponent(table, options.label, isSelected, hasFocus, row, column);
          setIcon(options.icon);
          return this;
        }
        return notApplyLabel;
      }
    };
    TableColumnModel columnModel = permissionsTable.getColumnModel();
    columnModel.getColumn(COLUMN_USE).setCellEditor(new DefaultCellEditor(useAccessCombo));
    columnModel.getColumn(COLUMN_USE_O3_PROFILE).setCellEditor(
        new DefaultCellEditor(useO3ProfileCombo));
    columnModel.getColumn(COLUMN_FILTER).setCellEditor(new DefaultCellEditor(filterCombo));
    columnModel.getColumn(COLUMN_USE).setCellRenderer(renderer);
    columnModel.getColumn(COLUMN_USE_O3_PROFILE).setCellRenderer(renderer);
    columnModel.getColumn(COLUMN_FILTER).setCellRenderer(renderer);
  }

  /*************************************************************************************************
   * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
   *************************************************************************************************/
  static Class loadClass(String theClassName) {
    try {
      return Class.forName(theClassName);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Lazily filled caches for loadClass results; static fields without initializers start as null,
   * so their declaration after the static initializers is harmless.
   */
  private static Class stringClass;
  private static Class editorClass;
}
