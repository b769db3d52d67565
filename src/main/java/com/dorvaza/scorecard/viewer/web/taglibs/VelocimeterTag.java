/*
 * A JSP tag handler copies its non-null attribute strings into the inherited prop table under
 * fixed keys, then renders a web element at the end tag. init runs super.init first and then adds
 * each attribute that was set. doReleaseEndTag reads that same prop table. It adds the page
 * context, finds or creates the element in the binding of the enclosing BaseTaskTag, hands the
 * element the whole table and asks it to display itself.
 */
package com.dorvaza.scorecard.viewer.web.taglibs;

import com.dorvaza.edf.tech.web.ml.WebBinding;
import com.dorvaza.edf.tech.web.ml.WebElement;
import com.dorvaza.edf.tech.web.taglibs.BaseTaskTag;
import com.dorvaza.edf.tech.web.taglibs.task.DinamicControlTag;

import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

import javax.servlet.jsp.tagext.TagSupport;

public class VelocimeterTag extends DinamicControlTag {
	
	/**
	 * Attribute values are kept as the raw strings given in the page; nothing here parses them. A
	 * null value means the attribute was not set, and its key is then left out of prop.
	 */
	private String width;
	private String height;
	private String labelBind;
	private String method;
	private String value;
	private String tolerance;
	private String toleranceRadius;
	private String goalRadius;
	private String goal;
	private String backgroundColor;
	private String foregroundColor;
	private String showValue;
					
	
	/**
	 * These are the keys under which init stores the attributes. The width, height and showValue
	 * keys have no "vel" prefix.
	 */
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
	/**
	 * This key holds the PageContext object itself, not a string.
	 */
	public static final String PAGE_CONTEXT = "pageContext";
	public static final String VELOCIMETER_WIDTH = "width";
	public static final String VELOCIMETER_HEIGHT = "height";
	public static final String VELOCIMETER_SHOW_VALUE = "showValue";
		
	private static ILog iLog = ILogFactory.getILog(VelocimeterTag.class);
	
	/**
	 * super.init runs first, so any key it set with the same name is overwritten by the attribute
	 * copies below.
	 */
	public void init(){
		super.init();


		// The null checks matter because Properties is a Hashtable and rejects null values with a
		// NullPointerException.
		if (labelBind != null)
			prop.setProperty(VELOCIMETER_LABEL, labelBind);
		if (method != null)
			prop.setProperty(VELOCIMETER_METHOD, method);
		if (goal != null)
			prop.setProperty(VELOCIMETER_GOAL, goal);
		if (goalRadius != null)
			prop.setProperty(VELOCIMETER_GOAL_RADIUS, goalRadius);
		if (tolerance != null)
			prop.setProperty(VELOCIMETER_TOLERANCE, tolerance);
		if (value != null)
			prop.setProperty(VELOCIMETER_VALUE, value);
		if (toleranceRadius != null) {
			prop.setProperty(VELOCIMETER_TOLERANCE_RADIUS, toleranceRadius);
		}
		if (width != null) {
			prop.setProperty(VELOCIMETER_WIDTH, width);
		}
		if (height != null) {
			prop.setProperty(VELOCIMETER_HEIGHT, height);
		}				
		if (backgroundColor != null) {
			prop.setProperty(VELOCIMETER_BACKGROUND_COLOR, backgroundColor);
		}		
		if (foregroundColor != null) {
			prop.setProperty(VELOCIMETER_FOREGROUND_COLOR, foregroundColor);
		}		
		if (showValue != null) {
			prop.setProperty(VELOCIMETER_SHOW_VALUE, showValue);
		}				
	}
		
	/**
	 * Only the base class state is cleared; the attribute fields keep their values.
	 */
	public void clear(){
		super.clear();
	}

	protected void doReleaseEndTag()
	{
		// put is used instead of setProperty because the value is not a String.
		// Properties.getProperty returns null for such an entry, so readers must use get.
		prop.put(PAGE_CONTEXT, pageContext);
		// The tag must be nested inside a BaseTaskTag; otherwise the ancestor lookup returns null
		// and getBinding cannot be called.
		BaseTaskTag baseTaskTag = (BaseTaskTag) TagSupport.findAncestorWithClass(this, BaseTaskTag.class);
		WebBinding binding = baseTaskTag.getBinding();
		
		// An explicit name wins; otherwise the name is derived from the resolved absolute bind
		// through filterName.
		String name = getName() != null? getName() : (filterName(resolveAbsoluteBind()));
		// An element is created only once per name. Later renders reuse it and just receive fresh
		// properties. Its type comes from the UI property, with "Velocimeter" as the default.
		if(!binding.getContainer().containsWebElement(name))
			binding.createElement(prop.getProperty(DinamicControlTag.UI, "Velocimeter"), name, resolveFormControlSpec(name));
		// Any failure while setting properties or displaying is written only to the debug log and
		// replaced by a RuntimeException that carries no cause.
		try {			
			WebElement fInput = binding.getContainer().getWebElement(name);
			fInput.setProperties(prop);
			fInput.display(pageContext);
		} catch(Exception e) {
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
	 * Tag attributes reach the fields through these bean-style setters, and init later reads the
	 * fields.
	 */
	public void setGoal(String goal) {
		this.goal = goal;
	}

	public void setGoalRadius(String goalRadius) {
		this.goalRadius = goalRadius;
	}

	public void setLabelBind(String labelBind) {
		this.labelBind = labelBind;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setTolerance(String tolerance) {
		this.tolerance = tolerance;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getToleranceRadius() {
		return toleranceRadius;
	}

	public void setToleranceRadius(String toleranceRadius) {
		this.toleranceRadius = toleranceRadius;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(String foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public String getShowValue() {
		return showValue;
	}

	public void setShowValue(String showValue) {
		this.showValue = showValue;
	}
	
}
