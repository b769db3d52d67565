/*
 * Builds a generator's initial view over three dimensions, moves one dimension between axes and
 * checks the MDX text it produces.
 */
package com.dorvaza.o3.olapserver.generator;

import static org.junit.Assert.assertEquals;

import dorvaza.util.Constants;

import org.junit.Test;

public class MdxGeneratorTest {

    /** A dimension moved from the columns to the rows leaves the columns. */
    @Test
    public void movedDimensionLeavesItsAxis() {
        MdxGenerator generator = new MdxGenerator("[Sales]", -1, true, false);
        // Dimensions 0 and 1 start on the columns and dimension 2 on the rows; all three labels
        // are null.
        generator.setInitialView(new String[3], new String[] {"[Store]", "[Time]", "[Product]"},
            new int[][] {{0, 1}, {2}}, new boolean[] {true, true, true});
        // The query is generated once before the move.
        generator.getMdx();
        generator.insertAxisDimension(1, 1, 2);
        // The expected text shows [Time] gone from the columns and crossjoined on the rows after
        // [Product].
        assertEquals("Select\t[Store].children on columns," + Constants.LINE_SEPARATOR
            + "\tCrossJoin([Product].children, [Time].children) on rows" + Constants.LINE_SEPARATOR
            + "From [Sales]" + Constants.LINE_SEPARATOR, generator.getMdx());
    }
}
