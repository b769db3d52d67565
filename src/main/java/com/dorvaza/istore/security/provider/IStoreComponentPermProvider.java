/*
 * Builds the RBAC permission set for one istore component by listing its units and turning each
 * into operations. When the standalone property is true, the units come from the local repository;
 * otherwise they come from the IStoreSrv service. getAppPermissions delegates to
 * createUnitsAppPermissions, which fetches the entries and hands them to
 * createPermissionsFromEntryList. That method adds component-level operations first, then per-unit
 * ones. Service and store failures surface as RBACException.
 */
package com.dorvaza.istore.security.provider;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.server.UnavailableServiceException;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.common.IStoreConstants;
import com.dorvaza.istore.repository.api.IRepository;
import com.dorvaza.istore.repository.api.IRepositoryEntry;
import com.dorvaza.istore.repository.api.RepositoryFactory;
import com.dorvaza.istore.repository.config.RepositoryConfigUtilities;
import com.dorvaza.istore.service.IStoreService;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.app.permissions.AppPermissionsProvider;
import com.dorvaza.rbac.app.permissions.xsdtypes.AppOperation;
import com.dorvaza.rbac.app.permissions.xsdtypes.AppPermissions;
import com.dorvaza.rbac.service.RBACService;

import dorvaza.util.log.Log;

public class IStoreComponentPermProvider implements AppPermissionsProvider, IStoreConstants
{
  public AppPermissions getAppPermissions(String component) throws RBACException
  {
    return createUnitsAppPermissions(component);
  }
  
  protected AppPermissions createUnitsAppPermissions(String component) throws RBACException
  {
    try {
      IRepositoryEntry[] children;
      // The property defaults to false, so the server service branch is taken unless standalone is
      // set explicitly.
      if (ContextUtils.getBooleanProperty("standalone", false)) {
        // Standalone (no server): the component is listed from the local store.
        IRepository repository = RepositoryFactory.getRepository(Context.getIEnv());
        // The component is mapped to a repository module through the repository's own
        // configuration, and that module's path is listed with a null filter.
        children = repository.list(RepositoryConfigUtilities.getRepositoryModuleFromComponent(component, repository.getRepositoryConfig()).getPath(), null);
      } else {
      // The service is looked up by the name IStoreSrv in the RBAC service container; listForAdmin
      // returns the component's entries.
      IStoreService service = (IStoreService)RBACService.getInstance().getServiceContainer().getService("IStoreSrv");
      children = service.listForAdmin(component);
      }
      
      return createPermissionsFromEntryList(component, children);
    }
    catch (UnavailableServiceException ex) {
      // Both failures are logged at debug level and wrapped in RBACException, the one checked
      // exception getAppPermissions declares.
      Log.debug(ex);
      throw new RBACException("Can't get the IStore service", ex);			
    } catch (IStoreException ex) {
      Log.debug(ex);
      throw new RBACException("Can't get the Scorecard list", ex);
    }
  }

  /**
   * The component-level operations (empty unit) always come first, then one read and write pair
   * per child, so a null or empty array yields exactly three operations.
   */
  protected AppPermissions createPermissionsFromEntryList(String component, IRepositoryEntry[] children)
  {
    AppPermissions permissions = new AppPermissions();
    addIStoreAppOperations(permissions, component, "");

    int childrenCount = children == null ? 0 : children.length;
    for (int i = 0; i < childrenCount; i++)
    {
      // the unit name is the last segment of the entry path
      String unitName = children[i].getPath().replace('\\', '/');
      // For example a path a\b\Sales becomes a/b/Sales and then Sales; with no separator
      // lastIndexOf returns -1 and the whole path is kept.
      unitName = unitName.substring(unitName.lastIndexOf('/') + 1);
      addIStoreAppOperations(permissions, component, unitName);
    }
		
    return permissions;
  }
  
  protected void addIStoreAppOperations(AppPermissions permissions, String component, String unit)
  { 
    // An empty unit stands for the component itself and alone gets list besides write and read;
    // unit must not be null, or equals throws NullPointerException.
    if (unit.equals("")) {
      permissions.addAppOperation(createAppOperation("list", component, unit));
      permissions.addAppOperation(createAppOperation("write", component, unit));
      permissions.addAppOperation(createAppOperation("read", component, unit));
      
    } else {
      permissions.addAppOperation(createAppOperation("read", component, unit));
      permissions.addAppOperation(createAppOperation("write", component, unit));
    }
  }

  private AppOperation createAppOperation(String name, String component, String unit)
  {
    // Every operation is tagged with product istore; only the name, component and unit vary with
    // the caller.
    AppOperation setOperation = new AppOperation();
    setOperation.setComponent(component);
    setOperation.setProduct("istore");
    setOperation.setOperation(name);
    setOperation.setUnit(unit);

    return setOperation;
  }
}
