/*
 * Evaluates rules against a small sales cube and checks that conditions survive copying and
 * serialization. The first test writes sample rows into a temporary folder, builds a cube with one
 * summed measure, registers a login and opens a LocalHyperCube through it. It then gives
 * RuleEvaluator a rule that puts Region and Measures on the two axes and compares each cell with
 * the fixed value 10, and reads the per-cell state. The other two tests clone a rule whose
 * condition has no action and send an AbsoluteAtom built from an expression through Java
 * serialization.
 */
package dorvaza.o3.rules.eval;

import static org.junit.Assert.assertEquals;

import dorvaza.o3.rules.AbsoluteAtom;
import dorvaza.o3.rules.AxisScope;
import dorvaza.o3.rules.Condition;
import dorvaza.o3.rules.DimensionScope;
import dorvaza.o3.rules.InstanceState;
import dorvaza.o3.rules.Rule;
import dorvaza.o3.rules.RuleState;
import dorvaza.o3.rules.SubCondition;
import dorvaza.o3.rules.UnarySubCondition;
import dorvaza.olap.mdm.AccessReqHolder;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdm.SalesModel;
import dorvaza.olap.query.LocalHyperCube;
import dorvaza.util.env.AccessReq;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;


import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TemporaryFolder is used through its full name because this class also imports the rules
 * package's own Rule.
 */
public class RuleOnCubeTest {
	@org.junit.Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void alertsCellsThatBreakTheCondition() throws Exception {
		// The rows file written here is the source of the model, which has a single SUM measure
		// named Amount.
		File rows = SalesModel.writeRows(dir.getRoot());
		Cube2 cube = SalesModel.build(SalesModel.model(rows, new int[] { MeasureDef.SUM },
				new String[] { "Amount" }), dir.getRoot());
		// The same login holder is registered with the cube and then passed to the hypercube that
		// reads it.
		AccessReqHolder login = new AccessReqHolder(new AccessReq("user", ""));
		cube.registerLogin(login);
		LocalHyperCube hyperCube = new LocalHyperCube(cube, login, new SName("sales", "file:sales.cube"));

		// countries on the columns, the measure on the rows: alert when a total is 10 or more
		dorvaza.o3.rules.Rule rule = new dorvaza.o3.rules.Rule("big", "totals of 10 or more");
		// Scopes cover axes 0 and 1, with Region on axis 0 and Measures on axis 1, so a cell is
		// addressed as {region index, measure index}.
		rule.setAxisScopes(new AxisScope[] { new AxisScope(0), new AxisScope(1) });
		rule.setDimensionScopes(new DimensionScope[] {
				new DimensionScope(0, new String[] { "Region" }),
				new DimensionScope(1, new String[] { "Measures" }) });
		// One condition holding one sub-condition, which compares each cell with the constant 10.
		rule.setConditions(new Condition[] { new Condition("small", new SubCondition[] {
				new UnarySubCondition(SubCondition.AND_LOGIC_OPER, SubCondition.LESS_THAN,
						new AbsoluteAtom(10)) }) });

		RuleEvaluator evaluator = new RuleEvaluator(hyperCube);
		evaluator.eval(rule);
		RuleState state = evaluator.getRuleState();
		// This rule is expected to produce a single instance over the scoped cells.
		assertEquals(1, state.getInstancesCount());
		InstanceState cells = state.getInstanceState(0);
		// getState gives a flagged cell the index of its condition, here 0, and any other cell
		// InstanceState.NORMAL.
		assertEquals(0, cells.getState(new int[] { 0, 0 })); // AR: 18, breaks condition 0
		assertEquals(InstanceState.NORMAL, cells.getState(new int[] { 1, 0 })); // UY: 9
	}

	/** A rule whose condition has no action yet is copied with that condition. */
	@Test
	public void ruleWithAConditionWithoutActionIsCopied() throws Exception {
		Rule rule = new Rule("big", "totals of 10 or more");
		rule.setConditions(new Condition[] { new Condition("small", new SubCondition[] {
				new UnarySubCondition(SubCondition.AND_LOGIC_OPER, SubCondition.LESS_THAN, new AbsoluteAtom(10)) }) });
		// clone has to cope with a condition whose action was never set.
		Rule copy = (Rule) rule.clone();
		assertEquals(rule.getConditions(0).getExpr(), copy.getConditions(0).getExpr());
	}

	@Test
	public void conditionOnOneCellKeepsItsExpressionWhenTheRuleIsSaved() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// The atom is made from an expression string rather than a number, and is written and read
		// back entirely in memory.
		out.writeObject(new AbsoluteAtom("cell(1, \"AR\")"));
		out.close();
		AbsoluteAtom read = (AbsoluteAtom) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("cell(1, \"AR\")", read.getExpression());
	}
}
