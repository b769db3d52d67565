package com.dorvaza.istore.security.gui;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.client.ClientManagerFactory;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.local.LocalIStoreSessionFactory;
import com.dorvaza.istore.repository.RepositoryComponentInfo;
import com.dorvaza.istore.service.IStoreRemoteSession;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.api.Participant;
import com.dorvaza.rbac.api.Role;
import com.dorvaza.rbac.app.permissions.AppPermission;
import com.dorvaza.rbac.app.permissions.RolePermissions;
import com.dorvaza.rbac.impl.BasicRole;
import com.dorvaza.rbac.repository.api.AppPermissionRepository;
import com.dorvaza.rbac.repository.api.RepositoryFactory;
import com.dorvaza.rbac.repository.gui.RolePermissionsEditorFactory;
import com.dorvaza.rbac.repository.gui.basic.ExceptionManager;
import com.dorvaza.rbac.repository.gui.basic.ListEditorModel;

import dorvaza.util.log.Log;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JFrame;

/**
 * Model of the role permissions editor: the permissions of each role
 * for the selected component
 *
 * @see ListEditorModel
 */
public class RolePermissionsEditorModel extends ListEditorModel
{
    private AppPermissionRepository repository;
    private RepositoryFactory factory;
    private List roles;
    private List components;
    private RepositoryComponentInfo selectedComponent;


    public RolePermissionsEditorModel(AppPermissionRepository appPermRepository, RepositoryFactory factory) throws RBACException
	{
                this(null, appPermRepository,factory);
	}

   /**
    * The constructor for RolePermissionsEditorModel
     *
     * @param exceptionManager
     * @param appPermRepository - the repository for role permissions
     * @param factory - the factory the roles are read from
     * @see RolePermissionsEditorFactory#getRolesList

    */
   public RolePermissionsEditorModel(ExceptionManager exceptionManager, AppPermissionRepository appPermRepository, RepositoryFactory factory) throws RBACException
   {
        // Keeps the factory so that refresh can read the roles list again; the list-based
        // constructors leave factory null.
        this(exceptionManager, appPermRepository, RolePermissionsEditorFactory.getRolesList(factory));
        this.factory = factory;
	}

    public RolePermissionsEditorModel(AppPermissionRepository appPermRepository, List roles)
	{
                this(null, appPermRepository, roles);
	}

   /**
    * The constructor for RolePermissionsEditorModel
    *
    * @param exceptionManager
    * @param  appPermRepository - the repository for role permissions
    * @param  roles - the roles to edit
    *
	*/
    public RolePermissionsEditorModel(ExceptionManager exceptionManager,AppPermissionRepository appPermRepository, List roles)
	{
                super(exceptionManager);
	        selectedComponent = null;
	        repository = appPermRepository;
	        this.roles = roles;

            // The component list is read here, so a failed server session leaves components null,
            // and with no selected component every role gets an empty list.
            getComponentList(new JFrame());
            if ((components != null) && (components.size() > 0))
            {
               selectedComponent = (RepositoryComponentInfo) components.get(0);
	        }

            try {
                // A read failure is only logged; the elements then hold the roles read before the
                // failure.
                reloadElements();
                }
	    catch (RBACException e)
            {
                Log.debug(e);
            }
	}

    /**
     * writeObject saves the permissions of the selected role for the selected component
     *
     * @see RolePermissions
     * @return true - operation was successfully
     * @see ExceptionManager
     *
    */
    public boolean writeObject()
    {
       	try
        {
			RolePermissions rolePerm = (RolePermissions) super.selectedObject;
	        	// The name of the role id is the key the repository saves and reads permissions
	        	// under.
	        	String name = ((Participant) rolePerm.getRole()).getId().getName();
	        	List permissions = rolePerm.getPermissions();

	        	// The save is limited to the selected component, so nothing is saved without one.
	        	if (selectedComponent == null)
	        	{
	        	    return false;
	        	}
	        	repository.save(name, permissions, "istore", selectedComponent.getComponentId());
	        	return true;
        }
    	catch (RBACException e){
			super.exceptionOccurred(e);
		        return false;
        }
      }

	/**
    	* removeObject clears the permissions of the selected role for the selected component
    	*
    	* @return boolean - returns true if the operation was successful
     	*/ 

        public boolean removeObject()
        {
            try {
             String name = ((Participant) ((RolePermissions) super.selectedObject).getRole()).getId().getName();
			    // A null list is how a role's permissions are cleared for the selected component.
			    if (selectedComponent == null)
			    {
			        return false;
			    }
			    repository.save(name, null, "istore", selectedComponent.getComponentId());
			    return true;
            }
		catch (RBACException e){
			    super.exceptionOccurred(e);
			    return false;
            }


        }

    /**
     * Returns the name of the role at the given index
     *
     * @param index - the index of the role
     *
     */
    public Object getObject(int index)
    {
        RolePermissions rolePermissions = (RolePermissions) super.elements.get(index);
        Role role = rolePermissions.getRole();
        // The list shows the role's name; the role must be a Participant.
        return ((Participant)role).getName();
    }

    /** Creates empty permissions for a new role
     *
     * @param baseObject - not used
     * @see BasicRole
     *
     * @return RolePermissions - the permissions of the new role
     */

    public Object newObject(Object baseObject)
    {
        // The new role is a fresh BasicRole, and its permissions list stays empty until it is
        // edited.
        BasicRole role = new BasicRole();
        return new RolePermissions(role);
    }


    /**
     * getRolePermissions returns the permissions of the selected role
     *
     * @return super.selectedObject - the selected role permissions
     * @see RolePermissions
     *
     */
    public RolePermissions getRolePermissions()
    {
		    return (RolePermissions) super.selectedObject;
		}


	/**
     * setRolePermissions sets the permissions of the selected role
     *
     * @param rolePerms - the role permissions
     * @see RolePermissions
     */
	public void setRolePermissions(RolePermissions rolePerms)
    {
		    super.selectedObject = rolePerms;
    }


    /**
     * setComponent selects the component and reloads the permissions when it changed
     *
     * @param component - set the component
     * @see RepositoryComponentInfo
     */
    public void setComponent(RepositoryComponentInfo component) throws RBACException
    {
        // Setting the same component again does nothing; refresh clears selectedComponent first so
        // that the reload still happens.
        if ((selectedComponent == null) || !selectedComponent.equals(component))
        {
       	    selectedComponent = component;
            reloadElements();
        }
    }

    /*
     * refresh reloads the list of roles, when a factory is known,
     * and the permissions of the selected component
     */

    public void refresh() throws RBACException
    {
        if (factory != null)
        {
           roles = RolePermissionsEditorFactory.getRolesList(factory);;
        }
        Log.debug("RolePermissionsEditorModel: refreshing...");
        // Clearing the selection forces setComponent to reload even when the component has not
        // changed.
        RepositoryComponentInfo component = selectedComponent;
        selectedComponent = null;
        setComponent(component);
    }

    /*
     * reloadElements reads the permissions of every role for the selected component
     *
     * @see ListEditorModel
     * @see RepositoryComponentInfo
     * @see PropertyChangeEvent
     */

    private void reloadElements() throws RBACException
	{
	        // The elements are replaced before the roles are checked, so a null roles list gives
	        // an empty list, and that path fires no change event.
	        super.elements = new ArrayList();

            	if (roles == null)
            	{
                    return;
            	}

            	for (ListIterator li = roles.listIterator(); li.hasNext(); )
            	{
			Role role = (Role) li.next();
                	RolePermissions rolePerms = new RolePermissions(role);

                	List perms = null;
                	// Without a selected component every role gets an empty permissions list and
                	// the repository is not read.
                	if (selectedComponent == null)
                	{
                    		perms = new ArrayList();
			}
                	else{
			        String roleName = ((Participant) role).getId().getName();
			        perms = repository.read(roleName, "istore", selectedComponent.getComponentId());
                	    }
                	rolePerms.setPermissions(perms);
                	super.elements.add(rolePerms);
            	}
            	// Fired as false to true so that listeners see the values differ and the event is
            	// delivered.
            	firePropertyChange(new PropertyChangeEvent(this, DATA_CHANGED_EVENT, Boolean.FALSE, Boolean.TRUE));
	}

	 /**
     * getComponentList returns the security enabled components of the server (of the local store
     * in standalone mode), read once
     *
     * @return components - the list of components, or null if it could not be read
     * @see IStoreRemoteSession
     * @see ClientManagerFactory
     * @see IStoreException
     * @see RemoteException
     */ 

    public List getComponentList(Frame parent) 
    {	

			// A null result is not cached, so every later call tries the server again until a read
			// succeeds.
			if (components == null) 
			{

		   		try {
					if (ContextUtils.getBooleanProperty("standalone", false)) {
						// In standalone mode the components come from the local store's configuration.
						components = new LocalIStoreSessionFactory().getNewIStoreSession(parent, null, Context.getIEnv()).getSecurityEnabledComponents();
					} else {
					IStoreRemoteSession session = (IStoreRemoteSession) ClientManagerFactory.getNewClientManager(parent).getSession("IStoreSrv", null);
					components = session.getSecurityEnabledComponents();
					}
				}
				catch (RemoteException e){
					 Log.debug(e);
		                        Log.error(e.getMessage());
					components = null;
				}
				catch (IStoreException e){
					 Log.debug(e);
		                        Log.error(e.getMessage());
					components = null;
				}	   
			}
			return components;
    }


    /**
     * filterAppPermissions keeps only the first permission of each unit
     * 
     * @param perms - the permissions to filter
     * @see AppPermission
     * @return filteredPerms - one permission per unit, in the original order
     */ 

	protected List filterAppPermissions(List perms) 
	{
		    ArrayList filteredPerms = new ArrayList();
		    HashMap idsMap = new HashMap();

		    for (Iterator iter = perms.iterator(); iter.hasNext(); ) 
		    {
		        AppPermission perm = (AppPermission) iter.next();
			// put returns null only for a unit seen for the first time, so only the first
			// permission of each unit is kept.
			if (idsMap.put(perm.getAppOperation().getUnitId(), Boolean.TRUE) == null) 
			{
				filteredPerms.add(perm);
			}
		    }

		    return filteredPerms;
	}
}
