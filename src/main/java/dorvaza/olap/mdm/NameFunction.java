/*
 * Field term named "TN" that, when evaluated, pushes the tuple index of the data reader owning its
 * linked table. linkTo must run before eval. getInstance hands out one lazily created shared
 * instance, which keeps the owner from its latest linkTo.
 */
package dorvaza.olap.mdm;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;

import java.io.Serializable;

public class NameFunction extends FieldTerm implements Serializable {

    static final long serialVersionUID = 1L;

    static final String NAME = "TN";
    static NameFunction instance;
    private DataReader owner;

    public NameFunction() {
        super(NAME);
    }

    public void eval(EvalContext evalContext) throws EvalException {
        evalContext.push(owner.getTupleIndex());
    }

    public void linkTo(Object usage) {
        owner = ((LocalTableHolder) usage).getOwner();
    }

    /**
     * Case-insensitive, so "tn" also matches.
     */
    static boolean matchesName(String name) {
        return NAME.toLowerCase().equals(name.toLowerCase());
    }

    static NameFunction getInstance() {
        if (instance == null)
            instance = new NameFunction();
        return instance;
    } 
}
