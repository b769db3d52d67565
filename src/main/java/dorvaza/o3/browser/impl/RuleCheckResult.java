/*
 * Builds a flat table of rule failure codes laid out by the positions of a query result's axes,
 * from a rule state matrix keyed by axis labels. The constructor matches each label in the state
 * matrix to its index in the query result, then stores each code in row-major order, with the size
 * of axis 1 as the row stride. Cells left at -1 mean no failure. The swapped flag makes lookups
 * exchange the two coordinates before indexing.
 */
package dorvaza.o3.browser.impl;

import dorvaza.o3.rules.InstanceState;
import dorvaza.o3.schema.QueryResult;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.DPT;

    /* este constructor esta accediendo varios vectores, algunos de ellos pueden ser muy muy grandes
      */
public class RuleCheckResult implements dorvaza.o3.browser.model.RuleCheckResult {

    ///////////
    // Fields //
    ///////////
    int failures[];

    int axis1Size;

    boolean swapped;

    public RuleCheckResult(QueryResult qr, InstanceState isR) {
        super();
        int i, j;

        // Rows follow the axis 0 labels and columns follow the axis 1 labels; reading matrix[0]
        // needs at least one row.
        int[][] matrix = isR.getMatrix();
        // indices en el axis
        String[] axis0 = new String[matrix.length];
        String[] axis1 = new String[matrix[0].length];
        for (i = 0; i < axis0.length; i++) {
            axis0[i] = isR.getLabel(0, i);
        }
        for (i = 0; i < axis1.length; i++) {
            axis1[i] = isR.getLabel(1, i);
        }
        axis1Size = qr.getAxisSize(1, 0);

        // Axis sizes of 3 and 4 give 12 cells, and cell (2,1) sits at index 2*4+1 = 9.
        failures = new int[qr.getAxisSize(0, 0) * axis1Size];
        ArrayUtilities.initArray(failures, -1);

        for (j = 0; j < axis0.length; j++) {
            int axis0Offset = indexOfLabel(qr, 0, axis0[j]) * axis1Size;
            for (i = 0; i < axis1.length; i++) {
                int axis1Index = axis0Offset + indexOfLabel(qr, 1, axis1[i]);
                failures[axis1Index] = matrix[j][i];
            }
        }
    }

    public void setSwap(boolean swap) {
        this.swapped = swap;
    }
    public boolean isSwap() {
        return swapped;
    }

    /**
     * When swapped, the caller's coordinates are exchanged so they match the stored layout.
     */
    public boolean isFailed(int axis0, int axis1) {
        if (swapped) {
            int tmp = axis0;
            axis0 = axis1;
            axis1 = tmp;
        }
        return failures[axis0 * axis1Size + axis1] != -1;
    }

    public int getFailedCondition(int axis0, int axis1) {
        if (swapped) {
            int tmp = axis0;
            axis0 = axis1;
            axis1 = tmp;
        }
        return failures[axis0 * axis1Size + axis1];
    }

    /**
     * Searches level 0 of the axis in order, so the first equal label wins. Reports and returns -1
     * when nothing matches.
     */
    final static int indexOfLabel(QueryResult qr, int axis, String label) {
        int len = qr.getAxisSize(axis, 0);
        for (int i = 0; i < len; i++) {
            if (qr.getAxisElement(axis, 0, i).getLabel().equals(label)) {
                return i;
            }
        }
        DPT.abnormal(
            "Incorrect Rule, '" + label + "' not found in axis " + axis);
        return -1;
    }
}
