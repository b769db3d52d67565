/*
 * Offers the expression engine one single-argument measure lookup function. It is matched by its
 * internal name, and also by its localized name unless internal format is on, and it is described
 * for function listings.
 */
package dorvaza.olap.mdm;

import dorvaza.expr.ExprContext;
import dorvaza.expr.FunctionsProvider;
import dorvaza.expr.InfoFunction;
import dorvaza.expr.Term;
import dorvaza.expr.TermAdapter;
import dorvaza.util.I18N;

import java.util.Vector;

public class MdmFunctionsProvider2 implements FunctionsProvider {
    public static I18N messages = new I18N("dorvaza.olap.mdm.msg.MDMContext");
    public static final String category = messages.getString("const.measures");
    private boolean internalFormat = false;
    /**
     * Built during class initialization after messages and category, which it relies on.
     * functionName has no initializer, so the value this constructor sets is not reset afterwards.
     */
    private static MdmFunctionsProvider2 instance = new MdmFunctionsProvider2();
    private static String functionName;

    public MdmFunctionsProvider2() {
        super();
        // Written to a static field, so each new instance sets the name again.
        functionName = MeasureLookupTerm.getLocalizedName();
    }

    public Term getTerm(String name, int arity) {
        // && binds tighter than ||, so arity must be 1 and the name must either be the internal
        // name or, when internalFormat is false, the localized name.
        if (arity == 1
            && (name.equals(MeasureLookupTerm.getInternalName())
                || !internalFormat
                && (name.equals(functionName)))) {
            return new MeasureLookupTerm();
        } else {
            return null;
        }
    }

    /**
     * Affects only this object; register always adds the shared static instance.
     */
    public void setInternalFormat(boolean b) {
        internalFormat = b;
    }

    public static void register(ExprContext oContext) {
        oContext.addFunctionsProvider(instance);
    }

    public Vector getFunctions() {
        Vector functions = new Vector();
        MeasureLookupTerm term = new MeasureLookupTerm();
        // The signature and description come from message keys built from the operator's internal
        // name plus ".sig" or ".dsc".
        functions.addElement(
            new InfoFunction(term.getName(),
                category,
                term.getArity(),
                new Vector(),
                term.getTypeReturned(),
                messages.getString(term.getOpInternalName() + "." + "sig"),
                messages.getString(term.getOpInternalName() + "." + "dsc")));

        return functions;
    }

    public String getCategory() {
        return category;
    }

}
