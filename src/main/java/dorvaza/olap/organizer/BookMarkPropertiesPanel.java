/*
 * Builds a scrollable, three-tab Swing panel that shows one BookMark: its editable name, location
 * and description, then object metadata, then catalogue fields. setComponents builds the tabs from
 * the current bookmark, and TreeEditor events rebuild them when the current bookmark changes.
 * Edits never change the shown bookmark in place: each handler clones it, changes the clone and
 * passes the old and new values to organizer.replaceBookMark under the parent of the tree's
 * selected path. A CanBeModifyCommand probe, run before any tab is built, decides whether the
 * editing controls are enabled. The browse buttons pick a new target object from a server,
 * connecting on the fly if needed, or from a local file.
 */
package dorvaza.olap.organizer;

import com.dorvaza.app.Context;
import com.dorvaza.cs.client.ClientManager;

import dorvaza.o3.browser.BrowseServerDialog;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdserver.OTPSource;
import dorvaza.olap.mdserver.Resolver;
import dorvaza.util.I18N;
import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Date;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

class BookMarkPropertiesPanel
    extends JPanel
    implements PropertyChangeListener, TreeModelListener {

    /**
     * Either VISUALIZER or EDITOR. In VISUALIZER mode setComponents creates its own fields. In
     * EDITOR mode the caller must supply all three fields.
     */
    protected int mode;

    /**
     * Bookmark currently shown. It is reassigned on every rebuild, is the source for every clone
     * and is the old value handed to replaceBookMark.
     */
    protected BookMark bookMark;
    /**
     * Editor whose tree and property events trigger rebuilds. It is registered only when a
     * different editor is set.
     */
    protected TreeEditor treeEditor;

    /**
     * Wrapper whose viewport holds this panel. Containers should add getComponent() rather than
     * the panel itself.
     */
    protected JScrollPane jscrollPane;
    protected JButton browserButton;
    protected JButton browseServerButton;
    /**
     * May be null when the one-argument constructor is used. The edit and browse handlers
     * dereference it, so editing needs the two-argument constructor.
     */
    protected Organizer organizer;
    /**
     * Location field captured by createSnamePanel so the browse handlers can read its old text and
     * write the new location.
     */
    protected JTextField snameTextField;
    /**
     * True only while the server browse runs on a connection it opened itself. It tells the
     * handler to close that client afterwards, while the organizer's own client stays open.
     */
    protected boolean closeOnExit = false;
    /**
     * Dirty flag for the description area. Any key release sets it, and a focus loss commits and
     * then clears it, so leaving the area untouched replaces nothing.
     */
    protected boolean changeDescription = false;

    /**
     * Result of the modify probe in setComponents. It enables or disables the name field, the
     * description area and both browse buttons.
     */
    protected boolean canBeModify = true;

    /**
     * Bold caption font for the left-hand labels on the second and third tabs.
     */
    public static final Font fontLabel1 = new Font("Dialog", Font.BOLD, 12);
    /**
     * Short date style in the default locale, used by formatDate for the creation, revision and
     * modification dates.
     */
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

    public static final int VISUALIZER = 0;
    public static final int EDITOR = 1;

    public static final int MID_ALIGNMENT = 3;

    // For localization of the text used in this class:
    private static final I18N bundle = Organizer.getBundle();

    /**
     * All tab captions and titles are looked up once, when the class loads, so a later locale
     * change does not alter them.
     */
    private static final String firstTabName = bundle.getString("BookMarkPropertiesDialog.firstTab.name");
    private static final String firstTabType = bundle.getString("BookMarkPropertiesDialog.firstTab.type");
    private static final String firstTabDescription =  bundle.getString("BookMarkPropertiesDialog.firstTab.description");
    private static final String firstTabTitle = bundle.getString("BookMarkPropertiesDialog.firstTab.title");

    private static final String secondTabType = bundle.getString("BookMarkPropertiesDialog.secondTab.type");
    private static final String secondTabLocation =  bundle.getString("BookMarkPropertiesDialog.secondTab.location");
    private static final String secondTabOwner = bundle.getString("BookMarkPropertiesDialog.secondTab.owner");
    private static final String secondTabCreation =  bundle.getString("BookMarkPropertiesDialog.secondTab.creation");
    private static final String secondTabRevision = bundle.getString("BookMarkPropertiesDialog.secondTab.revision");
    private static final String secondTabModification =  bundle.getString("BookMarkPropertiesDialog.secondTab.modification");
    private static final String secondTabPassword = bundle.getString("BookMarkPropertiesDialog.secondTab.password");
    private static final String secondTabTitle =  bundle.getString("BookMarkPropertiesDialog.secondTab.title");

    private static final String thirdTabTheme = bundle.getString("BookMarkPropertiesDialog.thirdTab.theme");
    private static final String thirdTabOrganization = bundle.getString("BookMarkPropertiesDialog.thirdTab.organization");
    private static final String thirdTabAuthor = bundle.getString("BookMarkPropertiesDialog.thirdTab.author");
    private static final String thirdTabCategory = bundle.getString("BookMarkPropertiesDialog.thirdTab.cathegory");
    private static final String thirdTabKeys = bundle.getString("BookMarkPropertiesDialog.thirdTab.keys");
    private static final String thirdTabDescription = bundle.getString("BookMarkPropertiesDialog.thirdTab.description");
    private static final String thirdTabTitle =  bundle.getString("BookMarkPropertiesDialog.thirdTab.title");

    /**
     * Creates a new <code>BookMarkPropertiesPanel</code> instance.
     * @param mode The kind of behavior of the instance.
     * @see #VISUALIZER
     * @see #EDITOR
     */

    public BookMarkPropertiesPanel(int mode) {
        // Leaves the organizer null, so a panel built this way can display a bookmark but its edit
        // handlers have no organizer to update.
        this(mode, null);
    } // Fin del constructor.

    /**
     * Only sets up the scroll wrapper. No tabs exist until setComponents is called.
     */
    public BookMarkPropertiesPanel(int mode, Organizer organizer) {
        super(new BorderLayout());
        this.mode = mode;
        this.organizer = organizer;

        jscrollPane = new JScrollPane();
        // The panel places itself in its own scroll pane's viewport, which is why getComponent
        // returns the pane and not this.
        jscrollPane.getViewport().setView(this);

        // A zero minimum size lets the enclosing container shrink the pane below its content, with
        // scrollbars covering the rest.
        jscrollPane.setMinimumSize(new Dimension(0,0));

        this.setLocation(250,100);

    } // Fin del constructor.

    public Component getComponent() {
        return jscrollPane;
    }

    /**
     * Sets the proper components of both the selected <code>BookMark</code> and the fields of the panel's mode like the <code>JTextField</code>s and the <code>JTextArea</code>.
     * @param loadField The <code>JTextField</code> object with the initial value of the <code>BookMark</code>'s label.
     * @param locationField The <code>JTextField</code> object with the initial value of the <code>BookMark</code>'s location.
     * @param descriptionField The <code>JTextArea</code> object with the initial value of the <code>BookMark</code>'s description.
     * @param bookMark The <code>BookMark</code> object been edited.
     */

    public void setComponents(JTextField loadField, JTextField locationField, JTextArea descriptionField, BookMark bookMark) {

        // A new tabbed pane is added on every call, so a rebuild must call removeAll first, as
        // propertyChange and treeStructureChanged do.
        JTabbedPane jtabbedPane = new JTabbedPane();

        // Must be non-null: the descriptor lookup below and addSecondTab and addThirdTab
        // dereference it without checks.
        this.bookMark = bookMark;

        // Fields passed in are ignored here and replaced with fresh ones. The location field
        // becomes read-only and grey on grey, so only the browse buttons change it.
        if (mode == VISUALIZER) {
            loadField = new JTextField(25);
            locationField = new JTextField(30);
            descriptionField = new JTextArea(3, 15);

            locationField.setEditable(false);
            locationField.setSelectionColor(Color.lightGray);
            locationField.setBackground(Color.lightGray);
        }

        // Dependera del can be modified
        Descriptor descriptor = this.bookMark.getDescriptor();
        // The probe counts a bookmark as modifiable when the command runs without a
        // CommandException. Any CommandException makes it read-only, and a bookmark with no
        // descriptor counts as modifiable.
        if (descriptor != null) {
            try {
                descriptor.execute(new CanBeModifyCommand(descriptor.getHandlerId()));
                canBeModify = true;
            } catch (CommandException cmdex) {
                canBeModify = false;
            }
        } else {
            canBeModify = true;
        }

        // Must run after the probe, because addFirstTab and createSnamePanel read canBeModify
        // while building their controls.
        addFirstTab(jtabbedPane, loadField, locationField, descriptionField, this.bookMark, mode);
        addSecondTab(jtabbedPane, this.bookMark);
        addThirdTab(jtabbedPane, this.bookMark);

        add(jtabbedPane, BorderLayout.CENTER);

    } // Fin del método.

    public void setTreeEditor(TreeEditor treeEditor) {
        // Setting the same editor again returns early, so the panel never registers twice with
        // that editor.
        if (treeEditor == this.treeEditor) {
            return;
        }
        this.treeEditor = treeEditor;
        treeEditor.addTreeModelListener(this);
        treeEditor.addPropertyChangeListener(this);
    }

    /**
     * Builds the location block: a caption above the location field, followed by the local and
     * server browse icons. Both buttons share one MyButtonListener, which tells them apart by
     * action command.
     */
    private JPanel createSnamePanel(JTextField locField) {

        JPanel panel = new JPanel(new GridBagLayout());
        snameTextField = locField;
        JLabel label = new JLabel( bundle.getString("BookMarkCreateDialog.sname"), JLabel.LEFT );
        label.setFont(new Font("Dialog", Font.BOLD, 12));
        // Load images.
        ImageIcon b = GUIUtilities.getImageIcon(BookMarkCreateDialog.class, "images/browseLocal.gif");
        ImageIcon browseServerIcon = GUIUtilities.getImageIcon(BookMarkCreateDialog.class, "images/browseServer.gif");

        browserButton = new JButton(b);
        if (Context.isApplet())
            browserButton.setEnabled(false);

        // The button's enabled state follows the modify probe.
        browserButton.setEnabled(canBeModify);

        MyButtonListener myButtonListener = new MyButtonListener();

        browseServerButton = new JButton(browseServerIcon);
        // These action command strings must match the comparisons in
        // MyButtonListener.actionPerformed.
        browseServerButton.setActionCommand("browseServer");
        browseServerButton.addActionListener(myButtonListener);
        browseServerButton.setEnabled(canBeModify);

        browserButton.setActionCommand("browseLocal");
        browserButton.addActionListener(myButtonListener);
        // Zero margins keep the icon buttons no larger than their images.
        browserButton.setMargin(new Insets(0,0,0,0));
        browseServerButton.setMargin(new Insets(0,0,0,0));

        // Grid: caption at column 0 row 0, and the field at row 1 with weight 1.5 so it takes the
        // spare width. The buttons sit at columns 2 and 3 of the same row.
        panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.SOUTHWEST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 0, 0, 3), 0, 0));

        panel.add(locField, new GridBagConstraints(0, 1, 1, 1, 1.5, 0.0,
                                                   GridBagConstraints.CENTER,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(0, 0, 0, 2), 0, 0));

        panel.add(browserButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                                        GridBagConstraints.CENTER,
                                                        GridBagConstraints.NONE,
                                                        new Insets(0, 0, 0, 0), 0, 0));
        panel.add(browseServerButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                                                             GridBagConstraints.CENTER,
                                                             GridBagConstraints.NONE,
                                                             new Insets(0, 2, 0, 0), 0, 0));

        return panel;
    }

    /**
     * Adds the first tab to the given <code>JTabbedPane</code> and creates the first page's information.
     * @param tabPane The container's <code>JTabbedPane</code> where to add the created tab.
     */

    protected void addFirstTab(JTabbedPane tabPane, JTextField loadField,
                               JTextField locationField, JTextArea descriptionField, BookMark bookMark, int mode) {

        // In EDITOR mode all three caller fields are required. Otherwise the call logs a trace and
        // adds no first tab. Rebuilds from tree events pass nulls, so in EDITOR mode they show
        // only the second and third tabs.
        if ((loadField == null || locationField == null || descriptionField == null) && mode == EDITOR) {
            Log.trace("Problemas en BookMaarkPropertiesDialog, addFirstTab");
            return;
        }

        // When called from setComponents this is the same bookmark already stored.
        this.bookMark = bookMark;

        JPanel jpanel = new JPanel(new GridBagLayout());


        // A null bookmark yields an empty title and name, and addFirstTab itself does not fail on
        // one.
        String title = bookMark == null ? "" : bookMark.getLabel();
        JLabel jlabel1 = new JLabel(title, JLabel.CENTER);
        jlabel1.setFont(new Font("Dialog", Font.BOLD, 18));

        JLabel jlabel2 = new JLabel(firstTabName);

        loadField.setText(bookMark == null ? "" : bookMark.getLabel());

        MyActionListener myActionListener = new MyActionListener();
        MyFocusListener myFocusListener = new MyFocusListener();
        MyKeyListener myKeyListener = new MyKeyListener();

        // Pressing Enter in the name field fires MyActionListener, which commits the new label at
        // once.
        loadField.addActionListener(myActionListener);
        loadField.setEnabled(canBeModify);

        // Uses getObjectLocation, so the field shows the object's URL when it has one and its
        // DName otherwise.
        locationField.setText(bookMark == null ? "" : getObjectLocation(bookMark.getObjectInfo()));

        JLabel jlabel4 = new JLabel(firstTabType + " : ");
        // Type shown through getLocalizedType, so an unlocalized type falls back to its raw name.
        String typeStr = bookMark == null ? "" : getLocalizedType(bookMark.getObjectType());
        final JLabel jlabel5 = new JLabel(typeStr, bookMark == null ? null : bookMark.getTypeIcon(), JLabel.LEFT);
        JLabel jlabel6 = new JLabel(firstTabDescription);

        // With no description on the bookmark, the area is left untouched and keeps any text the
        // caller's area already had.
        if (bookMark != null && bookMark.getDescription() != null) {
            descriptionField.setText(bookMark.getDescription());
        }

        // The two listeners work together: the key listener marks the text dirty and the focus
        // listener commits it when the area loses focus.
        descriptionField.addFocusListener(myFocusListener);
        descriptionField.addKeyListener(myKeyListener);
        descriptionField.setEnabled(canBeModify);


        JScrollPane jScrollPane1 = new JScrollPane();
        jScrollPane1.getViewport().add(descriptionField);

        // Rows 0 to 3 hold the title, name caption, name field and location block, row 4 is empty,
        // and row 5 holds the type. The description scroll area at row 7 gets weight 1.0 both
        // ways, so it takes the spare space.
        GridBagUtilities.addComponent(jpanel, jlabel1, 0, 0, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(10, 10, 10, 10), 0.0, 0.0);
        GridBagUtilities.addComponent(jpanel, jlabel2, 0, 1, 2, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(5, 5, 0, 5), 1.0, 0.0);
        GridBagUtilities.addComponent(jpanel, loadField, 0, 2, 2, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(0, 5, 5, 5), 1.0, 0.0);
        GridBagUtilities.addComponent(jpanel, createSnamePanel(locationField), 0, 3, 2, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets( 5, 5, 0, 5), 1.0, 0.0);
        GridBagUtilities.addComponent(jpanel, jlabel4, 0, 5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets( 10, 5, 10, 3), 0.0, 0.0);
        GridBagUtilities.addComponent(jpanel, jlabel5, 1, 5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets( 10, 0, 10, 5), 1.0, 0.0);
        GridBagUtilities.addComponent(jpanel, jlabel6, 0, 6, 2, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(5, 5, 0, 5), 1.0, 0.0);
        GridBagUtilities.addComponent(jpanel, jScrollPane1, 0, 7, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, new Insets( 0, 5, 5, 5), 1.0, 1.0);

        tabPane.addTab(firstTabTitle, jpanel);
    } // Fin del método.

    /**
     * Adds the second tab to the given <code>JTabbedPane</code> and creates the second page's information.
     * @param tabPane The container's <code>JTabbedPane</code> where to add the created tab.
     */

    protected void addSecondTab(JTabbedPane tabPane, BookMark bookMark) {

        JPanel jpanel = new JPanel(new GridBagLayout());

        // Requires a non-null ObjectInfo, since every row below reads from it.
        ObjectInfo objectInfo = bookMark.getObjectInfo();

        // Concatenation with "" turns a null title into the text "null" instead of an empty label.
        JLabel jlabel1 = new JLabel(objectInfo.getTitle() + "",
            bookMark.getTypeIcon(), JLabel.CENTER);
        jlabel1.setFont(new Font("Dialog", Font.BOLD, 18));
        GridBagUtilities.addComponent(jpanel, jlabel1, 0, 0, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

        JLabel jlabel2 = new JLabel(secondTabType + " :");
        jlabel2.setFont(fontLabel1);
        GridBagUtilities.addComponent(jpanel, jlabel2, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(10, 10, 3, 10));
        GridBagUtilities.addComponent(jpanel, new JLabel(objectInfo.getType()), 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(10, 10, 3, 10));

        JLabel jlabel3 = new JLabel(secondTabLocation + " :");
        jlabel3.setFont(fontLabel1);
        GridBagUtilities.addComponent(jpanel, jlabel3, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(3, 10, 3, 10));
        GridBagUtilities.addComponent(jpanel, new JLabel(getObjectLocation(objectInfo)), 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(3, 10, 3, 10));

        // A null owner becomes "", and an empty owner greys out both the caption and the value.
        // Any non-empty owner leaves both enabled.
        String ownerT = bookMark.getOwner();
        if (ownerT == null) {
            ownerT = "";
        }
        boolean enableOwner = ownerT.length() > 0;

        JLabel jlabel4 = new JLabel(secondTabOwner + " :");
        jlabel4.setFont(fontLabel1);
        jlabel4.setEnabled(enableOwner);
        GridBagUtilities.addComponent(jpanel, jlabel4, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(3, 10, 10, 10));
        JLabel ownerLabel = new JLabel(ownerT);
        ownerLabel.setEnabled(enableOwner);
        GridBagUtilities.addComponent(jpanel, ownerLabel, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(3, 10, 10, 10));

        JLabel jlabel5 = new JLabel(secondTabCreation + " :");
        jlabel5.setFont(fontLabel1);
        GridBagUtilities.addComponent(jpanel, jlabel5, 0, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(10, 10, 3, 10));
        // formatDate returns null for a missing date, which leaves the value label blank.
        GridBagUtilities.addComponent(jpanel, new JLabel(formatDate(objectInfo.getCreationDate())), 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(10, 10, 3, 10));

        JLabel jlabel6 = new JLabel(secondTabRevision + " :");
        jlabel6.setFont(fontLabel1);
        GridBagUtilities.addComponent(jpanel, jlabel6, 0, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(3, 10, 3, 10));
        GridBagUtilities.addComponent(jpanel, new JLabel(formatDate(objectInfo.getRevisionDate())), 1, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(3, 10, 3, 10));

        JLabel jlabel7 = new JLabel(secondTabModification + " :");
        jlabel7.setFont(fontLabel1);
        GridBagUtilities.addComponent(jpanel, jlabel7, 0, 6, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(3, 10, 10, 10));
        GridBagUtilities.addComponent(jpanel, new JLabel(formatDate(objectInfo.getModifiedDate())), 1, 6, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(3, 10, 10, 10));

        JLabel jlabel8 = new JLabel(secondTabPassword + " :");
        jlabel8.setFont(fontLabel1);
        GridBagUtilities.addComponent(jpanel, jlabel8, 0, 7, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(10, 10, 10, 10));

        // Checked only when the object is a CubeInfo with a non-null password, so every other
        // object type shows unchecked. The box is disabled and only reports the state.
        boolean checkBoxState = false;
        if (objectInfo instanceof CubeInfo) {
            checkBoxState = ((CubeInfo)objectInfo).getPassword() != null;
        }
        JCheckBox jcheckbox = new JCheckBox("", checkBoxState);
        jcheckbox.setEnabled(false);
        GridBagUtilities.addComponent(jpanel, jcheckbox, 1, 7, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(10, 10, 10, 10));

        // For sizing.
        GridBagUtilities.addComponent(jpanel, new JLabel(" "), 1, 7, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(0, 0, 0, 0), 1.0, 1.0);

        tabPane.addTab(secondTabTitle, jpanel);
    } // Fin del método.

    /**
     * Adds the third tab to the given <code>JTabbedPane</code> and creates the third page's information.
     * @param tabPane The container's <code>JTabbedPane</code> where to add the created tab.
     */

    protected void addThirdTab(JTabbedPane tabPane, BookMark bookMark) {

        // Theme, organization, author, category, keys and description are all read through
        // ObjectInfo getters, whatever the object's concrete type.
        ObjectInfo objectInfo = bookMark.getObjectInfo();

        JPanel jpanel = new JPanel(new GridBagLayout());
        ObjectInfo cubeInfo;

        if (!(objectInfo instanceof CubeInfo)) {
        }
        cubeInfo = objectInfo;

        // As on the second tab, a null title shows as the text "null".
        JLabel jlabel1 = new JLabel(cubeInfo.getTitle() + "",
            bookMark.getTypeIcon(), JLabel.CENTER);
        jlabel1.setFont(new Font("Dialog", Font.BOLD, 18));
        GridBagUtilities.addComponent(jpanel, jlabel1, 0, 0, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);

        JLabel jlabel2 = new JLabel(thirdTabTheme + " :");
        jlabel2.setFont(fontLabel1);
        GridBagUtilities.addComponent(jpanel, jlabel2, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(10, 10, 3, 10));
        GridBagUtilities.addComponent(jpanel, new JLabel(cubeInfo.getTheme()), 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(10, 10, 3, 10));

        JLabel jlabel3 = new JLabel(thirdTabOrganization + " :");
        jlabel3.setFont(fontLabel1);
        GridBagUtilities.addComponent(jpanel, jlabel3, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(3, 10, 3, 10));
        GridBagUtilities.addComponent(jpanel, new JLabel(cubeInfo.getOrganization()), 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(3, 10, 3, 10));

        JLabel jlabel4 = new JLabel(thirdTabAuthor + " :");
        jlabel4.setFont(fontLabel1);
        GridBagUtilities.addComponent(jpanel, jlabel4, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(3, 10, 10, 10));
        GridBagUtilities.addComponent(jpanel, new JLabel(cubeInfo.getAuthor()), 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(3, 10, 10, 10));

        JLabel jlabel5 = new JLabel(thirdTabCategory + " :");
        jlabel5.setFont(fontLabel1);
        GridBagUtilities.addComponent(jpanel, jlabel5, 0, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(10, 10, 3, 10));
        GridBagUtilities.addComponent(jpanel, new JLabel(cubeInfo.getCathegory()), 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(10, 10, 3, 10));

        JLabel jlabel6 = new JLabel(thirdTabKeys + " :");
        jlabel6.setFont(fontLabel1);
        GridBagUtilities.addComponent(jpanel, jlabel6, 0, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(3, 10, 3, 10));
        GridBagUtilities.addComponent(jpanel, new JLabel(cubeInfo.getKeys()), 1, 5, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(3, 10, 3, 10));

        JLabel jlabel7 = new JLabel(thirdTabDescription + " :");
        jlabel7.setFont(fontLabel1);
        // The description caption spans both columns, so the text area below can use the full
        // width.
        GridBagUtilities.addComponent(jpanel, jlabel7, 0, 6, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, new Insets(3, 10, 0, 0));

        JScrollPane jScrollPane1 = new JScrollPane();
        JTextArea jTextArea1 = null;
        // Three rows by thirty columns, disabled so the description is shown greyed and cannot be
        // edited here.
        jTextArea1 = new JTextArea(cubeInfo.getDescription(), 3, 30);
        jTextArea1.setEnabled(false);
        jScrollPane1.getViewport().setView(jTextArea1);

        // Weights of 1.0 both ways let the description area absorb the tab's spare space.
        GridBagUtilities.addComponent(jpanel, jScrollPane1, 0, 7, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, new Insets(3, 10, 15, 10), 1.0, 1.0);

        tabPane.addTab(thirdTabTitle, jpanel);
    }

    /**
     * Requires an SName on the object. The result is null when the URL is null and the DName is
     * null too.
     */
    private String getObjectLocation(ObjectInfo obI) {
        // Uses the URL when there is one, otherwise the dName.
        String localstr = "";
        String url = obI.getSName().getURL();
        String dName = obI.getSName().getDName();
        if (url == null) {
            localstr = dName;
        } else {
            localstr = url;
        }
        return localstr;
    }

    private String formatDate(Date date) {

        // Passes null through rather than formatting it, so callers get a blank label instead of
        // an exception.
        if (date == null) {
            return null;
        }

        return dateFormat.format(date);
    }

    /**
     * Looks up the key "BookMark.type." plus the raw type, so type "cube" reads
     * "BookMark.type.cube". If the key is missing, the exception is only traced and the raw type
     * is returned.
     */
    private String getLocalizedType(String typeStr) {
        String typeStrLoc = typeStr;
        try {
            typeStrLoc = bundle.getString("BookMark.type." + typeStr);
        } catch (MissingResourceException mre) {
            Log.trace("Missing Resource: " + mre);
        }
        return typeStrLoc;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Reacts only to the "currentPath" property. A path ending on a non-bookmark node, such as
        // a folder, leaves the previous tabs on screen.
        if ("currentPath".equals(evt.getPropertyName())) {
            Object obj = treeEditor.getCurrentPath().getLastPathComponent();
            if (obj instanceof BookMark) {
                // Old tabs are removed before the rebuild, and revalidate plus repaint then lay
                // out and draw the new children of a panel already on screen.
                removeAll();
                setComponents(null, null, null, (BookMark)obj);
                this.revalidate();
                repaint();
            }
        }
    }

    public void treeStructureChanged(javax.swing.event.TreeModelEvent e) {
        Object obj = e.getTreePath().getLastPathComponent();
        // Identity comparison: it rebuilds only when the changed subtree's root is the very
        // bookmark object shown. A clone that replaced it does not match.
        if (obj == bookMark) {
            removeAll();
            setComponents(null, null, null, (BookMark)obj);
            this.revalidate();
            repaint();
        }
    }

    /**
     * Node changes, insertions and removals are ignored. Only structure changes and current-path
     * changes rebuild the panel.
     */
    public void treeNodesChanged(javax.swing.event.TreeModelEvent e) {
    }

    public void treeNodesInserted(javax.swing.event.TreeModelEvent e) {
    }

    public void treeNodesRemoved(javax.swing.event.TreeModelEvent e) {
    }

    private class MyFocusListener extends FocusAdapter {

        /**
         * Commits only when the flag shows typing happened. It requires a selection in the
         * organizer's tree, whose parent path locates the bookmark being replaced.
         */
        public void focusLost(FocusEvent evt) {
            if (changeDescription == true) {
                Object source = evt.getSource();
                BookMark tempBookMark = (BookMark)bookMark.clone();
                if (source instanceof JTextArea) {
                    tempBookMark.setDescription(((JTextArea)source).getText());
                }
                // The original bookmark stays untouched: the clone carries the new description and
                // replaceBookMark swaps it in.
                organizer.replaceBookMark(organizer.getJTreePanel().getJTree().getSelectionPath().getParentPath(), bookMark, tempBookMark);
                changeDescription = false;
            }
        }
    }

    private class MyKeyListener extends KeyAdapter {

        public void keyReleased(KeyEvent evt) {
            // Every key release counts as an edit, including arrow keys, so moving the caret alone
            // still causes a replace on focus loss.
            changeDescription = true;
        }
    }

    private class MyActionListener implements ActionListener {

        /**
         * No dirty check: pressing Enter without any change still replaces the bookmark with an
         * identical clone carrying the same label.
         */
        public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();
            BookMark tempBookMark = (BookMark)bookMark.clone();
            if (source instanceof JTextField) {
                tempBookMark.setLabel(((JTextField)source).getText());
            }
            organizer.replaceBookMark(organizer.getJTreePanel().getJTree().getSelectionPath().getParentPath(), bookMark, tempBookMark);
        }
    }

    private class MyButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent evt) {
            // Starts from the organizer's host and client. When the organizer has no client, a
            // temporary one is opened from the connection dialog.
            if (evt.getActionCommand().equals("browseServer")) {
                ClientManager client = null;
                String serverUrl = organizer.getServerHost();
                client = organizer.getClient();
                closeOnExit = false;
                if (organizer.getClient() == null) {
                    ConnectToServerDialog dlg = new ConnectToServerDialog(organizer.getJFrame());
                    dlg.setVisible(true);
                    // Any exit status other than OK means the connect dialog was not accepted, so
                    // the browse is dropped.
                    if (dlg.getExitStatus() != Constants.OK) {
                        return;
                    }
                    try {
                        // The address is the resolver's OTP protocol plus "://" plus the server
                        // entered in the dialog, while the bare server string is kept for the
                        // browse dialog.
                        String otpUrl = Resolver.OTP_PROTOCOL + "://" + dlg.getServer();
                        serverUrl = dlg.getServer();
                        // Set before connecting, so the cleanup below closes this client and never
                        // the organizer's.
                        closeOnExit = true;
                        client = OTPSource.getClient(new AccessReqGUI(organizer.getJFrame()), otpUrl);
                    } catch (RemoteException e) {
                        String errorTitle = bundle.getString("ConnectAction.connectionError.title");
                        String errorMessage = bundle.getString("ConnectAction.connectionError.message");

                        JOptionPane.showMessageDialog(BookMarkPropertiesPanel.this.getParent(),
                                                      errorMessage, errorTitle, JOptionPane.ERROR_MESSAGE);
                        return;
                    } catch (IOException ex) {
                        String errorTitle = bundle.getString("ConnectAction.connectionError.title");
                        String errorMessage = bundle.getString("ConnectAction.connectionError.message");

                        JOptionPane.showMessageDialog(BookMarkPropertiesPanel.this.getParent(),
                                                      errorMessage, errorTitle, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                // Browsing needs a client whose login succeeded. Otherwise the handler goes
                // straight to cleanup.
                if (client != null && client.isLoginOk()) {
                    BrowseServerDialog browserDlg = new BrowseServerDialog(organizer.getJFrame(), client, serverUrl);
                    if (browserDlg.isConnectionOk()) {
                        browserDlg.setVisible(true);
                        // Status 0 counts as an accepted selection, and any other status leaves
                        // the location unchanged.
                        if (browserDlg.getExitStatus() == 0) {
                            String previousSName = snameTextField.getText();
                            ObjectInfo objectInfo;
                            boolean existsRet;
                            SName sname = new SName(null, browserDlg.getURL());
                            Resolver resolver = Organizer.getResolver();
                            if (client != null) {
                                // The existence check runs with the client's access request, so it
                                // sees the server with the user's credentials.
                                existsRet = resolver.exists(client.getAccessReq(), sname);
                            } else {
                                existsRet = resolver.exists(sname);
                            }
                            // A chosen object that does not exist shows an error and returns,
                            // first closing any connection this handler opened.
                            if (!existsRet) {
                                JOptionPane.showMessageDialog(organizer.getJFrame(),
                                                              BookMarkCreateDialog.NOT_EXISTS_MESSAGE_STR, BookMarkCreateDialog.TITLE_ERROR_MESSAGE_STR
                                                              , JOptionPane.ERROR_MESSAGE);
                                if (closeOnExit) {
                                    client.close();
                                }
                                return;
                            }
                            // openAndTest returning null means the object could not be opened, so
                            // the field keeps its previous location. On success the bookmark is
                            // replaced by a clone carrying the new ObjectInfo.
                            objectInfo = BookMarkCreateDialog.openAndTest(sname,
                                    organizer.getJFrame());
                            if (objectInfo == null) {
                                snameTextField.setText(previousSName);
                            } else {
                                snameTextField.setText(browserDlg.getURL());
                                BookMark tempBookMark = (BookMark)bookMark.clone();
                                tempBookMark.setObjectInfo(objectInfo);
                                organizer.replaceBookMark(organizer.getJTreePanel().getJTree().getSelectionPath().getParentPath(), bookMark, tempBookMark);
                            }
                        }
                    }
                }
                // Closes only a connection opened by this handler. The organizer's own client is
                // left open.
                if (client != null && closeOnExit) {
                    client.close();
                    client = null;
                }
            } else if (evt.getActionCommand().equals("browseLocal")) {
                // AWT load dialog parented to a new, unshown frame.
                FileDialog fd = new FileDialog(new JFrame(), "Seleccione Archivo");
                fd.setMode(FileDialog.LOAD);
                fd.setFilenameFilter(new FilenameFilter() {

                    // The match is case-sensitive on the ending: "sales.cube" and "a.view" are
                    // accepted, while "sales.CUBE" and "sales.txt" are not.
                    public boolean accept(File dir, String name) {

                        if (name.endsWith(".cube")) {
                            return true;
                        }
                        if (name.endsWith(".view")) {
                            return true;
                        }
                        if (name.endsWith(".check")) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                } );
                fd.setVisible(true);
                // getFile returns null when the user cancels, and then nothing changes.
                if (fd.getFile() != null) {
                    String previousSName = snameTextField.getText();
                    ObjectInfo objectInfo = BookMarkCreateDialog.openAndTest(new SName(null, fd.getDirectory() + fd.getFile()), organizer.getJFrame());
                    if (objectInfo == null) {
                        snameTextField.setText(previousSName);
                    } else {
                        // On success the field shows the URL of the opened object's SName rather
                        // than the raw directory-plus-file path.
                        snameTextField.setText(objectInfo.getSName().getURL());
                        BookMark tempBookMark = (BookMark)bookMark.clone();
                        tempBookMark.setObjectInfo(objectInfo);
                        organizer.replaceBookMark(organizer.getJTreePanel().getJTree().getSelectionPath().getParentPath(), bookMark, tempBookMark);
                    }
                }
            }
        }

    }

}
