/*
 * Drives the model designer's jobs end to end and checks several of its editors. The main test
 * writes three sales rows into an H2 database under the temporary folder and describes them in a
 * CubeDef with one query, two dimensions and a summed measure. It saves that model to a .mdl file,
 * reopens it, verifies and builds it, and queries the built cube through the browser model. The
 * other tests build a small designer tree with cubeInTree, open FileEditor or CubeDefEditor on its
 * nodes, and check what an applied edit leaves on the node.
 */
package dorvaza.olap.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dorvaza.o3.browser.impl.BrowserAnalisisModel;
import dorvaza.o3.browser.impl.LocalO3Cube;
import dorvaza.olap.mdm.AccessReqHolder;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.DBDef;
import dorvaza.olap.mdm.DBList;
import dorvaza.olap.mdm.DateDimensionDef;
import dorvaza.olap.mdm.DimensionDef;
import dorvaza.olap.mdm.DimensionLevelDate;
import dorvaza.olap.mdm.DimensionLevelDef;
import dorvaza.olap.mdm.ErrorInfo;
import dorvaza.olap.mdm.ErrorText;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.olap.mdm.ModelInfo;
import dorvaza.olap.mdm.SQLFieldFormat;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdm.SQLFormat;
import dorvaza.olap.query.CubeQuery;
import dorvaza.olap.query.LocalHyperCube;
import dorvaza.util.env.AccessReq;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The designer's jobs on a model over a database: saved to .mdl, opened again, verified, built,
 * refused a .cube file without a licence, and handed to the browser.
 */
public class DesignerModelJobTest {
  /**
   * Each test gets a fresh root folder, removed afterwards, so the database, .mdl and .cube files
   * of one test never meet another's.
   */
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @Test
  public void savedModelOpensVerifiesAndBuilds() throws Exception {
    // Backslashes become forward slashes so the H2 URL uses one form on every platform; this same
    // string is compared later with the data source read back from the .mdl.
    String source = dir.getRoot().getPath().replace('\\', '/') + "/sales";
    Connection c = DriverManager.getConnection("jdbc:h2:" + source, "sa", "");
    c.createStatement().execute(
        "CREATE TABLE SALES (REGION VARCHAR(20), CITY VARCHAR(20), SDAY DATE, AMOUNT DOUBLE)");
    PreparedStatement ins = c.prepareStatement("INSERT INTO SALES VALUES (?, ?, ?, ?)");
    // North holds Oslo 10 and Bergen 5, which sum to 15; South holds Rome 7. The queries at the
    // end check 15.0 for North and 5.0 for Bergen.
    Object[][] rows = { { "North", "Oslo", "2006-01-15", "10" }, { "North", "Bergen", "2006-02-03", "5" },
        { "South", "Rome", "2006-01-20", "7" } };
    for (int i = 0; i < rows.length; i++) {
      ins.setString(1, (String) rows[i][0]);
      ins.setString(2, (String) rows[i][1]);
      // java.sql.Date.valueOf only takes the yyyy-mm-dd form used in the rows above.
      ins.setDate(3, java.sql.Date.valueOf((String) rows[i][2]));
      ins.setDouble(4, Double.parseDouble((String) rows[i][3]));
      ins.executeUpdate();
    }
    // The connection is closed before the model reaches the same database again through its own
    // DBDef.
    c.close();

    CubeDef cube = new CubeDef("Sales", 0);
    DBList dbList = new DBList();
    dbList.addDatabase(new DBDef("salesdb", "h2", "org.h2.Driver", source, "sa", ""));
    SQLFormat query = new SQLFormat(dbList, "salesdb", "SELECT REGION, CITY, SDAY, AMOUNT FROM SALES");
    query.setName("sales");
    // The last argument runs from 0 to 3 in the order the SELECT lists its columns.
    query.addField(new SQLFieldFormat("REGION", 0, 0));
    query.addField(new SQLFieldFormat("CITY", 0, 1));
    query.addField(new SQLFieldFormat("SDAY", 3, 2));
    query.addField(new SQLFieldFormat("AMOUNT", 2, 3));
    query.setQualify(true);
    query.setQuantify(true);
    cube.addExternalFormat(query);
    DimensionDef geography = new DimensionDef("Geography");
    geography.addLevel(new DimensionLevelDef("REGION"));
    geography.addLevel(new DimensionLevelDef("CITY"));
    cube.addDimension(geography);
    DateDimensionDef time = new DateDimensionDef("Time", 1, "SDAY");
    time.addLevel(new DimensionLevelDate("Year", DimensionLevelDate.YEAR));
    time.addLevel(new DimensionLevelDate("Month", DimensionLevelDate.MONTH));
    cube.addDimension(time);
    cube.addMeasure(new MeasureDef("Amount", "AMOUNT", MeasureDef.SUM));
    cube.setDBList(dbList);

    String mdl = new File(dir.getRoot(), "sales.mdl").getPath();
    // From here on only the reopened model is used, so the verify, the build and the queries all
    // test what survived the .mdl round trip.
    CubeDef.serialize(cube, mdl);
    CubeDef back = CubeDef.deserialize(mdl);
    SQLFormat backQuery = (SQLFormat) back.getExternalFormats().elementAt(0);
    assertEquals(source, backQuery.getDBList().getDBDef(0).getDataSource());

    // A VERIFY request on the reopened model must answer Boolean.TRUE before the build is tried.
    assertEquals(Boolean.TRUE, new CubeBuilderSupplier().execute(
        new CubeBuilderRequest(back, CubeBuilderRequest.VERIFY)));

    back.setInfo(new ModelInfo());
    ErrorText et = new ErrorText(back, new File(dir.getRoot(), "sales.cube").toURI().toString());
    // prepare comes before checkIS. The error's text is passed as the assertion message so that a
    // failed build shows its cause.
    et.prepare();
    assertEquals(true, et.checkIS(null));
    assertEquals(et.getError().toString(), ErrorInfo.OK, et.getError().getCode());
    Cube2 built = et.getCube();
    assertNotNull(built);
    // The count of 3 matches the three rows inserted above.
    assertEquals(3, built.getMatrix().getAddedCount(0));

    // saving the .cube file needs a licence; the built cube is handed to the browser's model
    assertEquals(Boolean.FALSE, new CubeBuilderSupplier().execute(new CubeBuilderRequest(back, null,
        new File(dir.getRoot(), "saved.cube").toURI().toString(), CubeBuilderRequest.BUILD)));
    // The login is registered on the built cube before LocalHyperCube is given it along with the
    // same holder.
    AccessReqHolder login = new AccessReqHolder(new AccessReq("user", ""));
    built.registerLogin(login);
    LocalHyperCube hc = new LocalHyperCube(built, login, new SName("sales", "file:sales.cube"));
    BrowserAnalisisModel am = new BrowserAnalisisModel(new LocalO3Cube(hc, null));
    // The first axis opens on the regions, with North first; the default query gives North 10 + 5
    // = 15.0 at cell {0, 0}.
    assertEquals("North", am.getAxisNode(0, 0, 0).getName());
    assertEquals(15.0, hc.runQuery((CubeQuery) am.getCubeQuery()).getValueAt(new int[] { 0, 0 }), 0);
    // Drilling into North puts its cities on the axis, and Bergen at position 1 holds its single
    // row's 5.0.
    am.drillTo(0, am.getAxisNode(0, 0, 0));
    assertEquals("Bergen", am.getAxisNode(0, 0, 1).getName());
    assertEquals(5.0, hc.runQuery((CubeQuery) am.getCubeQuery()).getValueAt(new int[] { 1, 0 }), 0);
  }

  /** A cube under the designer's root, as the designer's tree holds it. */
  private static CubeDefUI cubeInTree(JTree tree) {
    // The tree gets a model before the cube node is created with it, and a new model over the root
    // after the child is added, so the tree's model is built with the cube in place.
    DesignerUI root = new DesignerUI(null, tree, "Designer");
    tree.setModel(new DesignerModel(root));
    CubeDefUI cube = new CubeDefUI(null, tree, root, "Sales");
    root.addChild(cube);
    tree.setModel(new DesignerModel(root));
    tree.setRootVisible(false);
    return cube;
  }

  /** The type of a text file's field applied in its editor, as a new editor shows it. */
  private static Object typeShownAgain(String type, boolean tableMemory) {
    JTree tree = new JTree();
    CubeDefUI cube = cubeInTree(tree);
    // The file node goes under the cube's third child and that child's first child, which the cube
    // node must already hold.
    FileUI file = new FileUI(null, tree, cube, "products");
    cube.getChild(2).getChild(0).addChild(file);
    FileEditor editor = new FileEditor(null, tree, file);
    if (tableMemory) {
      // doClick fires the checkbox's listeners as a user's click would.
      editor.tableMemoryCheckBox.doClick();
    }
    // Sending the NEW command to the editor's ButtonListener adds a row to the field table; row 0
    // then gets the name in column 0 and the type in column 2.
    editor.new ButtonListener().actionPerformed(new ActionEvent(editor, 0, FileEditor.NEW));
    editor.getTable().setValueAt("AMOUNT", 0, 0);
    editor.getTable().setValueAt(type, 0, 2);
    editor.getApplyButton().doClick();
    // A second editor opened on the same node shows what Apply stored on the FileUI, not what the
    // first editor's table holds.
    return new FileEditor(null, tree, file).getTable().getValueAt(0, 2);
  }

  /** A field of a type other than a date, applied in a text file's editor, shows again. */
  @Test
  public void appliedFileFieldShowsAgain() {
    assertEquals(FileEditor.DOUBLE, typeShownAgain(FileEditor.DOUBLE, true));
  }

  /** A field applied without a memory table, as a text file has by default, shows again. */
  @Test
  public void fieldAppliedWithoutTableMemoryShowsAgain() {
    assertEquals(FileEditor.DOUBLE, typeShownAgain(FileEditor.DOUBLE, false));
  }

  /** A cube kept with automatic redundancy on an estimated total opens with the total editable. */
  @Test
  public void estimatedTotalOpensEditable() {
    JTree tree = new JTree();
    CubeDefUI cube = cubeInTree(tree);
    // Both build parameters are set before the editor is constructed, since the panel is read
    // right after construction.
    cube.getModelConfig().getBuildParams().setValue("autoRedundancy", Boolean.TRUE);
    cube.getModelConfig().getBuildParams().setValue("useEstimatedSpace", Boolean.TRUE);
    RedundancyPanel panel = new CubeDefEditor(tree, cube).redundancyPanel;
    assertTrue(panel.estimatedTotalCheck.isSelected());
    assertTrue(panel.estimatedTotalField.isEnabled());
  }

  /** The recent files are saved in the user's home folder and read back from there, newest first. */
  @Test
  public void recentFilesReadBackAsSaved() {
    String home = System.getProperty("user.home");
    // user.home points at the temporary folder so the saved list lands there, and the finally
    // block restores it for later tests in the same JVM.
    System.setProperty("user.home", dir.getRoot().getPath());
    try {
      RecentlyFilesManager saved = new RecentlyFilesManager();
      // b.mdl is pushed last and read back first: two entries, newest at index 0.
      saved.pushFile("a.mdl");
      saved.pushFile("b.mdl");
      saved.saveFiles();
      RecentlyFilesManager read = new RecentlyFilesManager();
      read.loadFiles();
      assertEquals(2, read.getFilesCount());
      assertEquals("b.mdl", read.getFile(0));
    } finally {
      System.setProperty("user.home", home);
    }
  }

  /** Apply and Autofill with an empty "other" delimiter tell the user and leave the node as it was. */
  @Test
  public void emptyOtherDelimiterIsRefused() {
    JTree tree = new JTree();
    CubeDefUI cube = cubeInTree(tree);
    FileUI file = new FileUI(null, tree, cube, "products");
    cube.getChild(2).getChild(0).addChild(file);
    file.setDelimited(true);
    file.setDelimiter('#');
    file.setDir("products.txt");
    FileEditor editor = new FileEditor(null, tree, file);
    // The delimiter is emptied and the directory changed in the editor, so the final asserts show
    // whether either click wrote them to the node.
    editor.delimiter.setText("");
    editor.dir.setText("other.txt");
    // A one-element array lets the anonymous listener raise the count.
    final int[] told = { 0 };
    // The dialogs raised by Apply and Autofill would stop the clicks from returning, so every 100
    // ms this timer disposes each visible JDialog and counts it.
    Timer closer = new Timer(100, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (windows[i] instanceof JDialog && windows[i].isVisible()) {
            windows[i].dispose();
            told[0]++;
          }
        }
      }
    });
    closer.start();
    editor.getApplyButton().doClick();
    editor.autofillButton.doClick();
    // The timer stops before the asserts so that no later window is counted.
    closer.stop();
    // One dialog per click gives 2. The node keeps '#' and products.txt, so neither click wrote
    // the rejected edits back.
    assertEquals(2, told[0]);
    assertEquals(NodeEditor.ERROR, editor.getState());
    assertEquals('#', file.getDelimiter());
    assertEquals("products.txt", file.getDir());
  }
}
