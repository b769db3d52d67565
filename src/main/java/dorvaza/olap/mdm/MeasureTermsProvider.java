/*
 * Supplies measure names as identifiers to expression contexts. setMeasures builds parallel lists
 * of names, types and numbers, optionally dropping derived and expression measures. getTerm maps a
 * name to a term through createTerm, and getIdentifiers lists the selected names as zero-argument
 * entries.
 */
package dorvaza.olap.mdm;

import dorvaza.expr.DefaultSelectIdentProvider;
import dorvaza.expr.ExprContext;
import dorvaza.expr.InfoFunction;
import dorvaza.expr.Term;
import dorvaza.util.I18N;

import java.util.Enumeration;
import java.util.Vector;

public class MeasureTermsProvider extends DefaultSelectIdentProvider {
    public static I18N messages = new I18N("dorvaza.olap.mdm.msg.MDMContext");
    public static String providerName = "MeasureTermsProvider";
    public static final String category = messages.getString("measureTerms");
    private Vector measureNames;
    protected int[] measureTypes;
    protected int[] measureNumbers;
    private boolean excludeDerived;

    public MeasureTermsProvider() {
        // Starts with no measures until setMeasures is called.
        this(new Vector());

    }

    public MeasureTermsProvider(Vector measures) {
        this(measures, false);
    }

    public MeasureTermsProvider(Vector measures, boolean excludeDerived) {
        super(providerName);
        this.excludeDerived = excludeDerived;
        setMeasures(measures);

    }

    public Term getTerm(String name) {
        // indexOf compares with equals, so for a repeated name the first entry wins.
        int index = measureNames.indexOf(name);

        if (index != -1) {
            return createTerm(name, measureNumbers[index], measureTypes[index]);
        }

        return null;

    }

    /**
     * This version builds a term from the name alone; number and type are passed so that
     * overriding classes can use them.
     */
    public Term createTerm(String name, int number, int type) {
        return new MeasureIdentifier(name);
    }

    public Vector getIdentifiers() {
        Vector idents = new Vector();

        Enumeration measures = measureNames.elements();

        while (measures.hasMoreElements()) {
            String measureName = (String) measures.nextElement();

            // Only names that the inherited isSelected accepts are listed.
            if (isSelected(measureName)) {
                idents.addElement(
                    new InfoFunction(
                        measureName,
                        category,
                        0,
                        new Vector(),
                        "",
                        null,
                        null));
            }
        }

        return idents;

    }

    public String getCategory() {
        return category;
    }

    /**
     * The arrays are sized for every input, but only the first pos entries are filled. With 5
     * measures of which 2 are excluded, there are 3 names, and array slots 3 and 4 stay 0. Index i
     * in measureNames still matches index i in both arrays.
     */
    public void setMeasures(Vector oMeasures) {
        int measuresSize = oMeasures.size();
        measureNames = new Vector(measuresSize);
        measureTypes = new int[measuresSize];
        measureNumbers = new int[measuresSize];
        int pos = 0;
        for (int i = 0; i < measuresSize; i++) {
            // Every element must be a MeasureDef, or the cast throws.
            MeasureDef def = (MeasureDef) oMeasures.elementAt(i);
            if (excludeDerived && ((def.isDerivated())
                || (def instanceof ExpressionMeasureDef))) {
                continue;
            }
            measureNames.addElement(def.getName());
            measureTypes[pos] = def.getType();
            measureNumbers[pos++] = def.getNumber();
        }

    }

    public void register(ExprContext oContext) {
        oContext.addIdentifiersProvider(this);
    }

}
