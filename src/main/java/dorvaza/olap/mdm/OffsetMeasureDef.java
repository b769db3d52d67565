/*
 * Defines a derived measure that reads a stored base measure along a named date dimension with a
 * fixed offset. setNumber resolves the dimension and the base measure to their cube indexes by
 * name. Those indexes are then used by calcDerivedDimensionScopeDefs and by the
 * RedundancyAggregator built in getCalculer, so setNumber must run first. verifyWith checks the
 * definition against the cube.
 */
package dorvaza.olap.mdm;

import dorvaza.util.I18N;
import dorvaza.util.task.Monitor;

import java.io.Serializable;
import java.util.Vector;

public class OffsetMeasureDef extends MeasureDef implements Serializable {
    
    static final long serialVersionUID = 1L;
    
    private int period;

    private int dimensionNumber;

    private String dimensionName;

    private int offset;

    private static transient I18N messages = CubeDef.i18n;

    public OffsetMeasureDef(String name, String pMeasure, String pDimension, int pOffset) {
        // Both indexes start at -1, meaning not yet resolved.
        super(name, null, DATE_SUM);
        derivated = true;
        dimensionName = pDimension;
        measureA = pMeasure;
        offset = pOffset;
        dimensionNumber = -1;
        measureNumberA = -1;
    }

    public boolean setNumber(CubeDef cube, int number) {
        this.number = number;
        findDimension(cube);
        if (dimensionNumber == -1)
            Monitor.warning("The dimension \"" + dimensionName
                    + "\" was not found or it's not a Date dimension");
        int n = cube.measure.size();
        // The measureNumberA < 0 test stops at the first name match; a second setNumber call keeps
        // an index already found.
        for (int i = 0; i < n && measureNumberA < 0; i++) {
            if (((MeasureDef) cube.measure.elementAt(i)).name.equals(measureA))
                measureNumberA = i;
        }
        if (measureNumberA == -1)
            Monitor.warning("The dimension \"" + measureA
                    + "\" was not found or it's not a Date dimension");
        // True only when both the date dimension and the base measure were found.
        return dimensionNumber != -1 && measureNumberA >= 0;
    }

    public CellCalc getCalculer(CubeDef cube, int[] dims, AbstractCellStore st) {
        return new RedundancyAggregator(dims, number, st, this, cube);
    }

    public Vector getDependingMeasures() {
        // Replaces the inherited args vector on each call; the only dependency is the base measure
        // name.
        args = new Vector(1);
        args.addElement(measureA);
        return args;
    }

    protected Vector calcDerivedDimensionScopeDefs(DimensionDef[] pDim, MeasureDef[] pMea,
            CubeDef pCube) {
        // Reuses the base measure's scopes when already computed, otherwise computes them from the
        // same arrays.
        MeasureDef mea = pMea[measureNumberA];
        Vector r = mea.dimensionScopeDefs;
        if (r == null)
            r = mea.calcScopeDefs(pDim, pMea, pCube);
        return r;
    }

    public boolean verifyWith(CubeDef cube, String alias) {
        Monitor.phase(messages.getString("MeasureDef.verify.startVerifying", name));
        MeasureDef base = cube.getMeasure(measureA);
        if (base == null) {
            Monitor.error(messages.getString("MeasureSmoothDef.verify.BasicMeasureNull"));
            return false;
        }
        // A missing dimension name is reported without returning; findDimension cannot match a
        // null name, so the result is still false.
        if (dimensionName == null) {
            Monitor.error(messages.getString("MeasureSmoothDef.verify.DateDimensionNull"));
        }
        // The base must be a non-derived measure with SUM aggregation.
        if (base.derivated || base.getAgregation() != MeasureDef.SUM)
            return false;
        if (dimensionNumber == -1)
            findDimension(cube);
        return dimensionNumber != -1 && verifyCyclicDependency(cube);
    }

    int getDimensionNumber() {
        return dimensionNumber;
    }

    public int getPeriod() {
        return period;
    }

    public String getDimensionName() {
        return dimensionName;
    }

    int getMeasureNumber() {
        return measureNumberA;
    }

    public int getOffset() {
        return offset;
    }

    private void findDimension(CubeDef cube) {
        int n = cube.dimension.size();
        for (int i = 0; i < n; i++) {
            DimensionDef dim = (DimensionDef) cube.dimension.elementAt(i);
            // A dimension with the right name that is not a DateDimensionDef is skipped; the first
            // match wins.
            if (dim.name.equals(dimensionName) && dim instanceof DateDimensionDef) {
                dimensionNumber = i;
                break;
            }
        }
    }
}
