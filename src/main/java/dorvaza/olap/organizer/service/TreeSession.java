/*
 * Remote session interface through which a client obtains its commandable view of the bookmark
 * trees.
 */
package dorvaza.olap.organizer.service;

import com.dorvaza.cs.Session;

import dorvaza.olap.organizer.CommandableRemoteTreeExport;

import java.rmi.RemoteException;

public interface TreeSession extends Session {
    public CommandableRemoteTreeExport getTree() throws RemoteException;
}
