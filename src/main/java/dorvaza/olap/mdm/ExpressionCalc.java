/*
 * Evaluates a parsed expression measure cell by cell. compute stores the cursor, links the
 * expression to this object, and writes the double result of each evaluation at each position of
 * the measure range. During evaluation the expression calls back into getMeasureNumber and
 * getMeasureValues, which read a depending measure at the cursor's current tuple.
 */
package dorvaza.olap.mdm;

import dorvaza.expr.EvalException;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;

public final class ExpressionCalc extends MultiMeasure implements Calculable {

    private PExpr expr;

    /**
     * Set only by compute, so getMeasureValues works only during a compute call.
     */
    private CellCursor2 cursor;

    private double[] results;

    public ExpressionCalc(int[] coords, int measurerNumber, AbstractCellStore cells, ExpressionMeasureDef2 def, CubeDef cube) {
        super(coords, measurerNumber, cells);
        expr = def.parseExpression();
        initMeasures(cube, def.getDependingMeasures());
        results = new double[1];
    }

    public void compute(CellCursor2 ctx) {
        cursor = ctx;
        expr.linkTo(this);
        PEval p = new PEval();
        ctx.initRange(measureOrdinal);
        try {
            while (ctx.advance()) {
                p.eval(expr);
                cells.putValueAt(ctx.position, p.getResultAsDouble());
            }
        } catch (EvalException ee) {
            ee.printStackTrace();
            throw new MdmRuntimeException(ee);
        }
    }

    // Accessor interface methods
    public int getMeasureNumber(String name) {
        for (int i = 0; i < count; i++) {
            if (measureNames[i].equals(name))
                return i;
        }
        return -1;
    }

    // Measurer interface methods
    public double[] getMeasureValues(int slot) {
        // The one-element results array is reused on each call, so a caller must read it before
        // the next call.
        results[0] = cells2[slot].getValueAt(cursor.currentTuple(this.measureKeys[slot].measureIndex));
        return results;
    }
}
