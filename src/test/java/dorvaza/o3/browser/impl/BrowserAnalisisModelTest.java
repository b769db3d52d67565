/*
 * Builds a small sales cube from five text rows in a temporary folder and opens a new
 * BrowserAnalisisModel on it for each test. The tests read the grid as tab-separated text after
 * swaps, drills, pivots, calculated rows, flattened labels and views copied between models. They
 * also check rule results, rule-change events, layout-change listeners and the chart adapter's
 * drill offer. Each call to open builds its own cube, so no state passes between tests.
 */
package dorvaza.o3.browser.impl;

import static org.junit.Assert.assertEquals;

import dorvaza.o3.schema.Member;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdm.SalesModel;
import dorvaza.util.env.AccessReq;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The browser's analysis model over a cube built from rows: the grid shows the sums of the rows,
 * follows drills and swaps, and a view taken from it gives another model the same grid.
 */
public class BrowserAnalisisModelTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Region (country, city) by Product, Amount summed. */
	private BrowserAnalisisModel open() throws Exception {
		File home = dir.newFolder();
		// Each row reads country;city;product;Amount;Units. So Food sums to 10 + 5 = 15 in AR and
		// 2 in UY, and Drinks to 3 in AR and 7 in UY.
		Cube2 cube = SalesModel.build(SalesModel.productModel(SalesModel.writeRows(home,
				"AR;Buenos Aires;Food;10;1\nAR;Cordoba;Food;5;2\nUY;Montevideo;Drinks;7;3\n"
				+ "AR;Buenos Aires;Drinks;3;4\nUY;Salto;Food;2;5\n"),
				new String[] { "country", "city" }, new String[] { "Amount", "Units" }), home);
		// The cube is named by the URI of a file in the same folder.
		SName name = new SName(null, new File(home, "sales.cube").toURI().toString());
		return new BrowserAnalisisModel(new LocalO3Cube(SalesModel.open(cube, new AccessReq(null, null), name), null));
	}

	@Test
	public void gridShowsTheSumsOfTheRowsAndFollowsDrillAndSwap() throws Exception {
		BrowserAnalisisModel m = open();
		// Each line of text is joined with tabs and the first starts with an empty corner cell;
		// products run down and regions run across.
		assertEquals("\tAR\tUY\nFood\t15.0\t2.0\nDrinks\t3.0\t7.0\n", m.getDataAsString(null));

		m.swapAxis();
		assertEquals("\tFood\tDrinks\nAR\t15.0\t3.0\nUY\t2.0\t7.0\n", m.getDataAsString(null));

		Member ar = m.getAxisNode(1, 0, 0);
		m.drillTo(0, ar);
		// Buenos Aires has 10 of Food and 3 of Drinks. Cordoba sold no Drinks, so its cell is NaN
		// rather than 0.
		assertEquals("\tFood\tDrinks\nBuenos Aires\t10.0\t3.0\nCordoba\t5.0\tNaN\n", m.getDataAsString(null));
		m.drillUp(0);
		// Drilling up brings back the swapped grid exactly.
		assertEquals("\tFood\tDrinks\nAR\t15.0\t3.0\nUY\t2.0\t7.0\n", m.getDataAsString(null));
	}

	@Test
	public void viewOfOneModelGivesAnotherTheSameGrid() throws Exception {
		BrowserAnalisisModel m = open();
		m.drillTo(0, m.getAxisNode(0, 0, 1));
		String shown = m.getDataAsString(null);
		BrowserAnalisisModel other = open();
		// The view carries the drill, so a freshly opened model shows the same grid once the view
		// is applied.
		other.applyView(m.createView("v", true));
		assertEquals(shown, other.getDataAsString(null));
	}

	@Test
	public void listenersReadAWholeLayoutWhenTwoMeasuresModeEnds() throws Exception {
		final BrowserAnalisisModel m = open();
		final String before = m.getDataAsString(null);
		// The listener is added while in two-measures mode, so the events it sees are those of
		// leaving that mode.
		m.setTwoMeasures(1, true);
		final java.util.List seen = new java.util.ArrayList();
		// A chart reads the values on every layout change, as ChartAxisAdapter does.
		m.addGridDataChangeListener(new dorvaza.wt.grid.GridDataChangeListener() {
			public void dataChanged(dorvaza.wt.grid.GridDataChangeEvent e) {
				seen.add(m.getDataAsString(null));
			}
		});
		// Each event reads the whole grid. The last one must already show the layout from before
		// the mode began.
		m.setTwoMeasures(1, false);
		assertEquals(before, m.getDataAsString(null));
		assertEquals(before, seen.get(seen.size() - 1));
	}

	@Test
	public void ruleChangeTellsTheRuleStateAsAnInteger() throws Exception {
		BrowserAnalisisModel m = open();
		final java.util.List states = new java.util.ArrayList();
		m.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent e) {
				if (e.getPropertyName().equals(BrowserAnalisisModel.RULE_CHANGED))
					states.add(e.getNewValue());
			}
		});
		// The rule covers both axes, with Region on axis 0 and Product on axis 1, and marks totals
		// under 10.
		dorvaza.o3.rules.Rule rule = new dorvaza.o3.rules.Rule("small", "totals under 10");
		rule.setAxisScopes(new dorvaza.o3.rules.AxisScope[] { new dorvaza.o3.rules.AxisScope(0),
				new dorvaza.o3.rules.AxisScope(1) });
		rule.setDimensionScopes(new dorvaza.o3.rules.DimensionScope[] {
				new dorvaza.o3.rules.DimensionScope(0, new String[] { "Region" }),
				new dorvaza.o3.rules.DimensionScope(1, new String[] { "Product" }) });
		rule.setConditions(new dorvaza.o3.rules.Condition[] { new dorvaza.o3.rules.Condition("small",
				new dorvaza.o3.rules.SubCondition[] { new dorvaza.o3.rules.UnarySubCondition(
						dorvaza.o3.rules.SubCondition.AND_LOGIC_OPER, dorvaza.o3.rules.SubCondition.LESS_THAN,
						new dorvaza.o3.rules.AbsoluteAtom(10)) }) });
		m.setCurrentRule(rule);
		// The event's new value is an Integer equal to the rule state the model reports.
		assertEquals(new Integer(m.getRuleState()), states.get(0));
	}

	@Test
	public void calculatedRowAddsUpItsItemsOnEachColumn() throws Exception {
		BrowserAnalisisModel m = open();
		dorvaza.expr.store.StoreExpression e = new dorvaza.expr.store.StoreExpression(null, "Food + Drinks");
		e.setLocalExpr("Food + Drinks");
		// Both adds Food and Drinks on each column and shows as a third row: 15 + 3 = 18 for AR
		// and 2 + 7 = 9 for UY.
		m.addDataComponentInAxis(1, new dorvaza.wt.grid.UserExpressionDef("Both", e, 0, "$$ROOT$$", 0).getExpressionDef());
		assertEquals("\tAR\tUY\nFood\t15.0\t2.0\nDrinks\t3.0\t7.0\nBoth\t18.0\t9.0\n", m.getDataAsString(null));
	}

	@Test
	public void ruleComparedWithTheRowAverageFailsOnTheCellsAboveIt() throws Exception {
		BrowserAnalisisModel m = open();
		dorvaza.o3.rules.Rule rule = new dorvaza.o3.rules.Rule("low", "under the average of Food");
		rule.setAxisScopes(new dorvaza.o3.rules.AxisScope[] { new dorvaza.o3.rules.AxisScope(0),
				new dorvaza.o3.rules.AxisScope(1) });
		rule.setDimensionScopes(new dorvaza.o3.rules.DimensionScope[] {
				new dorvaza.o3.rules.DimensionScope(0, new String[] { "Region" }),
				new dorvaza.o3.rules.DimensionScope(1, new String[] { "Product" }) });
		// As the compare-with panel builds it: the average (2) of the row Food of Product (1).
		rule.setConditions(new dorvaza.o3.rules.Condition[] { new dorvaza.o3.rules.Condition("low",
				new dorvaza.o3.rules.SubCondition[] { new dorvaza.o3.rules.UnarySubCondition(
						dorvaza.o3.rules.SubCondition.AND_LOGIC_OPER, dorvaza.o3.rules.SubCondition.LESS_THAN,
						new dorvaza.o3.rules.ReduceAtom(1, "Food", 2)) }) });
		m.setCurrentRule(rule);
		// The rule is made active before its result is read.
		m.setCurrentRuleActive(true);
		dorvaza.o3.browser.model.RuleCheckResult r = m.getCurrentRuleResult();
		// Food averages 8.5: AR's 15 is the only cell not under it
		assertEquals(true, r.isFailed(0, 0));
		// isFailed takes the column and then the row: UY Food is 2, AR Drinks is 3 and UY Drinks
		// is 7, all under 8.5.
		assertEquals(false, r.isFailed(1, 0));
		assertEquals(false, r.isFailed(0, 1));
		assertEquals(false, r.isFailed(1, 1));
	}

	@Test
	public void flattenedDimensionShowsTheUpperLevelsInItsLabels() throws Exception {
		BrowserAnalisisModel m = open();
		m.drillTo(0, m.getAxisNode(0, 0, 0));
		dorvaza.o3.browser.model.DimensionFlattenLayout layout = new dorvaza.o3.browser.model.DimensionFlattenLayout();
		// Two levels joined by / put each city after its country.
		layout.setLevelsCount(2);
		layout.setSeparator("/");
		m.setDimensionFlattenPresentation(0, layout);
		// The first 28 characters are the header line: a tab, AR/Buenos Aires, a tab, AR/Cordoba
		// and the newline.
		assertEquals("\tAR/Buenos Aires\tAR/Cordoba\n", m.getDataAsString(null).substring(0, 28));
		// The model keeps the layout object it was given, so reversing it changes the labels
		// without setting it again. Item 1 is Cordoba.
		layout.setReverse(true);
		assertEquals("Cordoba/AR", m.getItemLabel(0, new int[] {1}, 0));
	}

	/** A flatten layout read back from a stream, as a view from the server brings it, takes edits. */
	@Test
	public void flattenLayoutReadBackFromAStreamTakesEdits() throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
		// A Java serialization round trip of a default layout.
		out.writeObject(new dorvaza.o3.browser.model.DimensionFlattenLayout());
		out.close();
		dorvaza.o3.browser.model.DimensionFlattenLayout layout = (dorvaza.o3.browser.model.DimensionFlattenLayout)
				new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
		// The copy read back must accept a new separator.
		layout.setSeparator("/");
		assertEquals("/", layout.getSeparator());
	}

	@Test
	public void dimensionPivotedOntoTheColumnsAndBack() throws Exception {
		BrowserAnalisisModel m = open();
		String before = m.getDataAsString(null);
		// the measures (dimension 2), whose current member is Amount, under each region
		m.insertDimension(0, 2, 1);
		// Each region column gets a second header row naming the measure, Amount, while the values
		// stay the same.
		assertEquals("\tAR\tUY\n\tAmount\tAmount\nFood\t15.0\t2.0\nDrinks\t3.0\t7.0\n", m.getDataAsString(null));
		// Removing the dimension at position 1 of the columns restores the first grid.
		m.removeDimension(0, 1);
		assertEquals(before, m.getDataAsString(null));
	}

	@Test
	public void chartOffersNoDrillDownOnACityItem() throws Exception {
		BrowserAnalisisModel m = open();
		// Item 0 of axis 0 is AR, which has cities below it.
		assertEquals(true, new dorvaza.o3.browser.ChartAxisAdapter(m, 0).canDrillDown(0));
		m.drillTo(0, m.getAxisNode(0, 0, 0));
		// Buenos Aires is a leaf, though the current member AR is not
		assertEquals(false, new dorvaza.o3.browser.ChartAxisAdapter(m, 0).canDrillDown(0));
	}
}
