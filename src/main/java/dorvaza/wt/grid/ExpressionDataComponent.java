package dorvaza.wt.grid;

import dorvaza.expr.BasicFunctionsProvider;
import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.Identifier;
import dorvaza.expr.IdentifiersProvider;
import dorvaza.expr.InfoFunction;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.expr.ParseException;
import dorvaza.expr.Term;
import dorvaza.expr.date.DateFunctionsProvider;
import dorvaza.expr.math.MathFunctionsProvider;
import dorvaza.expr.math.MathIdentifiersProvider;
import dorvaza.expr.parser.ExprParser;
import dorvaza.expr.store.StoreExpression;
import dorvaza.expr.string.StringFunctionsProvider;

import java.util.Vector;

/**
 * Works out calculated items: an expression over the items of a dimension, each item named by
 * its label. exprContext holds the functions and the item names the expressions may use.
 */
public class ExpressionDataComponent {
    /**
     * Shared by every grid and thread. The item names come from the line being worked out on the
     * calling thread, not from this context.
     */
    public static final ExprContext exprContext = new ExprContext();

    /**
     * Holds {values, labels, nanAsZero} of the line being worked out on this thread. It is null
     * outside evaluate.
     */
    private static final ThreadLocal current = new ThreadLocal();

    static {
        BasicFunctionsProvider.registerInto(exprContext);
        MathFunctionsProvider.registerInto(exprContext);
        MathIdentifiersProvider.registerInto(exprContext);
        StringFunctionsProvider.registerInto(exprContext);
        DateFunctionsProvider.registerInto(exprContext);
        exprContext.addIdentifiersProvider(new ItemsProvider());
    }

    /**
     * Value of an expression for one line, the items having the given values; with nanAsZero a
     * NaN item counts as 0.
     */
    public static double evaluate(StoreExpression expression, double[] values, String[] labels, boolean nanAsZero) {
        // The local expression takes precedence over the visible one whenever it is set.
        String text = expression.getLocalExpr() != null ? expression.getLocalExpr() : expression.getVisibleExpr();
        // The previous entry is saved and restored in finally, so a nested evaluate on the same
        // thread gives the outer line back its items.
        Object[] saved = (Object[]) current.get();
        current.set(new Object[] {values, labels, Boolean.valueOf(nanAsZero)});
        try {
            // Parsed again on every call; nothing is cached.
            PExpr expr = ExprParser.parse(text, exprContext);
            PEval eval = new PEval();
            eval.eval(expr);
            return eval.getResultAsDouble();
        } catch (ParseException e) {
            // Parse and evaluation errors both become IllegalArgumentException carrying only the
            // message; the cause is dropped.
            throw new IllegalArgumentException(e.getMessage());
        } catch (EvalException e) {
            throw new IllegalArgumentException(e.getMessage());
        } finally {
            current.set(saved);
        }
    }

    /**
     * Names the items of the line being worked out.
     */
    static class ItemsProvider implements IdentifiersProvider {
        /**
         * Any name gives an ItemValue. Whether the item exists is checked only when it is
         * evaluated.
         */
        public Term getTerm(String name) {
            return new ItemValue(name);
        }

        public Vector getIdentifiers() {
            Vector v = new Vector();
            Object[] c = (Object[]) current.get();
            // Outside evaluate no item names are offered.
            String[] labels = c == null ? new String[0] : (String[]) c[1];
            for (int i = 0; i < labels.length; i++) {
                v.addElement(new InfoFunction(labels[i], getCategory(), 0, new Vector(), Identifier.DOUBLE, null, null));
            }
            return v;
        }

        public String getCategory() {
            return "Items";
        }
    }

    /**
     * The value of an item of the line being worked out, found by its label.
     */
    static class ItemValue extends Identifier {
        ItemValue(String name) {
            super(name);
        }

        public String getTypeReturned() {
            return DOUBLE;
        }

        public void eval(EvalContext ctx) throws EvalException {
            Object[] c = (Object[]) current.get();
            if (c != null) {
                double[] values = (double[]) c[0];
                String[] labels = (String[]) c[1];
                // With duplicate labels the first match wins. values and labels are matched by
                // index.
                for (int i = 0; i < labels.length; i++) {
                    if (literal.equals(labels[i])) {
                        double v = values[i];
                        // NaN becomes 0 only with nanAsZero; otherwise NaN is pushed as it is.
                        ctx.push(Double.isNaN(v) && ((Boolean) c[2]).booleanValue() ? 0 : v);
                        return;
                    }
                }
            }
            // Also thrown when evaluated outside evaluate, since no line is set then.
            throw new EvalException("Unknown item: " + literal);
        }
    }
}
