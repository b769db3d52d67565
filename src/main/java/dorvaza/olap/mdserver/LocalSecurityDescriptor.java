/*
 * Carries the RBAC repository factory and application permission repository that
 * LocalSecurityConfig fills in when an RBAC service is set; the config reference is transient, so
 * it is not serialized.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.rbac.service.repository.RemoteAppPermissionRepository;
import com.dorvaza.rbac.service.repository.RemoteRepositoryFactory;

import dorvaza.config.Config;
import dorvaza.config.ConfigDescriptor;

import java.io.Serializable;

public class LocalSecurityDescriptor implements ConfigDescriptor, Serializable {

    /**
     * Set through setConfig; being transient, it is null after deserialization.
     */
    transient Config config;

    private RemoteRepositoryFactory rbacRepositoryFactory;
    private RemoteAppPermissionRepository rbacAppPermissionRepository;

    public void setConfig(Config c) {
        config = c;
    }

    /**
     * RBAC repository factory
     */
    public void setRBACRepositoryFactory(RemoteRepositoryFactory rbacDatas) {
        // Receives null when LocalSecurityConfig fails to create the factory.
        rbacRepositoryFactory = rbacDatas;
    }

    public RemoteRepositoryFactory getRBACRepositoryFactory() {
        return rbacRepositoryFactory;
    }

    /**
     * RBAC App repository
     */
    public void setRBACAppPermisisonRepository(RemoteAppPermissionRepository rbacAppData) {
        rbacAppPermissionRepository = rbacAppData;
    }

    public RemoteAppPermissionRepository getRBACAppPermisisonRepository() {
        return rbacAppPermissionRepository;
    }

}
