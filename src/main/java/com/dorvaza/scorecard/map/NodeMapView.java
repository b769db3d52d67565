package com.dorvaza.scorecard.map;

import com.dorvaza.graph.view.ViewNode;
import com.dorvaza.graph.view.basic.BasicViewNode;

import dorvaza.util.I18N;

/**
 * Graph view node for a strategy map; holds a display state code and a flag for showing state
 * images. Its node is expected to be a SimpleNodeMap.
 */
public class NodeMapView extends BasicViewNode implements ViewNode {

	int state = 0;
	public boolean showImagesStates = false;
	
	public static final int DEFAULT_STATE = 0;
	public static final int WARNING_STATE = 1;
	public static final int FAILED_STATE = 2;
	public static final int OK_STATE = 3;

	public static final String DEFAULT_STATE_NAME   = "default";
	public static final String OK_STATE_NAME        = "ok";
	public static final String WARNING_STATE_NAME   = "warning";
	public static final String FAILED_STATE_NAME    = "failed";

	public static final I18N resources = MapStrategyBuilder.i18n;
	
	/**
	 * Constructor
	 */
	public NodeMapView() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param model
	 * @param obj
	 * @param obj1
	 */
	public NodeMapView(Object model, Object obj, Object obj1) {
		super(model, obj, obj1);
	}

	/**
	 * Constructor
	 * 
	 * @param model
	 * @param x
	 * @param y
	 * @param wide
	 * @param high
	 * @param z
	 * @param obj
	 * @param obj1
	 */
	public NodeMapView(Object model, int x, int y, int wide, int high, double z, Object obj, Object obj1) {
		super(model, x, y, wide, high, z,obj, obj1);
	}

	/* (non-Javadoc)
	 * @see com.dorvaza.graph.view.basic.BasicViewNode#initialize(java.lang.Object, java.lang.Object, java.lang.Object)
	 */
	public void initialize(Object obj, Object obj1, Object obj2) {
		super.initialize(obj, obj1, obj2);
		// Any non-String obj1 leaves the state at DEFAULT_STATE.
		int auxState = DEFAULT_STATE;
		// if the state is String set the integer
		if (obj1 instanceof String) {
			auxState = getStateForName((String) obj1);
			// getStateForName never returns a negative value, so this check never changes the
			// result.
			if (auxState < 0) {
				auxState = DEFAULT_STATE;
			}
		}
		setState(auxState);
	}

	public String getTooltip() {
		StringBuffer toolTip = new StringBuffer();
		if (getLabel() != null) {
			toolTip.append(resources.getString("label") + ": " + getLabel());
			toolTip.append("\n");
		}
		
		// Casts node to SimpleNodeMap; another node type throws ClassCastException. An href of
		// "None" is still shown.
		if ( ((SimpleNodeMap)node).getHRef() != null ) {
			toolTip.append(resources.getString("reference") + ": " + ((SimpleNodeMap)node).getHRef());
		}
		
		return toolTip.toString();
	}

	/**
	 * Maps a state name to its code by exact, case-sensitive match. Null, "default" or any unknown
	 * name gives DEFAULT_STATE, e.g. "Warning" gives 0 and "warning" gives 1.
	 */
	public static int getStateForName(String stateName) {
		int state = DEFAULT_STATE;
		if (WARNING_STATE_NAME.equals(stateName)) {
			state =  WARNING_STATE;
		
		} else if (FAILED_STATE_NAME.equals(stateName)) {
			state =  FAILED_STATE;
		
		} else if (OK_STATE_NAME.equals(stateName)) {
			state =  OK_STATE;
		}
		
		return state;
	}

	/**
	 * Stores the value as given, with no range check against the state constants.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	/**
	 * Casts node to SimpleNodeMap, the same as getTooltip.
	 */
	public int getType() {
		return ((SimpleNodeMap)node).getType();
	}

	/** 
	 * Method for edit the node where it was added.
	 */
	public boolean editNodeAtCreation(){
		return true;
	}

	public void setShowImageOfState(boolean show) {
		this.showImagesStates = show;
	}
	
	public boolean isShowImagesOfState() {
		return showImagesStates;
	}
}
