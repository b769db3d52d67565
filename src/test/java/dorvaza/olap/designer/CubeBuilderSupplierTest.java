/*
 * Tests the designer's Verify on a cube model built by model(): a query on an in-memory H2
 * database named salesdb and a flat file products.txt as sources, a Geography dimension whose
 * first level is the given field, a Time date dimension over SDAY and a summed Amount measure.
 * Each test checks the verdict, either from CubeBuilderSupplier with a VERIFY request or from a
 * CubeBuilder attached to a GenerateCubeMonitor, together with the messages the log listener
 * gathers while the test runs. The listener is added before each test and removed after it.
 */
package dorvaza.olap.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dorvaza.expr.store.StoreExpression;
import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.DBDef;
import dorvaza.olap.mdm.DBList;
import dorvaza.olap.mdm.DateDimensionDef;
import dorvaza.olap.mdm.DimensionDef;
import dorvaza.olap.mdm.DimensionLevelDate;
import dorvaza.olap.mdm.DimensionLevelDef;
import dorvaza.olap.mdm.ExpressionMeasureDef2;
import dorvaza.olap.mdm.LineFileFormat;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.olap.mdm.SQLFieldFormat;
import dorvaza.olap.mdm.SQLFormat;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The designer's verification of a model (Verify in its menu): a query on a database and a flat
 * file as sources, a dimension with levels, a date dimension and a measure.
 */
public class CubeBuilderSupplierTest {
  /**
   * Messages gathered by the listener; JUnit makes a new instance for each test, so this starts
   * empty every time.
   */
  private final Vector errors = new Vector();
  private final LogListener listener = new LogListener() {
    public void log(LogEvent e) {
      // Events of a kind above 1 are left out, so only those of kind 0 or 1 count as errors in the
      // assertions.
      if (e.getKind() <= 1) {
        errors.addElement(e.getMessage());
      }
    }

    public void terminate() {
    }
  };

  @Before
  public void setUp() {
    // Log listeners are registered through a static call, so tearDown must remove this one or it
    // would keep gathering messages from later tests.
    Log.addLogListener(listener);
  }

  @After
  public void tearDown() {
    Log.removeLogListener(listener);
  }

  /** A model whose first level is named firstLevelField. */
  private static CubeDef model(String firstLevelField) {
    CubeDef cube = new CubeDef("Sales", 3);
    Vector dbs = new Vector();
    dbs.addElement(new DBDef("salesdb", "h2", "org.h2.Driver", "mem:sales", "sa", ""));
    DBList dbList = new DBList(dbs);
    // The last argument of each field follows the column order of the SELECT, from REGION at 0 to
    // AMOUNT at 3.
    SQLFormat query = new SQLFormat(dbList, "salesdb", "SELECT REGION, CITY, SDAY, AMOUNT FROM SALES");
    query.addField(new SQLFieldFormat("REGION", 0, 0));
    query.addField(new SQLFieldFormat("CITY", 0, 1));
    query.addField(new SQLFieldFormat("SDAY", 3, 2));
    query.addField(new SQLFieldFormat("AMOUNT", 2, 3));
    query.setQualify(true);
    query.setQuantify(true);
    cube.addExternalFormat(query);
    LineFileFormat file = new LineFileFormat("products.txt");
    file.setName("products");
    file.addField(file.getNewField("CITY", 0, 0));
    file.addField(file.getNewField("PRODUCT", 0, 1));
    file.setQualify(true);
    cube.addExternalFormat(file);
    DimensionDef geography = new DimensionDef("Geography");
    // REGION and CITY both come from a source, but DISTRICT comes from none, which is the case
    // missingFieldIsReported depends on.
    geography.addLevel(new DimensionLevelDef(firstLevelField));
    geography.addLevel(new DimensionLevelDef("CITY"));
    cube.addDimension(geography);
    DateDimensionDef time = new DateDimensionDef("Time", 1, "SDAY");
    time.addLevel(new DimensionLevelDate("Year", DimensionLevelDate.YEAR));
    time.addLevel(new DimensionLevelDate("Month", DimensionLevelDate.MONTH));
    cube.addDimension(time);
    cube.addMeasure(new MeasureDef("Amount", "AMOUNT", MeasureDef.SUM));
    cube.setDBList(dbList);
    return cube;
  }

  private static Object verify(CubeDef cube) throws Exception {
    return new CubeBuilderSupplier().execute(new CubeBuilderRequest(cube, CubeBuilderRequest.VERIFY));
  }

  @Test
  public void completeModelVerifies() throws Exception {
    // The errors vector doubles as the failure message, so any logged error is printed if the
    // assertion fails.
    assertEquals(Boolean.TRUE, verify(model("REGION")));
    assertTrue(errors.toString(), errors.isEmpty());
  }

  /** A level on a field that no source brings is reported, and the model is refused. */
  @Test
  public void missingFieldIsReported() throws Exception {
    assertEquals(Boolean.FALSE, verify(model("DISTRICT")));
    assertFalse(errors.isEmpty());
  }

  /**
   * A calculated measure naming a measure the model lacks, verified through the monitor as the
   * designer's Verify does: the error names the measure, the monitor's buttons read as words.
   */
  @Test
  public void unreadableCalculatedMeasureIsNamed() throws Exception {
    CubeDef cube = model("REGION");
    // Unitz is not a measure of this model, whose only measure is Amount. In "Amount / Unitz" the
    // U is the tenth character, so it matches column 10 in the expected message.
    cube.addMeasure(new ExpressionMeasureDef2("Ratio", new StoreExpression("Amount / Unitz", "Amount / Unitz")));
    GenerateCubeMonitor monitor = new GenerateCubeMonitor();
    CubeBuilder task = new DesignerMetaLevel().getCubeBuilder();
    monitor.setTask(task);
    assertFalse(task.verify(cube, -1));
    assertEquals("The expression of the calculated measure Ratio could not be read: "
        + "Unknown identifier \"Unitz\" at line 1, column 10.", errors.elementAt(0));
    Vector labels = new Vector();
    Component[] parts = monitor.getComponents();
    // Only the monitor's direct JButton children are read, in component order, so the expected
    // labels list Cancel before Details.
    for (int i = 0; i < parts.length; i++) {
      if (parts[i] instanceof JButton) {
        labels.addElement(((JButton) parts[i]).getText());
      }
    }
    assertEquals("[Cancel, Details]", labels.toString());
  }
}
