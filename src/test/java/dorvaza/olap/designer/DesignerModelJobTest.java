package dorvaza.olap.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
import dorvaza.olap.mdm.SQLFormat;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The designer's jobs on a model over a database: saved to .mdl, opened again, verified and built
 * in memory.
 */
public class DesignerModelJobTest {
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @Test
  public void savedModelOpensVerifiesAndBuilds() throws Exception {
    String source = dir.getRoot().getPath().replace('\\', '/') + "/sales";
    Connection c = DriverManager.getConnection("jdbc:h2:" + source, "sa", "");
    c.createStatement().execute(
        "CREATE TABLE SALES (REGION VARCHAR(20), CITY VARCHAR(20), SDAY DATE, AMOUNT DOUBLE)");
    PreparedStatement ins = c.prepareStatement("INSERT INTO SALES VALUES (?, ?, ?, ?)");
    Object[][] rows = { { "North", "Oslo", "2006-01-15", "10" }, { "North", "Bergen", "2006-02-03", "5" },
        { "South", "Rome", "2006-01-20", "7" } };
    for (int i = 0; i < rows.length; i++) {
      ins.setString(1, (String) rows[i][0]);
      ins.setString(2, (String) rows[i][1]);
      ins.setDate(3, java.sql.Date.valueOf((String) rows[i][2]));
      ins.setDouble(4, Double.parseDouble((String) rows[i][3]));
      ins.executeUpdate();
    }
    c.close();

    CubeDef cube = new CubeDef("Sales", 3);
    DBList dbList = new DBList();
    dbList.addDatabase(new DBDef("salesdb", "h2", "org.h2.Driver", source, "sa", ""));
    SQLFormat query = new SQLFormat(dbList, "salesdb", "SELECT REGION, CITY, SDAY, AMOUNT FROM SALES");
    query.setName("sales");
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
    CubeDef.serialize(cube, mdl);
    CubeDef back = CubeDef.deserialize(mdl);
    SQLFormat backQuery = (SQLFormat) back.getExternalFormats().elementAt(0);
    assertEquals(source, backQuery.getDBList().getDBDef(0).getDataSource());

    assertEquals(Boolean.TRUE, new CubeBuilderSupplier().execute(
        new CubeBuilderRequest(back, CubeBuilderRequest.VERIFY)));

    dorvaza.util.log.Log.addLogListener(new dorvaza.util.log.LogListener() {
      public void log(dorvaza.util.log.LogEvent e) { System.err.println("LOG " + e.getKind() + " " + e.getMessage()); }
      public void terminate() { }
    });
    cube.setInfo(new ModelInfo());
    MetaCubeBuilder mcb = new MetaCubeBuilder(null);
    System.err.println("MCB verify " + mcb.verify(cube, -1));
    dorvaza.olap.mdm.CubeInfo ci = new dorvaza.olap.mdm.CubeInfo(new dorvaza.olap.mdm.SName(null, "file:" + dir.getRoot() + "/m2.cube"));
    ci.setTitle("Sales");
    System.err.println("MCB build " + mcb.build(cube, ci, "file:" + dir.getRoot() + "/m2.cube", -1) + " " + mcb.getBuildResult());
    Object r = new CubeBuilderSupplier().execute(new CubeBuilderRequest(cube, null,
        new File(dir.getRoot(), "mem.cube").toURI().toString(), CubeBuilderRequest.BUILD));
    System.err.println("BUILD in memory model: " + r);
    back.setInfo(new ModelInfo());
    ErrorText et = new ErrorText(back, new File(dir.getRoot(), "sales.cube").toURI().toString());
    et.prepare();
    assertEquals(true, et.checkIS(null));
    assertEquals(et.getError().toString(), ErrorInfo.OK, et.getError().getCode());
    Cube2 built = et.getCube();
    assertNotNull(built);
    assertEquals(3, built.getMatrix().getAddedCount(0));
    dorvaza.olap.mdm.AccessReqHolder login = new dorvaza.olap.mdm.AccessReqHolder(new dorvaza.util.env.AccessReq("user", ""));
    built.registerLogin(login);
    dorvaza.olap.query.LocalHyperCube hc = new dorvaza.olap.query.LocalHyperCube(built, login, new dorvaza.olap.mdm.SName("sales", "file:sales.cube"));
    dorvaza.o3.browser.impl.LocalO3Cube o3 = new dorvaza.o3.browser.impl.LocalO3Cube(hc, null);
    dorvaza.o3.browser.impl.BrowserAnalisisModel am = new dorvaza.o3.browser.impl.BrowserAnalisisModel(o3);
    System.err.println("AXIS " + am.getAxisSize(0, 0) + " " + am.getAxisSize(1, 0));
    for (int i = 0; i < am.getAxisSize(0, 0); i++) System.err.println("COL " + am.getAxisNode(0, 0, i).getName());
    am.drillTo(0, am.getAxisNode(0, 0, 0));
    System.err.println("AXIS after drill " + am.getAxisSize(0, 0));
    for (int i = 0; i < am.getAxisSize(0, 0); i++) System.err.println("COL " + am.getAxisNode(0, 0, i).getName());
    try { built.saveCube(new dorvaza.util.env.AccessReqGUI(new javax.swing.JFrame())); } catch (Throwable t) { t.printStackTrace(); }
  }
}
