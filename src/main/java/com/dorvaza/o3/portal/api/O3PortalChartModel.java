/*
 * Contract for a portal chart. A caller picks one of the listed type names with setChartType and
 * requests axis inversion, shown values or a grid. It then calls generateChartImage for the result
 * as a String, which can fail with O3PortalException.
 */
package com.dorvaza.o3.portal.api;

/**
 * Chart model for the portal, including the chart image generation.
 * 
 */
public interface O3PortalChartModel {
    /**
     * Chart types are plain strings passed to setChartType and read back by getChartType.
     */
    public static final String TYPE_3D_BAR = "bar3D";

	public static final String TYPE_3D_PIE = "pie3D";
	public static final String TYPE_3D_MONO_SERIE = "monoSerie3D";
	public static final String TYPE_3D_STACKING_BARS = "stackingBars3D";
	public static final String TYPE_REAL_3D_BAR = "realBar3D";
	public static final String TYPE_REAL_3D_PYRAMID	= "realPyramid3D";
	public static final String TYPE_REAL_3D_TAPE = "realTape3D";
	public static final String TYPE_PIE = "pie";
	public static final String TYPE_PLOT = "plot";
    public static final String TYPE_MONO_SERIE  = "monoSerie";
    public static final String TYPE_SCATTER_PLOT	= "scatterPlot";
    public static final String TYPE_STACKING_BARS = "stackingBars";
    public static final String TYPE_GROUPED_BARS  = "groupedBars";
    public static final String TYPE_TWO_MEASURES  = "twoMeasures";
    public static final String TYPE_SPREADSHEET = "grid";

    /**
     * The image result comes back as a String; its content is left to the implementation.
     */
    public String  generateChartImage() throws O3PortalException;
    
    public void setChartType(String type);
    public String getChartType();
    
    public void invertAxis();

	/**
	 * Set the chart to show values in the bars.
	 * 
	 */
	public void showValues();

	/**
	 * Set the chart to show grid
	 * 
	 */
	public void showGrid();

}
