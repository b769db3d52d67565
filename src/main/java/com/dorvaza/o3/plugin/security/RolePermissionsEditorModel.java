package com.dorvaza.o3.plugin.security;

import com.dorvaza.cs.client.ClientManagerFactory;
import com.dorvaza.istore.repository.RepositoryComponentInfo;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.api.Role;
import com.dorvaza.rbac.app.permissions.AppPermission;
import com.dorvaza.rbac.app.permissions.RolePermissions;
import com.dorvaza.rbac.impl.BasicRole;
import com.dorvaza.rbac.repository.api.AppPermissionRepository;
import com.dorvaza.rbac.repository.api.RepositoryFactory;
import com.dorvaza.rbac.repository.gui.RolePermissionsEditorFactory;
import com.dorvaza.rbac.repository.gui.basic.ExceptionManager;
import com.dorvaza.rbac.repository.gui.basic.ListEditorModel;

import dorvaza.olap.app.O3App;
import dorvaza.olap.mdserver.O3AdmSession;
import dorvaza.olap.mdserver.rules.CubeDef;
import dorvaza.util.log.Log;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

/**
 * Extends the generic Model for Role-Permission associations. Shows a list of
 * RolePermissions in the Model side.
 */
public class RolePermissionsEditorModel extends ListEditorModel {

  /** Role persistence */
  private AppPermissionRepository repository;

  /** Simple Repository (in case the object knows about it) */
  private RepositoryFactory repositoryFactory;

  /** Roles available */
  private List roles;

  /** Available Cubes */
  private List components;
  
  /** Available Cubes per role */
  private HashMap roleComponents;

  /** Selected Cube */
  private RepositoryComponentInfo component = null;

  /**
   * Constructor without exception manager
   * @param repository
   * @param repositoryFactory
   * @throws RBACException 
   */
  public RolePermissionsEditorModel(AppPermissionRepository repository,
      RepositoryFactory repositoryFactory) throws RBACException {
    // Passes a null exception manager through to the list-based constructor; the roles are fetched
    // from the factory there.
    this(null, repository, repositoryFactory);
  }

  /**
   * Constructor
   * @param eMgr Exception Manager
   * @param repository
   * @param repositoryFactory Simple RBAC Repository
   * @throws RBACException 
   */
  public RolePermissionsEditorModel(ExceptionManager eMgr, AppPermissionRepository repository,
      RepositoryFactory repositoryFactory) throws RBACException {
    // The roles list is read from the factory before the field is set, so the list constructor
    // loads permissions without knowing the factory; refresh later re-reads roles only because
    // repositoryFactory is stored here.
    this( eMgr, repository, RolePermissionsEditorFactory.getRolesList(repositoryFactory) );
    this.repositoryFactory = repositoryFactory;
  }

  /**
   * Constructor
   * @param repository Source
   * @param roles Role List
   */
  public RolePermissionsEditorModel(AppPermissionRepository repository, List roles) {
    this(null, repository, roles);
  }

  /**
   * Constructor
   * @param eMgr Exception Manager
   * @param repository Source
   * @param roles Role List
   */
  public RolePermissionsEditorModel(ExceptionManager eMgr, AppPermissionRepository repository, List roles) {
    super(eMgr);

    this.repository = repository;
    this.roles = roles;

    // Opens a server session to list every cube before any permissions are read; on a remote
    // failure components stays null and no cube is selected.
    getComponentList(new JFrame());    // Populate the component list
    // The first cube becomes the selection so permissions can be loaded straight away; with no
    // cubes, component stays null and every role gets an empty permission list.
    if (components != null && components.size()>0)
      component = (RepositoryComponentInfo)components.get(0);    // Choose one Cube if available

    try {
      // A read failure here is only logged, so the model can still be built with a partly filled
      // element list.
      loadPermissions();
    } catch (RBACException exc){
      Log.debug(exc);
    }
  }

  /**
   * Saves the current role permissions object.
   * 
   * @return true if succeeded
   */
  public boolean writeObject() {
    try {
      // Requires a RolePermissions selection whose role has an id; a null selection throws a
      // NullPointerException, not an RBACException. Without a selected cube nothing is saved.
      if (component == null)
        return false;
      RolePermissions rp = (RolePermissions)selectedObject;
      String id = rp.getRole().getId().getName();
      List permissions = rp.getPermissions();

      // Permissions are stored per role under the "plugins" scope and the selected cube, so the
      // same role can hold different permissions per cube.
      repository.save(id, permissions, "plugins", component.getComponentId());
      return true;
    } catch (RBACException exc) {
      exceptionOccurred(exc);
      return false;
    }
  }

  /**
   * Removes the selected RolePermissions object.
   * 
   * @return true if succeeded
   */
  public boolean removeObject() {
    try {
      String id = ((RolePermissions)selectedObject).getRole().getId().getName();

      // Removing saves a null permission list for the role and the current cube; the role itself
      // is not deleted.
      if (component == null)
        return false;
      repository.save(id, null, "plugins", component.getComponentId());
      return true;
    } catch (RBACException exc) {
      exceptionOccurred(exc);
      return false;
    }
  }

  /**
   * Returns the identifier of the object
   * @return String ( role )
   */
  public Object getObject(int index) {
    // Returns the role name, not the RolePermissions object, so list views display names.
    return ( (RolePermissions)elements.get(index) ).getRole().getName();
  }

  /**
   * Creates a new RolePermissions object for a new empty role.
   * 
   * @param name ignored
   * @return RolePermissions role
   */
  public Object newObject(Object name) {
    // The name argument is ignored; the new role is blank until edited.
    Role role = new BasicRole();
    return new RolePermissions(role);
  }

  /**
   * Returns the selected RolePermissions object.
   * @return RolePermissions
   */
  public RolePermissions getRolePermissions() {
    return (RolePermissions)selectedObject;
  }

  /**
   * Sets the selected RolePermissions object.
   * @param rp RolePermssions
   */
  public void setRolePermissions(RolePermissions rp) {

    this.selectedObject = rp;
  }

  /**
   * Component (Cube) selector
   * @param comp Cube
   * @throws RBACException 
   */
  public void setComponent(RepositoryComponentInfo comp) throws RBACException {

    // Reloads only when the cube actually changes; selecting the current cube again is a no-op.
    if (component == null || ! component.equals(comp) ){
      this.component = comp;
      loadPermissions();
    }
  }

  /**
   * Refresh data.
   * @throws RBACException 
   */
  public void refresh() throws RBACException {
    // Only instances built with a factory re-read roles; those built from a fixed list keep it.
    if (repositoryFactory != null)
      // If the object knows about its repository, retrieve current roles
      roles = RolePermissionsEditorFactory.getRolesList(repositoryFactory);

    Log.debug("RolePermissionsEditorModel: refreshing...");
    RepositoryComponentInfo currentComp = component;
    // Clearing component first makes setComponent see a change and reload even though the cube is
    // the same.
    component = null;
    setComponent(currentComp);
  }

  /**
   * Reads and creates a List of RolePermissions, regarding to the list of Roles 
   * and Cube chosen.
   * @throws RBACException 
   */
  private void loadPermissions() throws RBACException {
    // The element list is replaced before the null-roles check, so with no roles the list is empty
    // and no change event is fired.
    elements = new ArrayList();

    if (roles == null)
      return;

    Iterator it = roles.iterator();
    while (it.hasNext()) {

      Role role = (Role) it.next();     // Get each role
      RolePermissions newRP = new RolePermissions(role);

      List permissions = null;
      if (component == null)    // In case no Components are available
        permissions = new ArrayList();
      else                      // Read the Cube permissions
        permissions = repository.read(role.getId().getName(), "plugins", component.getComponentId());

      newRP.setPermissions(permissions);

      elements.add(newRP);
    }

    // Listeners are told the data changed after every role has been added.
    this.firePropertyChange(new PropertyChangeEvent(this, ListEditorModel.DATA_CHANGED_EVENT, Boolean.FALSE, Boolean.TRUE));
  }

  /**
   * Retrieve all Cubes in the Server
   * @param frame Frame from which this editor is shown
   * @return List of Cube component infos, or null if they could not be retrieved
   */
  public List getComponentList(java.awt.Frame frame) {

    // Cubes are fetched once and cached; a failed fetch leaves null, so the next call tries again.
    if (components == null) {    // If not retrieved yet
      try {
        components = new ArrayList();
        O3AdmSession session = (O3AdmSession) ClientManagerFactory.getNewClientManager(frame).getSession("O3Adm",O3App.getO3SessionArgs());
        List cubeDefs = session.getAvailableCubes(null);    // All cubes
        Iterator it = cubeDefs.iterator();
        while (it.hasNext()) {
          CubeDef cube = (CubeDef)it.next();
          // All four info fields use the cube name, so cubes are identified by name alone.
          components.add(new RepositoryComponentInfo(cube.getName(),cube.getName(),cube.getName(),cube.getName()));
        }
        session.close();
      } catch (RemoteException e) {
        Log.debug(e);
        Log.error(e.getMessage());
        components = null;
      }
    }
    
    return components;
  }

  /**
   * Retrieve all Cubes a Role can access
   * @param frame Frame from which this editor is shown
   * @param roleName A role name
   * @return List of Cube component infos
   */
  public List getRoleComponentList(java.awt.Frame frame, String roleName) {
    
    if (roleComponents == null)
      roleComponents = new HashMap();

    // Results are cached per role name; a remote failure caches nothing, so the return value is
    // null and the next call retries.
    if (! roleComponents.containsKey(roleName))
      try {
        List cubeList = new ArrayList();
        
        O3AdmSession session = (O3AdmSession) ClientManagerFactory.getNewClientManager(frame).getSession("O3Adm",O3App.getO3SessionArgs());
        String roles[] = {roleName};
        List cubeDefs = session.getAvailableCubes(roles);
        Iterator it = cubeDefs.iterator();
        while (it.hasNext()) {
          CubeDef cube = (CubeDef)it.next();
          cubeList.add(new RepositoryComponentInfo(cube.getName(), cube.getName(), cube.getName(), cube.getName()));
        }
        session.close();
        roleComponents.put(roleName,cubeList);
      } catch (RemoteException e) {
        Log.debug(e);
        Log.error(e.getMessage());
      }
    return (List) roleComponents.get(roleName);
  }

  /**
   * Keeps only the first permission of each application unit.
   */
  protected List filterAppPermissions( List appPermissions ){
    ArrayList filteredAppPermissions = new ArrayList();

    HashMap appComponentNames = new HashMap();
    Iterator it = appPermissions.iterator();
    while (it.hasNext()){
      AppPermission appPermission = (AppPermission)it.next();
      // put returns the previous value, so only the first permission seen for each unit id is
      // kept, in input order.
      Object isInMap = appComponentNames.put( appPermission.getAppOperation().getUnitId(), Boolean.TRUE);
      if ( isInMap == null)
        filteredAppPermissions.add(appPermission);
    }
        
    return filteredAppPermissions;
  }

}
