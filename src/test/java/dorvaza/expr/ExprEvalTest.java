/*
 * Checks the expression language end to end: ExprParser parses text against a context holding the
 * registered providers, one PEval evaluates it, and the result's type code and value are read
 * back. setUp builds a new context and evaluator before each test. Most tests call run, which
 * leaves the value in eval for the result getters that follow it.
 */
package dorvaza.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

import dorvaza.expr.date.DateFunctionsProvider;
import dorvaza.expr.math.MathFunctionsProvider;
import dorvaza.expr.math.MathIdentifiersProvider;
import dorvaza.expr.parser.ExprParser;
import dorvaza.expr.store.StoreExpression;
import dorvaza.expr.string.ConcatOperator;
import dorvaza.expr.string.StringFunctionsProvider;
import dorvaza.util.date.LightDate;

/**
 * Rules of the expression language: types 1 int, 2 double, 3 boolean, 4 date, 6 string,
 * operator precedence, the functions of the registered providers, and the errors.
 */
public class ExprEvalTest {

	private ExprContext ctx;
	private PEval eval;

	@Before
	public void setUp() {
		ctx = new ExprContext();
		StringFunctionsProvider.registerInto(ctx);
		DateFunctionsProvider.registerInto(ctx);
		MathFunctionsProvider.registerInto(ctx);
		MathIdentifiersProvider.registerInto(ctx);
		BasicFunctionsProvider.registerInto(ctx);
		ctx.setInternalFormat(false);
		eval = new PEval();
	}

	/**
	 * Parses and evaluates in one step and returns the type code. The value stays in eval until
	 * the next evaluation replaces it.
	 */
	private int run(String text) throws Exception {
		eval.eval(ExprParser.parse(text, ctx));
		return eval.getResultType();
	}

	@Test
	public void precedenceAndNumericTypes() throws Exception {
		// Multiplication binds tighter than addition: 1 + 2 * 3 is 1 + 6 = 7. (1 + 2) * 3 - 10 - 1
		// is 9 - 10 - 1 = -2, so subtraction groups from the left.
		assertEquals(1, run("1 + 2 * 3"));
		assertEquals(7, eval.getResultAsInt());
		assertEquals(1, run("(1 + 2) * 3 - 10 - 1"));
		assertEquals(-2, eval.getResultAsInt());
		// Dividing two ints gives the double 3.5 with type 2, not a truncated 3.
		assertEquals(2, run("7 / 2"));
		assertEquals(3.5, eval.getResultAsDouble(), 0);
		assertEquals(1, run("-2 * -3"));
		assertEquals(6, eval.getResultAsInt());
	}

	@Test
	public void ifThroughProvidersRunsOneBranch() throws Exception {
		assertEquals(2, run("if(pi > 3, pi * 1.5, 0)"));
		assertEquals(Math.PI * 1.5, eval.getResultAsDouble(), 1e-12);
		// the branch not taken is never evaluated, so its type error does not show
		assertEquals(1, run("if(1 > 2, 1 + \"a\", max(2, 5))"));
		assertEquals(5, eval.getResultAsInt());
	}

	@Test
	public void stringDateAndBooleanResults() throws Exception {
		// substring("hello", 1, 3) followed by upper gives EL, so the start index counts from zero
		// and the end index is excluded.
		assertEquals(6, run("upper(substring(\"hello\", 1, 3))"));
		assertEquals("EL", eval.getResultAsObject());
		// The result is a date object whose month is 4, the second argument.
		assertEquals(4, run("date(3, 4, 2005)"));
		LightDate d = (LightDate) eval.getResultAsObject();
		assertEquals(4, d.getMonth());
		assertEquals(1, run("year(date(3, 4, 2005))"));
		assertEquals(2005, eval.getResultAsInt());
		// length of "ab" is 2 and the first date is not after the second, so the && yields true
		// with the boolean type 3.
		assertEquals(3, run("length(\"ab\") == 2 && !(date(1, 1, 2000) > date(2, 1, 2000))"));
		assertTrue(eval.getResultAsBoolean());
	}

	@Test
	public void integerModByZeroGivesNaN() throws Exception {
		// mod with a zero divisor returns a double NaN instead of throwing.
		assertEquals(2, run("mod(7, 0)"));
		assertTrue(Double.isNaN(eval.getResultAsDouble()));
	}

	@Test(expected = TypeErrorException.class)
	public void typeError() throws Exception {
		run("1 + \"a\"");
	}

	@Test
	public void unknownFunctionOrArity() throws Exception {
		try {
			run("2 + abs(1, 2)");
			fail();
		} catch (ParseException e) {
			// Column 5 is where abs begins in 2 + abs(1, 2), counting columns from 1.
			assertTrue(e.getMessage(), e.getMessage().indexOf("\"abs\" with 2 arguments at line 1, column 5") >= 0);
		}
	}

	@Test
	public void syntaxErrorsTellThePosition() throws Exception {
		try {
			run("1 +\n * 2");
			fail();
		} catch (ParseException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("line 2, column 2") >= 0);
		}
		try {
			// # is no token at all, so the tokenizer raises TokenMgrError and reports column 3,
			// where the # stands.
			run("1 # 2");
			fail();
		} catch (TokenMgrError e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("column 3") >= 0);
		}
	}

	@Test
	public void abortStopsTheEvaluation() throws Exception {
		// abort in the taken branch ends the evaluation, and wasAborted reports that.
		eval.eval(ExprParser.parse("if(1 < 2, abort(), 0)", ctx));
		assertTrue(eval.wasAborted());
	}

	@Test
	public void storedFormsConvertBothWays() throws Exception {
		// The internal form puts single spaces around binary operators and after commas and keeps
		// the escaped quote. Converting it back gives the same text, which still evaluates to the
		// string x"y.
		StoreExpression s = new StoreExpression(null, "if(1<2, \"x\\\"y\", 2*(pi+1))");
		s.convertToInternalFormat(ctx, eval);
		assertEquals("if(1 < 2, \"x\\\"y\", 2 * (pi + 1))", s.getIndepExpr());
		StoreExpression back = new StoreExpression(s.getIndepExpr(), null);
		back.convertToExternalFormat(ctx, eval);
		assertEquals(s.getIndepExpr(), back.getLocalExpr());
		assertEquals(back.getLocalExpr(), back.getVisibleExpr());
		assertEquals(6, run(back.getLocalExpr()));
		assertEquals("x\"y", eval.getResultAsObject());
	}

	@Test
	public void concatenationTextIsACallNotAnOr() throws Exception {
		// Two string operands and a two-argument ConcatOperator, turned into text, must come out
		// as a concat call.
		ExprWriter w = new ExprWriter(3);
		w.add("x");
		w.add("y");
		w.add(new ConcatOperator(2));
		eval.evalToString(w.getExpr());
		assertEquals("concat(\"x\", \"y\")", eval.getResultAsObject());
	}
}
