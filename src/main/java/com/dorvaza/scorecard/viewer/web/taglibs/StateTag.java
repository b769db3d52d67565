package com.dorvaza.scorecard.viewer.web.taglibs;

import com.dorvaza.edf.tech.web.ml.WebBinding;
import com.dorvaza.edf.tech.web.ml.WebElement;
import com.dorvaza.edf.tech.web.taglibs.BaseTaskTag;
import com.dorvaza.edf.tech.web.taglibs.task.DinamicControlTag;

import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * State control tag: copies its velocimeter and state attributes into the control properties and
 * renders the bound web element.
 */
public class StateTag extends DinamicControlTag {
	
	private String labelBind; // property name
	private String method; // property name
	private String goal; // property name
	private String goalRadius; // property name
	private String tolerance; // property name
	private String toleranceRadius; // property name
	private String value; // property name
	private String backgroundColor; // property name
	private String foregroundColor; // property name
	private String state; // property name
	private String visualization; // property name
	private String imagesLocation; // property name
	private String showValue; // property name
	
	public static final String VELOCIMETER_LABEL = "velLabel";
	public static final String VELOCIMETER_METHOD = "velMethod";
	public static final String VELOCIMETER_TOLERANCE = "velTolerance";
	public static final String VELOCIMETER_TOLERANCE_RADIUS = "velToleranceRadius";
	public static final String VELOCIMETER_VALUE = "velValue";
	public static final String VELOCIMETER_GOAL_RADIUS = "velGoalRadius";
	public static final String VELOCIMETER_GOAL = "velGoal";
	public static final String VELOCIMETER_OPERATION = "velOperation"; 
	public static final String VELOCIMETER_BACKGROUND_COLOR = "velBackgroundColor";
	public static final String VELOCIMETER_FOREGROUND_COLOR = "velForegroundColor";
	public static final String VELOCIMETER_SHOW_VALUE = "showValue";
	public static final String STATE_VISUALIZATION = "stateVisualization";
	public static final String STATE_IMAGES_LOCATION = "stateImagesLocation";
	public static final String STATE_STATE = "stateState";
	public static final String PAGE_CONTEXT = "pageContext";
	
	
	private static ILog iLog = ILogFactory.getILog(StateTag.class);
	
    /**
     * Only non-null attributes are copied, so unset tag attributes keep whatever the base init
     * left.
     */
    public void init() {
    	super.init();
        iLog.debug("StateTag.init");
        if( labelBind != null)
        {
        	// label del velocimeter
        	prop.setProperty(VELOCIMETER_LABEL, labelBind);
        }
        if( method != null)
        {
        	// metodo de calculo del velocimeter
        	prop.setProperty(VELOCIMETER_METHOD, method);
        }
        if( goal != null)
        {
        	prop.setProperty(VELOCIMETER_GOAL, goal);
        }
        if( goalRadius != null)
        {
        	prop.setProperty(VELOCIMETER_GOAL_RADIUS, goalRadius);
        }
        if( tolerance != null)
        {
        	prop.setProperty(VELOCIMETER_TOLERANCE, tolerance);
        }
        if( value != null)
        {
        	prop.setProperty(VELOCIMETER_VALUE, value);
        }
        if( toleranceRadius != null)
        {
        	prop.setProperty(VELOCIMETER_TOLERANCE_RADIUS, toleranceRadius);
        }
        if( backgroundColor != null)
        {
        	// Color del fondo
        	prop.setProperty(VELOCIMETER_BACKGROUND_COLOR, backgroundColor);
        }
        if( foregroundColor != null)
        {
        	// Color del frente
        	prop.setProperty(VELOCIMETER_FOREGROUND_COLOR, foregroundColor);
        }
        // The visualization also becomes the UI type, which decides the element class created in
        // doReleaseEndTag.
        if( visualization != null)
        {
        	// Nombre de la visualizacion
        	prop.setProperty(STATE_VISUALIZATION, visualization);
        	prop.setProperty(UI, visualization);
        }
        iLog.debug("visualization=" + visualization);
        iLog.debug("StateTag.init.DinamicControlTag.UI=" + prop.getProperty(UI));
        
        if( imagesLocation != null)
        {
        	// Ubicacion de las imagenes
        	prop.setProperty(STATE_IMAGES_LOCATION, imagesLocation);
        }
        if( state != null)
        {
        	// Estado
        	prop.setProperty(STATE_STATE, state);
        }
        if( showValue != null)
        {
        	// Visualizacion del valor
        	prop.setProperty(VELOCIMETER_SHOW_VALUE, showValue);
        }
    }
	
    public void clear() {
    	super.clear();
    }

    /**
     * Render this tag to the output stream
     */
    protected void doReleaseEndTag() {
    	// The page context must be in the properties before the element is displayed.
    	prop.put(PAGE_CONTEXT, pageContext);
    	
    	// Needs an enclosing BaseTaskTag; without one getBinding fails on null.
    	BaseTaskTag baseTaskTag = (BaseTaskTag)TagSupport.findAncestorWithClass(this, BaseTaskTag.class);
        WebBinding binding = baseTaskTag.getBinding();
        String elementKey;
        if (getName() != null) {
        	elementKey = getName();
        } else {
        	elementKey = filterName(resolveAbsoluteBind());
        }
        
        // The UI type only matters the first time a key is seen; "Velocimeter" is used when no
        // visualization or UI was given.
        if (!binding.getContainer().containsWebElement(elementKey)) {
        	 iLog.debug("StateTag.Container x defecto Velocimeter valor=" + prop.getProperty(UI));
        	 String ui = prop.getProperty(UI,"Velocimeter");
        	 iLog.debug("State.UI=" + ui);
             binding.createElement(ui, elementKey, resolveFormControlSpec(elementKey));
        }
        iLog.debug("StateTag.DinamicControlTag.UI=" + prop.getProperty(UI));
        try {
        	WebElement webElement = binding.getContainer().getWebElement(elementKey);
        	webElement.setProperties(prop);
        	webElement.display(pageContext);
        } catch (Exception e) {			
				iLog.debug(e);
				throw new RuntimeException("Invalid tag info");
		}

    }
	public String getGoal() {
		return goal;
	}

	public String getGoalRadius() {
		return goalRadius;
	}

	public String getLabelBind() {
		return labelBind;
	}

	public String getMethod() {
		return method;
	}

	public String getTolerance() {
		return tolerance;
	}

	public String getValue() {
		return value;
	}
	
	/**
	 * @param goal The goal to set.
	 */
	public void setGoal(String goal) {
		this.goal = goal;
	}

	/**
	 * @param goalRadius The goalRadius to set.
	 */
	public void setGoalRadius(String goalRadius) {
		this.goalRadius = goalRadius;
	}

	/**
	 * @param label The labelBind to set.
	 */
	public void setLabelBind(String label) {
		this.labelBind = label;
	}


	/**
	 * @param method The method to set.
	 */
	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * @param tolerance The tolerance to set.
	 */
	public void setTolerance(String tolerance) {
		this.tolerance = tolerance;
	}

	/**
	 * @param value The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}

    /**
	 * @return Returns the toleranceRadius.
	 */
	public String getToleranceRadius() {
		return toleranceRadius;
	}
	/**
	 * @param toleranceRadius The toleranceRadius to set.
	 */
	public void setToleranceRadius(String toleranceRadius) {
		this.toleranceRadius = toleranceRadius;
	}
	
	/**
	 * @return Returns the backgroundColor.
	 */
	public String getBackgroundColor() {
		return backgroundColor;
	}
	
	/**
	 * @param backgroundColor The backgroundColor to set.
	 */
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	/**
	 * @return Returns the foregroundColor.
	 */
	public String getForegroundColor() {
		return foregroundColor;
	}
	
	/**
	 * @param foregroundColor The foregroundColor to set.
	 */
	public void setForegroundColor(String foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	/**
	 * @return Returns the state.
	 */
	public String getState() {
		return state;
	}
	
	/**
	 * @param state The state to set.
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return Returns the visualization.
	 */
	public String getVisualization() {
		return visualization;
	}
	/**
	 * @param visualization The visualization to set.
	 */
	public void setVisualization(String visualization) {
		this.visualization = visualization;
	}
	
	/**
	 * @return Returns the imagesLocation.
	 */
	public String getImagesLocation() {
		return imagesLocation;
	}
	/**
	 * @param imagesLocation The imagesLocation to set.
	 */
	public void setImagesLocation(String imagesLocation) {
		this.imagesLocation = imagesLocation;
	}
	
	/**
	 * @return Returns the showValue.
	 */
	public String getShowValue() {
		return showValue;
	}
	/**
	 * @param showValue The showValue to set.
	 */
	public void setShowValue(String showValue) {
		this.showValue = showValue;
	}
}
