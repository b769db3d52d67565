package dorvaza.o3.browser;

/**
 * 2D dimensional navegation model Dimensional navegation model,
 * the application model should implement it to be able to provide
 * valid model indexes to the browser library.
 */

public interface DimensionModel {
    /** Conventional index for the x axis.*/
    public final static int x = 0;

    /** Conventional index for the y axis.*/
    public final static int y = 1;

    /** Returns the dimensions count.
     * @return dimensions count
     */
    public int getDimensionsCount();

    /**
     * Returns a dimension name, given its index.
     * @param index for which name is requested
     * @return dimension name
     */
    public String getDimensionName(int index);

    /**
     * Returns a dimension elements model, given its index.
     * @param index for which elements are requested
     * @return dimension elements model
     */
    public String[] getDimensionElements(int index);

    /**
     * Returns the dimensions indexes for the axis.
     * @param i axis, could be each axis a consecutive integer
     * @return dimensions for the axis
     */
    public int[] getAxisDimensions(int i);

    /**
     * Indicates if data to show is for charts.
     * @return if data to show is for charts
     */
    public boolean isChartMode();
}
