package com.dorvaza.o3.olapserver.model;

import com.dorvaza.o3.engine.mdx.evaluator.MDXResult;
import com.dorvaza.o3.engine.mdx.tuple.Tuple;
import com.dorvaza.o3.olapserver.matrix.MatrixConsumer;

import dorvaza.wt.grid.GridValueAccessor;

/**
 * MdxValue accessor
 */
public class MdxValueAccessor implements GridValueAccessor {
    MatrixConsumer consumer;
    MDXResult result;

    public MdxValueAccessor(MDXResult result, MatrixConsumer consumer) {
        this.result = result;
        this.consumer = consumer;
    }

    /**
     * Returns the value at a row and column
     *
     * @param row    row to query data
     * @param column column to query data
     * @return the requested data
     */
    public double getValueAt(int row, int column) {
        // Values come from the matrix consumer, not the stored result.
        return consumer.getValueAt(row, column);
    }

    /**
     * Returns the full label for an axis and an item number
     *
     * @param axis  axis
     * @param index number
     * @return desired data
     */
    public String getFullLabel(int axis, int index) {
        // Label is the tuple's member names joined by commas in tuple order.
        Tuple tuple = result.getAxisTuple(axis, index);
        int c = tuple.getDimensionsCount();

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < c; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(tuple.getMember(i).getName());
        }
        return sb.toString();
    }


    public boolean isASpecialCell() {
        return false;
    }

    public String getStringValue() {
        return "";
    }

}
