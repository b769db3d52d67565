/*
 * Builds the main window's menu bar for a tree of administration-server nodes, and rebuilds the
 * File and Edit menus whenever the tree selection changes. The constructor registers the bar as a
 * selection listener, adds the File, Edit, look-and-feel and Help menus in that order, and fills
 * File and Edit from the tree root through updateItems. Clicks on menu items go to the inner
 * actionListener, which can exit, open the message dialog, show the about dialog or shut the
 * connected server down. Shutting down replaces the root's first child with a new server node and
 * starts ShutDownTask, which shows a countdown and pings the server until it stops answering.
 * Static state in ConnectPanel (admSession, client) decides which items are enabled and which
 * session is used.
 */
package dorvaza.olap.admsrv;

import com.dorvaza.cs.admsrv.HelpAction;
import com.dorvaza.cs.server.cmnd.EventsToClients;
import com.sun.java.swing.plaf.motif.MotifLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import dorvaza.olap.OlapApp;
import dorvaza.olap.app.InitialDialog;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.log.Log;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;
import dorvaza.util.swing.JOptionPane;
import dorvaza.util.task.Task;
import dorvaza.util.task.TaskFinishEvent;
import dorvaza.util.task.TaskFinishListener;
import dorvaza.util.timer.Chronometer;
import dorvaza.util.timer.ChronometerListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.TreePath;

/**
 * The menu bar of the AdmServer / AdmServerData app.
 */
public class MenuBar extends JMenuBar implements TreeSelectionListener {
	/**
	 *  The designer tree in the AM server app.
	 */
	protected JTree designer;
	/**
	 *  The "Files" sub-menu.
	 */
	protected JMenu fileMenu;
	/**
	 *  The "Edit" sub-menu.
	 */
	protected JMenu editMenu;
	/**
	 *  The "Set look and feel" sub-menu.
	 */
	protected JMenu lookAndFeel;
	/**
	 *  The "Help" sub-menu.
	 */
	protected JMenu helpMenu;
	/**
	 * The labels below are read once, when the class loads. The same constants also serve as
	 * action commands, and actionListener compares incoming commands against them.
	 */
	private static I18N resources = AddConfig.resources;

	/**
	 *  Files menu label.
	 */
	protected final static String FILE = resources.getString("file");
	/**
	 *  Edit menu label.
	 */
	protected final static String EDIT = resources.getString("edit");
	/**
	 *  Look and feel menu label.
	 */
	protected final static String LANDF = resources.getString("AppMenuBar.lookAndFeel.lookAndFeel");
	/**
	 *  Help menu label.
	 */
	protected final static String HELP = resources.getString("help");
	/**
	 *  The "Manage Message" menu item label.
	 */
	protected final static String MESSAGE = resources.getString("message");
	/**
	 *  The "Shut Down" menu item label.
	 */
	protected final static String SHUT_DOWN = resources.getString("shutDown");
	/**
	 *  Exit menu item label.
	 */
	protected final static String EXIT = resources.getString("exit");
	/**
	 *  About menu item label.
	 */
	protected final static String ABOUT = resources.getString("about", OlapApp.LONG_NAME);
	/**
	 *  The "Help contents" menu label.
	 */
	protected final static String CONTENTS = resources.getString("contents");
	/**
	 *  The "New server" menu label.
	 */
	protected final static String NEW_SERVER = resources.getString("newCube");

	/**
	 *  Creates a new menu bar object.
	 *
	 * @param  designer  The designer tree.
	 * @param  frame     The frame where this menu bar is.
	 */
	public MenuBar(JTree designer, JFrame frame) {
		// This must be stored before updateItems runs, because updateItems reads the root from
		// this tree's model.
		this.designer = designer;
		// When selection in the designer tree changes,
		// the menu bar gets notified
		designer.addTreeSelectionListener(this);
		fileMenu = new JMenu(FILE);
		editMenu = new JMenu(EDIT);
		lookAndFeel = new JMenu(LANDF);
		helpMenu = new JMenu(HELP);
		add(fileMenu);
		add(editMenu);
		//For events on look and feel.
		lookAndFeel.setMnemonic('A');
		JRadioButtonMenuItem metal = new JRadioButtonMenuItem(" " + resources.getString("AppMenuBar.lookAndFeel.metal"));
		JRadioButtonMenuItem motif = new JRadioButtonMenuItem(" " + resources.getString("AppMenuBar.lookAndFeel.motif"));
		JRadioButtonMenuItem windows = new JRadioButtonMenuItem(" " + resources.getString("AppMenuBar.lookAndFeel.windows"));
		MetalLookAndFeel target_metal = new MetalLookAndFeel();
		MotifLookAndFeel target_motif = new MotifLookAndFeel();
		WindowsLookAndFeel target_windows = new WindowsLookAndFeel();
		// The ID is read once, at construction; the branches below only choose which radio item
		// starts out selected.
		String look = UIManager.getLookAndFeel().getID();
		if (look == "Windows") {
			windows.setSelected(true);
		}
		else if (look == "Motif") {
			motif.setSelected(true);
		}
		else {
			metal.setSelected(true);
		}
		// LookAndFeelControler switches on these command strings, so renaming one here means
		// renaming it there too.
		metal.setActionCommand("METAL_L&F");
		metal.setEnabled(true);
		metal.addActionListener(new LookAndFeelControler());
		motif.setActionCommand("MOTIF_L&F");
		motif.setEnabled(true);
		motif.addActionListener(new LookAndFeelControler());
		windows.setActionCommand("WINDOWS_L&F");
		windows.setEnabled(true);
		windows.addActionListener(new LookAndFeelControler());
		Box box = new Box(BoxLayout.Y_AXIS);
		ButtonGroup groupb = new ButtonGroup();
		box.add(metal);
		box.add(motif);
		box.add(windows);
		// The button group keeps at most one look-and-feel item selected at a time.
		groupb.add(metal);
		groupb.add(motif);
		groupb.add(windows);
		lookAndFeel.add(metal);
		lookAndFeel.add(motif);
		lookAndFeel.add(windows);
		//No las soporta
		if (!target_metal.isSupportedLookAndFeel()) {
			metal.setEnabled(false);
		}

		if (!target_motif.isSupportedLookAndFeel()) {
			motif.setEnabled(false);
		}

		if (!target_windows.isSupportedLookAndFeel()) {
			windows.setEnabled(false);
		}
		//end for events look and feel.
		//The look and feel menu is between the "Edition" menu 
		//and "Help" menu.
		add(lookAndFeel);
		add(helpMenu);
		// The model root must be an AdmServerUI or this cast fails. Passing the root as the node
		// means the first fill holds only root actions and no node-specific group.
		updateItems((AdmServerUI) designer.getModel().getRoot());
		// The Help items are added after updateItems and survive later rebuilds, because
		// updateItems clears only the File and Edit popups.
		JMenuItem itemContents = new JMenuItem(CONTENTS);
		itemContents.addActionListener(new HelpAction(frame));
		helpMenu.add(itemContents);
		JMenuItem about = new JMenuItem(ABOUT);
		about.setActionCommand(ABOUT);
		about.addActionListener(new actionListener());
		helpMenu.add(about);
	}
	/**
	 *  Notifies that some user has slected a node in the designer tree.
	 *
	 * @param  e  The selection event.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		// Every node that can be selected in the tree must be an AdmServerNode, or this cast
		// throws.
		AdmServerNode node = (AdmServerNode) e.getPath().getLastPathComponent();
		updateItems(node);
	}

	/**
	 *  Gets the menus and menu items.
	 *  The selected node in the editor determines what items should be available.
	 *
	 * @param  node  The node in the editor.
	 */
	protected void updateItems(AdmServerNode node) {
		// Both popups are emptied first so that each call rebuilds from scratch; otherwise items
		// from earlier selections would pile up.
		fileMenu.getPopupMenu().removeAll();
		editMenu.getPopupMenu().removeAll();
		Enumeration actions = ((AdmServerUI) designer.getModel().getRoot()).getFileActions();
		while (actions.hasMoreElements()) {
			// Adds the actions to the "File" sub-menu.
			// The actions are associated to the root of the tree.
			ActionUtilities.add(fileMenu, (AbstractAction) actions.nextElement());
		}
		actions = ((AdmServerUI) designer.getModel().getRoot()).getEditActions();
		while (actions.hasMoreElements()) {
			ActionUtilities.add(editMenu, (AbstractAction) actions.nextElement());
		}
		//if a specific node was selected.
		if (!(node instanceof AdmServerUI)) {
			// The actions of the selected node go in the "File" sub-menu.
			actions = node.getActions();
			if (actions.hasMoreElements()) {
				fileMenu.add(new JSeparator());
			}
			while (actions.hasMoreElements()) {
				ActionUtilities.add(fileMenu, (AbstractAction) actions.nextElement());
			}
		}
		JMenuItem manageMessageItem = new JMenuItem(MESSAGE);
		manageMessageItem.setActionCommand(MESSAGE);
		manageMessageItem.addActionListener(new actionListener());
		// Enabled states are computed only at rebuild time. Manage Message needs both the global
		// actions flag and a live session, while Shut Down needs only the session.
		manageMessageItem.setEnabled(AdmServer.isEnabledActions() && ConnectPanel.admSession != null);
		// Menu items in the "Files" sub-menu:
		// The menu items appeared in the following order:
		//    "Manage Message"
		//    "Shut Down"
		//    "Exit"
		fileMenu.add(new JSeparator());
		fileMenu.add(manageMessageItem);
		JMenuItem item = new JMenuItem(SHUT_DOWN);
		item.setActionCommand(SHUT_DOWN);
		item.addActionListener(new actionListener());
		item.setEnabled(ConnectPanel.admSession != null);
		fileMenu.add(new JSeparator());
		fileMenu.add(item);
		// Exit is never disabled, so the user can always leave even without a session.
		JMenuItem exit = new JMenuItem(EXIT);
		exit.setActionCommand(EXIT);
		exit.addActionListener(new actionListener());
		fileMenu.add(new JSeparator());
		fileMenu.add(exit);
	}

	/**
	 *  Action listener for the menu items.
	 */
	protected final class actionListener implements ActionListener, Serializable {
		/**
		 * Each menu item gets its own actionListener instance, so these fields hold per-item state
		 * that only the shutdown branch uses.
		 */
		ShutDownDialog shutDownDialog;
		AdmServerUI adminRoot;

		/**
		 *  Notifies that a menu item was clicked.
		 *
		 * @param  e  The event.
		 */
		public void actionPerformed(ActionEvent e) {
			String action = e.getActionCommand();
			// accept stays true unless the user is asked and declines. With one or zero connected
			// clients, the shutdown dialog opens without asking.
			boolean accept = true;
			if (action.equals(EXIT)) {
				// The connection is closed before the JVM terminates.
				ConnectPanel.close();
				System.exit(0);
			}
			else if (action.equals(MESSAGE)) {
				// Manage message
				LoginDialog loginDialog = new LoginDialog(GUIUtilities.getFrame(MenuBar.this), new EventsToClients(ConnectPanel.admSession));
				loginDialog.setVisible(true);
			}
			else if (action.equals(ABOUT)) {
				// Manage About.
				JFrame justIdeFrame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, MenuBar.this);
				new InitialDialog(justIdeFrame, InitialDialog.ABOUT_MODE);
			}
			else if (action.equals(SHUT_DOWN)) {
				if (ConnectPanel.admSession != null) {
					try {
						// A client count of two or more triggers a confirmation prompt, and the
						// answer replaces accept.
						if (ConnectPanel.admSession.getCurrentClientsCount() > 1) {
							accept = JOptionPane.confirm(GUIUtilities.getFrame(designer), resources.getString("AppMenuBar.clientsConnected"), false);
						}
						if (accept) {
							shutDownDialog = new ShutDownDialog(GUIUtilities.getFrame(designer));
							// After show returns, cancelPressed is read from the ShutDownDialog
							// class rather than from this dialog instance.
							shutDownDialog.show();
							if (!ShutDownDialog.cancelPressed) {
								// The steps run in this order: the server is told to stop after
								// the delay chosen in the dialog, the root's first child is
								// removed and the tree is notified, and the countdown task starts.
								// Then a new server node labelled NEW_SERVER is added and the tree
								// is notified again.
								ConnectPanel.admSession.shutDown(shutDownDialog.getTimeShotDown());
								adminRoot = (AdmServerUI) designer.getModel().getRoot();
								adminRoot.removeChild((ServerUI) adminRoot.getChild(0));
								((AdmServerModel) designer.getModel()).fireContentsChangedEvent(new TreeModelEvent(this, new TreePath(adminRoot)));
								ShutDownTask shutDownTask = new ShutDownTask(shutDownDialog.getTimeShotDown());
								shutDownTask.addTaskFinishListener(shutDownTask);
								shutDownTask.start();
								adminRoot.addChild(new ServerUI((AdmServerLauncher) (GUIUtilities.getFrame(MenuBar.this)), designer, adminRoot, NEW_SERVER));
								((AdmServerModel) designer.getModel()).fireContentsChangedEvent(new TreeModelEvent(this, new TreePath(adminRoot)));
							}
						}
					}
					catch (java.rmi.RemoteException re) {
						// A RemoteException from either the client count or the shutdown call
						// shows a dialog with a single button. If the failure happened before
						// removeChild, the tree stays as it was.
						String ok = resources.getString("ShutDownDialog.accept");
						Object[] options = {ok};
						String messageFailed = StringUtilities.getStringWithFormat(resources.getString("AppMenuBar.shutdownFailMsg"));
						javax.swing.JOptionPane.showOptionDialog(GUIUtilities.getFrame(designer), messageFailed, "", javax.swing.JOptionPane.DEFAULT_OPTION, javax.swing.JOptionPane.ERROR_MESSAGE, null, options, options[0]);
					}
				}
			}
			// This runs after every command that returns, About and Message included. The root
			// must have at least one child. Reselecting it fires valueChanged, which rebuilds File
			// and Edit so their enabled states reflect the current session.
			Object rootServerMV = designer.getModel().getRoot();
			Object firstChild = designer.getModel().getChild(rootServerMV, 0);
			Object[] nodes = {rootServerMV, firstChild};
			designer.setSelectionPath(new TreePath(nodes));
		}
	}

	/**
	 *  Listener for changes in Look and Feel.
	 *  It's only for Look and fell menu items.
	 */
	private class LookAndFeelControler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			try {
				// An unknown command leaves the look and feel as it is, but the window is still
				// refreshed below.
				if (command.equals("WINDOWS_L&F")) {
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
				}
				else if (command.equals("MOTIF_L&F")) {
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
				}
				else if (command.equals("METAL_L&F")) {
					UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
				}
				// Applies the new UI delegates to the whole enclosing window, and then to the
				// components held by ComponentCache.
				SwingUtilities.updateComponentTreeUI(SwingUtilities.getAncestorOfClass(JFrame.class, MenuBar.this));
				// update the cached component
				ComponentCache c = ComponentCache.getInstance();
				c.updateUI();
			}
			catch (java.lang.ClassNotFoundException e1) {
				// Failures are only written to the trace log; the user sees no message.
				Log.trace("tiro una exception 1");
			}
			catch (InstantiationException ex) {
				Log.trace("InstantiationException en look&feel");
			}
			catch (IllegalAccessException eex) {
				Log.trace("IllegalAccessException en look&fell");
			}
			catch (UnsupportedLookAndFeelException eeex) {
				Log.trace("UnsupportedLookAndFeelException");
			}
		}
	}

	/**
	 * Background task for the shutdown countdown. It shows a dialog whose remaining-seconds label
	 * is fed by a Chronometer, sleeps for the timeout, then pings the server once a second until a
	 * RemoteException ends the loop. Finally it relabels the dialog to say shutdown is finished.
	 */
	private class ShutDownTask extends Task implements ChronometerListener, TaskFinishListener {
		private int timeout;
		private JLabel remainingLabel;
		private JLabel countLabel;
		private JDialog dialog;
		private JButton spareButton;
		private JButton closeButton;
		private Chronometer clock;
		public ShutDownTask(int timeout) {
			super(true);
			// The thread priority is raised two steps above normal; for example, 5 + 2 gives 7.
			this.setPriority(Thread.NORM_PRIORITY + 2);
			this.timeout = timeout;
			// Create the dialog.
			dialog = new JDialog(GUIUtilities.getFrame(designer), resources.getString("AppMenuBar.ShutDownServer"));
			remainingLabel = new JLabel(resources.getString("AppMenuBar.RemaindingSeconds"));
			countLabel = new JLabel();
			closeButton = new JButton(resources.getString("AppMenuBar.Close"));
			// The listener checks the label because finished() renames this button. While it still
			// reads Close, a press also stops the clock. In every case it hides the dialog without
			// stopping the task.
			closeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JButton source = (JButton) e.getSource();
					if (source.getText().equals(resources.getString("AppMenuBar.Close"))) {
						clock.stopClock();
					}
					GUIUtilities.getDialog(source).setVisible(false);
					source = null;
					source = null;
				}
			});
			Insets labelInsets = new Insets(10, 10, 10, 0);
			Insets countInsets = new Insets(10, 4, 10, 10);
			Insets spareInsets = new Insets(10, 0, 10, 0);
			Insets commandInsets = new Insets(0, 0, 0, 0);
			dialog.getContentPane().setLayout(new GridBagLayout());
			JPanel labelsPanel = new JPanel();
			JPanel commandPanel = new JPanel();
			labelsPanel.setLayout(new GridBagLayout());
			commandPanel.setLayout(new GridBagLayout());
			// First panel
			GridBagUtilities.addComponent(labelsPanel, remainingLabel, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, labelInsets, 0, 0);
			GridBagUtilities.addComponent(labelsPanel, countLabel, 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, countInsets, 0, 0);
			GridBagUtilities.addComponent(labelsPanel, new JLabel(" "), 2, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, spareInsets, 1, 0);
			// Second panel
			GridBagUtilities.addComponent(commandPanel, closeButton, 0, 0, 2, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, commandInsets, 0, 0);
			// Dialog layout
			GridBagUtilities.addComponent(dialog.getContentPane(), labelsPanel, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(10, 20, 10, 20), 0, 0);
			GridBagUtilities.addComponent(dialog.getContentPane(), commandPanel, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(0, 10, 10, 10), 0, 0);
			// The Chronometer counts down from timeout seconds and reports each tick through
			// update.
			clock = new Chronometer(timeout);
			clock.addListeners(this);
			addTaskFinishListener(this);
			dialog.setResizable(true);
			dialog.validate();
			dialog.pack();
			// Placement and showing are posted to the event queue, so the dialog appears after the
			// current event handling completes.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					GUIUtilities.setLocation(GUIUtilities.getFrame(designer), dialog);
					dialog.setVisible(true);
				}
			});
		}
		/**
		 * The worker thread starts first and then the clock, so the displayed countdown and the
		 * sleep in run begin together.
		 */
		public void start() {
			super.start();
			clock.startClock();
		}

		public void run() {
			try {
				// timeout is in seconds; for example, 30 gives a 30000 ms sleep. An interrupt only
				// ends the wait early.
				Thread.sleep(timeout * 1000);
			}
			catch (InterruptedException ie) {
			}
			boolean logged = true;
			// While the server still answers ping, the loop waits one second and pings again. The
			// first RemoteException clears logged and ends the loop.
			while (logged) {
				try {
					ConnectPanel.client.ping();
					try {
						Thread.sleep(1000);
					}
					catch (InterruptedException ex) {
					}
				}
				catch (RemoteException ere) {
					logged = false;
				}
			}
			// This task registered itself as a finish listener in the constructor, so finished
			// below reacts to this call.
			finish(true);
		}

		/**
		 * The label changes are posted to the event thread because this can be called from the
		 * worker thread. Renaming the button from Close means a later press only hides the dialog.
		 */
		public void finished(TaskFinishEvent ev) {
			if (dialog != null) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						remainingLabel.setText(resources.getString("AppMenuBar.shutdownFinish"));
						countLabel.setText("");
						closeButton.setText(resources.getString("ShutDownDialog.accept"));
					}
				}
				);
			}
			if (clock != null) {
				clock.stopClock();
			}
		}

		/**
		 * Only string ticks are shown, and only the text after the first colon. For example,
		 * "left:12" shows "12". With no colon, indexOf returns -1 and the whole string is shown.
		 */
		public void update(Object sender) {
			if (sender instanceof String) {
				final String message = (String) sender;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						countLabel.setText(message.substring(message.indexOf(':') + 1));
					}
				}
				);
			}
		}

		/**
		 * Left empty: the end of the countdown is handled by run and finished, not by the clock's
		 * callbacks.
		 */
		public void notifyTimeout() {
		}
		public void notifyEnd() {
		}
	}

}
