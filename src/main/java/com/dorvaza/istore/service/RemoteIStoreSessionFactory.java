package com.dorvaza.istore.service;

import com.dorvaza.app.IEnv;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ClientManagerFactory;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.api.IStoreSession;
import com.dorvaza.istore.api.IStoreSessionFactory;

import dorvaza.util.log.Log;

import java.awt.Frame;

public class RemoteIStoreSessionFactory extends IStoreSessionFactory {

    private IStoreWrapperSession lastSession;

    public IStoreSession getNewIStoreSession(Frame frame, ClientManager clientManager, IEnv env) throws IStoreException {
        // When reconnect caching is on, the last session is reused unless it was closed or its own
        // ClientManager has died. A session built on a caller-supplied manager never reports
        // needsReconnect while open, so it is reused.
        if(env.getBooleanProperty("istore.remote.reconnect", false)) {
            if(lastSession != null && !lastSession.needsReconnect()) {
                return lastSession;
            }
        }
        // The cache is cleared before a new attempt, so a failure leaves no stale session behind.
        lastSession = null;

        // Reconnect is enabled only when this factory creates the ClientManager itself. A manager
        // supplied by the caller is never checked for liveness.
        boolean reconnect = clientManager == null;
        try {
            if (clientManager == null) {
                Log.debug("IStore remote connection, " + "clientManager not specified connecting ...");
                System.out.println("IStore remote connection, " + "clientManager not specified connecting ...");
                // If not specified then create Or get one .
                clientManager = ClientManagerFactory.getNewClientManager(frame);
            }
            // The factory may return no manager, for example when the connection is declined. In
            // that case null is returned, not an exception.
            if (clientManager == null) {
                return null;
            }
            Log.debug("IStore remote connection, clientManager is: " + clientManager);
            IStoreRemoteSession storeSession = (IStoreRemoteSession) clientManager.getSession("IStoreSrv", null);
            lastSession = new IStoreWrapperSession(storeSession, clientManager, reconnect);
            return lastSession;
        } catch (Exception ex) {
            Log.debug(ex);
            ex.printStackTrace();
            lastSession = null;
            throw new IStoreException("Unable to create session", ex);
        }
    }
}
