package com.dorvaza.o3.portal.api;

import com.dorvaza.app.IEnv;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.IClientManagerFactory;

import dorvaza.util.log.ILog;

/**
 * Portal server side components can have access to certain parts of the application Context through this interface. 
 * 
 */
public interface O3PortalSessionContext {

    /**
     * Every accessor may throw, so callers must handle a context that is unavailable.
     */
    ILog getLog() throws O3PortalException;
    IEnv getContext() throws O3PortalException;
    /**
     * Client manager used to reach the server for this session.
     */
    ClientManager getClientManager() throws O3PortalException;
    IClientManagerFactory getClientManagerFactory() throws O3PortalException;

}
