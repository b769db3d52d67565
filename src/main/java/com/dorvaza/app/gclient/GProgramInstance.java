package com.dorvaza.app.gclient;

import dorvaza.util.app.program.ViewSpec;

/**
 * Program instance problem model (functional aspect of a program)
 * <p>
 * Represents a problem to be solved by a program, its models (one or more) and their views (one or more).
 * For each problem to be solved in the program, there's a GProgramInstance implementation.
 * <p>
 * This class is used to create all the views related to a problem by means of its createView method.
 */
public interface GProgramInstance {

	/** Returns the instance's name
	 */
	public String getName();
	/** Returns the instance's label
	 */
	public String getLabel();
	/** returns the program version information.
	If you don't need to modify it just return null.
	*/
	public GVersionInfo getVersionInfo();
	/** Returns the desired name for the toolbar created to add the commands of this instance.
	If you don't need to change the default name just return null.
	*/
	public String getToolBarName();
	/** Returns the desired name for the menubar created to add the commands of this instance.
	If you don't need to change the default name just return null.
	*/
	public String getMenuBarName();
	/** Creates a View Model.
	@param program the program frame that is requesting the creation.
	@return A GViewModel instance that acts as MVC model for this instance.
	*/
	public GViewModel createViewModel(GProgramFrame program);
	/** Creates a ViewSpec object for a given model and window.
	View instances must be instanciated here.
	*/

	public ViewSpec createView(GViewModel viewModel, GProgramFrame programFrame);



}
