/*
 * Serves bookmark trees to client sessions: one public tree, one private tree per user and one
 * tree per role. Each tree is read from a .org file under the bookmark directory the first time it
 * is requested and is then kept in memory for every later request. For each session it builds a
 * new remote root folder holding the trees the client may see, and records those trees in the
 * session. When one session changes a tree, notifyClients forwards the command to every other
 * session that was shown that tree. All public methods synchronize on the service, so the caches
 * and the session list are guarded by one lock.
 */
package dorvaza.olap.organizer.service;

import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.UnavailableServiceException;
import com.dorvaza.cs.server.stats.Stats;
import com.dorvaza.cs.server.stats.StatsSet;
import com.dorvaza.syntax.SyntaxReader;

import dorvaza.graph.Graph;
import dorvaza.olap.mdserver.BasicO3Service;
import dorvaza.olap.mdserver.LocalSecurityMngr;
import dorvaza.olap.mdserver.LoginParams;
import dorvaza.olap.mdserver.RoleParams;
import dorvaza.olap.mdserver.ServerResolver;
import dorvaza.olap.organizer.Command;
import dorvaza.olap.organizer.CommandLogEvent;
import dorvaza.olap.organizer.CommandResult;
import dorvaza.olap.organizer.Folder;
import dorvaza.olap.organizer.RootFolder;
import dorvaza.olap.organizer.Tree;
import dorvaza.util.Constants;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class TreeService extends BasicO3Service {
    /** Internationalization package */
    public static I18N i18n = new I18N("dorvaza.olap.mdserver.msg.Config");

    /**
     * These counters are brought to their current values each time getStats reports them.
     */
    protected Stats stats;

    private ServerImpl server;

    private ServerResolver serverResolver;

    /**
     * Holds the open sessions. getServiceSession adds to it, closeSession removes from it, and
     * notifyClients scans it.
     */
    private ArrayList sessions;
    /**
     * Every folder this service creates and every tree it reads is built in this graph's subgraph,
     * so all served trees share one graph.
     */
    private Graph graph = new Graph();
    /**
     * Loaded lazily by getPublicTree and then shared by every session.
     */
    private Tree publicTree;
    /**
     * Caches keyed by user name and by role name. No method removes entries, so a loaded tree
     * stays for the life of the service.
     */
    private Hashtable privateTrees;
    private Hashtable roleTrees;

    /**
     * Type codes given to trees created when their file cannot be read. The public tree uses
     * Tree.PUBLIC_TREE instead of these.
     */
    private final static int TYPE_DEFAULT = 0;
    private final static int TYPE_PRIVATE = 1;
    private final static int TYPE_ROLE = 2;

    /**
     * Only the first character of the platform separator string is used to build the directory
     * paths below.
     */
    private final static char fileSeparator = Constants.FILE_SEPARATOR.charAt(0);

    /**
     * Relative paths resolved through ServerResolver: public.org lies directly under bookmark, a
     * user's file is users/<name>.org and a role's file is roles/<name>.org.
     */
    private final static String bookmarkPath = "bookmark" + fileSeparator;
    private final static String rolesPath = bookmarkPath + "roles" + fileSeparator;
    private final static String usersPath = bookmarkPath + "users" + fileSeparator;
    private final static String publicFileName = "public.org";

    public TreeService(String name, ServerImpl server) {
        super(name);
        this.server = server;
        serverResolver = ServerResolver.getInstance();
        stats = new Stats();
        sessions = new ArrayList();
        privateTrees = new Hashtable();
        roleTrees = new Hashtable();
        setAccepting(true);
        // The service accepts sessions and moves to SRV_RUN at construction.
        goToStatus(SRV_RUN, null);
    }

    /**
     * The counters are recalculated before being wrapped, so the returned set, with its single
     * entry named Stats, reflects the moment of the call.
     */
    public synchronized StatsSet getStats(TaskMonitor tm) {
        StatsSet answer = new StatsSet();
        stats.calcActualValues();
        answer.addEntry("Stats", stats);
        return answer;
    }

    /**
     * Each call creates a new session bound to this service and registers it for change
     * notifications. The params and tc arguments are not read.
     */
    public synchronized Session getServiceSession( ClientImpl client, Object params, TaskContainer tc ) throws RemoteException {
        TreeSessionImpl session = new TreeSessionImpl(client, this);
        sessions.add(session);
        return session;
    }

    public synchronized void closeSession(TreeSessionImpl session) {
        // Precondition: the session must still be registered. indexOf returns -1 for an absent
        // session, and remove(-1) then throws, so closing the same session twice fails.
        sessions.remove(sessions.indexOf(session));
    }

    /*
    * Notifies each session the changes submitted to the trees through a log event
    */
    public synchronized void notifyClients(Command command, CommandResult result,
                                TreeSessionImpl sender, Tree[] changed) {
        // The sender has already applied the command, so it is skipped. Every other session
        // receives one log event per changed tree it was shown. Example: if A sends a change to
        // the public tree, B was shown that tree and C was not, only B receives an event.
        int nSess = sessions.size();
        for(int i = 0; i < nSess; i++) {
             TreeSessionImpl session = (TreeSessionImpl)sessions.get(i);
             if (session != sender) {
                 for(int j = 0; j < changed.length; j++) {
                    Tree tree = changed[j];
                    Folder root = tree.getRoot();
                    if (session.wasTreeRequested(tree)) {
                        // A handler id of -1 means this session's export has no handle for the
                        // tree root, so there is nowhere to address the command and no event is
                        // sent.
                        int idHandler = session.getHandlerId(root);
                        if (idHandler != -1) {
                            Command sndCommand = null;
                            try {
                                // Each recipient gets its own clone, so setting its handler id
                                // leaves the original command and the other recipients' copies
                                // unchanged.
                                sndCommand = (Command)command.clone();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                                System.exit(0);
                            }
                            sndCommand.setHandlerId(idHandler);
                            CommandLogEvent logEvent = new CommandLogEvent("CommandLogEvent", sndCommand, result);
                            ((ClientImpl)session.getClient()).log(logEvent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new remote root for one session and attaches the root folders of cached, shared
     * trees beneath it; only the container folders are new. Every attached tree is recorded with
     * addRequestedTree so that notifyClients can later reach this session.
     */
    public synchronized Tree getNewRemoteTree(
            String userName,
            boolean adm,
            String[] roles,
            TreeSessionImpl session) throws RemoteException {
        Folder privateFolder = null;
        Folder rolesFolder = null;
        Folder remoteRoot = new Folder(graph.getSubGraph());
        remoteRoot.setLabel(i18n.getString("TreeService.remote"));
        remoteRoot.setModifyMode(1);
        // An administrator sees a private folder holding every user's tree labelled by user name,
        // a roles folder holding every role's tree, and the public tree.
        if (adm) {
            LocalSecurityMngr secMngr;
            try {
                secMngr = (LocalSecurityMngr)server.getServices().getService("SecurityMngrService");
            } catch (UnavailableServiceException e) {
                e.printStackTrace();
                // Without the security manager there is no user or role list, so an administrator
                // gets null instead of a tree.
                return null;
            }
            privateFolder = new Folder(graph.getSubGraph());
            privateFolder.setLabel(i18n.getString("TreeService.private"));
            privateFolder.setModifyMode(1);
            remoteRoot.addSuccessor(privateFolder);
            Vector users = secMngr.getUsers();
            int usersCount = users.size();
            for(int i = 0; i < usersCount; i++) {
                String username = ((LoginParams)users.elementAt(i)).getUserName();
                Tree privateTree = getPrivateTree(username);
                if (privateTree != null) {
                    Folder rootPrivate = privateTree.getRoot();
                    rootPrivate.setLabel(username);
                    // Container folders built here get modify mode 1 and roots of stored trees get
                    // mode 2. The label is set on the cached root itself, so it stays for anyone
                    // holding the same tree until it is relabelled.
                    rootPrivate.setModifyMode(2);
                    privateFolder.addSuccessor(rootPrivate);
                    session.addRequestedTree(privateTree);
                }
            }
            // All role names are gathered so the administrator view loads the tree of every role,
            // not only the administrator's own roles.
            Vector roles2 = secMngr.getRoles();
            int rolesCount = roles2.size();
            String[] allRoles = new String[rolesCount];
            for(int i = 0; i < rolesCount; i++)
                allRoles[i] = ((RoleParams)roles2.elementAt(i)).getRoleName();
            Tree[] rolesTrees = getRolesTrees(allRoles);
            Tree publicTree = getPublicTree();

            rolesFolder = new Folder(graph.getSubGraph());
            rolesFolder.setLabel(i18n.getString("TreeService.roles"));
            rolesFolder.setModifyMode(1);
            remoteRoot.addSuccessor(rolesFolder);
            if (rolesTrees != null) {
                int nTrees = rolesTrees.length;
                for (int i = 0; i < nTrees; i++) {
                    Tree tree = rolesTrees[i];
                    if (tree != null) {
                        Folder rootRole = tree.getRoot();
                        rootRole.setModifyMode(2);
                        rolesFolder.addSuccessor(rootRole);
                        session.addRequestedTree(tree);
                    }
                }
            }
            if (publicTree != null) {
                Folder rootPublic = publicTree.getRoot();
                rootPublic.setLabel(i18n.getString("TreeService.public"));
                rootPublic.setModifyMode(2);
                remoteRoot.addSuccessor(rootPublic);
                session.addRequestedTree(publicTree);
            }
        } else {
            // A regular user sees only their own private tree, labelled with their name, the trees
            // of the roles passed in, and the public tree.
            Tree privateTree = getPrivateTree(userName);
            if (privateTree != null) {
                Folder rootPrivate = privateTree.getRoot();
                rootPrivate.setLabel(i18n.getString("TreeService.private")+" ("+userName+")");
                rootPrivate.setModifyMode(2);
                remoteRoot.addSuccessor(rootPrivate);
                session.addRequestedTree(privateTree);
            }

            Tree[] rolesTrees = getRolesTrees(roles);
            Tree publicTree = getPublicTree();

            if (rolesTrees != null) {
                rolesFolder = new Folder(graph.getSubGraph());
                rolesFolder.setLabel(i18n.getString("TreeService.roles"));
                rolesFolder.setModifyMode(1);
                remoteRoot.addSuccessor(rolesFolder);
                for (int i = 0; i < rolesTrees.length; i++) {
                    Tree tree = rolesTrees[i];
                    if (tree != null) {
                        Folder rootRole = tree.getRoot();
                        rootRole.setModifyMode(2);
                        rolesFolder.addSuccessor(rootRole);
                        session.addRequestedTree(tree);
                    }
                }
            }

            if (publicTree != null) {
                Folder rootPublic = publicTree.getRoot();
                rootPublic.setLabel(i18n.getString("TreeService.public"));
                rootPublic.setModifyMode(2);
                remoteRoot.addSuccessor(rootPublic);
                session.addRequestedTree(publicTree);
            }
        }
        // The returned tree wraps only the new remote root and is not cached, so each call
        // produces a separate view over the same shared trees.
        return new Tree(remoteRoot);
    }

    /**
     * public.org is read only on the first call. A failure while resolving or preparing the path
     * is rethrown as a RemoteException that carries the IOException as its cause and has an empty
     * message.
     */
    public synchronized Tree getPublicTree() throws RemoteException {
        if (publicTree == null) {
            String fileName = null;
            try {
                fileName = ServerResolver.getLocalPathFor(bookmarkPath + publicFileName);
                ServerResolver.ensurePath(fileName);
            } catch (IOException e) {
                throw new RemoteException("", e);
            }
            publicTree = loadTree(fileName, initProfilerService(), Tree.PUBLIC_TREE);
        }
        return publicTree;
    }

    /**
     * Follows the same pattern per user: for a user named u the file is bookmark/users/u.org, and
     * later calls for u return the cached tree.
     */
    public synchronized Tree getPrivateTree(String userName) throws RemoteException {
        Tree privateTree = (Tree)privateTrees.get(userName);
        if (privateTree == null) {
            String fileName = null;
            try {
                fileName = ServerResolver.getLocalPathFor(usersPath + userName + ".org");
                ServerResolver.ensurePath(fileName);
            } catch (IOException e) {
                throw new RemoteException("", e);
            }
            // A fallback root is built on every load, even when the file exists, because loadTree
            // uses it only if the file cannot be read.
            privateTree = loadTree(fileName, createPrivateRootFolder(userName), TYPE_PRIVATE);
            privateTrees.put(userName, privateTree);
        }
        return privateTree;
    }

    /**
     * Returns one tree per role name in the given order. Since j advances together with i, the
     * result has exactly roles.length entries.
     */
    public synchronized Tree[] getRolesTrees(String[] roles) throws RemoteException {
        int rolesCount = roles.length;
        Tree[] rolesTrees = new Tree[rolesCount];
        int j = 0;
        for(int i = 0; i < rolesCount; i++) {
            String roleName = roles[i];
            Tree roleTree = (Tree)roleTrees.get(roleName);
            if (roleTree == null) {
                String fileName = null;
                try {
                    fileName = ServerResolver.getLocalPathFor(rolesPath + roleName + ".org");
                    ServerResolver.ensurePath(fileName);
                } catch (IOException e) {
                    throw new RemoteException("", e);
                }
                roleTree = loadTree(fileName, createRolesRootFolder(roleName), TYPE_ROLE);
                roleTrees.put(roleName, roleTree);
            }
            rolesTrees[j++] = roleTree;
        }
        return rolesTrees;
    }

    /**
     * Builds the empty root used when public.org cannot be read, labelled with the localized
     * public name.
     */
    private RootFolder initProfilerService() {
        RootFolder publicFolder = new RootFolder(graph.getSubGraph());
        publicFolder.setLabel(i18n.getString("TreeService.public"));
        return publicFolder;
    }

    /**
     * Fallback root for a user's tree, labelled with the localized private name followed by the
     * user name in parentheses.
     */
    private RootFolder createPrivateRootFolder(String userName) {
        RootFolder privateFolder = new RootFolder(graph.getSubGraph());
        privateFolder.setLabel(i18n.getString("TreeService.private")+" ("+userName+")");
        return privateFolder;
    }

    /**
     * Fallback root for a role's tree, labelled with the role name alone.
     */
    private RootFolder createRolesRootFolder(String roleName) {
        RootFolder roleFolder = new RootFolder(graph.getSubGraph());
        roleFolder.setLabel(roleName);
        return roleFolder;
    }

    /**
     * Reads a stored Tree with SyntaxReader, resolving its nodes in the shared subgraph, then
     * records the file as the tree's URL and links the root back to the tree. The rootFolder
     * argument is used only when reading fails.
     */
    private Tree loadTree(String filename, RootFolder rootFolder, int type) {
        Tree tree = null;
        try {
            SyntaxReader reader = new SyntaxReader(filename);
            reader.setEnvironment(graph.getSubGraph());
            tree = (Tree) reader.getObject();
            tree.setURL(filename);
            // The cast requires the stored root to be a RootFolder; any other type is caught by
            // the general handler below.
            RootFolder root = (RootFolder)tree.getRoot();
            root.setTree(tree);
        } catch (IOException ioe) {
            Log.debug("Unable to load Organizer configuration: " + ioe.toString());
            tree = new Tree(rootFolder);
            tree.setURL(filename);
            tree.setType(type);
            rootFolder.setTree(tree);
        } catch (Exception e) {
            // Any other failure is logged as an error but still yields an empty tree rather than
            // failing the request.
            // It is given no file URL, so a save cannot overwrite the unreadable file.
            Log.error("Unable to load Organizer configuration: " + e.toString());
            tree = new Tree(rootFolder);
            tree.setURL((String) null);
            tree.setType(type);
            rootFolder.setTree(tree);
        }
        return tree;
    }
}
