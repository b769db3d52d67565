package com.dorvaza.o3.portal.api;

import com.dorvaza.o3.plugin.info.PluginInfo;

import dorvaza.o3.schema.Member;
import dorvaza.wt.grid.GridModel;

/**
 * Central interface for all Portal query models.
 *
 */
public interface O3PortalQueryModel {

	/**
	 * 0 is the int value which identifies the columns of a grid.
	 */
	public static final int X = 0;
	/**
	 * 1 is the int vale which identifies the rows (series) of a grid.
	 */
	public static final int SERIES = 1;
	
	/**
	 * Retrieve the portal model for charts.
	 */
	public O3PortalChartModel getChartModel();
	/**
	 * Retrieve the portal model for rules.
	 */
	public O3PortalRuleModel getRuleModel();
	/**
	 * Retrieve the portal model for grids (data spreadsheet or report).
	 */
	public GridModel getGridModel();
	/**
	 * Retrieve the portal model for a plugin.
	 * @param pluginId - The identifier of the plugin.
	 */
	public PluginModel getPluginModel(String pluginId) throws O3PortalException ;

	/**
	 * Retrieve a list of available PluginInfo for the current view
	 */
	public PluginInfo[] getPlugins();
	
	/**
	 * Retrieves an array of Member representing the alternative roots for a dimension of
	 * the Query located in the speicified axis.
	 * Those dimensions could swapped with the current dimension.
	 * @param axis The axis containing the dimensions
	 */
	public Member[] getAlternativeRoots(int axis);
	/**
	 * Retrieves the number of members of a dimension of the Query located in the
	 * specified axis.
	 * @param axis The axis containing the dimensions
	 */
   public int getMembersCount(int axis);
	/**
	 * Retrieves an array of Member representing the drill down options for a dimension of
	 * the Query located in the speicified axis.
	 * If the array is empty the operation is not available.
	 * The current member is included in the array.
	 * @param axis The axis containing the dimensions
	 */
	public Member[] getDrillDownOptions(int axis);

	/**
     * Retrieves an array of Member representing the drill to options for a dimension of
     * the Query located in the speicified axis.
     * If the array is empty the operation is not available.
     * The current member is included in the array.
     * @param axis The axis containing the dimensions
     */
	public Member[] getDrillToOptions(int axis);

    /**
     * Retrieves an array of Member representing the drill up options for a dimension of
     * the Query located in the speicified axis.
     * If the array is empty the operation is not available.
     * The current member is included in the array.
     * @param axis The axis containing the dimensions
     */
	public Member[] getDrillUpOptions(int axis);

	/**
	 * Restores the original view loaded.
	 */
	public void setInitialView();


    /**
     * Sets the dimension located in the specified axis and position to the dimension with specified index.
     * @param axis The axis containing the dimensions
     * @param position The actual position of the dimension
     * @param newDimension The index of the new dimension
     */
	public void setDimension(int axis, int position, int newDimension);


	/**
	 * Show zero values
	 */
	public void showZeros();

	/**
	 * Show not a number values
	 */
	public void showNaN();

	/**
	 * Applies the drill top operation to all the dimensions of the Query.
	 */
	public void drillTop();

    /**
     * Applies the drill top operation to all the dimensions of the dimension located in the specified axis.
     * @param axis The axis containing the dimensions
     */
	public void drillTop(int axis);

	/**
	 * Applies the drill up operation to all the dimensions of the specified axis.
	 * @param axis The axis containing the dimensions
	 */
	public void drillUp(int axis);

	/**
	 * Applies the drill-to operation to all the dimensions of the specified axis.
	 * @param axis The axis containing the dimensions
	 */
	public void drillTo(int axis , Member member);

	/**
	 * Swaps the dimensions on the rows and on the columns.
	 */
	public void swapAxis();

	/**
	 * Sets the specified dimension to be located on the columns.
	 */
	public void setXAxis(int dimension);

	/**
	 * Sets the specified dimension to be located on the rows.
	 */
	public void setSeries(int dimension);

	/**
	 * Add the dimension specified to the model located in the specified axis and position.
	 * @param axis The axis containing the dimensions
	 * @param position The actual position of the dimension
	 * @param newDimension The index of the new dimension
	 */
	public void addDimension(int axis, int position, int newDimension);


	/**
	 * Removes the dimension specified.
	 * @param axis The axis containing the dimensions
	 * @param oldDimension The index of the dimension being removed
	 */
	public void removeDimension(int axis, int oldDimension);

	/**
	 * Creates a ranking from the ranking specification.
	 */
	public void ranking(RankingSpec spec);

	/**
	 * Retrieves the member by the member index relative to the associated grid data model.
	 * @param memberIndex The member index
	 * @return The member
	 */
	public Member getMember(int memberIndex);

	/**
	 * Retrieves the indexes of the dimensions located in the specified axis.
	 * @param axis The axis to retrieve the dimensions
	 * @return [dimension0, dimension1, ...]
	 */
	public int[] getAxisDimensions(int axis);


	/**
	 * Saves the current view in a folder
	 * @param name The name
	 * @param path The path, e.g. "public/folder1/folder2"
	 * @param replace - true to replace an existing view with the same name
	 */
	public void saveViewAs(String name, String path, boolean replace) throws O3PortalException;

	/**
	 * Retrieves the hidden status of a dimension given its axis and its position at the axis
	 * @param axis The axis containing the dimensions to retrieve the hidden status
	 * @return an array of boolean with the dimensions information
	 */
	public boolean[] getHiddenStatus(int axis);

	/**
	 * Modifies the hidden status of a dimension given its axis and its position at the axis
	 * @param axis The axis containing the dimensions to retrieve the hidden status
	 * @param dimensions Selected hidden dimensions (boolean array)
	 */
	public void hide(int axis, boolean dimensions[]);

	/**
	 * Sets the visualization mode
	 * @param showGrids true to show the spreadsheet
	 */
	public void setShowingGrid(boolean showGrids);

	/**
	 * Returns the visualization mode
	 * @return The visualization mode
	 */
	public boolean isShowingGrid();

	/**
	 * Retrieves the intersection role names
	 * @return an array with the role names
	 */
	public String[] getIntersectionRoleNames();

	/**
	 * Retrieves the parent O3PortalSession object;
	 */
	public O3PortalSession getO3PortalSession();

}
