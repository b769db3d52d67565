/*
 * Remote object that lets a server push messages to this client; its constructor exports it, and
 * each remote receiveMessage call is passed unchanged to the wrapped MessageReceiver.
 */
package com.dorvaza.cs.client.core;

import com.dorvaza.cs.ClientDescriptor;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class ClientDescriptorImpl extends UnicastRemoteObject implements ClientDescriptor {
    protected MessageReceiver receiver;

    public
    ClientDescriptorImpl(MessageReceiver receiver) throws RemoteException {
        super();
        this.receiver = receiver;
    }

    public void receiveMessage(Object message) throws RemoteException {
        receiver.receiveMessage(message);
    }

}
