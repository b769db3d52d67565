/*
 * Installs a validator agent that checks each client's login and password against the users of the
 * running RBACService, and on success gives the privileges that user's roles. The service is
 * looked up on every validation, so this security service can be built before RBACService exists.
 */
package com.dorvaza.rbac.service;

import com.dorvaza.cs.server.SecurityServerException;
import com.dorvaza.cs.server.security.BasicValidatorState;
import com.dorvaza.cs.server.security.Privileges;
import com.dorvaza.cs.server.security.SecurityMngrService;
import com.dorvaza.cs.server.security.ValidatorAgent;
import com.dorvaza.cs.server.security.ValidatorState;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.impl.BasicUser;

import dorvaza.util.env.AccessInfo;
import dorvaza.util.log.Log;

/**
 * Security service that logs users in against the users of the {@link RBACService} and gives
 * them the roles they hold there.
 */
public class RBACSecurityMngrService extends SecurityMngrService {

    public RBACSecurityMngrService(String name) {
        super(name);
        // Sets the validatorAgent field inherited from SecurityMngrService.
        validatorAgent = new ValidatorAgent() {
            public boolean validate(AccessInfo clientInfo, Privileges priv) throws SecurityServerException {
                RBACService rbac = RBACService.getInstance();
                // Without a service, validation throws instead of returning false, so the failure
                // can be told apart from a bad password.
                if (rbac == null) {
                    throw new SecurityServerException("The RBAC service is not installed");
                }
                try {
                    // Cast to BasicUser because checkPassword is called on it, and RBACService
                    // builds its users through BasicRepositoryFactory.
                    BasicUser user = (BasicUser) rbac.getUserByLogin(clientInfo.getUser());
                    // An unknown login and a wrong password both return false, the same as any
                    // other rejected login.
                    if (user == null || !user.checkPassword(clientInfo.getPassword())) {
                        return false;
                    }
                    priv.setRoles(user.getRoles());
                    return true;
                } catch (RBACException e) {
                    Log.debug(e);
                    // A failure to read the users becomes a SecurityServerException carrying only
                    // the message; the full exception is logged at debug level.
                    throw new SecurityServerException("Can't read the users: " + e.getMessage());
                }
            }

            public ValidatorState getValidatorState() {
                // Reported as available only while an RBACService instance exists.
                return new BasicValidatorState(RBACService.getInstance() != null, "RBAC Validator Agent");
            }
        };
    }
}
