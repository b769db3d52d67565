/*
 * Builds a small cube from a semicolon file of dates and amounts, with a Time dimension of Year
 * and Month levels and Amount summed, then queries it. The first test reads the years, drills into
 * the first year for its months, then puts the months on the other axis and suppresses the empty
 * ones. The second test uses the dimension's week and period options on a single row and checks
 * that the drilled year still has exactly twelve months.
 */
package dorvaza.olap.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.QueryResult;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.DateDimensionDef;
import dorvaza.olap.mdm.DimensionLevelDate;
import dorvaza.olap.mdm.ExternalFormat;
import dorvaza.olap.mdm.FileFieldFormat;
import dorvaza.olap.mdm.LineFileFormat;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.olap.mdm.ModelInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdm.SalesModel;
import dorvaza.util.env.AccessReq;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DateQueryTest {
	/**
	 * Holds the data file and the built cube, and gives each test its own copy.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void groupsDatesByYearAndMonth() throws Exception {
		File rows = new File(dir.getRoot(), "dates.csv");
		FileWriter w = new FileWriter(rows);
		// The dates are day/month/year as DDMMYYYY reads them: three rows in 2023 (10, 5, 7) and
		// one in 2024 (2).
		w.write("15/01/2023;10\n20/01/2023;5\n03/02/2023;7\n11/05/2024;2\n");
		w.close();
		CubeDef cd = new CubeDef("dates", 0);
		DateDimensionDef time = new DateDimensionDef("Time", 1, "date");
		time.addLevel(new DimensionLevelDate("Year", DimensionLevelDate.YEAR));
		time.addLevel(new DimensionLevelDate("Month", DimensionLevelDate.MONTH));
		cd.addDimension(time);
		cd.addMeasure(new MeasureDef("Amount", "amount", MeasureDef.SUM));
		LineFileFormat lf = new LineFileFormat(rows.getPath(), 0);
		lf.setName("dates");
		lf.setDelim(';');
		// The date comes from column 0 and the amount from column 1.
		lf.addField(new FileFieldFormat("date", ExternalFormat.TYPE_DATE, LineFileFormat.DDMMYYYY, 0));
		lf.addField(new FileFieldFormat("amount", ExternalFormat.TYPE_DOUBLE, 1));
		lf.setQualify(true);
		lf.setQuantify(true);
		cd.addExternalFormat(lf);
		cd.setInfo(new ModelInfo());
		// The cube is built into the same temporary folder.
		Cube2 cube = SalesModel.build(cd, dir.getRoot());

		LocalHyperCube hyperCube = SalesModel.open(cube, new AccessReq("user", ""), new SName("dates", "file:dates.cube"));
		CubeQuery query = (CubeQuery) hyperCube.getNewCubeQuery();
		query.setAutomaticMatrix(false);

		QueryResult r = hyperCube.runQuery(query);
		// 2023 sums to 10 + 5 + 7 = 22 and 2024 to 2.
		assertEquals("2023", r.getAxisElement(0, 0, 0).getName());
		assertEquals(22.0, r.getValueAt(new int[] { 0, 0 }), 0);
		assertEquals(2.0, r.getValueAt(new int[] { 1, 0 }), 0);

		// the months of 2023: one member a month, the months without rows hold no value
		query.drillTo(0, (Member) cube.getDimension(0).getMainRoot().getChild(0));
		r = hyperCube.runQuery(query);
		// Every month of the year gets a member, even though only January and February have rows.
		assertEquals(12, r.getAxisSize(0, 0));
		assertEquals("1", r.getAxisElement(0, 0, 0).getName());
		// January is 10 + 5 = 15 and February is 7; March has no rows, so it holds NaN and not 0.
		assertEquals(15.0, r.getValueAt(new int[] { 0, 0 }), 0);
		assertEquals(7.0, r.getValueAt(new int[] { 1, 0 }), 0);
		assertTrue(Double.isNaN(r.getValueAt(new int[] { 2, 0 })));

		// the months on the rows, the empty ones suppressed: only the months with rows are left
		query.swapAxis();
		query.setSuppressNulls(new boolean[] { true, false });
		r = hyperCube.runQuery(query);
		// With empty months suppressed, only January and February remain, so the axis holds two
		// members.
		assertEquals(2, r.getAxisSize(1, 0));
		assertEquals("2", r.getAxisElement(1, 0, 1).getName());
		// February, element 1 of that axis, still holds 7.
		assertEquals(7.0, r.getValueAt(new int[] { 0, 1 }), 0);
	}

	/** With weekends moved to the next week, a year that starts on a Sunday ends with its own December. */
	@Test
	public void yearStartingOnASundayHoldsOnlyItsOwnMonths() throws Exception {
		File rows = new File(dir.getRoot(), "dates.csv");
		FileWriter w = new FileWriter(rows);
		// A single Monday in January of 2023, a year that starts on a Sunday.
		w.write("16/01/2023;10\n");
		w.close();
		CubeDef cd = new CubeDef("dates", 0);
		// Only these two options differ from the definition in the first test.
		DateDimensionDef time = new DateDimensionDef("Time", 1, "date", DateDimensionDef.MON_FRI,
				DateDimensionDef.LAST_MONTH_IN_PERIOD);
		time.addLevel(new DimensionLevelDate("Year", DimensionLevelDate.YEAR));
		time.addLevel(new DimensionLevelDate("Month", DimensionLevelDate.MONTH));
		cd.addDimension(time);
		cd.addMeasure(new MeasureDef("Amount", "amount", MeasureDef.SUM));
		LineFileFormat lf = new LineFileFormat(rows.getPath(), 0);
		lf.setName("dates");
		lf.setDelim(';');
		lf.addField(new FileFieldFormat("date", ExternalFormat.TYPE_DATE, LineFileFormat.DDMMYYYY, 0));
		lf.addField(new FileFieldFormat("amount", ExternalFormat.TYPE_DOUBLE, 1));
		lf.setQualify(true);
		lf.setQuantify(true);
		cd.addExternalFormat(lf);
		cd.setInfo(new ModelInfo());
		Cube2 cube = SalesModel.build(cd, dir.getRoot());

		LocalHyperCube hyperCube = SalesModel.open(cube, new AccessReq("user", ""), new SName("dates", "file:dates.cube"));
		CubeQuery query = (CubeQuery) hyperCube.getNewCubeQuery();
		query.setAutomaticMatrix(false);
		query.drillTo(0, (Member) cube.getDimension(0).getMainRoot().getChild(0));
		QueryResult r = hyperCube.runQuery(query);
		assertEquals(12, r.getAxisSize(0, 0));
	}
}
