/*
 * Server side of one client's tree session. getTree asks the service for a view built from the
 * client's login, roles and admin flag, then wraps it in an export that maps nodes to integer
 * handler ids. The service calls wasTreeRequested and getHandlerId to route change events to this
 * client, and close removes the session from the service.
 */
package dorvaza.olap.organizer.service;

import com.dorvaza.cs.server.ClientImpl;

import dorvaza.graph.Node;
import dorvaza.olap.mdserver.BasicO3SessionImpl;
import dorvaza.olap.organizer.CommandableRemoteTreeExport;
import dorvaza.olap.organizer.CommandableRemoteTreeExportImpl;
import dorvaza.olap.organizer.CommandableTreeExportImpl;
import dorvaza.olap.organizer.Tree;

import java.rmi.RemoteException;
import java.util.ArrayList;

public class TreeSessionImpl extends BasicO3SessionImpl implements TreeSession {
    private TreeService service;
    /**
     * Trees the service attached to this session's view; notifyClients checks it to decide whether
     * a change concerns this client.
     */
    private ArrayList requestedTrees;
    private CommandableRemoteTreeExportImpl treeExport;

    public TreeSessionImpl(ClientImpl client, TreeService service) throws RemoteException {
        super(client);
        this.service = service;
        requestedTrees = new ArrayList();
    }

    public void close() throws RemoteException {
        super.close();
        service.closeSession(this);
    }

    /**
     * Each call builds a new view and replaces the previous export, so getNode and getHandlerId
     * afterwards use only the newest export. Trees requested in earlier calls stay in
     * requestedTrees.
     */
    public CommandableRemoteTreeExport getTree() throws RemoteException {
        ClientImpl client = (ClientImpl)getClient();
        String userName = client.getClientLogin();
        String[] roles = client.getPrivileges().getRoles();
        boolean adm = client.getPrivileges().isAdm();
        Tree tree = service.getNewRemoteTree(userName, adm, roles, this);
        CommandableTreeExportImpl treeExportLocal = new CommandableTreeExportImpl(tree);
        treeExport = new CommandableRemoteTreeExportImpl(treeExportLocal, this);
        return treeExport;
    }

    /**
     * Both lookups require getTree to have run first; until then treeExport is null.
     */
    public Node getNode(int idHandler) {
        return treeExport.getNode(idHandler);
    }

    public int getHandlerId(Node node) {
        return treeExport.getHandlerId(node);
    }

    public TreeService getService() {
        return service;
    }

    public void addRequestedTree(Tree tree) {
        requestedTrees.add(tree);
    }

    public boolean wasTreeRequested(Tree tree) {
        return (requestedTrees.contains(tree));
    }
}
