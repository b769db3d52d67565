/*
 * Two Swing tests open an Organizer window on a tree saved to a temporary file, run its actions,
 * and check the file. Each test builds a root with folders and a bookmark and saves it with
 * tree.save. It then calls O3App's private ensureLicenseManager and initConfig through reflection
 * for a launcher, and opens the window on the file on the event dispatch thread. Actions run on
 * that thread through run and select. Results are read back from the file into a fresh graph, so
 * what is checked is what was saved, not the tree still in memory.
 */
package dorvaza.olap.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorvaza.app.BasicApplication;
import com.dorvaza.app.Context;
import com.dorvaza.syntax.SyntaxReader;

import dorvaza.graph.Graph;
import dorvaza.olap.app.AppBasicMsg;
import dorvaza.olap.app.O3App;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.SName;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The organizer's window on a local organizer.org, behind its licence check: a bookmark cut from
 * one folder and pasted into another is saved to the file, and opening it sends its cube to the
 * browser.
 */
public class OrganizerJobTest {
  /**
   * Each test gets its own directory for the .org file, so a file saved by one test is never read
   * by the other.
   */
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  /**
   * Assigned inside an invokeAndWait runnable and read by later runnables and by select, so it
   * must be set before select is first called.
   */
  private Organizer org;

  /** The browser as the organizer reaches it: the running application of that name. */
  public static class Browser extends BasicApplication {
    /**
     * Holds the last message given to acceptMsg; if none arrives it stays null and the final cast
     * and field read fail.
     */
    Object message;

    public boolean acceptMsg(Object msg) {
      message = msg;
      return true;
    }

    /**
     * Left empty: the stub is only placed in Context.applications for the organizer to reach,
     * never started.
     */
    public void run() {
    }
  }

  @Test
  public void bookmarkMovedSavedAndOpened() throws Exception {
    Graph graph = new Graph();
    RootFolder root = new RootFolder(graph.getSubGraph(), "Local");
    Tree tree = new Tree(root);
    root.setTree(tree);
    Folder sales = new Folder(graph.getSubGraph(), "Sales", "");
    root.addSuccessor(sales);
    root.addSuccessor(new Folder(graph.getSubGraph(), "Reports", ""));
    // The bookmark points to a cube by the URL in its SName, which is the value checked after the
    // move and after opening.
    BookMark cube = new BookMark(graph.getSubGraph(), new CubeInfo(new SName("Sales", "file:/data/sales.cube")));
    cube.setLabel("Sales cube");
    sales.addSuccessor(cube);
    final String file = new File(dir.getRoot(), Constants.LOCAL_CONFIG_FILE).getPath();
    // Saved before the window opens, because initTreeEditor reads the tree from this file.
    tree.save(file);

    // behind the licence check: the launcher from its configuration on
    Method licence = O3App.class.getDeclaredMethod("ensureLicenseManager", boolean.class, String.class);
    licence.setAccessible(true);
    // The method is static, hence the null receiver.
    licence.invoke(null, Boolean.TRUE, O3App.O3_LICENSE_FILE_NAME);
    final OrganizerLauncher launcher = new OrganizerLauncher();
    Method init = O3App.class.getDeclaredMethod("initConfig");
    init.setAccessible(true);
    // initConfig is an instance method, so it runs on the launcher that the organizer is given
    // below.
    init.invoke(launcher);
    // the file the launcher takes from dorvaza.o3.organizer.configPath
    Constants.URL = file;
    // The window is built on the event dispatch thread; invokeAndWait returns only once org is set
    // and the tree is loaded.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        JFrame frame = new JFrame();
        org = new Organizer(frame);
        org.launcher = launcher;
        frame.setSize(700, 450);
        frame.setVisible(true);
        org.initTreeEditor(file);
      }
    });

    // Cut and paste run in one call so no other event changes the selection between them.
    run(new Runnable() {
      public void run() {
        select("Sales cube");
        org.cutAction.actionPerformed(null);
        select("Reports");
        org.getPasteFolderAction().actionPerformed(null);
      }
    });
    SyntaxReader reader = new SyntaxReader(file);
    reader.setEnvironment(new Graph().getSubGraph());
    Folder back = ((Tree) reader.getObject()).getRoot();
    // Sales, still at index 0, is left empty; the bookmark now sits first under Reports at index
    // 1.
    assertEquals(0, back.getSuccessor(0).numberOfSuccessors());
    BookMark moved = (BookMark) back.getSuccessor(1).getSuccessor(0);
    assertEquals("Sales cube", moved.getLabel());
    assertEquals("file:/data/sales.cube", moved.getReferenceSName().getURL());

    final Browser browser = new Browser();
    Context.applications.put(Constants.BROWSER_APP, browser);
    // The finally removes the stub even when the action throws, so no later test finds it
    // registered.
    try {
      run(new Runnable() {
        public void run() {
          select("Sales cube");
          org.openAction.actionPerformed(null);
        }
      });
    }
    finally {
      Context.applications.remove(Constants.BROWSER_APP);
    }
    // The browser receives an AppBasicMsg whose arg is the SName of the bookmark's cube.
    assertEquals("file:/data/sales.cube", ((SName) ((AppBasicMsg) browser.message).arg).getURL());
    reader = new SyntaxReader(file);
    reader.setEnvironment(new Graph().getSubGraph());
    // Opening also writes the bookmark's last visit date to the file, so the file is read a second
    // time.
    assertNotNull(((BookMark) ((Tree) reader.getObject()).getRoot().getSuccessor(1).getSuccessor(0)).getLastVisitDate());
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        org.getJFrame().dispose();
      }
    });
  }

  @Test
  public void aFolderMovedIntoItselfStaysWithItsBookmarks() throws Exception {
    Graph graph = new Graph();
    RootFolder root = new RootFolder(graph.getSubGraph(), "Local");
    Tree tree = new Tree(root);
    root.setTree(tree);
    Folder sales = new Folder(graph.getSubGraph(), "Sales", "");
    root.addSuccessor(sales);
    BookMark cube = new BookMark(graph.getSubGraph(), new CubeInfo(new SName("Sales", "file:/data/sales.cube")));
    cube.setLabel("Sales cube");
    sales.addSuccessor(cube);
    final String file = new File(dir.getRoot(), Constants.LOCAL_CONFIG_FILE).getPath();
    tree.save(file);
    Method licence = O3App.class.getDeclaredMethod("ensureLicenseManager", boolean.class, String.class);
    licence.setAccessible(true);
    licence.invoke(null, Boolean.TRUE, O3App.O3_LICENSE_FILE_NAME);
    final OrganizerLauncher launcher = new OrganizerLauncher();
    Method init = O3App.class.getDeclaredMethod("initConfig");
    init.setAccessible(true);
    init.invoke(launcher);
    Constants.URL = file;
    // The window is built and Sales is selected in one call, so the move below acts on that
    // folder.
    run(new Runnable() {
      public void run() {
        org = new Organizer(new JFrame());
        org.launcher = launcher;
        org.getJFrame().setVisible(true);
        org.initTreeEditor(file);
        select("Sales");
      }
    });

    // Folder > Move, the folder itself chosen as where it goes
    final boolean[] done = { false };
    // invokeLater rather than invokeAndWait: the move action opens a modal chooser, and waiting
    // for it here would block the only thread that can answer it.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        org.getMoveAction().actionPerformed(null);
        done[0] = true;
      }
    });
    // Polls up to 100 times, 100 ms apart, until the action returns; each pass takes a snapshot of
    // the windows and then answers them on the event thread.
    for (int i = 0; i < 100 && !done[0]; i++) {
      Thread.sleep(100);
      final Window[] windows = Window.getWindows();
      run(new Runnable() {
        public void run() {
          for (int w = 0; w < windows.length; w++) {
            if (windows[w] instanceof FolderChooserDialog && windows[w].isVisible()) {
              JTree chooser = ((FolderChooserDialog) windows[w]).chooserPanel.tree;
              // The folder being moved is chosen as its own destination.
              chooser.setSelectionPath(find(chooser.getModel(), new TreePath(chooser.getModel().getRoot()), "Sales"));
              // what its OK button does
              ((FolderChooserDialog) windows[w]).exitStatus = Constants.OK;
              // Hiding the modal dialog lets the move action return and read the exit status set
              // above.
              windows[w].setVisible(false);
            } else if (windows[w] instanceof JDialog && windows[w].isVisible()) {
              windows[w].setVisible(false); // the error shown
            }
          }
        }
      });
    }
    // The asserts run even if the loop gave up, so a move that never finished fails here.
    SyntaxReader reader = new SyntaxReader(file);
    reader.setEnvironment(new Graph().getSubGraph());
    Folder back = ((Tree) reader.getObject()).getRoot();
    // Folders are compared by toString, the same text that find matches them on.
    assertEquals("Sales", back.getSuccessor(0).toString());
    assertEquals("Sales cube", ((BookMark) back.getSuccessor(0).getSuccessor(0)).getLabel());
    run(new Runnable() {
      public void run() {
        org.getJFrame().dispose();
      }
    });
  }

  /**
   * Runs r on the event dispatch thread and waits for it; an exception thrown inside r comes out
   * wrapped in an InvocationTargetException.
   */
  private static void run(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Selects in the window's tree the node of that label. */
  private void select(String label) {
    JTree jtree = org.getJTreePanel().getJTree();
    TreePath path = find(jtree.getModel(), new TreePath(jtree.getModel().getRoot()), label);
    jtree.setSelectionPath(path);
    // Checks that the tree editor follows the JTree's selection, since the actions work on the
    // editor's selected path; an unknown label gives a null path and clears the selection.
    assertEquals(path, org.treeEditor.getSelectedPath());
  }

  /**
   * Depth-first search in child order that returns the first match: bookmarks match on their
   * label, any other node on String.valueOf. For "Sales cube" it visits Local, then Sales, then
   * the bookmark, and returns the path Local/Sales/Sales cube, or null when nothing matches.
   */
  private static TreePath find(TreeModel model, TreePath path, String label) {
    Object node = path.getLastPathComponent();
    if (label.equals(node instanceof BookMark ? ((BookMark) node).getLabel() : String.valueOf(node))) {
      return path;
    }
    for (int i = 0; i < model.getChildCount(node); i++) {
      TreePath found = find(model, path.pathByAddingChild(model.getChild(node, i)), label);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
