/*
 * Defines a measure computed from two source fields, passed to the base class with the first field
 * and WAVG aggregation.
 */
package dorvaza.olap.mdm;

import dorvaza.util.I18N;
import dorvaza.util.task.Monitor;

public class RatioMeasureDef extends MeasureDef {

    protected String fieldA;

    protected String fieldB;

    private static transient I18N messages = CubeDef.i18n;

    public RatioMeasureDef(String name, String fldA, String fldB) {
        super(name, fldA, WAVG);
        fieldA = fldA;
        fieldB = fldB;
    }

    public String[] getExternalFields() {
        return new String[] { fieldA, fieldB };
    }

    /**
     * Two internal slots are reserved per cell.
     */
    public int getInternalMapSize() {
        return 2;
    }

    public CellUpdaterBase getAggMaker() {
        return new SumAndCountCellUpdater();
    }

    public CellCalc getCalculer(CubeDef cube, int[] dims, AbstractCellStore st) {
        return new RatioAggregator(dims, number, st);
    }

    public boolean verifyWith(CubeDef cube, String alias) {
        cube.getSourcesInfo();
        Monitor.phase(messages.getString("MeasureDef.verify.startVerifying", name));
        // Both fields must be named; each is then checked against the cube, and the second check
        // is skipped when the first fails.
        if (fieldA == null || fieldB == null) {
            Monitor.error(messages.getString("MeasureDef.error.valueNull", name));
            return false;
        }
        return verifyFieldWith(cube, fieldA) && verifyFieldWith(cube, fieldB);
    }
}
