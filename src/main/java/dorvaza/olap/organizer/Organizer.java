/*
 * Builds the organizer window: a split pane with a tree of folders, bookmarks and JNDI nodes on
 * the left, and on the right a view picked by the type of the current node (the table for folders,
 * a properties panel for bookmarks, an attribute panel for JNDI nodes). The constructor wires the
 * TreeEditor, the panels, the mouse and F5 handlers and one shared instance of each action, which
 * the toolbar, the menu bar and the popups reuse. initTreeEditor loads a local tree from a file,
 * connects to a server, or both; setClient then attaches a remote root fetched through a "Tree"
 * session and starts a ping task. Folder and bookmark edits send commands to the server when the
 * target has a descriptor, and otherwise change the local tree and save it. Command log events
 * mark changed folders and queue refresh paths, and closing the window closes the resolver,
 * disconnects, disposes the frame and notifies the launcher.
 */
package dorvaza.olap.organizer;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.Client;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.syntax.SyntaxException;
import com.dorvaza.syntax.SyntaxReader;

import dorvaza.graph.Graph;
import dorvaza.graph.Node;
import dorvaza.olap.OlapApp;
import dorvaza.olap.app.InitialDialog;
import dorvaza.olap.app.O3App;
import dorvaza.olap.mdclient.ClientResolver;
import dorvaza.olap.organizer.service.TreeSession;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.StatusBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Registers as a LogListener so that command events reach log(), which flags the changed folders
 * in the tree.
 */
public class Organizer extends JPanel implements LogListener {

	protected JFrame jframe;

	protected JSplitPane jsplitPane;

	protected JTreePanel jtreePanel;

	protected JTablePanel jtablePanel;

	protected TreeEditor treeEditor;

	protected JNDIAttributesPanel jndiAttributesPanel;

	protected JNDIPropertiesAction jndiPropertiesAction;

	protected BookMarkPropertiesPanel bookMarkPropertiesPanel;

	protected OpenAction openAction;

	protected OpenInNewWindowAction openInNewWindowAction;

	protected ExitAction exitAction;

	protected ConnectAction connectAction;

	protected DisconnectAction disconnectAction;

	protected RefreshAction refreshAction;

	protected CreateFolderAction createFolderAction;

	protected CreateBookMarkAction createBookMarkAction;

	protected CopyAction copyAction;

	protected CopyAction2 copyAction2;

	protected CutAction cutAction;

	protected PasteFolderAction pasteFolderAction;

	protected MoveAction moveAction;

	protected RemoveAction removeAction;

	protected RenameAction renameAction;

	protected WindowsLAndFAction windowsLAndF;

	protected MotifLAndFAction motifLAndF;

	protected MetalLAndFAction metalLAndF;

	protected MarkAsReadAction markAsReadAction;

	protected PutMarkAction putMarkAction;

	protected PropertiesAction propertiesAction;

	protected UpAction upAction;

	protected SearchAction searchAction;

	protected SincronizeBookMarkAction sincronizeBookMarkAction;

	/**
	 * A private Clipboard instance kept apart from the system clipboard, used by this organizer's
	 * own copy, cut and paste.
	 */
	protected Clipboard clipboard = new Clipboard("");

	/**
	 * Stays null until setClient runs; removeFromO3Manager only runs the disconnect action when it
	 * is non-null.
	 */
	protected ClientManager clientMngr;

	protected String serverHost;

	protected PingTask pingTask;

	/**
	 * Starts as GRAPH_NODE and is never changed in this class, so the mouse handler's selection
	 * sync always applies to graph nodes.
	 */
	protected int currentTypeNode = GRAPH_NODE;

	protected OrganizerLauncher launcher;

	/**
	 * Shared by every Organizer instance; setResolver closes the old resolver before replacing it,
	 * and removeFromO3Manager closes it on window close.
	 */
	protected static ClientResolver clientResolver = new ClientResolver();

	protected final static int GRAPH_NODE = 1;

	protected final static int JNDI_NODE = 2;

	protected final static I18N rbundle = new I18N(
			"dorvaza.olap.organizer.msg.org");

	/**
	 * Lazily filled by getInitialDirContext and reused after that; it stays null if creation
	 * fails, so the next call tries again.
	 */
	protected static InitialDirContext initialDirContext;

	/**
	 * Set on a folder in log() when a server command touches it, so the tree shows which folders
	 * changed.
	 */
	protected static ImageIcon FOLDER_CHANGED_ICON_GIF = GUIUtilities
			.getImageIcon(Folder.class,
					"images/FOLDER_CHANGED_ICON.gif");

	/**
	 * Swaps the right pane of the split only when the node type changes. previousValue and
	 * currentValue hold the last two current nodes, so moving from one folder to another keeps the
	 * same table component and only refreshes its contents.
	 */
	PropertyChangeListener treeChangeListener = new PropertyChangeListener() {

		Object previousValue = null, currentValue = null;

		public void propertyChange(PropertyChangeEvent e) {
			if ("currentPath".equals(e.getPropertyName())) {
				previousValue = currentValue;
				currentValue = getTreeEditor().getCurrentPath().getLastPathComponent();
				if (isDifferentType()) {
					clearRightComponent();
					jsplitPane.setRightComponent(getComponentFor(currentValue));
					// Re-applies the divider location read just before, so replacing the right
					// component keeps the divider where it was.
					jsplitPane.setDividerLocation(jsplitPane.getDividerLocation());
				}
			}
		}

		// Compares the runtime class names of the two nodes. A null on either side counts as
		// different, so the first currentPath change always installs a component. For example,
		// Folder then BookMark gives true, and Folder then Folder gives false.
		boolean isDifferentType() {
			if ((previousValue == null) || (currentValue == null)) {
				return true;
			}
			if ((currentValue instanceof Node)
					&& (previousValue instanceof Node)) {
				return !currentValue.getClass().getName().equals(
						previousValue.getClass().getName());
			} else {
				return !currentValue.getClass().getName().equals(
						previousValue.getClass().getName());
			}
		}
	};

	/**
	 * Listens for pressed, released and clicked events alike, because Swing reports the popup
	 * trigger on press on some platforms and on release on others.
	 */
	MouseListener mouseHandler = new MouseAdapter() {

		public void mouseReleased(MouseEvent e) {
			proccessMouseEvent(e);
		}

		public void mousePressed(MouseEvent e) {
			proccessMouseEvent(e);
		}

		public void mouseClicked(MouseEvent e) {
			proccessMouseEvent(e);
		}

		public void proccessMouseEvent(MouseEvent event) {
			// For a click in the tree on a graph node, the selected path is made equal to the
			// current path and the table selection is cleared, so actions work on the tree node
			// and not on a stale table row.
			if ((event.getComponent() instanceof JTree)
					&& (getTreeEditor().getCurrentPath().getLastPathComponent() instanceof Node)
					&& (currentTypeNode == GRAPH_NODE)) {
				getTreeEditor().setSelectedPath(getTreeEditor().getCurrentPath());
				getJTablePanel().getJTable().clearSelection();
			}
			// A popup is only built when something is selected, because the menu type is chosen
			// from the selected path's last component.
			if (event.isPopupTrigger() && (getTreeEditor().getSelectedPath() != null)) {
				JPopupMenu menu = null;
				if (event.getComponent() instanceof JTree) {
					// A right-click in the tree first selects the row under the pointer, so the
					// menu applies to that row and not to the earlier selection.
					TreePath selPath = getJTreePanel().getJTree().
							getPathForLocation(event.getX(), event.getY());

					getJTreePanel().getJTree().setSelectionPath(selPath);
				}
				if (getTreeEditor().getSelectedPath().getLastPathComponent()
						instanceof Node) {
					Node n = (Node) getTreeEditor().getSelectedPath().
							getLastPathComponent();
					// Folders get the full edit menu; bookmarks get a menu without create, paste
					// or properties; JNDI nodes get their own menu.
					if (n instanceof Folder) {
						menu = createFolderMenu();
					} else if (n instanceof BookMark) {
						menu = createBookMarkMenu();
					}

				} else if (getTreeEditor().getSelectedPath().
						getLastPathComponent() instanceof JNDINode) {
					menu = createJNDIMenu();
				}

				getJTreePanel().getJTree().add(menu);
				menu.show(event.getComponent(), event.getX(), event.getY());
			}
		}
	};

	/**
	 * Shows InitialDialog while the window is built; the dialog is disposed at the end of the
	 * constructor.
	 */
	public Organizer(JFrame f) {
		super(new BorderLayout());
		new InitialDialog(f, 0);
		jframe = f;
		jframe.setBackground(Color.white);
		setBackground(Color.white);
		// Creamos el boceto
		treeEditor = new TreeEditor();
		// Ties right-pane switching to currentPath changes, through treeChangeListener.
		treeEditor.addPropertyChangeListener(treeChangeListener);
		jndiAttributesPanel = new JNDIAttributesPanel(treeEditor);
		bookMarkPropertiesPanel = new BookMarkPropertiesPanel(
				0, this);
		bookMarkPropertiesPanel.setTreeEditor(treeEditor);
		// One filter instance is shared by the tree and table panels; OrganizerFilter accepts
		// every object.
		NodeFilter folderFilter = new OrganizerFilter();
		jtreePanel = new JTreePanel(this, folderFilter);
		// F5 is bound on the tree, the table and the table's scroll pane, each through a fresh
		// MyListener, so refresh works from whichever of them has focus.
		jtreePanel.getJTree().registerKeyboardAction(new MyListener(),
				KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), JComponent.WHEN_FOCUSED);

		jtreePanel.getJTree().addMouseListener(mouseHandler);
		jtablePanel = new JTablePanel(this, folderFilter);
		jtablePanel.getJTable().addMouseListener(mouseHandler);
		jtablePanel.getJTable().registerKeyboardAction(new MyListener(),
				KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), JComponent.WHEN_FOCUSED);
		jtablePanel.getScrollPane().registerKeyboardAction(new MyListener(),
				KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), JComponent.WHEN_FOCUSED);
		// Creamos el divisor
		jsplitPane = new JSplitPane();
		// Colocamos el panel de arbol
		jsplitPane.setLeftComponent(jtreePanel.getScrollPane());
		// Configuramos la tabla a la derecha
		jsplitPane.setRightComponent(jtablePanel.getScrollPane());
		// Divisor del arbol
		jsplitPane.setOpaque(true);
		jsplitPane.setBackground(Color.white);
		// Fin divisor del arbol
		// Añadimos el arbol al boceto
		add(jsplitPane, BorderLayout.CENTER);
		// Añadimos el status bar
		add(BorderLayout.SOUTH, new StatusBar());
		// Activar acciones
		exitAction = new ExitAction(this);
		openAction = new OpenAction(this);
		openInNewWindowAction = new OpenInNewWindowAction(this);
		connectAction = new ConnectAction(this);
		disconnectAction = new DisconnectAction(this);
		refreshAction = new RefreshAction(this);
		windowsLAndF = new WindowsLAndFAction(this);
		motifLAndF = new MotifLAndFAction(this);
		metalLAndF = new MetalLAndFAction(this);
		markAsReadAction = new MarkAsReadAction(this);
		putMarkAction = new PutMarkAction(this);
		createFolderAction = new CreateFolderAction(this);
		createBookMarkAction = new CreateBookMarkAction(this);
		removeAction = new RemoveAction(this);
		copyAction = new CopyAction(this);
		copyAction2 = new CopyAction2(this);
		moveAction = new MoveAction(this);
		renameAction = new RenameAction(this);
		cutAction = new CutAction(this);
		pasteFolderAction = new PasteFolderAction(this);
		propertiesAction = new PropertiesAction(this);
		upAction = new UpAction(this);
		jndiPropertiesAction = new JNDIPropertiesAction(this);
		searchAction = new SearchAction(this);
		sincronizeBookMarkAction = new SincronizeBookMarkAction(this);

		// Añadimos el ToolBar
		add(new OrgToolBar(this), BorderLayout.NORTH);
		// The preferred size is set before jframe.pack(), which sizes the frame from it (610 by
		// 310 plus the menu bar and frame borders).
		setPreferredSize(new Dimension(610, 310));

		jframe.getContentPane().setLayout(new BorderLayout());
		jframe.getContentPane().add(this, BorderLayout.CENTER);
		jframe.setTitle(OlapApp.LONG_NAME + " Organizer");
		jframe.setJMenuBar(new OrgMenuBar(this));
		jframe.pack();
		// Closing the window runs the full shutdown in removeFromO3Manager.
		jframe.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				removeFromO3Manager();
			}
		});
		InitialDialog.disposeDialog();
	}

	/**
	 * Reads the nolocal, server and port options. When local mode is allowed and this is not an
	 * applet, the tree at filePath is loaded as the local root. Otherwise, with no server given,
	 * the connect action runs with a null event. A server option then connects using port as an
	 * int when it parses; for example, port "abc" raises NumberFormatException and falls back to
	 * connectTo(host). With local mode and a server both present, the local load and the
	 * connection both happen.
	 */
	public void initTreeEditor(String filePath) {
		boolean nolocal =
		        (ContextUtils.getOption("nolocal") != null);		
		String serverhost = ContextUtils.getOption("server");		
		String port = ContextUtils.getOption("port");
		if (!nolocal && !Context.isApplet()) {
			// Esto es de los parametros de inicializacion
			Tree t = loadLocalTree(filePath, treeEditor.getGraph());
			Folder rootLocal = t.getRoot();

			if (rootLocal != null) {
				rootLocal.setModifyMode(2);

				treeEditor.setLocalRoot(rootLocal);
			}
		} else if (serverhost == null) {
			connectAction.actionPerformed(null);
		}
		if (serverhost != null) {
			if (port != null) {
				try {
					int portNumer = Integer.parseInt(port);
					connectAction.connectTo(serverhost, portNumer);
				} catch (NumberFormatException nfe) {
					connectAction.connectTo(serverhost);
				}
			} else {
				connectAction.connectTo(serverhost);
			}
		}
	}

	/**
	 * Saves the tree selection, switches the look and feel, updates the frame and the cached
	 * components, then restores the selection. If setLookAndFeel throws any of the four checked
	 * exceptions, the method returns before any component is updated.
	 */
	public void CambiarLookAndFeel(String classname) {
		try {
			TreePath tp = (getJTreePanel().getJTree()).getSelectionPath();
			UIManager.setLookAndFeel(classname);
			SwingUtilities.updateComponentTreeUI(jframe);
			// updateComponentTreeUI only reaches components attached to the frame, so the
			// components held by ComponentCache are updated separately.
			ComponentCache.getInstance().updateUI();
			(getJTreePanel().getJTree()).setSelectionPath(tp);
		} catch (ClassNotFoundException cnf) {
			return;
		} catch (InstantiationException i) {
			return;
		} catch (IllegalAccessException ia) {
			return;
		} catch (UnsupportedLookAndFeelException uns) {
			return;
		}
	}

	public MetalLAndFAction getMetalLAndFAction() {
		return metalLAndF;
	}

	public MotifLAndFAction getMotifLAndFAction() {
		return motifLAndF;
	}

	public WindowsLAndFAction getWindowsLAndFAction() {
		return windowsLAndF;
	}

	/**
	 * Shuts down in this order: hide the panel, close the shared static resolver (which affects
	 * every Organizer), disconnect only if a client manager is set, dispose the frame, then notify
	 * the launcher.
	 */
	public void removeFromO3Manager() {
		setVisible(false);
		if (clientResolver != null)
			clientResolver.close();
		if (clientMngr != null) {
			disconnectAction.actionPerformed(null);
		}
		getJFrame().dispose();
		launcher.finished();
	}

	public JFrame getJFrame() {
		return jframe;
	}

	public UpAction getUpAction() {
		return upAction;
	}

	public static I18N getBundle() {
		return rbundle;
	}

	/* Setters y getters */

	public void setJFrame(JFrame f) {
		jframe = f;
	}

	JTablePanel getJTablePanel() {
		return jtablePanel;
	}

	void setJTablePanel(JTablePanel tablePanel) {
		jtablePanel = tablePanel;
	}

	public JTreePanel getJTreePanel() {
		return jtreePanel;
	}

	public TreeEditor getTreeEditor() {
		return treeEditor;
	}

	public OpenAction getOpenAction() {
		return openAction;
	}

	public ExitAction getExitAction() {
		return exitAction;
	}

	public ConnectAction getConnectAction() {
		return connectAction;
	}

	public DisconnectAction getDisconnectAction() {
		return disconnectAction;
	}

	public RefreshAction getRefreshAction() {
		return refreshAction;
	}

	public PropertiesAction getPropertiesAction() {
		return propertiesAction;
	}

	public PutMarkAction getPutMarkAction() {
		return putMarkAction;
	}

	public MarkAsReadAction getMarkAsReadAction() {
		return markAsReadAction;
	}

	public CreateFolderAction getCreateFolderAction() {
		return createFolderAction;
	}

	public CreateBookMarkAction getCreateBookMarkAction() {
		return createBookMarkAction;
	}

	public RenameAction getRenameAction() {
		return renameAction;
	}

	public CopyAction getCopyAction() {
		return copyAction;
	}

	public MoveAction getMoveAction() {
		return moveAction;
	}

	public RemoveAction getRemoveAction() {
		return removeAction;
	}

	public CopyAction2 getCopyAction2() {
		return copyAction2;
	}

	public CutAction getCutAction() {
		return cutAction;
	}

	public PasteFolderAction getPasteFolderAction() {
		return pasteFolderAction;
	}

	public OpenInNewWindowAction getOpenInNewWindowAction() {
		return openInNewWindowAction;
	}

	public SearchAction getSearchAction() {
		return searchAction;
	}

	public JNDIPropertiesAction getJNDIPropertiesAction() {
		return jndiPropertiesAction;
	}

	public SincronizeBookMarkAction getSincronizeBookMarkAction() {
		return sincronizeBookMarkAction;
	}

	/**
	 * Stores the manager and host, then starts a ping task on the underlying client before
	 * requesting the "Tree" session. If the session is null, no remote root is attached but the
	 * ping keeps running. If the session exists but no tree can be built, a RemoteException is
	 * thrown after the ping has started. On success, a structure change from the root redraws the
	 * whole tree.
	 */
	public void setClient(ClientManager client, String serverHost)
			throws RemoteException {
		clientMngr = client;
		this.serverHost = serverHost;
		Client cs = clientMngr.getClient();
		pingTask = new PingTask(cs);
		pingTask.start();
		TreeSession sesion = (TreeSession) clientMngr.getSession("Tree",
				O3App.getO3SessionArgs());
		if (sesion != null) {
			Tree tree = createRemoteTree(sesion, treeEditor.getGraph());
			if (tree == null) {
				throw new RemoteException("Remote tree could not be loaded");
			}
			treeEditor.setRemoteRoot(tree.getRoot());
			// Hay que hacer en el JTreePanel
			jtreePanel.fireTreeStructureChanged(new TreeModelEvent(this,
					new Object[]{treeEditor.getRoot()}));
		}
	}

	public ClientManager getClient() {
		return clientMngr;
	}

	public static ClientResolver getResolver() {
		return clientResolver;
	}

	public static void setResolver(ClientResolver resolver) {
		// Closes the current resolver before installing the new one, so only one is open at a
		// time.
		if (clientResolver != null)
			clientResolver.close();
		clientResolver = resolver;
	}

	public String getServerHost() {
		return serverHost;
	}

	public PingTask getPingTask() {
		return pingTask;
	}

	/**
	 * Only CommandLogEvent is handled. The command's handler id is looked up through the handler
	 * of the remote root's descriptor to find the affected node. A changed folder gets the changed
	 * icon and the tree is repainted, and the root-to-node path is handed to the refresh action
	 * for its next run.
	 */
	public void log(LogEvent event) {
		if (event instanceof CommandLogEvent) {
			Command command = ((CommandLogEvent) event).getCommand();
			Descriptor desc = (Descriptor) ((CommandableTreeImport) treeEditor.getRemoteRoot().
					getDescriptor().getHandler()).getTradeableNode(
							command.getHandlerId());

			Node node = desc.getNode();
			if (node != null) {
				Node[] paths = getPathNodes(node);
				if (node instanceof Folder) {
					((Folder) node).setIcon(FOLDER_CHANGED_ICON_GIF);
					jtreePanel.getJTree().repaint();
				}
				refreshAction.setRefreshParameters(paths);
			}
		}
	}

	public void terminate() {
	}

	/**
	 * Filtro de nodos del organizador. Por defecto acepta todo.
	 */
	class OrganizerFilter implements NodeFilter {

		public boolean accept(Object obj) {
			return true;
		}
	}

	/**
	 * Climbs first predecessors until it reaches the remote root or a node with no predecessor,
	 * then appends the remote root and the overall root and reverses the list. For example, node C
	 * under B under A under remote root R under root T gives list [C, B, A, R, T] and result [T,
	 * R, A, B, C]. If node is R itself, the result is [T, R].
	 */
	private Node[] getPathNodes(Node node) {
		ArrayList lista = new ArrayList();
		Node on = node;
		while ((on != treeEditor.getRemoteRoot()) && (on != null)
				&& (on.numberOfPredecessors() > 0)) {
			lista.add(on);
			on = on.getPredeccessor(0);
		}

		lista.add(treeEditor.getRemoteRoot());
		lista.add(treeEditor.getRoot());

		Node ret[] = new Node[lista.size()];
		int total = ret.length;
		// Writes the list back to front: with size 5, i = 4 fills ret[0] and i = 0 fills ret[4].
		for (int i = ret.length - 1; i >= 0; i--) {
			ret[total - 1 - i] = (Node) lista.get(i);
		}

		return ret;
	}

	/**
	 * Wraps the remote export in a local export and then an import to obtain a tree descriptor. On
	 * RemoteException it returns null, which setClient then reports as a RemoteException.
	 */
	private static Tree createRemoteTree(TreeSession sesion, Graph graph) {
		Tree t = null;
		try {
			CommandableRemoteTreeExport ctr = sesion.getTree();
			CommandableLocalTreeExport clt = new CommandableLocalTreeExport(
					ctr);

			CommandableTreeImport cti = new CommandableTreeImport(clt);
			TreeDescriptor td = (TreeDescriptor) cti.getTree();
			// A null descriptor from the import also leaves t null, which setClient reports in the
			// same way.
			if (td != null)
				t = new Tree(td, graph);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * Reads the saved tree from filePath. If the file cannot be read or parsed, it creates an
	 * empty local root folder with type LOCAL_TREE and the same URL, so a later save writes to
	 * filePath.
	 */
	private static Tree loadLocalTree(String filePath, Graph graph) {
		Tree tree = null;
		try {
			SyntaxReader reader = new SyntaxReader(filePath);
			// The reader resolves objects against the editor graph's subgraph, the same subgraph
			// the fallback root is built in.
			reader.setEnvironment(graph.getSubGraph());
			tree = (Tree) reader.getObject();
		} catch (SyntaxException se) {
			RootFolder root = new RootFolder(graph.getSubGraph());
			((Folder) root).setLabel(rbundle.getString("TreeEditor.local"));
			tree = new Tree(root);
			tree.setURL(filePath);
			tree.setType(Tree.LOCAL_TREE);

			root.setTree(tree);
		} catch (IOException io) {
			RootFolder root = new RootFolder(graph.getSubGraph());
			((Folder) root).setLabel(rbundle.getString("TreeEditor.local"));
			tree = new Tree(root);
			tree.setURL(filePath);
			tree.setType(Tree.LOCAL_TREE);

			root.setTree(tree);
		}
		return tree;
	}

	/**
	 * Builds the context once from the factory, provider URL and security principal and
	 * credentials in Constants, then caches it. On NamingException it logs a trace and returns
	 * null.
	 */
	public static InitialDirContext getInitialDirContext() {
		if (initialDirContext != null) {
			return initialDirContext;
		}
		Hashtable env = new Hashtable();
		env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, Constants.INITCTX);
		env.put(javax.naming.Context.PROVIDER_URL, Constants.MY_SERVICE);
		env.put(javax.naming.Context.SECURITY_PRINCIPAL, Constants.MANAGER_DN);
		env.put(javax.naming.Context.SECURITY_CREDENTIALS, Constants.MANAGER_PASSWORD);
		try {
			initialDirContext = new InitialDirContext(env);
		} catch (NamingException ne) {
			Log.trace("No se pudo inicializar el contexto en getInitialDirContext de O3Manager");
		}
		return initialDirContext;
	}

	/**
	 * node is cast to Folder, so it must be one. With a parent descriptor, an AddNodeCommand
	 * carrying a FolderDescriptor goes to the server, and the node built from the result in the
	 * folder's subgraph is added in place of the given folder, without a local save. On
	 * CommandException a message is shown and nothing is added. Without a descriptor, the folder
	 * itself is added and the tree is saved. The change event and expansion use the selected path,
	 * so node is expected to be the selected node.
	 */
	public void putFolder(Node node, Folder folder) {
		int guardar = 1;
		Folder result = folder;
		Descriptor descriptor = ((Folder) node).getDescriptor();

		if (descriptor != null) {
			guardar = 0;
			FolderDescriptor fd = new FolderDescriptor(folder);
			AddNodeCommand cmd = new AddNodeCommand(descriptor.getHandlerId(),
					fd);
			AddNodeCommandResult result2 = null;
			try {
				result2 = (AddNodeCommandResult) descriptor.execute(cmd);
			} catch (CommandException ce) {
				JOptionPane.showMessageDialog(jframe, ce.getMessage());
				return;
			}

			Descriptor desc = (Descriptor) result2.getNodeResult();
			result = (Folder) desc.getNode(((Node) folder).getGraph().getSubGraph());
		}

		node.addSuccessor(result);
		TreeModelEvent e = new TreeModelEvent(this, treeEditor.getSelectedPath().getPath());
		treeEditor.fireTreeStructureChanged(e);
		getJTreePanel().getJTree().expandPath(treeEditor.getSelectedPath());
		if (guardar == 1)
			treeEditor.save();
	}

	/**
	 * Removes the selected bookmark (on the server when it has a descriptor), then adds b under
	 * folderPath through putBookMark and selects the new path. On a CommandException from the
	 * server removal, a message is shown and nothing changes. The local save after removal only
	 * happens for a local bookmark; putBookMark then applies its own save rule to the new one.
	 */
	public void replaceBookMark(TreePath folderPath, BookMark selectedBM,
			BookMark b) {
		JTree j = getJTreePanel().getJTree();
		int guardar = 1;
		TreePath temp = folderPath.pathByAddingChild(b);
		try {
			boolean onServer = removeFromServer(selectedBM);
			if (!onServer)
				guardar = 1;
			else
				guardar = 0;
		} catch (CommandException ce) {
			JOptionPane.showMessageDialog(getJFrame(), ce.getMessage());
			return;
		}

		TreeEditor tedit = getTreeEditor();
		// Builds the parent path from the selected path, so selectedBM is expected to be the
		// selected node. For example, selected [Root, F, BM] gives [Root, F].
		Object[] temp2 = new Object[(tedit.getSelectedPath().getPath()).length - 1];

		for (int i = 0; i < temp2.length; i++) {
			temp2[i] = (tedit.getSelectedPath().getPath())[i];
		}

		((Node) selectedBM).remove();

		// If the removed bookmark was also the current node, the current path moves to its parent
		// so the right pane doesn't keep showing a removed node.
		if (tedit.getSelectedPath().equals(tedit.getCurrentPath())) {
			tedit.setCurrentPath(new TreePath(temp2));
		}
		TreeModelEvent e = new TreeModelEvent(selectedBM, temp2);
		tedit.fireTreeStructureChanged(e);

		if (guardar == 1)
			tedit.save();
		putBookMark(folderPath, b);
		j.setSelectionPath(temp);
		j.validate();
		j.repaint();
	}

	// Removes the node on the server when it has a descriptor; returns false for local nodes
	private boolean removeFromServer(Node node) throws CommandException {
		Descriptor desc = null;
		if (node instanceof Folder) {
			desc = ((Folder) node).getDescriptor();
		} else {
			desc = ((BookMark) node).getDescriptor();
		}
		if (desc != null) {
			desc.execute(new RemoveNodeCommand(desc.getHandlerId()));
			return true;
		} else
			return false;
	}

	/**
	 * JNDI targets are ignored. Otherwise this mirrors putFolder: a server add through a
	 * BookMarkDescriptor when the folder has a descriptor, otherwise a local add and save. Here
	 * the event and expansion use folderPath rather than the selected path.
	 */
	public void putBookMark(TreePath folderPath, BookMark b) {
		if (folderPath.getLastPathComponent() instanceof JNDINode) {
			return;
		}
		Node n = (Node) folderPath.getLastPathComponent();
		BookMark result = b;
		Descriptor desc = ((Folder) n).getDescriptor();
		int guardar = 1;
		if (desc != null) {
			guardar = 0;
			BookMarkDescriptor bmd = new BookMarkDescriptor(b);
			AddNodeCommand cmd = new AddNodeCommand(desc.getHandlerId(), bmd);
			AddNodeCommandResult result2 = null;
			try {
				result2 = (AddNodeCommandResult) desc.execute(cmd);
			} catch (CommandException ce) {
				JOptionPane.showMessageDialog(jframe, ce.getMessage());
				return;
			}

			Descriptor desc2 = (Descriptor) result2.getNodeResult();
			result = (BookMark) desc2.getNode(((Node) b).getGraph().getSubGraph());
		}

		n.addSuccessor(result);
		TreeModelEvent e = new TreeModelEvent(this, folderPath);
		treeEditor.fireTreeStructureChanged(e);
		getJTreePanel().getJTree().expandPath(folderPath);
		if (guardar == 1)
			treeEditor.save();
	}

	/**
	 * Chooses the right-pane component by node type: the table scroll pane for a Folder (its view
	 * invalidated first so it lays out again), the properties panel for a BookMark, the attribute
	 * panel for a JNDINode, and null for anything else.
	 */
	Component getComponentFor(Object value) {
		Component cmp = null;
		if (value instanceof Node) {
			Node node = (Node) value;
			if (node instanceof Folder) {
				jtablePanel.getScrollPane().getViewport().getView().invalidate();
				cmp = jtablePanel.getScrollPane();
			}
			else if (node instanceof BookMark)
				cmp = bookMarkPropertiesPanel.getComponent();
		}
		else if (value instanceof JNDINode)
			cmp = jndiAttributesPanel.getComponent();
		return cmp;
	}

	void clearRightComponent() {
		jsplitPane.remove(jsplitPane.getRightComponent());
	}

	/**
	 * Builds a new popup each time from the shared actions, in groups: open and a "New" submenu,
	 * then copy, move, remove and rename, then cut, copy and paste, then properties.
	 */
	JPopupMenu createFolderMenu() {
		JPopupMenu folderMenu = new JPopupMenu();
		ActionUtilities.add(folderMenu, openAction);
		JMenu jMenu = new JMenu(getBundle().getString("Organizer.new"));
		jMenu.setHorizontalTextPosition(SwingConstants.RIGHT);
		URL url = getClass().getResource("images/nothing.gif");
		jMenu.setIcon(new ImageIcon(url));
		ActionUtilities.add(jMenu, createFolderAction);
		ActionUtilities.add(jMenu, createBookMarkAction);
		folderMenu.add(jMenu);
		folderMenu.add(new JSeparator());
		ActionUtilities.add(folderMenu, copyAction);
		ActionUtilities.add(folderMenu, moveAction);
		ActionUtilities.add(folderMenu, removeAction);
		ActionUtilities.add(folderMenu, renameAction);
		folderMenu.add(new JSeparator());
		ActionUtilities.add(folderMenu, cutAction);
		ActionUtilities.add(folderMenu, copyAction2);
		ActionUtilities.add(folderMenu, pasteFolderAction);

		folderMenu.add(new JSeparator());
		ActionUtilities.add(folderMenu, propertiesAction);

		return folderMenu;
	}

	JPopupMenu createBookMarkMenu() {
		JPopupMenu bookMarkMenu = new JPopupMenu();
		ActionUtilities.add(bookMarkMenu, openAction);
		ActionUtilities.add(bookMarkMenu, markAsReadAction);
		ActionUtilities.add(bookMarkMenu, putMarkAction);

		bookMarkMenu.add(new JSeparator());
		ActionUtilities.add(bookMarkMenu, copyAction);
		ActionUtilities.add(bookMarkMenu, moveAction);
		ActionUtilities.add(bookMarkMenu, removeAction);
		ActionUtilities.add(bookMarkMenu, renameAction);
		bookMarkMenu.add(new JSeparator());
		ActionUtilities.add(bookMarkMenu, cutAction);
		ActionUtilities.add(bookMarkMenu, copyAction2);

		return bookMarkMenu;
	}

	/**
	 * Uses a fresh CreateBookMarkAction with its own long description, so the shared
	 * createBookMarkAction keeps its text in the other menus.
	 */
	JPopupMenu createJNDIMenu() {
		JPopupMenu jndiMenu = new JPopupMenu();

		AbstractAction jndiCreateBookMarkAction = new CreateBookMarkAction(this);
		jndiCreateBookMarkAction.putValue(Action.LONG_DESCRIPTION, getBundle().getString("jndiCreateBookMarkAction.LONG_DESCRIPTION"));

		ActionUtilities.add(jndiMenu, jndiCreateBookMarkAction);
		jndiMenu.add(new JSeparator());
		ActionUtilities.add(jndiMenu, openAction);
		ActionUtilities.add(jndiMenu, getOpenInNewWindowAction());
		jndiMenu.add(new JSeparator());
		ActionUtilities.add(jndiMenu, jndiPropertiesAction);

		// Hides the separator once the popup closes
		jndiMenu.addPopupMenuListener(new MyAdapter(jndiMenu.getComponentAtIndex(1)));

		return jndiMenu;
	}

	/**
	 * Hides the given menu component when its popup closes; since the JNDI menu is rebuilt on
	 * every popup, the hidden item doesn't carry over.
	 */
	class MyAdapter implements PopupMenuListener {

		protected Component menuItem;

		public MyAdapter(Component cmp) {
			menuItem = cmp;
		}

		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		}

		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			menuItem.setVisible(false);
		}

		public void popupMenuCanceled(PopupMenuEvent e) {
		}
	}

	public JTable getTable() {
		return jtablePanel.getJTable();
	}

	/**
	 * The F5 handler runs the shared refresh action only while it is enabled, so F5 follows the
	 * same rule as the toolbar and menu entries.
	 */
	public class MyListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if (refreshAction.isEnabled()) {
				refreshAction.actionPerformed(e);
			}
		}
	}
}
