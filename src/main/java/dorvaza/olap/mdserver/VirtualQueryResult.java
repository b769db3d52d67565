/*
 * Stands in for a query result that holds no data: it keeps only the Metadata it is given and
 * answers QueryResult calls with fixed values or with values taken from that metadata, giving size
 * 1 on each axis, two axis dimensions and a value of 0.0 everywhere.
 */
package dorvaza.olap.mdserver;

import dorvaza.o3.schema.MatrixSizeWarning;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryResult;
import dorvaza.util.matrix.AbstractMatrixIterator;
import dorvaza.wt.grid.GridCalculationRestriction;

import java.io.Serializable;

/**
 * This class represents a dummy result instance.
 */
public class VirtualQueryResult implements QueryResult, Serializable {
    /**
     * Source of the members returned by getAxisElement and of the measure count used by
     * getUndefinedMeasures.
     */
    private Metadata metadata;

    /**
     * Creates a virtual result
     *
     * @param metadata metadata
     */
    public VirtualQueryResult(Metadata metadata) {
        this.metadata = metadata;
    }

    /*
     * (non-Javadoc)
     *
     * @see dorvaza.o3.schema.QueryResult#getAxisSize(int, int)
     */
    public int getAxisSize(int axis, int element) {
        return 1;
    }

    /*
     * (non-Javadoc)
     *
     * @see dorvaza.o3.schema.QueryResult#getAxisElement(int, int, int)
     */
    public Member getAxisElement(int axis, int dimension, int element) {
        // Ignores dimension and element and uses axis as the dimension index, so each element is
        // the first child of that dimension's main root.
        return metadata.getDimension(axis).getMainRoot().getChild(0);
    }

    /*
     * (non-Javadoc)
     *
     * @see dorvaza.o3.schema.QueryResult#getAxisDimensionsCount()
     */
    public int getAxisDimensionsCount() {
        return 2;
    }

    /*
     * (non-Javadoc)
     *
     * @see dorvaza.o3.schema.QueryResult#getAxisDimensions()
     */
    public int[][] getAxisDimensions() {
        // Unlike the other accessors, which return fixed values, this one always throws
        // IllegalStateException.
        throw new IllegalStateException("There aren't dimensions in a virtual result");
    }

    /*
     * (non-Javadoc)
     *
     * @see dorvaza.o3.schema.QueryResult#getValueAt(int[])
     */
    public double getValueAt(int[] coords) {
        return 0.0D;
    }

    /*
     * (non-Javadoc)
     *
     * @see dorvaza.o3.schema.QueryResult#nonEmptyIterator()
     */
    public AbstractMatrixIterator nonEmptyIterator() {
        // No iterator is provided; the warning, calculation restriction and drill-down accessors
        // below also return null.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see dorvaza.o3.schema.QueryResult#getResultType()
     */
    public int getResultType() {
        return 1;
    }

    /*
     * (non-Javadoc)
     *
     * @see dorvaza.o3.schema.QueryResult#getUndefinedMeasures()
     */
    public boolean[] getUndefinedMeasures() {
        // A new array of all false values, one entry per measure in the metadata.
        return new boolean[metadata.getMeasuresCount()];
    }

    /*
     * (non-Javadoc)
     *
     * @see dorvaza.o3.schema.QueryResult#setSecurityException(boolean)
     */
    public void setSecurityException(boolean securityException) {
        //Nothing done!
    }

    /*
     * (non-Javadoc)
     *
     * @see dorvaza.o3.schema.QueryResult#isSecurityException()
     */
    public boolean isSecurityException() {
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see dorvaza.o3.schema.QueryResult#getMatrixSizeWarning()
     */
    public MatrixSizeWarning getMatrixSizeWarning() {
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see dorvaza.o3.schema.QueryResult#getCalculationRestriction()
     */
    public GridCalculationRestriction getCalculationRestriction() {
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see dorvaza.o3.schema.QueryResult#getDrillDownMembers(int)
     */
    public Member[] getDrillDownMembers(int aggregatedDimension) {
        return null;
    }
}
