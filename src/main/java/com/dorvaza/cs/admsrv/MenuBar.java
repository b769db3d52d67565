/*
 * Builds the application's menu bar and rebuilds its File and Edit menus whenever the selection in
 * the designer tree changes. The constructor registers the bar as the tree's selection listener
 * and adds a look-and-feel menu whose radio items switch the Swing look and feel and refresh the
 * enclosing frame. updateItems fills the menus in this order: the root node's file and edit
 * actions, then the selected node's own actions, then fixed message, shut-down and exit items
 * handled by the inner action listener. A confirmed shut down asks the admin session to stop,
 * replaces the server node under the root with a new one, and starts a background task whose
 * dialog counts down and then pings the server until it stops answering.
 */
package com.dorvaza.cs.admsrv;

import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;
import dorvaza.util.swing.JOptionPane;

/**
 * Menu Bar
 */
public class MenuBar extends javax.swing.JMenuBar implements javax.swing.event.TreeSelectionListener {

/* Attributes ***************************************************/

    protected javax.swing.JTree designer;

    /**
     * The file and edit menus are emptied and refilled by updateItems on every tree selection
     * change.
     */
    protected javax.swing.JMenu fileMenu;
    protected javax.swing.JMenu editMenu;
    protected javax.swing.JMenu lookAndFeel;
    protected javax.swing.JMenu helpMenu;

    /**
     * Shared localization bundle taken from AddConfig; the label constants below are read from it
     * once, when the class is initialized.
     */
    private static dorvaza.util.I18N resources = com.dorvaza.cs.admsrv.AddConfig.resources;

    protected static final String FILE =  resources.getString ("file");
    protected static final String EDIT =  resources.getString ("edit");
    protected static final String LANDF = resources.getString ("AppMenuBar.lookAndFeel.lookAndFeel");
    protected static final String HELP =  resources.getString ("help");
    protected static final String MESSAGE  =  resources.getString ("message");
    protected static final String SHUT_DOWN =  resources.getString ("shutDown");
    protected static final String EXIT =  resources.getString ("exit");
    protected static final String ABOUT = resources.getString ("about");
    protected static final String CONTENTS = resources.getString ("contents");
    protected static final String NEW_SERVER = resources.getString ("newCube");

    /**
     * Lazily filled cache of the JFrame class object, loaded through loadClass the first time a
     * look-and-feel switch needs the enclosing frame.
     */
    static Class jFrameClass;

/* Methods ******************************************************/

    // Constructor

    /**
     * Class constructor
     * @param designer JTree object in the topbar.
     */
    public MenuBar (javax.swing.JTree designer, javax.swing.JFrame frame) {
        this.designer = designer;
        // Registering here makes valueChanged, and so updateItems, run on each selection change;
        // the constructor does not call updateItems, so the file and edit menus stay empty until
        // the first selection.
        designer.addTreeSelectionListener (this);

        fileMenu = new javax.swing.JMenu (FILE);
        editMenu = new javax.swing.JMenu (EDIT);
        lookAndFeel = new javax.swing.JMenu (LANDF);

        add (fileMenu);
        add (editMenu);

        lookAndFeel.setMnemonic('A');

        // Menu Style
        javax.swing.JRadioButtonMenuItem metal = new javax.swing.JRadioButtonMenuItem (" " + resources.getString ("AppMenuBar.lookAndFeel.metal"));
        javax.swing.JRadioButtonMenuItem motif = new javax.swing.JRadioButtonMenuItem (" " + resources.getString ("AppMenuBar.lookAndFeel.motif"));
        javax.swing.JRadioButtonMenuItem win = new javax.swing.JRadioButtonMenuItem (" " + resources.getString ("AppMenuBar.lookAndFeel.windows"));

        // Check if Style is supported
        javax.swing.plaf.metal.MetalLookAndFeel m = new javax.swing.plaf.metal.MetalLookAndFeel();
        // These instances are made only to call isSupportedLookAndFeel below; the installed look
        // and feel is not changed here.
        com.sun.java.swing.plaf.motif.MotifLookAndFeel mot = new com.sun.java.swing.plaf.motif.MotifLookAndFeel();
        com.sun.java.swing.plaf.windows.WindowsLookAndFeel w = new com.sun.java.swing.plaf.windows.WindowsLookAndFeel();

        // Show the look and feel that is active
        String temp = javax.swing.UIManager.getLookAndFeel().getID();

        // Chooses the initially selected radio item from the current look and feel's ID; an ID
        // matching neither check leaves the metal item selected.
        if (temp == ("Windows"))
            win.setSelected (true);
        else if (temp == ("Motif"))
            motif.setSelected (true);
        else
            metal.setSelected (true);

        // Add actions
        metal.setActionCommand ("METAL_L&F");
        metal.setEnabled (true);
        // Each item gets its own controller, which reads the action command, so the command string
        // set just above decides which look and feel is installed.
        metal.addActionListener (new LookAndFeelControler());

        motif.setActionCommand ("MOTIF_L&F");
        motif.setEnabled (true);
        motif.addActionListener (new LookAndFeelControler());

        win.setActionCommand ("WINDOWS_L&F");
        win.setEnabled (true);
        win.addActionListener (new LookAndFeelControler());

        // Make them coherent
        javax.swing.Box lookAndFeelBox = new javax.swing.Box (javax.swing.BoxLayout.Y_AXIS);
        // The button group makes the three radio items mutually exclusive; the box holds them only
        // until they are added to the menu, which takes them out of the box.
        javax.swing.ButtonGroup lookAndFeelButtonGroup = new javax.swing.ButtonGroup();
        lookAndFeelBox.add (metal);
        lookAndFeelBox.add (motif);
        lookAndFeelBox.add (win);
        lookAndFeelButtonGroup.add (metal);
        lookAndFeelButtonGroup.add (motif);
        lookAndFeelButtonGroup.add (win);

        lookAndFeel.add (metal);
        lookAndFeel.add (motif);
        lookAndFeel.add (win);

        // Disable if Style is not supported
        if (!m.isSupportedLookAndFeel())
            metal.setEnabled (false);
        // Items were all enabled above and are only disabled here, so a look and feel the platform
        // cannot run stays listed but cannot be chosen.
        if (!mot.isSupportedLookAndFeel())
            motif.setEnabled (false);
        if (!w.isSupportedLookAndFeel())
            win.setEnabled (false);

        // Added after File and Edit, so it sits to their right.
        add (lookAndFeel);
    }

    /**
     * Called whenever the value of the selection changes.
     * @param event The event that characterizes the change.
     */
    public void valueChanged (javax.swing.event.TreeSelectionEvent event) {
        // The last path component is cast to AdmServerNode, so every node in the designer tree's
        // model must be of that type or a ClassCastException is thrown.
        updateItems ((com.dorvaza.cs.admsrv.AdmServerNode) event.getPath().getLastPathComponent());
    }

    // Methods

    /**
     * Update the items in the different menu depending in the selected node.
     * @param node the selected node.
     */
    protected void updateItems (AdmServerNode node) {

        // Both popup menus are cleared first so repeated selection changes do not pile up
        // duplicate items.
        fileMenu.getPopupMenu().removeAll();
        editMenu.getPopupMenu().removeAll();

        // The model root is cast to AdmServerUI and supplies the file and edit actions shown for
        // every selection; each element is cast to AbstractAction.
        java.util.Enumeration actions = ((com.dorvaza.cs.admsrv.AdmServerUI) designer.getModel().getRoot()).getFileActions();
        while (actions.hasMoreElements())
            dorvaza.util.swing.ActionUtilities.add (fileMenu, (javax.swing.AbstractAction) actions.nextElement());

        actions = ((com.dorvaza.cs.admsrv.AdmServerUI) designer.getModel().getRoot()).getEditActions();
        while (actions.hasMoreElements())
            dorvaza.util.swing.ActionUtilities.add (editMenu, (javax.swing.AbstractAction) actions.nextElement());

        // When the root itself is selected no node actions are added; otherwise a separator
        // divides the shared actions from the node's own, and any element that is not an
        // AbstractAction becomes a separator. Example: a, a marker object, b gives separator, a,
        // separator, b.
        if (!(node instanceof com.dorvaza.cs.admsrv.AdmServerUI)) {
            actions = node.getActions();
            if (actions.hasMoreElements())
                fileMenu.add (new javax.swing.JSeparator());
            while (actions.hasMoreElements()) {
                Object action = actions.nextElement();
                if (action instanceof javax.swing.AbstractAction)
                    dorvaza.util.swing.ActionUtilities.add (fileMenu, (javax.swing.AbstractAction) action);
                else
                    fileMenu.add (new javax.swing.JSeparator());
            }
        }

        // The action command is the localized label itself, and the listener matches on that same
        // string.
        javax.swing.JMenuItem item = new javax.swing.JMenuItem (MESSAGE);
        item.setActionCommand (MESSAGE);
        item.addActionListener (new actionListener());
        // Sending a message needs both enabled actions in AdmServer and an open admin session;
        // shut down needs only the session, and exit is always enabled.
        item.setEnabled (AdmServer.isEnabledActions() && ConnectPanel.admSession!=null);
        fileMenu.add (new javax.swing.JSeparator());
        fileMenu.add (item);

        item = new javax.swing.JMenuItem (SHUT_DOWN);
        item.setActionCommand (SHUT_DOWN);
        item.addActionListener (new actionListener());
        item.setEnabled (ConnectPanel.admSession!=null);
        fileMenu.add (new javax.swing.JSeparator());
        fileMenu.add (item);

        item = new javax.swing.JMenuItem (EXIT);
        item.setActionCommand (EXIT);
        item.addActionListener (new actionListener());
        fileMenu.add (new javax.swing.JSeparator());
        fileMenu.add (item);
    }

    /**
     * Return the resources object
     * @return I18N reference containing the localization info.
     */
    static I18N getResources () {
        return resources;
    }

    /**
     * Resolves a class by name and rethrows the checked ClassNotFoundException as an unchecked
     * NoClassDefFoundError with the same message, so it can be called inside an expression.
     */
    static Class loadClass (final String strCls)
    {
        Class cls;
        try {
            cls = (Class.forName (strCls));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage());
        }
        return cls;
    }

/* Inner Classes ***********************************************/

    /**
     * Look and Feel Controler
     */
    private class LookAndFeelControler implements java.awt.event.ActionListener {

        /**
         * Installs the look and feel named by the action command, then rebuilds the UI of the
         * JFrame that contains this menu bar and of the components held by ComponentCache; an
         * unknown command installs nothing but still refreshes.
         */
        public void actionPerformed (java.awt.event.ActionEvent event) {
        
            String actionCmd = event.getActionCommand ();
        
            try {
                
                if (actionCmd.equals ("WINDOWS_L&F"))
                    javax.swing.UIManager.setLookAndFeel ("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                
                else if (actionCmd.equals ("MOTIF_L&F"))
                    javax.swing.UIManager.setLookAndFeel ("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
                
                else if (actionCmd.equals ("METAL_L&F"))
                    javax.swing.UIManager.setLookAndFeel ("javax.swing.plaf.metal.MetalLookAndFeel");
                
                // getAncestorOfClass walks up from the menu bar to its JFrame; the class object is
                // loaded on first use and kept in jFrameClass.
                javax.swing.SwingUtilities.updateComponentTreeUI (javax.swing.SwingUtilities.getAncestorOfClass((jFrameClass == null) ? (jFrameClass = loadClass("javax.swing.JFrame")) : jFrameClass, MenuBar.this));
                ComponentCache.getInstance().updateUI();
                
           } catch (ClassNotFoundException e) {
                // Failures are only traced to the log; nothing is shown to the user.
                dorvaza.util.log.Log.trace ("tiro una exception 1");
            } catch (InstantiationException e) {
                dorvaza.util.log.Log.trace ("InstantiationException en look&feel");
            } catch (IllegalAccessException e) {
                dorvaza.util.log.Log.trace ("IllegalAccessException en look&fell");
            } catch (javax.swing.UnsupportedLookAndFeelException e) {
                dorvaza.util.log.Log.trace ("UnsupportedLookAndFeelException");
            }
        }
    }

    /**
     * Background task that waits out the shutdown delay and then pings the server each second
     * until a RemoteException ends the loop, while its dialog shows the remaining seconds reported
     * by a Chronometer.
     */
    private class ShutDownTask extends dorvaza.util.task.Task implements dorvaza.util.timer.ChronometerListener, dorvaza.util.task.TaskFinishListener {

        private int seconds;
        private javax.swing.JLabel remainingLabel;
        private javax.swing.JLabel statusLabel;
        private javax.swing.JDialog dialog;
        private javax.swing.JButton spareButton;
        private javax.swing.JButton closeButton;
        private dorvaza.util.timer.Chronometer clock;

        public ShutDownTask (int shutDownSeconds) {
            super (true);

            setPriority (7);
            seconds = shutDownSeconds;

            // The dialog is owned by the frame holding the designer tree; it is built here and
            // shown later on the event dispatch thread.
            dialog = new javax.swing.JDialog (GUIUtilities.getFrame (designer), getResources().getString ("AppMenuBar.ShutDownServer"));

            remainingLabel = new javax.swing.JLabel (getResources().getString ("AppMenuBar.RemaindingSeconds"));
            statusLabel = new javax.swing.JLabel ();

            closeButton = new javax.swing.JButton (getResources().getString ("AppMenuBar.Close"));
            closeButton.addActionListener (new java.awt.event.ActionListener () {

                public void actionPerformed (java.awt.event.ActionEvent newEvent) {
                    javax.swing.JButton source = (javax.swing.JButton) newEvent.getSource();
                    // While counting the button reads Close, so pressing it stops the chronometer;
                    // after finished relabels it with the accept text, pressing it only hides the
                    // dialog.
                    if (source.getText ().equals (getResources().getString ("AppMenuBar.Close"))) {
                        clock.stopClock ();
                    }
                    GUIUtilities.getDialog (source).setVisible (false);
                    source = null;
                }
            });

            dialog.getContentPane ().setLayout (new java.awt.GridBagLayout ());

            javax.swing.JPanel northPanel = new javax.swing.JPanel ();
            javax.swing.JPanel southPanel = new javax.swing.JPanel ();

            northPanel.setLayout (new java.awt.GridBagLayout ());
            southPanel.setLayout (new java.awt.GridBagLayout ());

            // North row: the fixed caption, the status label that update fills with the remaining
            // time, and a blank filler label.
            GridBagUtilities.addComponent (northPanel, remainingLabel, 0, 0, 1, 1, java.awt.GridBagConstraints.NONE, java.awt.GridBagConstraints.WEST, new java.awt.Insets (10, 10, 10, 0), 0, 0);
            GridBagUtilities.addComponent (northPanel, statusLabel, 1, 0, 1, 1, java.awt.GridBagConstraints.NONE, java.awt.GridBagConstraints.WEST, new java.awt.Insets (10, 4, 10, 10), 0, 0);
            GridBagUtilities.addComponent (northPanel, new javax.swing.JLabel (" "), 2, 0, 1, 1, java.awt.GridBagConstraints.NONE, java.awt.GridBagConstraints.WEST, new java.awt.Insets (10, 0, 10, 0), 1, 0);

            GridBagUtilities.addComponent (southPanel, closeButton, 0, 0, 2, 1, 0, java.awt.GridBagConstraints.CENTER, new java.awt.Insets (0, 0, 0, 0), 0, 0);

            GridBagUtilities.addComponent (dialog.getContentPane(), northPanel, 0, 0, 1, 1, java.awt.GridBagConstraints.NONE, java.awt.GridBagConstraints.WEST, new java.awt.Insets (10, 20, 10, 20), 0, 0);
            GridBagUtilities.addComponent (dialog.getContentPane(), southPanel, 0, 1, 1, 1, 0, java.awt.GridBagConstraints.CENTER, new java.awt.Insets (0, 10, 10, 10), 0, 0);

            // The chronometer counts the same number of seconds that run sleeps and reports each
            // tick to update on this task.
            clock = new dorvaza.util.timer.Chronometer (seconds);
            clock.addListeners (this);

            // Listening to its own finish event lets finished switch the dialog to its final texts
            // and stop the clock.
            addTaskFinishListener (this);
            dialog.setResizable (true);
            dialog.validate ();
            dialog.pack ();
            // Positioning and showing are queued on the event dispatch thread, so they happen
            // after the constructor returns.
            javax.swing.SwingUtilities.invokeLater(new Runnable () {

                public void run () {
                    GUIUtilities.setLocation (GUIUtilities.getFrame(designer), dialog);
                    dialog.setVisible (true);
                }
            });
        }

        /**
         * Starts the task first and then the chronometer, so the countdown display and the sleep
         * in run begin together.
         */
        public void start()
        {
            super.start ();
            clock.startClock ();
        }

        public void run () {
            try {
                // Waits the same delay that was passed to the server's shutDown call; example: 30
                // seconds sleeps 30000 ms. An interrupt cuts the wait short and moves straight to
                // polling.
                Thread.sleep (seconds*1000);
            } catch (InterruptedException e) {}
            boolean enable = true;
            // Only a RemoteException from ping ends the loop; as long as the server answers, the
            // task keeps pinging once a second.
            while (enable) 
            {
                try {
                    ConnectPanel.client.ping ();
                    Thread.sleep (1000);
                } catch (java.rmi.RemoteException e) {
                    enable = false;
                } catch (InterruptedException e) {}
            }
            // Fires the task-finish event that reaches finished.
            finish (true);
         }

        public void finished (dorvaza.util.task.TaskFinishEvent newEvent)
        {
            // finish is reached from run, so the label changes are queued with invokeLater to run
            // on the event dispatch thread.
            if (dialog != null)
                javax.swing.SwingUtilities.invokeLater(new Runnable () {
                    public void run () {
                        remainingLabel.setText (getResources().getString ("AppMenuBar.shutdownFinish"));
                        statusLabel.setText ("");
                        closeButton.setText (getResources().getString ("ShutDownDialog.accept"));
                    }
                });
            // Stops the chronometer if it is still running when the task ends.
            if (clock != null)
            {
                clock.stopClock ();
            }
        }
        
        public void update (Object message) 
        {
            // Only String messages are shown; the text after the first colon becomes the status,
            // and with no colon indexOf gives -1 so the whole text is kept. Example: "left:12"
            // shows "12".
            if (message instanceof String) 
            {
                final String text = (String) message;
                javax.swing.SwingUtilities.invokeLater(new Runnable () {
                    public void run () {
                        statusLabel.setText (text.substring (text.indexOf (':') + 1));
                    }
                });
            }
        }

        /**
         * Chronometer callbacks are left empty; completion is handled through finished instead.
         */
        public void notifyTimeout () {}

        public void notifyEnd () {}
    }

    /*
     * MenuBar Action Listener.
     */
    protected final class actionListener implements java.awt.event.ActionListener, java.io.Serializable {

        // Attributes

        ShutDownDialog shutDownDialog;
        AdmServerUI adminRoot;

        // Methods
        
        /**
         * Hadle the user's press button
         * @param event buttom press event
         */
        public void actionPerformed (java.awt.event.ActionEvent event) {
            // Dispatches on the action command, which is one of the localized label constants.
            String actionCmd = event.getActionCommand ();
            boolean enable = true;

            if (actionCmd.equals (EXIT)) {
                // The connection is closed before the JVM exits with status 0, so the selection
                // reset below is never reached for this command.
                ConnectPanel.close ();
                System.exit (0);
            }
            else if (actionCmd.equals (MESSAGE))
            {
                // The menu item is enabled only with an open admin session, which the
                // EventsToClients instance is built on.
                new LoginDialog (GUIUtilities.getFrame (MenuBar.this), new com.dorvaza.cs.server.cmnd.EventsToClients (ConnectPanel.admSession)).setVisible (true);
            }
            else if (actionCmd.equals (ABOUT));
            else if (actionCmd.equals (SHUT_DOWN) && ConnectPanel.admSession!=null) {
                try {
                    // Confirmation is asked only when more than one client is connected; declining
                    // sets enable to false, so nothing is sent.
                    if (ConnectPanel.admSession.getCurrentClientsCount () > 1)
                        enable = JOptionPane.confirm (GUIUtilities.getFrame (designer), getResources().getString ("AppMenuBar.clientsConnected"), false);

                    if (enable)
                    {
                        shutDownDialog = new ShutDownDialog (GUIUtilities.getFrame (designer));
                        shutDownDialog.show();

                        // The cancel state is read from a static field of ShutDownDialog, not from
                        // this dialog instance.
                        if (!ShutDownDialog.cancelPressed)
                        {
                            // The same delay in seconds goes to the server and to the ShutDownTask
                            // that waits it out.
                            ConnectPanel.admSession.shutDown (shutDownDialog.getTimeShotDown());
                            adminRoot = (AdmServerUI) designer.getModel ().getRoot ();
                            // The first child of the root, the server node, is removed after the
                            // shutdown request. A fresh placeholder node is then added so the tree
                            // always keeps a child at index 0.
                            adminRoot.removeChild ((ServerUI) adminRoot.getChild (0));
                            ((AdmServerModel) designer.getModel()).fireContentsChangedEvent (new javax.swing.event.TreeModelEvent (this, new javax.swing.tree.TreePath (adminRoot)));
                            // Countdown and polling run on the task, so this listener goes on to
                            // restore the tree without waiting.
                            ShutDownTask shutDownTask = new ShutDownTask (shutDownDialog.getTimeShotDown());
                            shutDownTask.addTaskFinishListener (shutDownTask);
                            shutDownTask.start();
                            // The new server node is labelled with NEW_SERVER; the frame holding
                            // the menu bar is cast to AdmServerLauncher, so it must be one.
                            adminRoot.addChild (new ServerUI ((AdmServerLauncher) GUIUtilities.getFrame (MenuBar.this), designer, adminRoot, NEW_SERVER));
                            ((AdmServerModel) designer.getModel()).fireContentsChangedEvent (new javax.swing.event.TreeModelEvent (this, new javax.swing.tree.TreePath (adminRoot)));
                        }
                    }
                } catch (java.rmi.RemoteException e) {
                    // A RemoteException from these calls shows an error dialog with a single
                    // accept button.
                    String b = getResources().getString ("ShutDownDialog.accept");
                    Object[] options = { b };
                    String message = StringUtilities.getStringWithFormat (getResources().getString ("AppMenuBar.shutdownFailMsg"));
                    javax.swing.JOptionPane.showOptionDialog (GUIUtilities.getFrame (designer), message, "", javax.swing.JOptionPane.DEFAULT_OPTION, javax.swing.JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                }
            }
            // Every command that returns here, including a declined or cancelled shut down,
            // selects the root's first child, so the root must have one; valueChanged then
            // rebuilds the menus if the selection changed.
            Object root  = designer.getModel().getRoot();
            Object child = designer.getModel().getChild (root,0);
            Object[] nodes = {root, child};
            javax.swing.tree.TreePath serverTreePath = new javax.swing.tree.TreePath (nodes);
            designer.setSelectionPath (serverTreePath);
        }
    }
}
