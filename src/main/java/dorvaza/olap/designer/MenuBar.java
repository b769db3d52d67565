/*
 * Builds the designer window's menu bar with File, Edit, look-and-feel and Help menus, and
 * rebuilds part of the File menu whenever the tree selection or the recently-opened file list
 * changes. The File menu is laid out as the root's fixed file actions, then the selected node's
 * own actions, then one Open entry per recent file, then Exit. updateItems keeps the fixed head
 * and discards and re-adds everything after it on each call, using indexOfLastFileAction to mark
 * where the head ends. The look-and-feel radio items switch the Swing look and feel and refresh
 * the designer and cached components.
 */
package dorvaza.olap.designer;

import com.sun.java.swing.plaf.motif.MotifLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import dorvaza.olap.OlapApp;
import dorvaza.olap.app.InitialDialog;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.ComponentCache;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class MenuBar extends JMenuBar
  implements TreeSelectionListener, ListDataListener
{
  protected JTree designer;
  protected JMenu fileMenu;
  protected JMenu editMenu;
  protected JMenu lookAndFeel;
  protected JMenu helpMenu;
  protected JMenuItem exitMenuItem = null;
  protected RecentlyFilesManager recentlyFilesManager;
  /**
   * Set once the root's file actions have been added to the File menu, so later updates only
   * refresh those actions rather than adding them again.
   */
  protected boolean fileActionsWereInserted = false;

  /**
   * Position of the last fixed item in the File menu; the items after it are removed and rebuilt
   * on every update.
   */
  protected int indexOfLastFileAction = -1;
  /**
   * Shared by every MenuBar; each slot has one place in the File menu (after RemoveMDL, before
   * node actions, before recent files, before Exit), and adding a separator again moves it,
   * because a Swing component has only one parent.
   */
  protected static final JSeparator[] SEPARATORS = { new JSeparator(), new JSeparator(), new JSeparator(), new JSeparator() };

  protected static final I18N resources = DesignerLauncher.resources;

  protected static final String FILE = resources.getString("file");
  protected static final String EDIT = resources.getString("edit");
  protected static final String LANDF = resources.getString("AppMenuBar.lookAndFeel.lookAndFeel");
  protected static final String HELP = resources.getString("help");
  protected static final String CONTENTS = resources.getString("contents");
  protected static final String EXIT = resources.getString("exit");

  protected static final String ABOUT = resources.getString("about", OlapApp.LONG_NAME);
  /**
   * Platform menu shortcut modifier, used for the About and Exit accelerators.
   */
  protected static final int MASK_NUMBER = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

  public MenuBar(JTree designer, RecentlyFilesManager recentlyFilesManager)
  {
    this.recentlyFilesManager = recentlyFilesManager;

    this.designer = designer;
    designer.addTreeSelectionListener(this);

    this.fileMenu = new JMenu(FILE);
    this.editMenu = new JMenu(EDIT);
    this.lookAndFeel = new JMenu(LANDF);
    this.helpMenu = new JMenu(HELP);

    add(this.fileMenu);
    add(this.editMenu);
    this.lookAndFeel.setMnemonic('A');

    JRadioButtonMenuItem metalItem = new JRadioButtonMenuItem(" " + resources.getString("AppMenuBar.lookAndFeel.metal"));
    JRadioButtonMenuItem motifItem = new JRadioButtonMenuItem(" " + resources.getString("AppMenuBar.lookAndFeel.motif"));
    JRadioButtonMenuItem windowsItem = new JRadioButtonMenuItem(" " + resources.getString("AppMenuBar.lookAndFeel.windows"));

    MetalLookAndFeel metalLookAndFeel = new MetalLookAndFeel();
    MotifLookAndFeel motifLookAndFeel = new MotifLookAndFeel();
    WindowsLookAndFeel windowsLookAndFeel = new WindowsLookAndFeel();

    // The ID of the installed look and feel picks the radio item that starts selected; any ID
    // other than Windows or Motif selects Metal.
    String lookAndFeelId = UIManager.getLookAndFeel().getID();
    if (lookAndFeelId == "Windows")
      windowsItem.setSelected(true);
    else if (lookAndFeelId == "Motif")
      motifItem.setSelected(true);
    else {
      metalItem.setSelected(true);
    }
    metalItem.setActionCommand("METAL_L&F");
    metalItem.setEnabled(true);
    metalItem.addActionListener(new LookAndFeelControler());

    motifItem.setActionCommand("MOTIF_L&F");
    motifItem.setEnabled(true);
    motifItem.addActionListener(new LookAndFeelControler());

    windowsItem.setActionCommand("WINDOWS_L&F");
    windowsItem.setEnabled(true);
    windowsItem.addActionListener(new LookAndFeelControler());
    Box box = new Box(BoxLayout.Y_AXIS);
    ButtonGroup group = new ButtonGroup();

    box.add(metalItem);
    box.add(motifItem);
    box.add(windowsItem);

    group.add(metalItem);
    group.add(motifItem);
    group.add(windowsItem);

    this.lookAndFeel.add(metalItem);
    this.lookAndFeel.add(motifItem);
    this.lookAndFeel.add(windowsItem);

    // Items are disabled for look-and-feel implementations that the running platform does not
    // support, so the user cannot pick them.
    if (!metalLookAndFeel.isSupportedLookAndFeel())
      metalItem.setEnabled(false);
    if (!motifLookAndFeel.isSupportedLookAndFeel())
      motifItem.setEnabled(false);
    if (!windowsLookAndFeel.isSupportedLookAndFeel()) {
      windowsItem.setEnabled(false);
    }

    add(this.lookAndFeel);
    add(this.helpMenu);

    // Fills the File and Edit menus for the first time, with the root as the context node, so no
    // node-specific actions appear yet.
    updateItems((DesignerUI)designer.getModel().getRoot());

    DesignerLauncher designerLauncher = ((DesignerUI)designer.getModel().getRoot()).getDesignerLauncher();

    JMenuItem menuItem = new JMenuItem(CONTENTS);
    menuItem.addActionListener(new HelpAction(designerLauncher));
    this.helpMenu.add(menuItem);

    menuItem = new JMenuItem(ABOUT);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, MASK_NUMBER));
    menuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        // The launcher is looked up again at click time rather than captured from the constructor.
        DesignerLauncher designerLauncher = ((DesignerUI)MenuBar.this.designer.getModel().getRoot()).getDesignerLauncher();

        new InitialDialog(designerLauncher, 1);
      }
    });
    this.helpMenu.add(menuItem);

    recentlyFilesManager.addListDataListener(this);
  }

  /**
   * While the designer has suspended its selection listener, selection changes do not rebuild the
   * menu; if no Designer is found, the update always runs.
   */
  public void valueChanged(TreeSelectionEvent event)
  {
    Designer designer = DesignerUtilities.getDesigner(this.designer);

    if ((designer != null) && (!designer.isEnableSelectionListener()))
      return;
    updateItems((DesignerNode)event.getPath().getLastPathComponent());
  }

  /**
   * Uses the selected node; with no selection the root node is used.
   */
  public void contentsChanged(ListDataEvent event) {
    updateItems(getSelectedNode());
  }

  public void intervalAdded(ListDataEvent event)
  {
    updateItems(getSelectedNode());
  }

  public void intervalRemoved(ListDataEvent event)
  {
    updateItems(getSelectedNode());
  }

  private DesignerNode getSelectedNode()
  {
    Object node = this.designer.getLastSelectedPathComponent();
    return node == null ? (DesignerNode)this.designer.getModel().getRoot() : (DesignerNode)node;
  }

  /**
   * Example: with file actions [New, RemoveMDL, Save] the head becomes New(0), RemoveMDL(1),
   * separator(2), Save(3), so indexOfLastFileAction is 3 and every item from index 4 on is then
   * removed and rebuilt.
   */
  protected void updateItems(DesignerNode node)
  {
    AbstractAction action = null;

    if (!this.fileActionsWereInserted) {
      Enumeration fileActions = ((DesignerUI)this.designer.getModel().getRoot()).getFileActions();

      this.indexOfLastFileAction = -1;

      while (fileActions.hasMoreElements()) {
        action = (AbstractAction)fileActions.nextElement();
        ActionUtilities.add(this.fileMenu, action);
        this.indexOfLastFileAction += 1;

        if ((action instanceof RemoveMDL)) {
          this.fileMenu.add(SEPARATORS[0]);
          this.indexOfLastFileAction += 1;
        }
      }
      this.fileActionsWereInserted = true;
    }
    else
    {
      ((DesignerUI)this.designer.getModel().getRoot()).updateCubeActions();
    }

    // The count is read once, and index indexOfLastFileAction + 1 is removed that many minus
    // (indexOfLastFileAction + 1) times, because each removal shifts the following items down.
    int menuComponentCount = this.fileMenu.getMenuComponentCount();

    for (int i = this.indexOfLastFileAction + 1; i < menuComponentCount; i++) {
      this.fileMenu.remove(this.indexOfLastFileAction + 1);
    }
    // The Edit menu is filled only while it is empty; after that the root only refreshes its edit
    // actions.
    if (this.editMenu.getMenuComponentCount() == 0) {
      Enumeration editActions = ((DesignerUI)this.designer.getModel().getRoot()).getEditActions();

      while (editActions.hasMoreElements()) {
        ActionUtilities.add(this.editMenu, (AbstractAction)editActions.nextElement());
      }
    }
    else
    {
      ((DesignerUI)this.designer.getModel().getRoot()).updateEditActions();
    }

    // The root contributes no node actions, and the separator before node actions is added only
    // when the node has at least one action.
    if (!(node instanceof DesignerUI)) {
      Enumeration actions = node.getActions();

      if (actions.hasMoreElements()) {
        this.fileMenu.add(SEPARATORS[1]);
      }
      while (actions.hasMoreElements()) {
        ActionUtilities.add(this.fileMenu, (AbstractAction)actions.nextElement());
      }
    }
    this.fileMenu.add(SEPARATORS[2]);

    DesignerLauncher designerLauncher = ((DesignerUI)this.designer.getModel().getRoot()).getDesignerLauncher();

    // Recent files are added in manager order, each as an Open action in file mode.
    for (int i = 0; i < this.recentlyFilesManager.getFilesCount(); i++) {
      ActionUtilities.add(this.fileMenu, new Open(designerLauncher, this.designer, this.recentlyFilesManager.getFile(i), Open.FILE_MODE));
    }

    this.fileMenu.add(SEPARATORS[3]);
    this.fileMenu.add(getExitMenuItem());
  }

  /**
   * Created once and reused, so the same Exit item with its accelerator is re-added at the end of
   * every rebuild.
   */
  private JMenuItem getExitMenuItem()
  {
    if (this.exitMenuItem == null) {
      this.exitMenuItem = new JMenuItem(EXIT);
      this.exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, MASK_NUMBER));
      this.exitMenuItem.setActionCommand(EXIT);
      this.exitMenuItem.addActionListener(new ExitActionListener());
    }
    return this.exitMenuItem;
  }

  protected final class ExitActionListener
    implements ActionListener, Serializable
  {
    protected ExitActionListener()
    {
    }

    public void actionPerformed(ActionEvent event) {
      // Acts only when the event carries the Exit command string set on the menu item.
      if (event.getActionCommand().equals(MenuBar.EXIT))
        ((DesignerUI)MenuBar.this.designer.getModel().getRoot()).exit();
    }
  }

  private class LookAndFeelControler
    implements ActionListener
  {
    private LookAndFeelControler()
    {
    }

    /**
     * Swaps the look and feel by class name and then refreshes the designer and the component
     * cache. An unknown command changes nothing but still refreshes. If the switch fails, the
     * exception is only traced and the previous look and feel stays in place.
     */
    public void actionPerformed(ActionEvent event)
    {
      String actionCommand = event.getActionCommand();
      try
      {
        if (actionCommand.equals("WINDOWS_L&F"))
          UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        else if (actionCommand.equals("MOTIF_L&F"))
          UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
        else if (actionCommand.equals("METAL_L&F")) {
          UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        }
        DesignerUtilities.updateLookAndFeel(DesignerUtilities.getDesignerUI(MenuBar.this.designer));
        ComponentCache.getInstance().updateUI();
      }
      catch (ClassNotFoundException e) {
        Log.trace("ClassNotFoundException" + e);
      }
      catch (InstantiationException e) {
        Log.trace("InstantiationException en look&feel" + e);
      }
      catch (IllegalAccessException e) {
        Log.trace("IllegalAccessException en look&fell" + e);
      }
      catch (UnsupportedLookAndFeelException e) {
        Log.trace("UnsupportedLookAndFeelException" + e);
      }
    }
  }
}
