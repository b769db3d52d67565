package dorvaza.wt.grid.restriction;

import dorvaza.wt.grid.GridCalculationRestriction;

/**
 * Restriction given by masks with one flag for each dimension (true: restricted): either one
 * mask for each measure of the measure dimension, or one mask for every measure.
 */
public class BasicCalculationRestriction implements GridCalculationRestriction, java.io.Serializable {
    /**
     * -1 means no measure dimension: one mask serves every measure.
     */
    private int measureDimension = -1;
    private boolean[][] masks;

    public BasicCalculationRestriction(boolean[] mask) {
        this.masks = new boolean[][] {mask};
    }

    public BasicCalculationRestriction(int measureDimension, boolean[][] masks) {
        this.measureDimension = measureDimension;
        this.masks = masks;
    }

    public int getMeasureDimension() {
        return measureDimension;
    }

    public boolean isRestricted(int dimension, int measure) {
        // With no measure dimension, or a measure outside the masks, mask 0 is used; three masks
        // and measure 5 read masks[0].
        boolean[] mask = masks[(measureDimension == -1 || measure < 0 || measure >= masks.length) ? 0 : measure];
        // A null mask or a dimension past its end counts as unrestricted.
        return mask != null && dimension >= 0 && dimension < mask.length && mask[dimension];
    }
}
