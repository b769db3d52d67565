/*
 * Holds what the browser needs to show one cube or one view of a cube: its name, metadata, view,
 * access rules, roles, resource provider and plugins. The isCube flag decides where the URL comes
 * from. When it is true the URL comes from the SName, when false from the view, and setView(view)
 * clears the flag. The copy constructor and clone produce new holders that still share most of the
 * referenced objects.
 */
package dorvaza.o3.browser;

import com.dorvaza.o3.plugin.info.PluginInfo;

import dorvaza.o3.browser.model.O3Cube;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdserver.O3ResourceProvider;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;

public class BrowserCube implements Cloneable {
	protected boolean inNewWindows = true;
	protected SName sName = null;
	protected ObjectInfo objectInfo = null;
	protected O3View view = null;
	protected O3Cube cube;
	protected UsersViewsInfo rulesViews;
	protected String[] rolesIntersection;
	protected O3ResourceProvider resourceProvider;
	protected PluginInfo[] plugins;
	protected boolean isCube = true;

	public BrowserCube(O3Cube cube) {
		this.cube = cube;
	}

	/**
	 * Copies only the name, metadata, view, cube, flag and rules, so rolesIntersection,
	 * resourceProvider and plugins stay null in the new holder.
	 */
	public BrowserCube(BrowserCube cube) {
		this.inNewWindows = cube.inNewWindows;
		this.sName = cube.sName;
		this.objectInfo = cube.objectInfo;
		this.view = cube.view;
		this.cube = cube.cube;
		this.isCube = cube.isCube;
		this.rulesViews = cube.rulesViews;
	}

	public boolean isCube() {
		return isCube;
	}

	/**
	 * With isCube true sName must be set, and otherwise view must be set, because the other field
	 * is not consulted.
	 */
	public String getCubeURL() {
		if (isCube)
			return sName.getURL();
		else
			return view.getCubeURL();
	}

	public String getCubeHelpURL() {
		return cube.getCubeHelpURL();
	}

	public SName getSName() {
		return sName;
	}

	public void setSName(SName sName) {
		this.sName = sName;
	}

	public ObjectInfo getObjectInfo() {
		return objectInfo;
	}

	public void setObjectInfo(ObjectInfo objectInfo) {
		this.objectInfo = objectInfo;
	}

	public O3Cube getCube() {
		return cube;
	}

	public boolean getInNewWindows() {
		return inNewWindows;
	}

	public void setInNewWindows(boolean inNewWindows) {
		this.inNewWindows = inNewWindows;
	}

	public O3View getView() {
		return view;
	}

	/**
	 * The one-argument form marks the holder as showing a view, so getCubeURL then reads its URL
	 * from the view.
	 */
	public void setView(O3View view) {
		setView(view, false);
	}

	public void setView(O3View view, boolean isCube) {
		this.view = view;
		this.isCube = isCube;
	}

	public void setRulesViews(UsersViewsInfo rulesViews) {
		this.rulesViews = rulesViews;
	}

	public UsersViewsInfo getRulesViews() {
		return rulesViews;
	}

	public O3ResourceProvider getResourceProvider() {
		return resourceProvider;
	}

	public void setResourceProvider(O3ResourceProvider resourceProvider) {
		this.resourceProvider = resourceProvider;
	}

	public void setPlugins(PluginInfo[] plugins) {
		this.plugins = plugins;
	}

	public PluginInfo[] getPlugins() {
		return plugins;
	}

	public String[] getRolesIntersection() {
		return rolesIntersection;
	}

	public void setRolesIntersection(String[] rolesIntersection) {
		this.rolesIntersection = rolesIntersection;
	}

	/**
	 * super.clone copies every field by reference. rulesViews is then dropped and objectInfo gets
	 * its own clone, so objectInfo must not be null when cloning.
	 */
	public Object clone() throws CloneNotSupportedException {
		BrowserCube newBrowserCube = (BrowserCube) super.clone();
		newBrowserCube.view = view;
		newBrowserCube.rulesViews = null;
		newBrowserCube.objectInfo = (ObjectInfo) objectInfo.clone();
		return newBrowserCube;
	}
}
