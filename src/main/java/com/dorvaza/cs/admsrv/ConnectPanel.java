/*
 * Editor panel of the server node, with host and name fields and a connect button whose toggle
 * logic lives in ConnectButtonListener. admSession and client are static, so every panel shares
 * them, as do the static close and closeClient. After connecting, addAdmSessionConfigs fetches
 * named configs from the session and appends them as ConfigNode children of the server node, then
 * notifies the tree from the root. disconnect marks the node disconnected, closes the client and
 * collapses the root. path runs from the tree root to the server node and fixes the node whose
 * bars updateBars refreshes.
 */
package com.dorvaza.cs.admsrv;

import com.dorvaza.cs.Client;
import com.dorvaza.cs.server.adm.AdmSession;

import dorvaza.config.LocalConfig;
import dorvaza.config.RemoteConfig;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeModelEvent;

public class ConnectPanel extends NodeEditor {



    protected ServerUI serverUI;
    protected JTree designer;
    
    // Headlines
    protected JLabel hostLabel;
    protected JLabel portLabel;
    protected JLabel nameLabel;
    protected JTextField hostTextField;
    protected JTextField nameTextField;
    protected JButton connectButton;
    protected AdmServerLauncher frame;

    /**
     * Static, so the session and the client below are shared across instances and reachable from
     * close.
     */
    protected static AdmSession admSession;
    protected static Client client;

    /**
     * Holds two elements, the tree root and serverUI, fixed at construction.
     */
    protected Object[] path;

    EtchedBorder border = new EtchedBorder();


    /**
     * Stays null until the first connect attempt; ConnectButtonListener fills it through the
     * static accessors.
     */
    private List listeners;

    private static I18N resources = AddConfig.resources;
    
    protected static final String HOST_HEAD = resources.getString("host");
    
    protected static final String CONNECT = resources.getString("connect");
  
    protected static final String DISCONNECT = resources.getString("disconnect");
    
    protected static final String PORT_HEAD = "Port";
    
    protected static final String NAME_HEAD = resources.getString("name");
    
   
    public ConnectPanel(ServerUI serverUI, AdmServerLauncher frame) {
        this.setBorder( border );
        this.serverUI = serverUI;
        this.designer = serverUI.designer;
        this.frame = frame;
        path = new Object[2];
        path[0] = designer.getModel().getRoot();
        path[1] = serverUI;

        setLayout( new GridBagLayout() );
        // Texts
        hostLabel = new JLabel( HOST_HEAD );
        portLabel = new JLabel( PORT_HEAD );
        nameLabel = new JLabel( NAME_HEAD );
        // TextFields

        String defaultHost;
        // With an empty PORT the field shows HOST alone; otherwise it shows host and port. HOST
        // "srv" with PORT "1099" gives "srv:1099".
        if (AdmServerContext.PORT.equals("")) {
            defaultHost = AdmServerContext.HOST;
        } else {
            defaultHost = AdmServerContext.HOST+":"+ AdmServerContext.PORT;
        }
        hostTextField = new JTextField( defaultHost, 30 );
        // Enter in either field clicks the button, so it toggles: while connected, Enter
        // disconnects.
        hostTextField.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                connectButton.doClick();
            }
        });
        nameTextField = new JTextField( AdmServerContext.SERVER_NAME, 30 );
        nameTextField.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                connectButton.doClick();
            }
        });
        // Buttons
        
        connectButton = new JButton( CONNECT );
        connectButton.setMnemonic( connectButton.getText().charAt( 0 ));

        // Add components
        JPanel connectPanel = new JPanel(new GridBagLayout());
        connectPanel.setBorder( this.border );
        // The inner panel takes row 0 and stretches horizontally; the button goes in row 3 with
        // weighty 1, anchored NORTHEAST.
        add( connectPanel,
                new GridBagConstraints(
                        0, 0, 1, 1, 1, 0, 
                        GridBagConstraints.NORTHWEST, 
                        GridBagConstraints.HORIZONTAL,
                        new Insets( 5, 5, 5, 5 ), 0, 0 ) );



        add( connectButton,
                new GridBagConstraints(
                        0, 3, 2, 1, 1, 1, 
                        GridBagConstraints.NORTHEAST, 
                        GridBagConstraints.NONE,
                        new Insets( 0, 0, 5, 5 ), 0, 0 ) );
        connectPanel.add( hostLabel,
                new GridBagConstraints(
                        0, 0, 1, 1, 0, 0, 
                        GridBagConstraints.NORTHWEST, 
                        GridBagConstraints.NONE,
                        new Insets( 5, 5, 0, 3 ), 0, 0 ) );
        connectPanel.add( nameLabel,
                new GridBagConstraints(
                        0, 2, 1, 1, 0, 0, 
                        GridBagConstraints.NORTHWEST, 
                        GridBagConstraints.NONE,
                        new Insets( 5, 5, 5, 3 ), 0, 0 ) );
        connectPanel.add( hostTextField,
                new GridBagConstraints(
                        1, 0, 1, 1, 1, 0, 
                        GridBagConstraints.NORTHWEST, 
                        GridBagConstraints.HORIZONTAL,
                        new Insets( 5, 0, 5, 5 ), 0, 0 ) );
        connectPanel.add( nameTextField,
                new GridBagConstraints(
                        1, 2, 1, 1, 1, 0, 
                        GridBagConstraints.NORTHWEST, 
                        GridBagConstraints.HORIZONTAL,
                        new Insets( 5, 0, 5, 5 ), 0, 0 ) );

        addListeners();
    }

    protected static void close() {
        Log.trace("Closing AdmServer");
        closeClient();
    }

    /**
     * Client and session are cleared only when close succeeds; on a RemoteException both are kept
     * and the error is logged.
     */
    protected static void closeClient() {
        if (client != null) {
            Log.trace("Closing AdmSession");
            try {
                client.close();
                client = null;
                admSession = null;
            } catch(RemoteException e) {
                Log.error("RemoteException trying to disconnect from server: "+e.toString());
            }
        }
    }

    protected void addListeners() {
        // The listener holds the connected flag for this panel's button.
        connectButton.addActionListener(new ConnectButtonListener(this));
    }

    /**
     * The last element of path, the server node, decides which menu and toolbar items are shown;
     * the frame is then revalidated and repainted.
     */
    protected void updateBars() {
        frame.getDesignerPanel().getMenuBar().
                updateItems((AdmServerNode)path[path.length -1]);
        frame.getDesignerPanel().getToolBar().
                updateItems((AdmServerNode)path[path.length -1]);
        frame.validate();
        frame.repaint();
    }

    /**
     * Each config is fetched on its own, so a RemoteException on one is logged and the rest are
     * still tried. Null configs are skipped. Order: services, server, then clients and stats when
     * their flags allow. Each RemoteConfig is wrapped in a LocalConfig.
     */
    protected void addAdmSessionConfigs() {
        if (admSession!=null) {
            try {
                RemoteConfig config = admSession.getConfig("services");
                if (config!=null)
                    serverUI.addChild(new ConfigNode(designer, new LocalConfig(config)));
            } catch (RemoteException e) {
                Log.error("Can't get session's config: services");
                Log.debug(e);
            }

            try {
                RemoteConfig config = admSession.getConfig("server");
                if (config!=null)
                    serverUI.addChild(new ConfigNode(designer, new LocalConfig(config)));
            } catch (RemoteException e) {
                Log.error("Can't get session's config: server");
                Log.debug(e);
            }

            if (AdmServerContext.ADD_CLIENTS_CHILD) {
                try {
                    RemoteConfig config = admSession.getConfig("clients");
                    if (config!=null)
                        serverUI.addChild(new ConfigNode(designer, new LocalConfig(config)));
                } catch (RemoteException e) {
                    Log.error("Can't get session's config: clients");
                    Log.debug(e);
                }
            }
            if (AdmServerContext.ADD_STATS_CHILD) {
                try {
                    RemoteConfig config = admSession.getConfig("stats");
                    if (config!=null)
                        serverUI.addChild(new ConfigNode(designer, new LocalConfig(config)));
                } catch (RemoteException e) {
                    Log.error("Can't get session's config: stats");
                    Log.debug(e);
                }
            }
        }
        // The change event is fired from the root and the root expanded even when admSession is
        // null.
        AdmServerModel model = (AdmServerModel)designer.getModel();
        model.fireContentsChangedEvent(
            new TreeModelEvent( this,
                new Object[]{designer.getModel().getRoot()}));
        // Expand treeRoot
        frame.getDesignerPanel().expandRoot();
    }

    protected void connect() {
        connectButton.doClick();
    }

    /**
     * The node is marked disconnected before the client closes. The config children added on
     * connect stay in the tree; only the root is collapsed.
     */
    protected void disconnect() {
        serverUI.setConnected(false);
        closeClient();
        updateBars();
        AdmServerModel model = (AdmServerModel)designer.getModel();
        model.fireContentsChangedEvent(
            new TreeModelEvent(this,
                new Object[]{designer.getModel().getRoot()}));
        //Collapse treeRoot
        frame.getDesignerPanel().collapseRoot();
    }

    /**
     * Builds an event whose path is the root-to-server-node array.
     */
    protected TreeModelEvent getEvent(){
        return new TreeModelEvent(this, path);
    }

    // Accessors used by ConnectButtonListener
    static List getListeners(ConnectPanel panel) {
        return panel.listeners;
    }

    static List setListeners(ConnectPanel panel, List listeners) {
        panel.listeners = listeners;
        return listeners;
    }

    static I18N getResources() {
        return resources;
    }

}
