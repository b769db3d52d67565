/*
 * Pluggable replacement for the RMI server lookup. The factory loads the class named by the
 * gclient.support.class property, calls init, then connect; getSession and close follow from
 * ClientManager.
 */
package com.dorvaza.cs.client;

import com.dorvaza.app.IEnv;
import com.dorvaza.cs.ClientDescriptor;
import com.dorvaza.cs.ClientInfo;
import com.dorvaza.cs.Connection;
import com.dorvaza.cs.ServerException;
import com.dorvaza.cs.Session;

import dorvaza.util.env.AccessReq;
import dorvaza.util.log.ILog;

import java.rmi.RemoteException;

public interface ClientManagerSupport
{
    public void init(IEnv env, ILog log);
    /**
     * A null connection means the login failed, and connectTo then returns false.
     */
    public Connection connect(AccessReq accessReq, ClientDescriptor descriptor, ClientInfo clientInfo) throws ServerException, RemoteException;
    public Session getSession(String sessionName, Object sessionObject) throws ServerException, RemoteException;
    public void close() throws ServerException, RemoteException;
}
