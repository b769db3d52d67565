package dorvaza.wt.grid;

/**
 * Tells, for each measure, along which dimensions the values may not be added up (the measure
 * has no value at the level queried there); totals across such a dimension are not calculated.
 */
public interface GridCalculationRestriction {
    /**
     * True when totals of the measure across that dimension must not be calculated.
     */
    public boolean isRestricted(int dimension, int measure);
}
