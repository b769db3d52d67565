/*
 * Builds the RBAC permissions for the plugins of one cube. getAppPermissions resolves the cube's
 * URL through CubeService, loads its plugin list from the repository and adds a "use" operation
 * for each plugin. Plugins whose browser or server class is one of two task-call classes also get
 * "UseO3Profile" and "Filter" operations. createAppOperation gives every operation the cube name
 * as component, "plugins" as product and the plugin name as unit.
 */
package com.dorvaza.o3.plugin.security;

import com.dorvaza.o3.plugin.info.PluginInfo;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.app.permissions.AppPermissionsProvider;
import com.dorvaza.rbac.app.permissions.xsdtypes.AppOperation;
import com.dorvaza.rbac.app.permissions.xsdtypes.AppPermissions;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdserver.CubeService;
import dorvaza.olap.mdserver.RepositorySource;
import dorvaza.util.env.AccessReq;
import dorvaza.util.log.Log;
import dorvaza.util.storage.RepositoryResolver;

/**
 * Provides RBAC permissions for the plugins configured for a cube.
 */
public class PluginComponentPermProvider implements AppPermissionsProvider {
    
    /**
     * Returns the app operations for the plugins of the given cube.
     * @param profileName the cube whose plugins are loaded
     */
    public AppPermissions getAppPermissions(String profileName) throws RBACException {
        
        try {
            AppPermissions permissions = new AppPermissions();
            CubeService cubeService = CubeService.getInstance();
            PluginInfo[] plugins = 
                    RepositorySource.loadPlugins(new RepositoryResolver(true,true,true), new AccessReq(null,null), cubeService.getURL(profileName));
                    // AccessReq is passed with a null user
    
            for (int i=0; plugins != null && i< plugins.length; i++) {
                // Every loaded plugin gets the "use" operation, whatever its classes.
                permissions.addAppOperation(createAppOperation(PluginInfo.PLUGIN_USE_RBAC_PERMISSION, profileName, plugins[i].getName()));
                // Either class matching is enough to add the two extra operations. The null checks
                // stop a plugin that has only one side from throwing.
                if ( (plugins[i].getBrowserClassName() != null && plugins[i].getBrowserClassName().equals("uy.com.dorvaza.o3.plugins.edf.EDFTaskCallBrowserPlugin")) ||
                        (plugins[i].getServerClassName() != null && plugins[i].getServerClassName().equals("uy.com.dorvaza.o3.plugins.edf.EDFTaskCallServerPlugin"))) {
                    permissions.addAppOperation(createAppOperation(PluginInfo.USE_O3_PROFILE_RBAC_PERMISSION, profileName, plugins[i].getName()));
                    permissions.addAppOperation(createAppOperation(PluginInfo.FILTER_RBAC_PERMISSION, profileName, plugins[i].getName()));
                }
            }
            
            return permissions;
            
        } catch (O3Exception e) {
            Log.debug(e);
            // Repository failures reach the caller as RBACException, with the O3Exception kept as
            // the cause.
            throw new RBACException("Can obtain plugins data for cube: " + profileName, e);
        }
        
        
    }

    private AppOperation createAppOperation(String operationName, String profileName, String pluginName) {
        AppOperation op = new AppOperation();
        op.setComponent(profileName);
        op.setProduct(PluginInfo.PLUGIN_PRODUCT);
        op.setOperation(operationName);
        op.setUnit(pluginName);
        return op;
    }
    
    
}
