/*
 * Exposes an MDXResult as a matrix: rows are the tuples on axis 1, columns are the tuples on axis
 * 0, and getValueAt passes a flat cell location straight to the result's data.
 */
package com.dorvaza.o3.olapserver.model;

import com.dorvaza.o3.engine.mdx.evaluator.MDXResult;
import com.dorvaza.o3.olapserver.matrix.MatrixSource;

/**
 * MDX Result to matrix connector
 */
public class MdxMatrixSource implements MatrixSource {
    MDXResult result;

    public MdxMatrixSource(MDXResult result) {
        this.result = result;
    }

    public int getRowsCount() {
        return result.getAxisTuplesCount(1);
    }

    public int getColumnsCount() {
        return result.getAxisTuplesCount(0);
    }

    public double getValueAt(int location) {
        return result.getData(location);
    }

}
