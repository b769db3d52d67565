package com.dorvaza.istore.security.gui;

import com.dorvaza.istore.repository.RepositoryComponentInfo;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.api.Role;
import com.dorvaza.rbac.app.permissions.AppPermission;
import com.dorvaza.rbac.app.permissions.RolePermissions;
import com.dorvaza.rbac.repository.gui.IRolePermissionsEditor;
import com.dorvaza.rbac.repository.gui.basic.ListEditor;
import com.dorvaza.rbac.repository.gui.basic.ListEditorModel;

import dorvaza.util.I18N;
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
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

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
 * Editor for the read, write and list permissions of each role,
 * per security enabled repository component.
 *
 * @see ListEditor
 * @see IRolePermissionsEditor
 */

public class RolePermissionsEditor extends ListEditor implements IRolePermissionsEditor
{
    private RolePermissionsEditorModel model;
    private JPanel panel;
    private JTable table;
    private JComboBox componentCombo;
    private JComboBox readCombo, writeCombo, listCombo;
    

    /**
     * Column indexes are shared by the table model, the column names array and configureColumns,
     * so they must stay 0 to 3 and in this order.
     */
    private static final int COLUMN_UNIT = 0;
    private static final int COLUMN_READ = 1;
    private static final int COLUMN_WRITE = 2;
    private static final int COLUMN_LIST = 3;

    private static final I18N componentBundle = new I18N("com.dorvaza.istore.security.gui.msg.componentBundle");
    private static final I18N bundle = new I18N("com.dorvaza.istore.security.gui.msg.Bundle");


    // Access values: denied, allowed, not specified
    private static final AppPermissionsOptions[] ACCESS_OPTIONS = {
		    new AppPermissionsOptions(AppPermission.DENIED), 
	   	    new AppPermissionsOptions(AppPermission.ALLOWED),
	   	    new AppPermissionsOptions(AppPermission.UNDEFINED) };

      /**
     * The constructor of RolePermissionsEditor. It receives the model
     * and the bundle of different components of the user interface
     *
     * @param model  it is of the RolePermissionsEditorModel class and contains all the information for the operations
     * @param bundle it is passed on to the list editor
     *
     * @see RolePermissionsEditorModel
     */

    public RolePermissionsEditor(RolePermissionsEditorModel model, I18N bundle) 
    {
        super(model, bundle, false);
	this.model = model;

        // A new role in the list moves the keyboard focus to the table so its permissions can be
        // edited right away.
        model.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // This compares references, not string contents; it holds only while the model
                    // fires the very constant ListEditorModel.NEW_OBJECT_EVENT.
                    if (evt.getPropertyName() == ListEditorModel.NEW_OBJECT_EVENT) {
                        table.requestFocus();
                    }
                }
            });
    }

    /**
     * Returns this editor as its GUI component.
     *
     * @return this editor
     */

    public Component getEditorComponent() {
	return this;
    }
      
    /**
     * Refreshes the model, showing a wait cursor meanwhile and an error message if it fails
     *
     * @see javax.swing.JOptionPane#showMessageDialog
     */  

    public void refresh() {
	try {
	    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    model.refresh();
	}
	catch (RBACException e) {
	    JOptionPane.showMessageDialog(this, "Failed to refresh: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	}
	finally {
	    this.setCursor(Cursor.getDefaultCursor());
	}
    }
   
    /**
     * Loads the selected role permissions of the model into the table
     *
     */  
 
    public void storeObjectInGui() {
	// An open cell editor is stopped first so that its pending value is committed to the old rows
	// before they are replaced.
	if (table.getCellEditor() != null) {
	    table.getCellEditor().stopCellEditing();
	}
	RolePermissions rolePerms = model.getRolePermissions();
	// A null selection leaves the table showing the previous role's rows.
	if (rolePerms != null) {
	    ((PermissionsTableModel) table.getModel()).setRolePermissions(rolePerms);
	}
    }

     /**
     * Stores the permissions edited in the table into the model
     */  

    public void storeGuiInObject() {
			// The permissions are rebuilt from every row, so the model gets a new RolePermissions
			// object rather than the one it lent to the table.
			RolePermissions rolePerms = ((PermissionsTableModel) table.getModel()).getRolePermissions();
			model.setRolePermissions(rolePerms);
    }

    /**
     * Builds the panel with the component selector and the permissions table
     *
     *
     * @see com.dorvaza.istore.repository.RepositoryComponentInfo
     * @see javax.swing.JTable
     *
     * @return panelDefinition - return the panel containing the data table
     */  

    public JPanel createObjectEditorPanel() {
			JPanel panelDefinition = new JPanel();
			panelDefinition.setLayout(new GridBagLayout());
	
			panel = panelDefinition;
	
			// The component list is read once and then cached by the model; the throwaway frame is
			// only the parent for the client manager.
			List componentList = ((RolePermissionsEditorModel) getModel()).getComponentList(new JFrame());
	
			// With no component list the combo stays empty and disabled, and the unit column keeps
			// its bundle names because nothing is ever selected.
			if ((componentList != null) && (componentList.size() != 0)) {
	    	componentCombo = new JComboBox(componentList.toArray()); 
	    	componentCombo.setRenderer(new DefaultListCellRenderer() {
							public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				    		RepositoryComponentInfo component = (RepositoryComponentInfo) value;
			
					    		String valueToBeDisplayed;
					    		// The combo shows the all-components label when it has an I18N
					    		// key, otherwise the raw component id.
					    		if(component.getAllComponentsLabelI18NKey()==null)
							    	valueToBeDisplayed = component.getComponentId(); 
					    		else
							    	valueToBeDisplayed = componentBundle.getString(component.getAllComponentsLabelI18NKey());

					    		return super.getListCellRendererComponent(list, valueToBeDisplayed, index, isSelected, cellHasFocus);
							}
	    		});
			}
			else {
	    		componentCombo = new JComboBox();
	    		componentCombo.setEnabled(false);
			}

			// The table model must exist before configureColumns, which looks up columns 1 to 3 in
			// the table's column model.
			table = new JTable(new PermissionsTableModel(((RolePermissionsEditorModel) getModel()).getRolePermissions()));
			table.getTableHeader().setReorderingAllowed(false);

			DefaultListCellRenderer optionRenderer = new DefaultListCellRenderer() {
		    	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
						AppPermissionsOptions option = (AppPermissionsOptions) value;
						super.getListCellRendererComponent(list, option.label, index, isSelected, cellHasFocus);
						setIcon(option.icon);
						return this;
		    	}
			};

		// All three combos share the same option instances, so a cell's value is matched to a
		// combo item through AppPermissionsOptions.equals on the access value.
		readCombo = new JComboBox(ACCESS_OPTIONS);
		writeCombo = new JComboBox(ACCESS_OPTIONS);
		listCombo = new JComboBox(ACCESS_OPTIONS);
		readCombo.setRenderer(optionRenderer);
		writeCombo.setRenderer(optionRenderer);
		listCombo.setRenderer(optionRenderer);

		configureColumns();

		JLabel label = new JLabel(bundle.getString("permissionComponent"));

		componentCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
		    	// Only the SELECTED event is handled; the DESELECTED event that comes before it on
		    	// every change is ignored.
		    	if (e.getStateChange() == ItemEvent.SELECTED) {
						try {

			    	model.setComponent((RepositoryComponentInfo) e.getItem());
			    	((PermissionsTableModel) table.getModel()).fireTableStructureChanged();
			    	// This also refreshes the unit column header, which is named after the
			    	// selected component.
			    	configureColumns();
						}
						catch (RBACException ex) {		
			    	// On failure the combo keeps the new selection even though the model may still
			    	// hold the previous component's data.
			    	JOptionPane.showMessageDialog(RolePermissionsEditor.this,"Failed to select component: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						}
		    	}
			}
	    });

		panelDefinition.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		panelDefinition.add(componentCombo, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));  
		panelDefinition.add(new JScrollPane(table), new GridBagConstraints(0, 1, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		return panelDefinition;
    }

     /**
     *  Returns the title of the roles list
     *
     * @return the title for the role's list
     */  

    public String getListTitle() {
	return bundle.getString("permissionRoles");
    }
  
    /**
     *  Returns the title of the permissions table panel
     *
     * @return the title of the table's panel
     */  

    public String getObjectPanelTitle() {
	return bundle.getString("permissionTable");
    }

    /**
     *  Returns the title of the add button
     *
     * @return the title of the add button 
     */  

    public String getAddButtonTitle() {
	return bundle.getString("new");
    }

    /**
     *  Returns the title of the delete button
     *
     * @return the title of the delete button 
     */  

    public String getRemoveButtonTitle() {
	return bundle.getString("delete");
    }

    /**
     *  Enables or disables the permissions table
     *
     *  @param enabled whether the table is enabled
     */

    public void setObjectEditorEnabled(boolean enabled) {
	table.setEnabled(enabled);
    }

    /**
     *  Disables the component selector while there are unsaved changes
     *
     * @see javax.swing.JComboBox
     *
     */

    public void objectEditorWasModified() {
	super.objectEditorWasModified();
	// The component cannot be switched while there are unsaved edits, because switching would
	// reload the elements and lose them.
	componentCombo.setEnabled(false);
    }

    /**
     *  Enables the component selector again after the changes were applied
     *
     * @see javax.swing.JComboBox
     *
     */


    public void applyModificationsSuccess() {
	super.applyModificationsSuccess();
	componentCombo.setEnabled(true);
    }

    /**
     *  Enables the component selector again after the changes were cancelled
     *
     *  @see javax.swing.JComboBox
     *
     */

    protected void cancelModifications() {
	super.cancelModifications();
	componentCombo.setEnabled(true);
    }

     /**
     *  Installs the access option editors and renderers on the read, write and list columns
     *
     */

    private void configureColumns() {

	// Cells hold AppPermissionsOptions values, so the renderer draws the option's label and icon
	// instead of its toString text.
	DefaultTableCellRenderer optionRenderer = new DefaultTableCellRenderer() {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			AppPermissionsOptions option = (AppPermissionsOptions) value;
			super.getTableCellRendererComponent(table, option.label, isSelected, hasFocus, row, column);
			setIcon(option.icon);
			return this;
		}
	};

	TableColumnModel colModel = table.getColumnModel();

	colModel.getColumn(COLUMN_READ).setCellEditor(new DefaultCellEditor(readCombo));
	colModel.getColumn(COLUMN_WRITE).setCellEditor(new DefaultCellEditor(writeCombo));
	colModel.getColumn(COLUMN_LIST).setCellEditor(new DefaultCellEditor(listCombo));
	colModel.getColumn(COLUMN_READ).setCellRenderer(optionRenderer);
	colModel.getColumn(COLUMN_WRITE).setCellRenderer(optionRenderer);
	colModel.getColumn(COLUMN_LIST).setCellRenderer(optionRenderer);
    }

    /**
     * A labelled, iconed wrapper for an access value: 0 is denied, 1 allowed and 2 not specified.
     */
    static class AppPermissionsOptions {
	String label;
	ImageIcon icon;
	int access;
	AppPermissionsOptions(int option) {
	    // Any other value leaves label and icon null but still stores the access, and the
	    // renderers then show no text.
	    switch (option) {
	    case AppPermission.DENIED:
	    	label = bundle.getString("appPermission.denied");
		// The icon is loaded relative to this class through a lazily cached class literal.
		icon = GUIUtilities.getImageIcon(editorClass == null ? (editorClass = classForName("com.dorvaza.istore.security.gui.RolePermissionsEditor")) : editorClass,"images/cancel.gif");
		break;
	    case AppPermission.ALLOWED:
                label = bundle.getString("appPermission.allowed");
	    	icon = GUIUtilities.getImageIcon(editorClass == null ? (editorClass = classForName("com.dorvaza.istore.security.gui.RolePermissionsEditor")) : editorClass,"images/ok.gif");
		break;
	    case AppPermission.UNDEFINED:
	    	label = bundle.getString("appPermission.notSpecified");
		icon = GUIUtilities.getDefaultImageIcon();
		break;
	    }
	    this.access = option;
	}

	/**
	 * Equality is on the access value only, which lets a fresh option built for a cell match the
	 * shared item in the combo editor; hashCode is not overridden to match.
	 */
	public boolean equals(Object obj) {
	    if (!(obj instanceof AppPermissionsOptions)) {
		return false;
	    }
	    AppPermissionsOptions opt = (AppPermissionsOptions) obj;
	    return access == opt.access;
	}
    }

   /**
    *   Holds a permission together with its edited access value
    * 
    */  

    class IStoreAppPermissionsInfo {
		        int access;
		        AppPermission permission;

        /**
         * Creates the holder, starting with the access of the permission
         *
         * @param perm - the permission
         */  

		        IStoreAppPermissionsInfo(AppPermission perm) {
		            this.access = perm.getAccess();
		            this.permission = perm;
		        }
    }

    /**
     * Holds the permissions of one unit, by operation identifier
     *
     * @see IStoreAppPermissionsInfo
     */  

    class IStoreAppPermissions {
		    HashMap infosByOperation;
		    String unitId;


          /**
            * Creates the permissions holder of a unit
            *
            * @param unitId - the unit of the component
            */

		    IStoreAppPermissions(String unitId) {
			infosByOperation = new HashMap();
			this.unitId = unitId;
		    }

		/**
	     * Returns the permission of an operation with its edited access applied
	     *
	     * @param operationId - the operation identifier
	     * @return perms - the permission, or null if the operation has none
	     * @see AppPermission
			*/  

		    public AppPermission getUpdatedAppPerm(String operationId) {
			// The edited access is written into the AppPermission held here, so the object taken
			// from the role's permission list is itself changed.
			IStoreAppPermissionsInfo perm = (IStoreAppPermissionsInfo) infosByOperation.get(operationId);
			if (perm != null) {
			    AppPermission perms = perm.permission;
			    perms.setAccess(perm.access);
			    return perms;
			}
			return null;
		    }

		/**
	     * Adds the permission of an operation
	     *
	     * @param operationId - the operation identifier
	     * @param perm - the permission
	     * @see AppPermission
	     * @see IStoreAppPermissionsInfo
	     *
			*/

		    public void addAppPerm(String operationId, AppPermission perm) {
			infosByOperation.put(operationId, new IStoreAppPermissionsInfo(perm));
		    }

		/**
	     * Gets unitId value  
	     *
	     * @return unitId - the unit identifier
			*/  

		    public String getUnitId() {
			return unitId;
		    }

		/**
	     * Returns the access of the read operation
			*/  


		    public int getReadAccess() {
			// Operations are looked up by the fixed ids "read", "write" and "list"; a missing one
			// reads as not specified.
			IStoreAppPermissionsInfo info = (IStoreAppPermissionsInfo) infosByOperation.get("read");
			return accessOf(info);
		    }

		/**
	     * Sets the access of the read operation
			*/  

		    public void setReadAccess(int perm) {
			setAccess("read", perm);
		    }

		/**
	     * Returns the access of the write operation
			*/   


		    public int getWriteAccess() {
			IStoreAppPermissionsInfo info = (IStoreAppPermissionsInfo) infosByOperation.get("write");
			return accessOf(info);
		    }

		/**
	     * Sets the access of the write operation
			*/ 


		    public void setWriteAccess(int perm) {
			setAccess("write", perm);
		    }

		/**
	     * Returns the access of the list operation
			*/  

		    public int getListAccess() {
			IStoreAppPermissionsInfo info = (IStoreAppPermissionsInfo) infosByOperation.get("list");
			return accessOf(info);
		    }


		/**
	     * Sets the access of the list operation
			*/ 

		    public void setListAccess(int perm) {
			setAccess("list", perm);
		    }

		/**
	     * Returns the access held by the info, or not specified (2) when there is none
	     *
	     * @param info - the permission info, may be null
	     * @see IStoreAppPermissionsInfo
			* @return info.access -    return the access
			*/ 

		    private int accessOf(IStoreAppPermissionsInfo info) {
			// A missing permission reads as UNDEFINED, the value of the "not specified" option.
			return info != null ? info.access : AppPermission.UNDEFINED;
		    }

		/**
	     * Sets the access of an operation, if the unit has a permission for it
	     *
	     * @param operationId - the operation identifier
	     * @param perm - the new access value
	     * @see IStoreAppPermissionsInfo
			*/ 

		    private void setAccess(String operationId, int perm) {
			IStoreAppPermissionsInfo info = (IStoreAppPermissionsInfo) infosByOperation.get(operationId);
			// An access set on an operation the unit has no permission for is dropped, so the cell
			// goes back to "not specified" on redraw.
			if (info != null) {
			    info.access = perm;
			}
		    }
    }


     /**
     *  Table model showing the permissions of a role, one row per unit
     *
     *  @see AbstractTableModel
     */ 

    private class PermissionsTableModel extends AbstractTableModel
    {
		        private List rows;
		        private String[] columnNames;
		        private Role role;

                /**
                * Creates the table model for the given role permissions
                *
                * @param perms - the role permissions
                */  


		        public PermissionsTableModel(RolePermissions perms) {

			        columnNames = new String[4];
			        columnNames[COLUMN_UNIT] = bundle.getString("permissionUnit");
			        columnNames[COLUMN_READ] = bundle.getString("permissionAllowRead");
			        columnNames[COLUMN_WRITE] = bundle.getString("permissionAllowWrite");
			        columnNames[COLUMN_LIST] = bundle.getString("permissionAllowList");

			        setRolePermissions(perms);
		        }

                /**
                * Returns the class of a column
                *
                * @param c - the column index
                * @return the column class
                */  

		        public Class getColumnClass(int c) {
			    switch (c) {
			    case COLUMN_READ:
			    case COLUMN_WRITE:
			    case COLUMN_LIST:
				// Editable columns report String through a lazily cached class literal, even
				// though their cells hold AppPermissionsOptions objects.
				return stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
			    default:
				return super.getColumnClass(c);
			    }
		        }

                /**
                * Gets the rows count of table  
                *
                * @return rows.size () - returns the size of the rows
                */  

		        public int getRowCount() {
			        // No role permissions leaves rows null, which shows as an empty table.
			        return rows == null ? 0 : rows.size();
		        }

		/**
	     * Returns the number of columns
			*/ 


				public int getColumnCount() {
			        return columnNames.length;
		        }

		/**
		 * Returns the value of a cell
		 *
	     *  @param rowIndex - the row that contains the user permissions
	     *  @param columnIndex - the column that contains the user permissions
		 * @return the value of the cell
	   */


		        public Object getValueAt(int rowIndex, int columnIndex) {
			        // Getting a row out of range throws from the list.
			        return getColumnValue(rows.get(rowIndex), rowIndex, columnIndex);
		        }

		/**
		 * Obtains the name of the columns; the unit column is named after the selected component
		 *
	     * @param column - the column index
	     * @return the name of the column
		 *
		* @see RepositoryComponentInfo
	   */



		        public String getColumnName(int column) {
		           	// When a component is selected, the unit column header is its component label
		           	// (or id) rather than the bundle text.
		           	if ((column == COLUMN_UNIT) && (componentCombo.getSelectedItem() != null)) {
			           	RepositoryComponentInfo selectedComponent = (RepositoryComponentInfo) componentCombo.getSelectedItem();

			           	String componentLabel;

			           	if(selectedComponent.getComponentLabelI18NKey()==null)
			                   	componentLabel = selectedComponent.getComponentId(); 
			           	else
			                   	componentLabel = componentBundle.getString(selectedComponent.getComponentLabelI18NKey());

			           	return componentLabel;
		     	   	}
		     	   	else {
			           	return columnNames[column];
		     	   	}
		        }

		/**
		 * Gets the value shown in a column for a row's permissions
		 *
	     *  @param obj - the unit permissions of the row
	     *  @param rowIndex - the row that contains the user permissions
	     *  @param columnIndex - the column that contains the user permissions
		 * @return tableValue - return the value of column
		 *
		* @see RepositoryComponentInfo
	   */


		        public Object getColumnValue(Object obj, int rowIndex, int columnIndex) {
			        IStoreAppPermissions appPerms = (IStoreAppPermissions) obj;

			        Object tableValue = null;
			        switch (columnIndex) {
			        case COLUMN_UNIT:
			      	        // An empty unit id is shown with the component's root label, or its id
			      	        // when there is no root label key.
			      	        if((appPerms.getUnitId().equals(""))&&(componentCombo.getSelectedItem()!=null))
	 			        {
			                	RepositoryComponentInfo selectedComponent = (RepositoryComponentInfo) componentCombo.getSelectedItem();

		          		String label;

		               	 		if(selectedComponent.getComponentRootLabelI18NKey()==null)
		               	         		label = selectedComponent.getComponentId(); 
		               	 		else
		                 	 		label = componentBundle.getString(selectedComponent.getComponentRootLabelI18NKey());

		                 	 		tableValue=label;
		          		}
					else
  	                       		{ tableValue = appPerms.getUnitId(); }

				        break;

			        case COLUMN_READ:

				        // Each read builds a new option object; its equality with the combo items
				        // depends only on the access value.
				        tableValue = new AppPermissionsOptions(appPerms.getReadAccess());

				        break;
			        case COLUMN_WRITE:
			            tableValue = new AppPermissionsOptions(appPerms.getWriteAccess());
				        break;
			        case COLUMN_LIST:
			            tableValue = new AppPermissionsOptions(appPerms.getListAccess());
				        break;
			        }

			        return tableValue;
		        }

                    /**
                    * Only the read, write and list columns are editable
                    *
                    * @param rowIndex - the row that contains the user permissions
                    * @param columnIndex - the column that contains the user permissions
                    * @return whether the cell can be edited
                    */ 


		        public boolean isCellEditable(int rowIndex, int columnIndex) {
			        return ((columnIndex == COLUMN_WRITE) ||  (columnIndex == COLUMN_READ) || (columnIndex == COLUMN_LIST));
		        }

                    /**
                    * Changes the access of a cell and marks the editor modified when it changed
                    *
			  	  * @param obj - the selected access option
			  	  * @param rowIndex - the row that contains the user permissions
                    * @param columnIndex - the column that contains the user permissions
                    */ 

		        public void setValueAt(Object obj, int rowIndex, int columnIndex) {
			    IStoreAppPermissions appPerms = (IStoreAppPermissions) rows.get(rowIndex);
			    AppPermissionsOptions option = (AppPermissionsOptions) obj;
                int newValue = option.access;

						// -1 is never a real access value, but the default branch returns before
						// this value is compared.
						int oldValue=-1;
			    switch (columnIndex) {
			        case COLUMN_READ:
		                oldValue = appPerms.getReadAccess();
				        appPerms.setReadAccess(newValue);
				        break;
			        case COLUMN_WRITE:
		                oldValue = appPerms.getWriteAccess();
				        appPerms.setWriteAccess(newValue);
				        break;
			        case COLUMN_LIST:
		                oldValue = appPerms.getListAccess();
				        appPerms.setListAccess(newValue);
				        break;
			        default:
				        return;
			    }

			    // Only a real change fires the update and marks the editor modified, so choosing
			    // the same option again leaves the editor unmodified.
			    if (oldValue != newValue) {
		  	     		fireTableDataChanged();
		  	     		objectEditorWasModified();
			    }
			}

			/**
			 * Loads the given role permissions into the table
			 *
			 * @param rolePerms - the role permissions
			 */

		        public void setRolePermissions(RolePermissions rolePerms) {
			        loadPermissions(rolePerms);
			        fireTableDataChanged();
		        }

			/**
			 * Returns the role permissions as edited in the table
			 *
			 * @return the edited role permissions
			 */

		        public RolePermissions getRolePermissions() {
			        return buildRolePermissions();
		        }

			/**
			 * Groups the permissions of the role into one row per unit
			 *
			 * @param rolePerms - the role permissions, may be null
			 */

		        private void loadPermissions(RolePermissions rolePerms) {

			        // A null argument clears the rows and keeps the previous role, which
			        // buildRolePermissions will still use.
			        if (rolePerms == null) {
				        rows = null;
				        return;
			        }
			
			        rows = new ArrayList();
			        Map infoMap = new HashMap();

			        IStoreAppPermissions info = null;

			        List perms = rolePerms.getPermissions();

			        for (ListIterator li = perms.listIterator(); li.hasNext();) {
				        AppPermission perm = (AppPermission) li.next();
				        String unitId = perm.getAppOperation().getUnitId();
				        String operId = perm.getAppOperation().getOperationId();

				        // Rows follow the order in which each unit first appears; later
				        // permissions of a unit join its existing row.
				        info = (IStoreAppPermissions) infoMap.get(unitId);

					if (info == null) {
						info = new IStoreAppPermissions(unitId);
						infoMap.put(unitId, info);
						rows.add(info);
					}

					// A second permission for the same operation of a unit replaces the first, so
					// only the last one survives a rebuild.
					info.addAppPerm(operId, perm);
			        }
			
		                role = rolePerms.getRole();
			}

                    /**
                    * Builds the role permissions from the read, write and list permissions of every row
                    *
                    * @return the role permissions
                    * @see RolePermissions
                    */ 

                    private RolePermissions buildRolePermissions() {
			    int length = rows == null ? 0 : rows.size();

			    List perms = new ArrayList();
			    // Only read, write and list permissions are written back; a permission for any
			    // other operation id is dropped from the result.
			    for (int i = 0; i < length; i++) {
				       	IStoreAppPermissions infos = (IStoreAppPermissions) rows.get(i);

				       	AppPermission perm = null;

				       	perm = infos.getUpdatedAppPerm("read");
				       	if (perm != null) {
			     	           	perms.add(perm);
				       	}

				       	perm = infos.getUpdatedAppPerm("write");
				       	if (perm != null) {
			     	           	perms.add(perm);
				       	}

				       	perm = infos.getUpdatedAppPerm("list");
				       	if (perm != null) {
			                	perms.add(perm);
				     	}
          		}

		       	RolePermissions rolePerm = new RolePermissions(role);
			     	rolePerm.setPermissions(perms);
			     	return rolePerm;
	  		}
	}


       // Cached class literals
   static Class stringClass;
   static Class editorClass;

   /**
    * Turns a missing class into NoClassDefFoundError, so a failed class literal lookup surfaces as
    * a linkage error.
    */
   static Class classForName(String className) {
        try {
        	return Class.forName(className);
        } catch (ClassNotFoundException ex) {
        	throw new NoClassDefFoundError(ex.getMessage());
        }
   }

}
