/*
 * Tests the organizer's tree outside the window. setUp builds root Local holding the folder Sales,
 * which has ann's tracking bookmark to a cube, and a bookmark to a view placed after it. One test
 * saves the tree and reads it into a fresh graph. The other wraps the tree in
 * CommandableTreeExportImpl and runs commands against the handler ids that expandNode gives, then
 * checks the tree in memory.
 */
package dorvaza.olap.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvaza.syntax.SyntaxReader;

import dorvaza.graph.Graph;
import dorvaza.graph.Node;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.query.ViewInfo;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

/**
 * The organizer's tree: folders and bookmarks to a cube and a view saved to an .org file and read
 * again, and the commands that change a tree on the server.
 */
public class OrganizerTreeTest {
  private Graph graph;
  private RootFolder root;
  private Tree tree;
  private Folder sales;
  private BookMark cube;

  /**
   * Runs before each test, so each test starts from a new graph and an unchanged tree.
   */
  @Before
  public void setUp() {
    graph = new Graph();
    root = new RootFolder(graph.getSubGraph(), "Local");
    tree = new Tree(root);
    root.setTree(tree);
    sales = new Folder(graph.getSubGraph(), "Sales", "sales cubes");
    root.addSuccessor(sales);
    cube = new BookMark(graph.getSubGraph(), new CubeInfo(new SName("Sales", "file:/data/sales.cube")));
    cube.setLabel("Sales cube");
    cube.setOwner("ann");
    cube.setReminder(new Reminder(Reminder.TRACKING));
    sales.addSuccessor(cube);
    // Added to the root after Sales, so it sits at index 1.
    BookMark view = new BookMark(graph.getSubGraph(), new ViewInfo(new SName("Sales view", "file:/data/sales.view")));
    view.setLabel("Sales view");
    root.addSuccessor(view);
  }

  @Test
  public void treeSavedAndOpenedAgain() throws Exception {
    File file = File.createTempFile("organizer", Constants.CONFIG_FILE_EXT);
    file.deleteOnExit();
    tree.save(file.getPath());
    SyntaxReader reader = new SyntaxReader(file.getPath());
    // A fresh graph means every node comes from the file, so values are compared and never
    // identities.
    reader.setEnvironment(new Graph().getSubGraph());
    Folder back = ((Tree) reader.getObject()).getRoot();

    assertEquals("Local", back.getLabel());
    assertEquals(2, back.numberOfSuccessors());
    Folder folder = (Folder) back.getSuccessor(0);
    assertEquals("Sales", folder.getLabel());
    assertEquals("sales cubes", folder.getDescription());
    BookMark bookMark = (BookMark) folder.getSuccessor(0);
    assertEquals("Sales cube", bookMark.getLabel());
    assertTrue(bookMark.getReferenceSName().getURL().endsWith("sales.cube"));
    assertEquals(cube.getReferenceSName().getURL(), bookMark.getReferenceSName().getURL());
    assertEquals(Reminder.TRACKING, bookMark.getReminder().getType());
    // The message names the class actually read back if it is not a bookmark to a view.
    assertTrue(back.getSuccessor(1).getClass().getName(), ((BookMark) back.getSuccessor(1)).getObjectInfo() instanceof ViewInfo);
  }

  /**
   * A command needs its environment and the requesting user before execute; the command is
   * returned so the call can be chained.
   */
  private static <T extends BasicNodeCommand> T as(T command, CommandableTreeExportImpl export, String user) {
    command.setEnvironment(export);
    command.setRequestorInfo(user, false);
    return command;
  }

  @Test
  public void commandsChangeTheServerTree() throws Exception {
    CommandableTreeExportImpl export = new CommandableTreeExportImpl(tree);
    int rootId = export.getRoot().getHandlerId();
    // Index 0 under the root is Sales, and index 0 under Sales is the cube bookmark.
    int salesId = export.expandNode(rootId)[0].getHandlerId();
    int cubeId = export.expandNode(salesId)[0].getHandlerId();

    FolderDescriptor reports = new FolderDescriptor(new Folder(graph.getSubGraph(), "Reports"));
    as(new AddNodeCommand(rootId, reports), export, "bob").execute();
    // The new folder is appended after Sales and the view, at index 2.
    assertEquals("Reports", ((Folder) root.getSuccessor(2)).getLabel());

    as(new RenameNodeCommand(salesId, "Sales 2004"), export, "bob").execute();
    assertEquals("Sales 2004", sales.getLabel());

    // a copy of the whole Sales folder, pasted into Reports
    int reportsId = export.expandNode(rootId)[2].getHandlerId();
    as(new PasteNodeCommand(reportsId, PasteFolderAction.buildDescriptor(sales)), export, "bob").execute();
    Node pasted = root.getSuccessor(2).getSuccessor(0);
    assertEquals("Sales 2004", ((Folder) pasted).getLabel());
    assertEquals("Sales cube", ((BookMark) pasted.getSuccessor(0)).getLabel());
    // The pasted copy belongs to bob, who asked for it, and not to ann.
    assertEquals("bob", ((BookMark) pasted.getSuccessor(0)).getOwner());

    // ann's bookmark is not bob's to remove, nor the folder holding it
    try {
      // Sales holds ann's bookmark, so bob's removal must throw CommandException and leave Sales
      // in place at index 0.
      as(new RemoveNodeCommand(salesId), export, "bob").execute();
      fail("removed another user's bookmark");
    } catch (CommandException e) {
      assertSame(sales, root.getSuccessor(0));
    }
    as(new RemoveNodeCommand(cubeId), export, "ann").execute();
    assertEquals(0, sales.numberOfSuccessors());
  }
}
