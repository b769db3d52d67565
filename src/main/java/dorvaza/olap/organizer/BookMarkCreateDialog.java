/*
 * Modal dialog that gathers a bookmark label, a reference to an OLAP object, a target folder and a
 * description, and builds a BookMark only after the object is found to exist and loads. The object
 * reference can be typed, picked as a local file, or chosen on a remote server over a connection
 * the dialog can open itself. On OK, the handler checks the label, builds an SName from the text
 * field, asks the resolver whether it exists, then calls openAndTest/open. Those block on an
 * invisible modal helper dialog until an asynchronous cube load finishes. The static fields
 * taskFinishEvent, auxDialog and parentFrame are shared by every instance and by the static open
 * methods, so only one load can be in progress at a time. closeOnExit decides whether close()
 * releases clientManager.
 */
package dorvaza.olap.organizer;

import com.dorvaza.app.Context;
import com.dorvaza.cs.client.ClientManager;

import dorvaza.graph.Node;
import dorvaza.o3.browser.BrowseServerDialog;
import dorvaza.olap.mdclient.ClientMetaLevel;
import dorvaza.olap.mdclient.ClientResolver;
import dorvaza.olap.mdclient.CubeLoader;
import dorvaza.olap.mdclient.LoadRequestDescriptor;
import dorvaza.olap.mdclient.LoadResult;
import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdserver.OTPSource;
import dorvaza.olap.mdserver.Resolver;
import dorvaza.util.ExtendedURL;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.task.TaskFinishEvent;
import dorvaza.util.task.TaskFinishListener;

import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.RemoteException;

import javax.naming.NamingException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <p>
 * Dialog used to create a new bookmark.
 *
 *
 */
public class BookMarkCreateDialog extends JDialog {
/**
 * Normal mode.
 */
    public final static int NORMAL = 0;

/**
 * The sname field holds a DName; it can't be edited once set.
 */
    public final static int DNAME = 1;

/**
 * Name and sname are given; the sname can't be edited once set.
 */
    public final static int NAME_SNAME = 2;
    /**
     * Passed unchanged as the timeout argument of CubeLoader.loadAsync in open; its unit is
     * whatever loadAsync expects.
     */
    public final static int TIME_OUT = 5000;

/**
 * The editor.
 */
    protected TreeEditor treeEditor;

/**
 * The BookMark created by this dialog.
 */
    protected BookMark bookMark;

/**
 * The panel to choose a node for addign the new bookMark.
 */
    protected NodeChooserPanel nodeChooserPanel;

/**
 * The dialog mode.
 */
    protected int mode;

/**
 * If the dialog is used in a remote environment this class allows to
 * connect to the server.
 */
    protected ClientManager clientManager;
    /**
     * Host name handed to BrowseServerDialog; it comes from the constructor or is set by the
     * server browse button when that button opens its own connection.
     */
    protected String serverHost;
    /**
     * Decides whether close() releases clientManager. The constructor clears it for a passed-in
     * connection, windowOpened clears it again, and only the server browse button sets it true
     * after opening a connection itself.
     */
    protected boolean closeOnExit = false;
    /**
     * Written by the load listener in open and read as soon as the blocking auxDialog returns;
     * being static, it is shared by all dialogs and open calls.
     */
    protected static TaskFinishEvent taskFinishEvent;
    /**
     * Invisible modal dialog that open shows in order to wait; the load listener hides it,
     * disposes it and sets it back to null.
     */
    protected static JDialog auxDialog;
    private JFrame owner; //dialog owner
    private JTree tree = null;
    private EtchedBorder border = new EtchedBorder();
    /**
     * Static copy of the owner of the most recently constructed dialog; the static open method
     * uses it as the owner of auxDialog and of the load request.
     */
    private static JFrame parentFrame;
    /**
     * Holds JOptionPane.OK_OPTION (0) only after OK succeeds; the cancel, window-closing and
     * failed-OK paths leave it at 1.
     */
    private int exitStatus;
    private JTextField nameField, snameField;
    private JTextArea descriptionArea;
    private JButton okButton, cancelButton;
    private JButton localBrowseButton, serverBrowseButton;
    /**
     * One instance shared by all dialogs; it supplies the CubeLoader for each open call.
     */
    private static final ClientMetaLevel metaLevel = new ClientMetaLevel();
    private static final I18N bundle = Organizer.getBundle();
    /**
     * Generic failure text used for IO errors, unexpected exceptions and the case where no
     * ObjectInfo came back.
     */
    private static final String ioMessage = bundle.getString("BookMarkCreateDialog.IOMessage");
    protected static final String NOT_EXISTS_MESSAGE_STR = bundle.getString("BookMarkCreateDialog.notExistsMessage");
    protected static final String TITLE_ERROR_MESSAGE_STR = bundle.getString("BookMarkCreateDialog.titleErrorMessage");

/**
 * Constructs a BookMarkCreateDialog on a window that owns it.
 * @param frame the owner of the new dialog
 * @param theTreeEditor the editor
 * @param mode the mode
 */
    public BookMarkCreateDialog(JFrame frame, TreeEditor theTreeEditor, int mode) {
        // With no client manager the dialog starts unconnected; the server browse button can open
        // a connection later.
        this(frame, theTreeEditor, mode, null, null);
    }

/**
 * Cosntructs a BookMarkCreateDialog on a window that owns it, in a remote environment.
 * @param frame the owner
 * @param theTreeEditor the editor
 * @param mode the mode
 * @param clientManager the clientManager in charge of the connection with the server
 * @param serverHost the server host name
 */
    public BookMarkCreateDialog(JFrame frame, TreeEditor theTreeEditor, int mode,
                                ClientManager clientManager, String serverHost) {
        // Modal, so a caller's setVisible(true) does not return until close() hides the dialog.
        super(frame, true);
        owner = frame;
        // Overwritten by each construction, so open always uses the owner of the newest dialog.
        parentFrame = owner;
        treeEditor = theTreeEditor;
        this.mode = mode;
        // A connection passed in belongs to the caller, so closeOnExit is cleared and close() will
        // not shut it down.
        closeOnExit = true;
        this.clientManager = clientManager;
        if (clientManager != null)
            closeOnExit = false;
        this.serverHost = serverHost;
        setTitle(bundle.getString("BookMarkCreateDialog.title"));

        getContentPane().setLayout(new GridBagLayout());
        // The order matters: the target tree preselects a path, which fires updateOkButton, and
        // that method reads nameField, okButton and nodeChooserPanel. These are created by
        // initNameFields, initButtons and initTargetTree itself, so all three must exist by then.
        initNameFields();
        initSNameFields();
        initButtons();
        initTargetTree();
        initDescriptionPanel();
        // Added last because the listeners reference the fields built by every init method.
        addListeners();

        setSize(380, 400);
        GUIUtilities.setLocation(this);
    }

/**
 * Sets the bookmark name.
 */
    public void setName(String name) {
        // Text set from code fires no key event, so the OK button state is refreshed here
        // directly.
        nameField.setText(name);
        updateOkButton();
    }

/**
 * Sets the SName shown in the dialog.
 * In DNAME and NAME_SNAME modes the SName can't be edited afterwards.
 */
    public void setSName(SName name) {
        // The name must not be null; the field shows the DName when there is one, otherwise the
        // URL.
        if (name.getDName() == null) {
            snameField.setText(name.getURL());
        } else {
            snameField.setText(name.getDName());
        }
        // In these modes the object is fixed by the caller, so the field and both browse buttons
        // are locked.
        if ((mode == DNAME) || (mode == NAME_SNAME)) {
            snameField.setEditable(false);
            localBrowseButton.setEnabled(false);
            serverBrowseButton.setEnabled(false);
        }
    }

/**
 * Returns the selected TreePath.
 * @return the selected TreePath
 */
    public TreePath getSelectionPath() {
        // Delegates to the chooser panel wrapping the target tree; updateOkButton uses it, and
        // callers read it after the dialog closes to learn where the bookmark goes.
        return nodeChooserPanel.getSelectionPath();
    }

/**
 * Defines the default path.
 * @param target the default path
 */
    public void setDefaultTarget(TreePath target) {
        // A null target keeps the selection already made from the tree editor's current path.
        if (target != null)
            nodeChooserPanel.setSelectionPath(target);
    }

/**
 * Returns the Bookmark created.
 * @return the created bookmark
 */
    public BookMark getBookMark() {
        // Null until OK succeeds; it stays null after cancel or a failed load.
        return bookMark;
    }

/**
 * Returns the exit status of the dialog.
 * @return the exit status of the dialog
 */
    public int getExitStatus() {
        return exitStatus;
    }

    protected ObjectInfo openAndTest(SName sname) {
        // The parent is the JFrame given to the constructor, so error messages are centred on it.
        return openAndTest(sname, (JFrame) getParent());
    }

    /**
     * Returns the loaded ObjectInfo or null and never throws; every failure is logged and reported
     * in an error dialog on parent.
     */
    protected static ObjectInfo openAndTest(SName sname, JFrame parent) {
        ObjectInfo info = null;

        try {
            info = open(sname);
        } catch (MalformedURLException e) {
            Log.trace("organizer\\BokMarkCreateDialog:NO ES POSIBLE ABRIR el cubo:" + e);
            String message = bundle.getString("BookMarkCreateDialog.malformedURLMessage");
            JOptionPane.showMessageDialog(parent, StringUtilities.getStringWithFormat(message),
                                          TITLE_ERROR_MESSAGE_STR, JOptionPane.ERROR_MESSAGE);
        } catch (FileNotFoundException e) {
            Log.trace("organizer\\BookMarkCreateDialog:NO ES POSIBLE ABRIR EL CUBO:" + e);
            JOptionPane.showMessageDialog(parent, StringUtilities.getStringWithFormat(ioMessage),
                                          TITLE_ERROR_MESSAGE_STR, JOptionPane.ERROR_MESSAGE);
        } catch (IOException e) {
            Log.trace("organizer\\BookMarkCreateDialog:NO ES POSIBLE ABRIR EL CUBO:" + e);
            JOptionPane.showMessageDialog(parent, StringUtilities.getStringWithFormat(ioMessage),
                                          TITLE_ERROR_MESSAGE_STR, JOptionPane.ERROR_MESSAGE);
        } catch (ClassNotFoundException e) {
            Log.trace("organizer\\BokMarkCreateDialog:NO ES POSIBLE ABRIR EL CUBO" + e);
            String message = bundle.getString("BookMarkCreateDialog.classNotFoundMessage");
            JOptionPane.showMessageDialog(parent, StringUtilities.getStringWithFormat(message),
                                          TITLE_ERROR_MESSAGE_STR, JOptionPane.ERROR_MESSAGE);
        } catch (NamingException e) {
            Log.trace("organizer\\BokMarkCreateDialog:NO ES POSIBLE ABRIR EL CUBO" + e);
            String message = bundle.getString("BookMarkCreateDialog.namingMessage");
            JOptionPane.showMessageDialog(parent, StringUtilities.getStringWithFormat(message),
                                          TITLE_ERROR_MESSAGE_STR, JOptionPane.ERROR_MESSAGE);
        } catch (MdmException e) {
            Log.trace("organizer\\BokMarkCreateDialog:NO ES POSIBLE ABRIR EL CUBO" + e);
            String message = bundle.getString("BookMarkCreateDialog.MDMExceptionMessage")
                    + ": " + e.getMessage();
            JOptionPane.showMessageDialog(parent, StringUtilities.getStringWithFormat(message),
                                          TITLE_ERROR_MESSAGE_STR, JOptionPane.ERROR_MESSAGE);
            JOptionPane.showMessageDialog(parent,
                                          bundle.getString("BookMarkCreateDialog.MDMExceptionMessage") + ": " + e.getMessage(),
                                          TITLE_ERROR_MESSAGE_STR, JOptionPane.ERROR_MESSAGE);
        } catch (InterruptedException e) {
            Log.trace("organizer\\BokMarkCreateDialog:NO ES POSIBLE ABRIR EL CUBO" + e);
            String message = bundle.getString("BookMarkCreateDialog.InterruptedExceptionMessage")
                    + ": " + e.getMessage();
            JOptionPane.showMessageDialog(parent, StringUtilities.getStringWithFormat(message),
                                          TITLE_ERROR_MESSAGE_STR, JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
            Log.trace("organizer\\BookMarkCreateDialog:NO ES POSIBLE ABRIR EL CUBO:" + e);
            JOptionPane.showMessageDialog(parent, StringUtilities.getStringWithFormat(ioMessage),
                                          TITLE_ERROR_MESSAGE_STR, JOptionPane.ERROR_MESSAGE);
        }
        // This check also runs after a caught exception, because info is still null then, so the
        // generic message follows the specific one; it is the only report when the load finished
        // without completing.
        if (info == null) {
            Log.trace("organizer\\BookMarkCreateDialog:NO ES POSIBLE ABRIR EL CUBO:");
            JOptionPane.showMessageDialog(parent, StringUtilities.getStringWithFormat(ioMessage),
                                          TITLE_ERROR_MESSAGE_STR, JOptionPane.ERROR_MESSAGE);
        }
        return info;
    }

    /**
     * Blocks the caller until the asynchronous load reports back, then returns the loaded info, or
     * null when the finish event says the load did not complete. URL validation and loader calls
     * may throw the declared exceptions.
     */
    protected static ObjectInfo open(SName name) throws MdmException, MalformedURLException, IOException,
                                                        ClassNotFoundException, NamingException, InterruptedException {
        if (name.getURL() != null) {
            // validates the URL; throws MalformedURLException if it is not well formed
            new ExtendedURL(name.getURL());
        }

        ObjectInfo info = null;
        ClientResolver resolver = Organizer.getResolver();
        CubeLoader cubeLoader = metaLevel.getCubeLoader(resolver);
        // The listener is registered before loadAsync, so a load that finishes at once is still
        // seen.
        cubeLoader.addTaskFinishListener(new TaskFinishListener() {
            private boolean done = false;

            public void finished(final TaskFinishEvent event) {
                // Each listener handles only the load it was added for.
                if (done)
                    return;
                done = true;
                // Stored statically because open reads the outcome only after setVisible(true)
                // returns.
                taskFinishEvent = event;
                if (auxDialog != null) {
                    // The hide runs on the event thread. When open is called from an event
                    // handler, as the OK button does, the queued runnable is processed by the
                    // modal loop that setVisible(true) starts, so even a load that finishes before
                    // the dialog is shown still releases it.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            auxDialog.setVisible(false);
                            auxDialog.dispose();
                            auxDialog = null;
                        }
                    });
                }
            }
        });
        // invisible modal dialog that blocks until the load task finishes
        auxDialog = new JDialog(parentFrame, true);
        auxDialog.setSize(0, 0);
        // Zero size, an off-screen position and no close action keep the user from seeing or
        // dismissing the waiting dialog before the listener does.
        auxDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        auxDialog.setLocation(2000, 2000);
        auxDialog.pack();
        LoadRequestDescriptor descriptor = new LoadRequestDescriptor(name, 1);
        descriptor.setFrame(parentFrame);
        cubeLoader.loadAsync(descriptor, TIME_OUT);
        // Returns only once the listener has hidden the dialog.
        auxDialog.setVisible(true);
        // The loader's result is cast to LoadResult and its info is taken only for a completed
        // load; otherwise info stays null.
        if (taskFinishEvent.getCompleted()) {
            info = (ObjectInfo) ((LoadResult) cubeLoader.getResult()).getInfo();
        }

        return info;
    }

/**
 * Initializes the Name GUI components.
 */
    private void initNameFields() {
        // Places the bold label in grid row 0 and the name field in row 1; the field takes all
        // extra width.
        JLabel label = new JLabel(bundle.getString("BookMarkCreateDialog.name"), SwingConstants.LEFT);
        label.setFont(new Font("Dialog", Font.BOLD, 12));
        nameField = new JTextField();

        getContentPane().add(label,
                             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.NONE, new Insets(10, 10, 0, 3), 0, 0));
        getContentPane().add(nameField,
                             new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(0, 10, 0, 5), 0, 0));
    }

/**
 * Initializes the SName GUI components.
 */
    private void initSNameFields() {
        // Builds row 2: label above a text field, with local and server browse buttons beside it.
        // Column 1 is left empty and takes no width, and only the field has a nonzero weightx, so
        // it gets all extra width.
        snameField = new JTextField();
        JPanel dlp = new JPanel(new GridBagLayout());
        JLabel label = new JLabel(bundle.getString("BookMarkCreateDialog.sname"), SwingConstants.LEFT);
        label.setFont(new Font("Dialog", Font.BOLD, 12));
        ImageIcon icon = GUIUtilities.getImageIcon(BookMarkCreateDialog.class, "images/browseLocal.gif");

        ImageIcon icon1 = GUIUtilities.getImageIcon(BookMarkCreateDialog.class, "images/browseServer.gif");
        localBrowseButton = new JButton(icon);

        // Local file browsing is turned off when running as an applet.
        if (Context.isApplet()) {
            localBrowseButton.setEnabled(false);
        }
        serverBrowseButton = new JButton(icon1);
        localBrowseButton.setMargin(new Insets(0, 0, 0, 0));
        serverBrowseButton.setMargin(new Insets(0, 0, 0, 0));
        dlp.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
                                              GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0));
        dlp.add(snameField,
                new GridBagConstraints(0, 1, 1, 1, 1.5, 0.0, GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 0, 0, 2), 0, 0));
        dlp.add(localBrowseButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                          GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        dlp.add(serverBrowseButton,
                new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                       GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));

        getContentPane().add(dlp, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5), 0, 0));
    }

    private void initDescriptionPanel() {
        JPanel descriptionPanel = new JPanel(new GridBagLayout());
        descriptionArea = new JTextArea();
        TitledBorder border = new TitledBorder(bundle.getString("BookMarkCreateDialog.description"));
        border.setTitleFont(new Font("Dialog", Font.BOLD, 12));
        descriptionPanel.setBorder(border);
        descriptionPanel.add(new JScrollPane(descriptionArea),
                             new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0, 5, 5, 5), 0, 0));

        // Row 4 with weighty 0.5 against the target panel's 1.0, so extra height splits 2:1; for
        // example, 90 spare pixels give 60 to the tree and 30 to the description.
        getContentPane().add(descriptionPanel,
                             new GridBagConstraints(0, 4, 1, 1, 1.0, 0.5, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));
    }

/**
 * Initializes the tree used to select the destination of the bookMark.
 */
    private void initTargetTree() {
        // Builds row 3, a single-selection folder tree over the tree editor's graph, filtered by
        // FolderChooserFilter.
        JPanel targetPanel = new JPanel(new GridBagLayout());
        TitledBorder border = new TitledBorder(bundle.getString("BookMarkCreateDialog.target"));
        border.setTitleFont(new Font("Dialog", Font.BOLD, 12));
        targetPanel.setBorder(border);
        JTree target = new JTree();
        target.setModel(new JTreeModelAdapter(target, treeEditor, new FolderChooserFilter()));
        target.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        target.setCellRenderer(new JTreeCellRenderer());
        target.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                TreePath path = evt.getNewLeadSelectionPath();
                if (path != null) {
                    // Selecting a folder that refuses children puts back the previous selection;
                    // that call fires this listener again, and a null previous path clears the
                    // selection.
                    Node lastNode = (Node) path.getLastPathComponent();
                    if ((lastNode instanceof Folder) &&
                            !((Folder) lastNode).canChildBeAdded()) {
                        ((JTree) evt.getSource()).setSelectionPath(evt.getOldLeadSelectionPath());
                    }
                }
                // Runs after every change, the revert included, so the OK button always matches
                // the final selection.
                updateOkButton();
            }
        });

        nodeChooserPanel = new NodeChooserPanel(target);
        targetPanel.add(nodeChooserPanel,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

        getContentPane().add(targetPanel,
                             new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));
        target.setScrollsOnExpand(true);

        tree = target;

        // Preselects the editor's current path; the listener above still applies, so a folder that
        // refuses children is not kept.
        TreePath path = treeEditor.getSelectedPath();
        if (path != null) {
            target.setSelectionPath(path);
            target.scrollRowToVisible(target.getRowForPath(path));
        }
    }

    private void initButtons() {
        // One row of two cells, so OK and Cancel get the same width with a 3-pixel gap.
        GridLayout gridLayout1 = new GridLayout(1, 2, 3, 3);
        JPanel pushButtonPanel = new JPanel(gridLayout1);

        okButton = new JButton(bundle.getString("BookMarkCreateDialog.ok"));
        cancelButton = new JButton(bundle.getString("BookMarkCreateDialog.cancel"));

        // Stays disabled until updateOkButton sees both a label and a target.
        okButton.setEnabled(false);

        pushButtonPanel.add(okButton, null);

        pushButtonPanel.add(cancelButton, null);

        // Grid row 9 just puts the buttons below row 4; the empty rows between take no height.
        getContentPane().add(pushButtonPanel,
                             new GridBagConstraints(0, 9, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHEAST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(5, 5, 5, 5), 0, 0));
    }

/**
 * Adds listeners to GUI components.
 */
    protected void addListeners() {

        nameField.addKeyListener(new KeyAdapter() {
                                     public void keyReleased(KeyEvent evt) {
                                         updateOkButton();
                                     }

                                     // keyTyped reaches listeners before the field inserts the
                                     // character, so keyReleased is the call that sees the new
                                     // text.
                                     public void keyTyped(KeyEvent evt) {
                                         updateOkButton();
                                     }
                                 });
        localBrowseButton.addActionListener(new ActionListener() {
                                                public void actionPerformed(ActionEvent evt) {
                                                    FileDialog fd = new FileDialog(owner, bundle.getString("BookMarkCreateDialog.browseLocalFiles.title"));
                                                    fd.setMode(FileDialog.LOAD);
                                                    fd.setFilenameFilter(new FilenameFilter() {
                                                                             public boolean accept(File dir, String name) {
                                                                                 // Only .cube, .view and .check files are offered.
                                                                                 if (name.endsWith(".cube"))
                                                                                     return true;
                                                                                 if (name.endsWith(".view"))
                                                                                     return true;
                                                                                 if (name.endsWith(".check"))
                                                                                     return true;
                                                                                 return false;
                                                                             }
                                                                         });
                                                    fd.setVisible(true);
                                                    // getFile is null when the chooser is cancelled.
                                                    // Otherwise the path becomes a file URL; for
                                                    // example, directory /data/ and file sales.cube give
                                                    // "file:/data/sales.cube".
                                                    if (fd.getFile() != null)
                                                        snameField.setText("file:" + fd.getDirectory() + fd.getFile());
                                                }
                                            });
        serverBrowseButton.addActionListener(new ActionListener() {
                                                 public void actionPerformed(ActionEvent evt) {
                                                     // With no connection yet, the user first picks a
                                                     // server; cancelling that dialog leaves everything
                                                     // unchanged.
                                                     if (clientManager == null) {// no connection yet
                                                         ConnectToServerDialog conDial = new ConnectToServerDialog((JFrame) getParent());
                                                         conDial.setVisible(true);
                                                         if (conDial.getExitStatus() != JOptionPane.OK_OPTION) {
                                                             return;
                                                         }
                                                         try {
                                                             // The server URL is the OTP protocol prefix plus
                                                             // "://" plus the server the user entered.
                                                             String serverURL = Resolver.OTP_PROTOCOL + "://" + conDial.getServer();
                                                             serverHost = conDial.getServer();
                                                             // Marks this connection as the dialog's own, so
                                                             // close() releases it.
                                                             closeOnExit = true;
                                                             AccessReqGUI gui = new AccessReqGUI((JFrame) getParent());
                                                             clientManager = OTPSource.getClient(gui, serverURL);
                                                         } catch (RemoteException e) {
                                                             String title = bundle.getString("ConnectAction.connectionError.title");
                                                             String message = bundle.getString("ConnectAction.connectionError.message");
                                                             JOptionPane.showMessageDialog(getParent(), message, title, JOptionPane.ERROR_MESSAGE);
                                                             return;
                                                         } catch (IOException e) {
                                                             String title = bundle.getString("ConnectAction.connectionError.title");
                                                             String message = bundle.getString("ConnectAction.connectionError.message");
                                                             JOptionPane.showMessageDialog(getParent(), message, title, JOptionPane.ERROR_MESSAGE);
                                                             return;
                                                         }
                                                     }
                                                     // Stops silently when no client exists or login did
                                                     // not succeed.
                                                     if ((clientManager == null) || (!clientManager.isLoginOk()))
                                                         return;
                                                     BrowseServerDialog dialog =
                                                             new BrowseServerDialog((JFrame) getParent(), clientManager, serverHost);
                                                     if (dialog.isConnectionOk()) {
                                                         dialog.setVisible(true);
                                                         // Only an OK exit from the browser replaces the
                                                         // object text.
                                                         if (dialog.getExitStatus() == JOptionPane.OK_OPTION)
                                                             snameField.setText(dialog.getURL());
                                                     }
                                                 }
                                             });

        okButton.addActionListener(new ActionListener() {
                                       public void actionPerformed(ActionEvent evt) {
                                           // Set first so every early return below leaves a non-OK
                                           // status.
                                           exitStatus = 1;
                                           String message = null;
                                           // Rejects an empty label with an error message and
                                           // returns.
                                           if (nameField.getText().length() == 0) {
                                               message = bundle.getString("BookMarkCreateDialog.emptyNameMessage");
                                               JOptionPane.showMessageDialog(owner, StringUtilities.getStringWithFormat(message),
                                                                             TITLE_ERROR_MESSAGE_STR, JOptionPane.ERROR_MESSAGE);
                                               return;
                                           }
                                           SName sname = buildSName();
                                           boolean validCube = false;
                                           Resolver r = Organizer.getResolver();
                                           // A remote check passes the connection's access request
                                           // to the resolver; without a connection the resolver
                                           // checks directly.
                                           if (clientManager != null) {
                                               validCube = r.exists(clientManager.getAccessReq(), sname);
                                           } else {
                                               validCube = r.exists(sname);
                                           }
                                           if (!validCube) {
                                               JOptionPane.showMessageDialog(owner, NOT_EXISTS_MESSAGE_STR,
                                                                             TITLE_ERROR_MESSAGE_STR, JOptionPane.ERROR_MESSAGE);
                                               return;
                                           }
                                           // Blocks until the object has loaded and shows its own
                                           // error dialogs, so a null result here needs only a log
                                           // line.
                                           ObjectInfo info = openAndTest(sname);
                                           if (info != null) {
                                               exitStatus = JOptionPane.OK_OPTION;
                                               // The bookmark is built on the editor graph's
                                               // subgraph from the loaded info; the selected target
                                               // is not used here, and callers read it through
                                               // getSelectionPath.
                                               bookMark =
                                                       new BookMark(treeEditor.getGraph().getSubGraph(), info);
                                               bookMark.setLabel(nameField.getText());
                                               bookMark.setDescription(descriptionArea.getText());
                                               close();
                                           } else {
                                               Log.trace("dorvaza.olap.organizer ok ActionListener: object info == null");
                                           }
                                       }
                                   });

        cancelButton.addActionListener(new ActionListener() {
                                           public void actionPerformed(ActionEvent evt) {
                                               // Cancel leaves bookMark as it was and the status at
                                               // 1.
                                               exitStatus = 1;
                                               close();
                                           }
                                       });

        addWindowListener(new WindowAdapter() {
                              public void windowClosing(WindowEvent evt) {
                                  // Closing the window sets the status and calls close(), which
                                  // releases a connection owned by the dialog.
                                  exitStatus = 1;
                                  close();
                              }

                              public void windowOpened(WindowEvent evt) {
                                  // A window opens only after construction, so from here only a
                                  // connection opened by the server browse button is released by
                                  // close().
                                  closeOnExit = false;
                                  nameField.requestFocus();
                              }
                          });
    }

/*
 * Builds the SName according to the dialog's fields.
 */
    private SName buildSName() {
        SName sname = null;

        // In DNAME mode the field text goes in the first SName constructor argument; in every
        // other mode it goes in the second.
        if (mode == DNAME)
            sname = new SName(snameField.getText(), null);
        else {
            sname = new SName(null, snameField.getText());
        }
        return sname;
    }

/**
 * Updates the OK button state;
 * the button is disabled if the name is empty or no target is selected,
 * else it is enabled.
 */
    private void updateOkButton() {

        String nameString = nameField.getText();
        TreePath path = getSelectionPath();
        if ((nameString == null) || (nameString.length() == 0) ||
                ((path == null) || (path.getPathCount() == 0))) {
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(true);
        }
    }

/**
 * Close this dialog
 * Hides the dialog and, if closeOnExit is set, releases the remote connection.
 */
    protected void close() {
        // Releases the connection only when this dialog opened it.
        if (closeOnExit) {
            if (clientManager != null) {
                clientManager.close();
                // Cleared so a later server browse opens a fresh connection.
                clientManager = null;
            }
        }

        // Hiding the modal dialog lets the caller's setVisible(true) return; the caller then reads
        // getExitStatus and getBookMark.
        setVisible(false);
    }
}
