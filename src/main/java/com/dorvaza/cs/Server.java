package com.dorvaza.cs;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Connection setup takes the client's callback descriptor together with its status info.
 */
public interface Server extends Remote {

    /**
     * Returns the established connection for the client
     */
    Connection getClientConnection(ClientDescriptor clientDescriptor, ClientInfo info) throws RemoteException;

}
