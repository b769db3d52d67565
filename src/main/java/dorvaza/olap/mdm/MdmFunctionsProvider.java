/*
 * Supplies expression functions for the MDM layer: one shared instance, created in a static block,
 * is added to a context by register and offers SkipOperator under both its display and internal
 * names, stored as lower-case keys.
 */
package dorvaza.olap.mdm;

import dorvaza.expr.BasicFunctionsProvider;
import dorvaza.expr.ExprContext;

/**
 * Provides the MDM functions; a shared instance is registered in contexts.
 * @see dorvaza.expr.BasicFunctionsProvider
 */
public class MdmFunctionsProvider extends BasicFunctionsProvider {

	private static MdmFunctionsProvider instance;

	static {
		instance = new MdmFunctionsProvider();

	}

	public MdmFunctionsProvider() {
		super.hash.put(SkipOperator.getOperatorName().toLowerCase(), new SkipOperator());
		super.internalHash.put(SkipOperator.getInternalOperatorName().toLowerCase(),
				new SkipOperator());
	}

	
	protected String getResource(String key) {
		String m = QueryEngines.messages.getString(key);
		// Falls back to the base provider when the MDM messages have no entry, that is, when they
		// return null or the key itself.
		return (m == null || m.equals(key)) ?
				super.getResource(key) : m;
	}

	public static void register(ExprContext exprCtx) {
		exprCtx.addFunctionsProvider(instance);
	}
}
