package dorvaza.olap.query;

import dorvaza.config.BasicGroup;
import dorvaza.config.Group;
import dorvaza.o3.schema.SName;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;

/**
 * ViewInfo stores some general properties and settings of select analysis view.
 */
public class ViewInfo extends ObjectInfo {

	/**
	 * File extension for views, with no leading dot.
	 */
	public static final String VIEW_EXTENSION = "view";
	static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public ViewInfo() {
		// The default constructor only sets the type; the name and cube sName are left for later
		// setters.
		setType("View");
	}

	/**
	 * Constructor.
	 */
	public ViewInfo(SName sName) {
		super("View", sName);
	}

	/**
	 * Constructor.
	 */
	public ViewInfo(SName sName, SName cubeSName) {
		super("View", sName, cubeSName);
	}

	/**
	 * Retrieves the sName of the fact object which was used as data source when view
	 * or select was created.
	 * @return    the sName of a fact object - a cube.
	 */
	public SName getCubeSName() {
		// The cube sName is held as the inherited predecessor sName, so both getters read the same
		// value.
		return getPredSName();
	}

	/**
	 * Sets the sName of the fact object which is used as data source.
	 * @param cubeSName    the sName of a fact object - a cube.
	 */
	public void setCubeSName(SName cubeSName) {
		setPredSName(cubeSName);
	}

	/**
	 * Clones the object.
	 *
	 * @return a clone of the object.
	 */
	public Object clone() {
		Log.trace("ViewInfo.clone() is called.");
		// A new ViewInfo with the same sName is filled from the superclass clone, so the result
		// has the ViewInfo class.
		BasicGroup result = new ViewInfo(getSName());
		try {
			result.apply((Group) super.clone());
		} catch (PropertyVetoException e) {
			Log.trace("ViewInfo.clone(): PropertyVetoException is throwed:"+e);
		}
		return result;
	}

	public static String getExtension() {
		return VIEW_EXTENSION;
	}

}
