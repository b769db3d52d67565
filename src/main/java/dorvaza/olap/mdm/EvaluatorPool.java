package dorvaza.olap.mdm;

/**
 * Pool of the evaluators the layouts of a cube schema lend to their buckets.
 */
public class EvaluatorPool extends ObjectPool {
	/**
	 * Kept from the constructor; no member shown here reads it.
	 */
	private CubeSchema schema;

	public EvaluatorPool(CubeSchema schema) {
		this.schema = schema;
	}

	protected LinkNode create() {
		return new PooledEvaluator();
	}

	public PooledEvaluator borrow(MeasureLayout layout) {
		PooledEvaluator eval = (PooledEvaluator) acquire();
		// The layout is set on every loan and cleared on return, so an idle evaluator holds none.
		eval.layout = layout;
		return eval;
	}

	public void giveBack(PooledEvaluator eval) {
		eval.layout = null;
		release(eval);
	}
}
