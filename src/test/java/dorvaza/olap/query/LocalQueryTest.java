/*
 * Builds a small sales cube from rows written into a temporary folder, opens it as a local
 * hypercube and checks what its queries return. Region is dimension 0 and the measures are
 * dimension 1, so a query starts with the countries on the columns and the first measure on the
 * rows. Tests then drill, swap axes, add expression columns and rebuild the cube with other
 * measure kinds. Three tests only check the measure scopes that endDefinition leaves in a model,
 * without building a cube.
 */
package dorvaza.olap.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import dorvaza.o3.schema.BasicXDimension;
import dorvaza.o3.schema.BasicXMember;
import dorvaza.o3.schema.BasicXQuery;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryResult;
import dorvaza.expr.store.StoreExpression;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.DimensionScopeDef;
import dorvaza.olap.mdm.ExpressionMeasureDef2;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdm.SalesModel;
import dorvaza.util.env.AccessReq;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalQueryTest {
	/**
	 * JUnit makes a new folder for each test and deletes it afterwards, so no test sees the cube
	 * files of another.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private Cube2 cube;
	private LocalHyperCube hyperCube;
	private CubeQuery query;

	/**
	 * Runs before every test, so each test starts from a fresh cube and a query that has not been
	 * drilled.
	 */
	@Before
	public void buildCube() throws Exception {
		File rows = SalesModel.writeRows(dir.getRoot());
		CubeDef model = SalesModel.model(rows, new int[] { MeasureDef.SUM }, new String[] { "Amount" });
		// Double is the second measure, at index 1, which the metadata test and
		// computesCalculatedMeasure rely on.
		model.addMeasure(new ExpressionMeasureDef2("Double", new StoreExpression("Amount * 2",
				"Amount * 2")));
		cube = SalesModel.build(model, dir.getRoot());
		hyperCube = SalesModel.open(cube, new AccessReq("user", ""), new SName("sales", "file:sales.cube"));
		query = (CubeQuery) hyperCube.getNewCubeQuery();
		query.setAutomaticMatrix(false);
	}

	/** The value at column x, row y, checking the members that label them. */
	private static double cell(QueryResult r, int x, String column, int y, String row) {
		// Axis 0 holds the columns and axis 1 the rows; the labels are checked first, so a wrong
		// value fails on the member it belongs to.
		assertEquals(column, r.getAxisElement(0, 0, x).getName());
		assertEquals(row, r.getAxisElement(1, 0, y).getName());
		return r.getValueAt(new int[] { x, y });
	}

	/** Region on the columns, as given, with one expression column, by Amount on the rows. */
	private QueryResult runWithExpression(BasicXDimension region, String expression) {
		BasicXQuery q = new BasicXQuery(1);
		region.setInAxis(true);
		region.setExpressions(new String[] { expression });
		q.setDimensionQuery(region);
		BasicXDimension amount = new BasicXDimension(1);
		amount.setSingleMember(new BasicXMember("Amount"));
		amount.setInAxis(true);
		q.setDimensionQuery(amount);
		// Dimension 0 goes on the columns and dimension 1, the measures, on the rows, with only
		// Amount kept there.
		q.setAxisDimensions(new int[][] { { 0 }, { 1 } });
		return hyperCube.runQuery(q);
	}

	@Test
	public void queriesDrillsAndSwapsAxes() throws Exception {
		Metadata md = hyperCube.getMetadata();
		// Region is the only dimension besides the measures, which come at index 1.
		assertEquals(1, md.getDimensionsCount());
		assertEquals("Region", md.getDimension(0).getName());
		assertEquals(1, md.getMeasureDimension());
		assertEquals(2, md.getMeasuresCount());
		assertEquals("Double", md.getMeasure(1).getName());

		// Countries on the columns, Amount on the rows: AR sums its three rows (10 + 5 + 3 = 18)
		// and UY its two (7 + 2 = 9).
		QueryResult r = hyperCube.runQuery(query);
		assertEquals(2, r.getAxisSize(0, 0));
		assertEquals(18.0, cell(r, 0, "AR", 0, "Amount"), 0);
		assertEquals(9.0, cell(r, 1, "UY", 0, "Amount"), 0);

		// Drilling into the first country swaps AR for its cities, whose sums 13 and 5 add back up
		// to AR's 18.
		query.drillTo(0, (Member) cube.getDimension(0).getMainRoot().getChild(0));
		r = hyperCube.runQuery(query);
		assertEquals(13.0, cell(r, 0, "Buenos Aires", 0, "Amount"), 0);
		assertEquals(5.0, cell(r, 1, "Cordoba", 0, "Amount"), 0);

		query.drillUp(0);
		// After drilling up and swapping, Amount is the only column and the countries move onto
		// the rows, so UY sits at row 1.
		query.swapAxis();
		r = hyperCube.runQuery(query);
		assertEquals(1, r.getAxisSize(0, 0));
		assertEquals(9.0, cell(r, 0, "Amount", 1, "UY"), 0);
	}

	@Test
	public void computesCalculatedMeasure() throws Exception {
		// Drilling into the root of the measure dimension puts both measures on the rows, Amount
		// at row 0 and Double at row 1.
		query.drillTo(1, (Member) cube.getDimension(1).getMainRoot());
		QueryResult r = hyperCube.runQuery(query);
		assertEquals(2, r.getAxisSize(1, 0));
		assertEquals(18.0, cell(r, 0, "AR", 0, "Amount"), 0);
		assertEquals(36.0, cell(r, 0, "AR", 1, "Double"), 0);
		assertEquals(18.0, cell(r, 1, "UY", 1, "Double"), 0);
	}

	@Test
	public void queriesBothMeasuresOfOneDimension() throws Exception {
		CubeDef model = SalesModel.model(new File(dir.getRoot(), "sales.csv"),
				new int[] { MeasureDef.SUM, MeasureDef.COUNT }, new String[] { "Amount", "Units" });
		Cube2 two = SalesModel.build(model, dir.newFolder());
		LocalHyperCube hc = SalesModel.open(two, new AccessReq("user", ""), new SName("sales", "file:sales.cube"));
		CubeQuery q = (CubeQuery) hc.getNewCubeQuery();
		q.setAutomaticMatrix(false);
		// Amount is a SUM and Units a COUNT, so Units gives the number of rows per country: 3 for
		// AR, 2 for UY.
		q.drillTo(1, (Member) two.getDimension(1).getMainRoot());
		QueryResult r = hc.runQuery(q);
		assertEquals(18.0, cell(r, 0, "AR", 0, "Amount"), 0);
		assertEquals(3.0, cell(r, 0, "AR", 1, "Units"), 0);
		assertEquals(2.0, cell(r, 1, "UY", 1, "Units"), 0);
	}

	@Test
	public void averagesTheRowsOfEachMember() throws Exception {
		CubeDef model = SalesModel.model(new File(dir.getRoot(), "sales.csv"),
				new int[] { MeasureDef.AVG }, new String[] { "Mean" });
		Cube2 avg = SalesModel.build(model, dir.newFolder());
		LocalHyperCube hc = SalesModel.open(avg, new AccessReq("user", ""), new SName("sales", "file:sales.cube"));
		CubeQuery q = (CubeQuery) hc.getNewCubeQuery();
		q.setAutomaticMatrix(false);
		QueryResult r = hc.runQuery(q);
		assertEquals(6.0, cell(r, 0, "AR", 0, "Mean"), 0); // (10 + 5 + 3) / 3
		assertEquals(4.5, cell(r, 1, "UY", 0, "Mean"), 0); // (7 + 2) / 2
		q.drillTo(0, (Member) avg.getDimension(0).getMainRoot().getChild(0));
		r = hc.runQuery(q);
		// Buenos Aires sums to 13 over two rows, so its mean is 6.5.
		assertEquals(6.5, cell(r, 0, "Buenos Aires", 0, "Mean"), 0);
	}

	@Test
	public void sumColumnAddsUpTheCountries() throws Exception {
		BasicXDimension region = new BasicXDimension(0);
		// The columns still hold the two countries, so the sum column comes third, at index 2: 18
		// + 9 = 27.
		region.setSingleMember(new BasicXMember((String[]) null));
		QueryResult r = runWithExpression(region, "sum()");
		assertEquals(27.0, cell(r, 2, "sum()", 0, "Amount"), 0);
	}

	@Test
	public void rangeOfCitiesStopsAtItsLastCity() throws Exception {
		BasicXDimension region = new BasicXDimension(0);
		region.setRangeMembers(new BasicXMember("Buenos Aires"), new BasicXMember("Cordoba"));
		// The range holds only the two cities, so the expression column is at index 2 and add(0,1)
		// gives 13 + 5 = 18.
		QueryResult r = runWithExpression(region, "add(0,1)");
		assertEquals(5.0, cell(r, 1, "Cordoba", 0, "Amount"), 0);
		assertEquals(18.0, cell(r, 2, "add(0,1)", 0, "Amount"), 0);
	}

	@Test
	public void derivedMeasureKeepsTheScopeOfItsOperand() throws Exception {
		CubeDef model = SalesModel.model(new File(dir.getRoot(), "sales.csv"),
				new int[] { MeasureDef.SUM, MeasureDef.SUM }, new String[] { "Amount", "Target" });
		// the target is given by country and for the whole region, not by city
		model.getMeasureDef("Target").addDimensionScopeDef(new DimensionScopeDef(0, DimensionScopeDef.MANUAL_TYPE,
				new int[] { DimensionScopeDef.UNDEF_SCOPE, DimensionScopeDef.INPUT_SCOPE, DimensionScopeDef.INPUT_SCOPE }));
		model.addMeasure(new MeasureDef("Share", "Amount", "Target", MeasureDef.DIV));
		model.endDefinition();
		// Index 0 of each scope array is the city level, 1 the country and 2 the whole region;
		// scopes are read after endDefinition.
		assertArrayEquals(new int[] { DimensionScopeDef.INPUT_SCOPE, DimensionScopeDef.AGGREGATED_SCOPE,
				DimensionScopeDef.AGGREGATED_SCOPE }, model.getMeasureDef("Amount").getDimensionScopeDef(0).getLevelScopes());
		// Share takes UNDEF at the city level because Target has no input there, and AGGREGATED
		// wherever both operands exist.
		assertArrayEquals(new int[] { DimensionScopeDef.UNDEF_SCOPE, DimensionScopeDef.AGGREGATED_SCOPE,
				DimensionScopeDef.AGGREGATED_SCOPE }, model.getMeasureDef("Share").getDimensionScopeDef(0).getLevelScopes());
	}

	@Test
	public void calculatedMeasureLeavesOutEveryLevelItsOperandLacks() throws Exception {
		CubeDef model = SalesModel.model(new File(dir.getRoot(), "sales.csv"),
				new int[] { MeasureDef.SUM, MeasureDef.SUM }, new String[] { "Amount", "Target" });
		// the target is given for the whole region only, not by city nor by country
		model.getMeasureDef("Target").addDimensionScopeDef(new DimensionScopeDef(0, DimensionScopeDef.MANUAL_TYPE,
				new int[] { DimensionScopeDef.UNDEF_SCOPE, DimensionScopeDef.UNDEF_SCOPE, DimensionScopeDef.INPUT_SCOPE }));
		model.addMeasure(new ExpressionMeasureDef2("Share", new StoreExpression("Amount / Target",
				"Amount / Target")));
		model.endDefinition();
		// With Target given only for the whole region, Share keeps a scope only at index 2.
		assertArrayEquals(new int[] { DimensionScopeDef.UNDEF_SCOPE, DimensionScopeDef.UNDEF_SCOPE,
				DimensionScopeDef.AGGREGATED_SCOPE }, model.getMeasureDef("Share").getDimensionScopeDef(0).getLevelScopes());
	}

	@Test
	public void derivedMeasureTakesTheSameMeasureTwice() throws Exception {
		CubeDef model = SalesModel.model(new File(dir.getRoot(), "sales.csv"),
				new int[] { MeasureDef.SUM }, new String[] { "Amount" });
		model.addMeasure(new MeasureDef("Square", "Amount", "Amount", MeasureDef.MULT));
		Cube2 square = SalesModel.build(model, dir.newFolder());
		LocalHyperCube hc = SalesModel.open(square, new AccessReq("user", ""), new SName("sales", "file:sales.cube"));
		CubeQuery q = (CubeQuery) hc.getNewCubeQuery();
		q.setAutomaticMatrix(false);
		q.drillTo(1, (Member) square.getDimension(1).getMainRoot());
		QueryResult r = hc.runQuery(q);
		// The product is taken of the summed values, 18 × 18 = 324 and 9 × 9 = 81, not summed over
		// rows, which for AR would give 100 + 25 + 9 = 134.
		assertEquals(324.0, cell(r, 0, "AR", 1, "Square"), 0);
		assertEquals(81.0, cell(r, 1, "UY", 1, "Square"), 0);
	}

	@Test
	public void cleansTheColumnsAndTheRows() throws Exception {
		query.cleanAxis(0);
		query.cleanAxis(1);
		// -1 tells that no member is left at position 0 of the cleaned axis.
		assertEquals(-1, query.getAxisMemberIndex(0, 0));
		assertEquals(-1, query.getAxisMemberIndex(1, 0));
	}
}
