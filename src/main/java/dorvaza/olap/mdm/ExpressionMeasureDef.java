/*
 * Defines a virtual measure computed from a stored expression. The expression is parsed lazily and
 * cached, but initMeasure must first take the parse context from the cube, since parseExpr asserts
 * that context is set. The parsed term enumeration drives the rest: getDependingMeasures collects
 * measure names from it, calcScopeDefs borrows scope definitions from one of those measures, and
 * verifyWith checks that referenced measures share one lowest scope level and that named
 * parameters exist. Format conversion is delegated to the StoreExpression, and its errors are
 * re-raised with this measure's name.
 */
package dorvaza.olap.mdm;

import dorvaza.config.TableGroup;
import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.expr.ParseException;
import dorvaza.expr.TokenMgrError;
import dorvaza.expr.parser.ExprParser;
import dorvaza.expr.store.StoreExpression;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.task.Monitor;

import java.util.Enumeration;
import java.util.Vector;

public class ExpressionMeasureDef extends MeasureDef {
	private StoreExpression expression;

	/**
	 * When true, getInternalMapSize reports 1 and getStorageType returns one entry; when false
	 * both report none, so the two stay in step.
	 */
	boolean internalFormat;
	/**
	 * Cached parse result, filled by getParsedExpr and also assigned inside parseWith; being
	 * transient, it is not written by Java serialization and is rebuilt on first use.
	 */
	private transient PExpr parsedExpr;
	/**
	 * Parse context taken from the cube by initMeasure; parseExpr cannot run until it is set.
	 */
	private transient ExprContext exprContext;

	private transient static I18N i18n = CubeDef.i18n;

	public ExpressionMeasureDef(String name, StoreExpression expression) {
		// Registered as VIRTUAL with a null second argument; the parse state starts empty and is
		// built on first use.
		super(name, null, VIRTUAL);
		this.expression = expression;
		this.parsedExpr = null;
		this.exprContext = null;
		this.internalFormat = false;
	}

	public int getInternalMapSize() {
		return this.internalFormat ? 1 : 0;
	}

	public StoreExpression getExpression() {
		return expression;
	}

	public int getMemorySize() {
		return 1;
	}

	public CellUpdaterBase getAggMaker() {
		return new SumCellUpdater();
	}

	public CellUpdaterApi newAggregator() {
		return new SingleCellUpdater();
	}

	public int getAggregationSize() {
		return getMemorySize();
	}

	public int getScale() {
		return 0;
	}

	public Vector calcScopeDefs(DimensionDef[] dimDefs,
			MeasureDef[] measures, CubeDef cube) {
		// Sets the parse context first, because getDependingMeasures parses the expression and
		// parseExpr requires that context.
		initMeasure(cube);
		// If the expression names no measure, no name is taken and nothing matches below.
		Vector depMeasures = getDependingMeasures();
		String depMeasureName = depMeasures.isEmpty() ? null : (String) depMeasures.elementAt(0);
		MeasureDef mDef;
		// Scans from the end, so if several measures share the name, the last one in the array
		// supplies the scope definitions; with no match, the inherited dimensionScopeDefs is
		// returned unchanged.
		for (int i = measures.length - 1; i >= 0; i--) {
			mDef = measures[i];
			if (mDef.getName().equals(depMeasureName)) {
				dimensionScopeDefs = mDef.calcScopeDefs(dimDefs, measures, cube);
				return dimensionScopeDefs;
			}
		}
		return dimensionScopeDefs;
	}

	public boolean verifyWith(CubeDef cube, String mappingName) {
		Monitor.phase(i18n.getString(
				"MeasureVirtualDef.verify.startVerifying", name));

		int[] BaseLevelsM1 = null;
		if (expression == null) {
			Monitor.error(i18n
					.getString("MeasureExpressionDef.verify.ExpressionNull"));
			return false;
		}
		// Parsing here relies on initMeasure having already set the parse context, as
		// calcScopeDefs does.
		PExpr parsedExpr = getParsedExpr();

		TableGroup params = cube.getModelConfig().getParamSetDef();
		Object term;
		Object operand;
		// In this enumeration a lookup or parameter term is followed by its String operand, so
		// those branches read one extra element with nextElement.
		for (Enumeration e = parsedExpr.getTermsEnumeration(); e
				.hasMoreElements();) {
			term = e.nextElement();
			// Tested before MeasureIdentifier because MeasureLookupTerm extends it; reversing the
			// order would send lookups into the identifier branch and leave their operand to be
			// read as the next term.
			if (term instanceof MeasureLookupTerm) {
				int i;
				operand = e.nextElement();
				if (operand instanceof String) {
					String measureName = (String) operand;
					MeasureDef m;
					Vector mvec = cube.getMeasures();
					int sz = mvec.size();
					boolean found = false;
					// Every non-derived measure with the name is compared, not just the first; the
					// first one found fixes BaseLevelsM1 when no earlier term has, and each later
					// one must match it under cmpArrays.
					for (i = 0; i < sz; i++) {
						m = (MeasureDef) mvec.elementAt(i);
						if (!m.derivated && measureName.equals(m.getName())) {
							found = true;
							if (BaseLevelsM1 == null) {
								BaseLevelsM1 = m.getLowestScopeLevel();
							} else {
								int[] modLevel = m.getLowestScopeLevel();
								if (!ArrayUtilities.cmpArrays(modLevel,
										BaseLevelsM1)) {
									Monitor
											.error(i18n
													.getString(
															"MeasureVirtualDef.error.baseLevelsDoNotMatch",
															name));
									return false;
								}
							}
						}
					}
					if (!found) {
						Monitor
								.error(i18n
										.getString(
												"MeasureExpressionDef.error.measureOperator.notDefined",
												name, measureName));
						return false;
					}
				} else {
					Monitor
							.error(i18n
									.getString(
											"MeasureExpressionDef.error.measureOperator.notString",
											name));
					return false;
				}
			} else {
				if (term instanceof MeasureIdentifier) {
					MeasureIdentifier mi = (MeasureIdentifier) term;
					// A plain measure reference is resolved by name through the cube, and its
					// lowest scope level must match the one fixed by the first measure seen.
					MeasureDef measure = cube.getMeasure(mi.getIdentifier());
					if (BaseLevelsM1 == null) {
						BaseLevelsM1 = measure.getLowestScopeLevel();
					} else {
						int[] modLevel = measure.getLowestScopeLevel();
						if (!ArrayUtilities.cmpArrays(modLevel, BaseLevelsM1)) {
							Monitor
									.error(i18n
											.getString(
													"MeasureVirtualDef.error.baseLevelsDoNotMatch",
													name));
							return false;
						}
					}
				} else {
					if (term instanceof ParamTerm) {
						operand = e.nextElement();
						if (operand instanceof String) {
							String name = (String) operand;
							// The parameter name must appear in the name field of the model's
							// parameter set definition; otherwise verification fails.
							if (params.find("name", name) == null) {
								return false;
							}
						} else {
							Monitor
									.error("Unknown term where expected a String");
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	public int[] getStorageType() {
		return internalFormat ? new int[] { 2 } : new int[0];
	}

	public Vector getDependingMeasures() {

		PExpr parsedExpr = getParsedExpr();

		// Replaces the inherited args field with a fresh list on each call, so a list returned
		// earlier is not changed by later calls.
		args = new Vector(4);
		Enumeration parseTree = parsedExpr.getTermsEnumeration();
		Object nodeValue = null;
		while (parseTree.hasMoreElements()) {
			nodeValue = parseTree.nextElement();
			// Lookup terms also pass this test, being subclasses, and contribute the name given to
			// init by parseWith; names are kept in term order and duplicates are not removed.
			if (nodeValue instanceof MeasureIdentifier) {
				args.addElement(((MeasureIdentifier) nodeValue).getMeasureName());
			}
		}
		return args;
	}

	public MeasureDef[] getDependingMeasureDefs(CubeDef cube) {
		Vector m = getDependingMeasures();
		int sz = m.size();
		MeasureDef[] mDefs = new MeasureDef[sz];
		// The result is parallel to getDependingMeasures: element i is the cube's measure for name
		// i.
		for (int i = sz - 1; i >= 0; i--)
			mDefs[i] = cube.getMeasure((String) m.elementAt(i));
		return mDefs;
	}

	public CellCalc getCalculer(CubeDef cube, int[] mappedDims,
			AbstractCellStore cStore) {
		return new AssignCalc(mappedDims, number, cStore);
	}

	/**
	 * Parses on the first call only and returns the cached tree afterwards.
	 */
	public PExpr getParsedExpr() {
		if (parsedExpr == null)
			parsedExpr = parseExpr();
		return parsedExpr;
	}

	public PExpr parseExpr() {
		PExpr parsedExpr = null;
		try {
			// Precondition: initMeasure must have run; the assertion reports a missing context
			// through DPT.
			DPT.assertion(exprContext != null);
			parsedExpr = parseWith(exprContext);
		} catch (ParseException pe) {
			// Parse errors are reported through Monitor with the measure name before DPT.abnormal
			// is called.
			Monitor.error(i18n.getString(
					"MeasureExpressionDef.error.parseError", name, pe
							.getMessage()));
			DPT.abnormal();
		}
		return parsedExpr;
	}

	public void toExternalFormat(ExprContext exprCtx, PEval resolver)
			throws ParseException, EvalException {
		try {
			// Converts the stored expression in place; both failure types are rethrown with this
			// measure's name added to the localized message.
			expression.convertToExternalFormat(exprCtx, resolver);
		} catch (ParseException pe) {
			throw new ParseException(i18n.getString("expression.parseError",
					name, pe.getMessage()));
		} catch (EvalException ee) {
			throw new EvalException(i18n.getString("expression.evalError",
					name, ee.getMessage()));
		}
	}

	public void toInternalFormat(ExprContext exprCtx, PEval resolver)
			throws ParseException, EvalException {
		try {
			// Works like toExternalFormat but toward the internal form; the internalFormat flag is
			// separate, and this method does not change it.
			expression.convertToInternalFormat(exprCtx, resolver);
		} catch (ParseException pe) {
			throw new ParseException(i18n.getString("expression.parseError",
					name, pe.getMessage()));
		} catch (EvalException ee) {
			throw new EvalException(i18n.getString("expression.evalError",
					name, ee.getMessage()));
		}
	}

	public void setInternalFormat(boolean internalFormat) {
		this.internalFormat = internalFormat;
	}

	public boolean getInternalFormat() {
		return this.internalFormat;
	}

	void initMeasure(CubeDef cube) {
		exprContext = cube.getVMParseContext();
	}

	private PExpr parseWith(ExprContext exprContext) throws ParseException {
		try {
			// Parses the local expression text; the result is stored in the parsedExpr field as
			// well as returned.
			parsedExpr = ExprParser.parse(expression.getLocalExpr(),
					exprContext);
		} catch (TokenMgrError e) {
			// Lexer errors become ParseException, so callers handle a single failure type.
			throw new ParseException(e.getMessage());
		}
		Enumeration parseTree = parsedExpr.getTermsEnumeration();
		Object nodeValue = null;
		while (parseTree.hasMoreElements()) {
			nodeValue = parseTree.nextElement();
			// Each lookup term is initialised with the String operand that follows it, so linkTo
			// later resolves the measure index by that name rather than by the term's own literal.
			if (nodeValue instanceof MeasureLookupTerm) {
				Object operand = parseTree.nextElement();
				if (operand instanceof String) {
					String name = (String) operand;
					((MeasureLookupTerm) nodeValue).init(name);
				}
			}
		}
		return parsedExpr;
	}
}
