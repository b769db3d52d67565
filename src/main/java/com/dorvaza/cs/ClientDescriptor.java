/*
 * Remote callback through which a message is delivered to a client.
 */
package com.dorvaza.cs;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ClientDescriptor extends Remote {
    void receiveMessage(Object msg) throws RemoteException;
}
