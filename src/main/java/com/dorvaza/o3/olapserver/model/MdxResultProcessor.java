/*
 * Turns an MDXResult into per-dimension member lists and item counts that a grid can index by
 * dimension id, and maps a grid path of item positions back to a flat result cell. setResult must
 * be called before any lookup: it rebuilds itemCounts, members and dimensionIds from the axis
 * tuples, then puts slicer members at position 0 of their dimensions. getValueAt combines the path
 * positions of the row-axis and column-axis dimensions into a row-major data index.
 */
package com.dorvaza.o3.olapserver.model;

import com.dorvaza.o3.engine.mdx.context.Member;
import com.dorvaza.o3.engine.mdx.evaluator.MDXResult;
import com.dorvaza.o3.engine.mdx.tuple.DimensionsSchema;
import com.dorvaza.o3.engine.mdx.tuple.Tuple;

import dorvaza.o3.schema.Cube;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.log.Log;

/**
 * MdxResult consumer
 */
public class MdxResultProcessor {
    MDXResult result;
    Cube cube;
    int dimensionCount;
    /**
     * Item count per dimension, indexed by dimension id.
     */
    int[] itemCounts;
    /**
     * For axes 0 and 1, the dimension ids each axis carries, in tuple order.
     */
    int[][] dimensionIds;
    /**
     * Per dimension id, the distinct members in axis order.
     */
    Member[][] members;
    int columnCount;

    public MdxResultProcessor(Cube cube,int dimensionCount) {
        this.cube = cube;
        this.dimensionCount = dimensionCount;
        itemCounts = new int[dimensionCount];
        members = new Member[dimensionCount][];
        dimensionIds = new int[2][];
    }

    /**
     * Sets the MDX result and prepares the per-dimension member
     *  structures from the axis tuples.
     */
    public void setResult(MDXResult result) {
        this.result = result;

        ArrayUtilities.initArray(itemCounts, 0);
        int axisCount = result.getAxisCount();
        dimensionIds = new int[][] { new int[0], new int[0] };
        for (int i = 0; i < dimensionCount; i++) {
            // Every dimension starts with one slot, so a dimension on no axis still has room for a
            // slicer member.
            members[i] = new Member[1];
        }

        for (int i = 0; i < axisCount; i++) {
            int count = result.getAxisTuplesCount(i);
            Tuple tuple0 = result.getAxisTuple(i, 0);
            int dimensionsCount = tuple0.getDimensionsCount();
            dimensionIds[i] = new int[dimensionsCount];
            // On a single-dimension axis each tuple contributes one member, so the item count
            // equals the tuple count.
            if (dimensionsCount == 1) {
                int did = tuple0.getCoveredDimensions().getDimension(0).getId();
                dimensionIds[i][0] = did;
                itemCounts[did] = count;
                members[did] = new Member[itemCounts[did]];
                for (int k = 0; k < count; k++) {
                    Tuple t = result.getAxisTuple(i, k);
                    members[did][k] = t.getMember(0);
                }
            } else {
                DimensionsSchema ds = tuple0.getCoveredDimensions();
                int dimensions = ds.getDimensionsCount();
                int[] counts = new int[dimensions];
                Member[][] ms = new Member[dimensions][count];

                for (int c = 0; c < dimensions; c++) {
                    ms[c][0] = tuple0.getMember(c);
                    counts[c] = 1;
                }
                // Axis tuples form nested blocks, so a member is recorded only when it differs
                // from the last one kept for its dimension. dimPos shrinks to just past the
                // leftmost change and stays there. For tuples (A,x),(A,y),(B,x),(B,y), tuple 1
                // adds y, tuple 2 adds B and then stops comparing, giving {A,B} and {x,y}.
                int dimPos = dimensions;
                for (int k = 1; k < count; k++) {
                    Tuple t = result.getAxisTuple(i, k);
                    for (int j = 0; j < dimPos; j++) {
                        Member m = t.getMember(j);

                        if (!m.getUniqueName().equals(ms[j][counts[j] - 1].getUniqueName())) {
                            dimPos = j + 1;
                            ms[j][counts[j]] = m;
                            counts[j]++;
                        }
                    }
                }
                for (int c = 0; c < dimensions; c++) {
                    int did = ds.getDimension(c).getId();
                    dimensionIds[i][c] = did;
                    itemCounts[did] = counts[c];
                    members[did] = new Member[counts[c]];
                    System.arraycopy(ms[c], 0, members[did], 0, counts[c]);
                }
            }
        }
        // Slicer members go to position 0 of their dimensions; with no slicer tuples, dimensions
        // on no axis keep a null member.
        if (result.getSlicerTuplesCount() > 0) {
            Tuple tuple0 = result.getSlicerTuple(0);
            int dimensionsCount = tuple0.getCoveredDimensions().getDimensionsCount();
            for (int i = 0; i < dimensionsCount; i++) {
                int did = tuple0.getCoveredDimensions().getDimension(i).getId();
                members[did][0] = tuple0.getMember(i);
            }
        } else {
            Log.warning("Slicer not processed");
        }
        // Axis 0's tuple count is the stride between rows in the flat data.
        columnCount = result.getAxisTuplesCount(0);
    }

    public int getAxisElements(int axis, int dimNumber) {
        // dimNumber is the dimension's position within the axis tuple, not a dimension id.
        return itemCounts[dimensionIds[axis][dimNumber]];
    }

    public String getUniqueName(int dimensionNumber, int itemNumber) {
        return members[dimensionNumber][itemNumber].getName();
    }

    public double getValueAt(int[] path) {
        int row = 0;
        // The row index is a mixed-radix number over the row-axis dimensions, with the outer
        // dimension most significant. For example, counts 2 and 3 with path positions 1 and 2 give
        // row 1*3+2 = 5.
        for (int i = 0; i < dimensionIds[1].length; i++) {
            int did = dimensionIds[1][i];

            row = row * itemCounts[did] + path[did];
        }
        int column = 0;
        for (int i = 0; i < dimensionIds[0].length; i++) {
            int did = dimensionIds[0][i];

            column = column * itemCounts[did] + path[did];
        }
        // Cells are row-major, so row 5, column 4 with 10 columns is cell 54.
        return result.getData(row * columnCount + column);
    }

    public String getLabel(int dimensionNumber, int itemNumber, int level) {
        return getMember(dimensionNumber, itemNumber).getName();
    }

    public int getItemsCount(int dimension) {
        return itemCounts[dimension];

    }

    /**
     * An out-of-range dimension or item number yields null instead of an exception.
     */
    public Member getMember(int dimension, int itemNumber) {
        try {
            return members[dimension][itemNumber];
        } catch (Exception e) {
            return null;
        }
    }
}
