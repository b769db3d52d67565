/*
 * Calc event describing an axis layout change: the axis and its dimension indexes before and
 * after. The single-int constructor wraps each index in a one-element array, and the singular
 * getters return the first entry of each array, so they throw on an empty array. Arrays passed to
 * the second constructor are stored as given, not copied.
 */
package dorvaza.olap.query;

public class CubeQueryAxisEvent extends CubeQueryCalcEvent
{
    private int axis;
    private int[] previousDimensions;
    private int[] nextDimensions;

    public CubeQueryAxisEvent(Object source, int type,
        int axis, int previousDimension, int nextDimension )
    {
        super(source, type);
        this.axis = axis;
        this.previousDimensions = new int[] { previousDimension };
        this.nextDimensions = new int[] { nextDimension };
    }

     /**
     * @param previousDimensions array of int dimension indexes;
     * @param nextDimensions array of int dimension indexes
     */
    public CubeQueryAxisEvent(Object source, int type,
        int axis, int[] previousDimensions, int[] nextDimensions )
    {
        super(source, type);
        this.axis = axis;
        this.previousDimensions = previousDimensions;
        this.nextDimensions = nextDimensions;
    }

    public int getAxis() {
        return axis;
    }

    public int getPreviousDimension() {
        return previousDimensions[0];
    }

    public int getNextDimension() {
        return nextDimensions[0];
    }

    public int[] getPreviousDimensions() {
        return previousDimensions;
    }

    public int[] getNextDimensions() {
        return nextDimensions;
    }

}
