/*
 * Builds an HTML img tag whose URL points at the image servlet under the web application's context
 * path, with the gauge's figures passed as query parameters. display first returns early for
 * non-relevant model items and copies the item's description into the tooltip property, then draws
 * only for certain session environments. drawVelocimeterImage treats its properties as paths of
 * model items, resolves them against the parent of the control's model item, and reads their text.
 * addArgument then assembles the URL-encoded query, encodeURL passes the result through the
 * servlet response, and escapeAttribute makes it fit inside the quoted src attribute.
 */
package com.dorvaza.scorecard.viewer.web.webcontrol;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.web.ml.WebControl;
import com.dorvaza.edf.tech.web.ml.task.WebTaskContext;
import com.dorvaza.edf.tech.web.taglibs.task.DinamicControlTag;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class VelocimeterWebControl extends WebControl
{

	/**
	 * Query parameter names for the image URL. The URL builder below writes most of these names as
	 * string literals, so changing a constant here changes only the places that reference it.
	 */
	private static final String PARAMETER_SHOW_VALUE = "show_value";
	
	private static final String PARAMETER_TYPE = "gauge_type";

	private static final String PARAMETER_METHOD = "gauge_method";


	private static final String PARAMETER_VALUE = "gauge_value";

	private static final String PARAMETER_GOAL = "gauge_goal";

	private static final String PARAMETER_TOLERANCE = "gauge_tolerance";
	
	private static final String PARAMETER_TOLERANCE_AS_PERCENTAGE = "gauge_tolerance_as_percentage";

	private static final String PARAMETER_GOAL_RADIUS = "gauge_goal_radius";

	private static final String PARAMETER_GOAL_RADIUS_AS_PERCENTAGE = "gauge_goal_radius_as_percentage";
	
	private static final String PARAMETER_TOLERANCE_RADIUS = "gauge_tolerance_radius";

	private static final String PARAMETER_LABEL = "gauge_label";
	
	private static final String PARAMETER_BACKGROUND_COLOR = "gauge_bg_color";
	
	private static final String PARAMETER_FOREGROUND_COLOR = "gauge_labels_color";

    /**
     * Hands the tag name and task context to WebControl, which supplies fControl, properties and
     * the session environment used below.
     */
    public VelocimeterWebControl(String strTag, WebTaskContext context)
    {
        super(strTag, context);
    }

    public void display(PageContext pageContext)
        throws IOException
    {
        // Resets the inherited elementState to 0 on every call, before any early return.
        super.elementState = 0;
        if(fControl != null && fControl.getModelItem() != null)
        {
            // A non-relevant model item renders nothing at all.
            if(fControl.getModelItem().getRelevant() == false)
                return;
            if(fControl.getModelItem().getReadOnly())
                fControl.getModelItem().getReadOnly();
            // An explicit tooltip property wins, and the model item's description fills it only
            // when none was given.
            if(!properties.containsKey(DinamicControlTag.TOOLTIP) && fControl.getModelItem().getDescription() != null)
                properties.setProperty(DinamicControlTag.TOOLTIP, fControl.getModelItem().getDescription());
        }
        // Output is written only when the session environment is 1 or 5; every other value writes
        // nothing.
        if(getSessionEnviroment() == 1 || getSessionEnviroment() == 5)
            drawVelocimeterImage(pageContext);
        else
        if(getSessionEnviroment() == 2);
    }

    private void drawVelocimeterImage(PageContext pageContext)
        throws IOException
    {
        // These properties hold the paths of model items, not the values themselves. Each path is
        // resolved against the parent node of the control's model item.
        String strGoal = properties.getProperty("velGoal");
        String strGoalRadius = properties.getProperty("velGoalRadius");
        String strValue = properties.getProperty("velValue");
        String strTolerance = properties.getProperty("velTolerance");
        String strToleranceRadius = properties.getProperty("velToleranceRadius");
        String strMethod = properties.getProperty("velMethod");
        String strLabel = properties.getProperty("velLabel");
        String strOperation = properties.getProperty("velOperation");
  
   

        // Values start as empty strings, so a path that matches no item still sends its parameter
        // with an empty value, because addArgument skips only null.
        String strLabelValue = "";
        String strMethodValue = "";
        String strToleranceValue = "";
        String strToleranceRadiusValue = "";
        String strValueValue = "";
        String strGoalValue = "";
        String strGoalRadiusValue = "";
        String strMethodSelected = "";
        String strWidth = properties.getProperty("width");
        String strHeight = properties.getProperty("height");
        String strShowValue = properties.getProperty("showValue");
        String strGaugeBackgroundColor = properties.getProperty("velBackgroundColor");
        String strGaugeForegroundColor = properties.getProperty("velForegroundColor");
        // The default size of 100 by 70 applies only when both are missing. If only one is given,
        // the other is left out of the URL.
        if(null == strWidth && null == strHeight)
        {
            strWidth = "100";
            strHeight = "70";
        }
        ModelItem mi = fControl.getModelItem().getParent();
        ModelItem miValue = null;
        ModelItem miToleranceRadius = null;
        ModelItem miGoalRadius = null;
        boolean percentage = false;
        boolean radiusPercentage = false;
        // String.valueOf turns a missing property into "null", so an absent showValue gives false
        // instead of throwing.
        boolean bShowValue = String.valueOf(strShowValue).equals("true");
        
        //check operation
		ModelItem miOper = mi.getFormModel().getInstanceModelItem(mi.getNode(),
				strOperation);
		// When no item matches velOperation, gauge_method stays empty unless the GT branch below
		// sets it.
		if (miOper != null) {
			strMethodValue = miOper.getTextValue();
		}
        
        //check type            
        ModelItem miMethod = mi.getFormModel().getInstanceModelItem(mi.getNode(),
                strMethod);
        // The selected method's text picks the settings node. The exact, case-sensitive "GT" reads
        // goal_and_tolerance, and any other text, including empty, reads goal_radius_and_tolerance
        // together with the radius values.
        if(miMethod != null) 
        {
            strMethodSelected = miMethod.getTextValue();
            ModelItem miVel = miMethod.getParent();
            if("GT".equals(strMethodSelected))
            {
                // The settings node is looked up as a child of the method item's parent, not of
                // mi.
                miMethod = miVel.getFormModel().getInstanceModelItem(miVel.getNode(), "goal_and_tolerance");
                if(miMethod != null)
                {
                    miValue = miMethod.getFormModel().getInstanceModelItem(miMethod.getNode(), "percentage");
                    // percentage is true only when the value's string form is exactly "true";
                    // "TRUE" or "1" give false.
                    percentage = String.valueOf(miValue.getValue()).equals("true");
                    // In the GT case this operation value, when present, replaces the one read from
                    // velOperation above, so the settings node takes precedence.
                    ModelItem miOperation = miMethod.getFormModel().getInstanceModelItem(miMethod.getNode(), "operation");
                    if(miOperation != null && miOperation.getValue() != null)
                        strMethodValue = miOperation.getValue().toString();
                }
            } else
            {
                miMethod = miVel.getFormModel().getInstanceModelItem(miVel.getNode(), "goal_radius_and_tolerance");
                if(miMethod != null)
                {
                    miValue = miMethod.getFormModel().getInstanceModelItem(miMethod.getNode(), "percentage");
                    percentage = String.valueOf(miValue.getValue()).equals("true");
                    // miValue is reused here to read the second flag, percentageRadius, from the
                    // same settings node.
                    miValue = miMethod.getFormModel().getInstanceModelItem(miMethod.getNode(), "percentageRadius");
                    radiusPercentage = String.valueOf(miValue.getValue()).equals("true");
                }
                // The radius values are read only in this branch. A GT gauge therefore sends
                // gauge_goal_radius and gauge_tolerance_radius as empty values.
                miGoalRadius = mi.getFormModel().getInstanceModelItem(mi.getNode(), strGoalRadius);
                if(miGoalRadius != null)
                {
                    strGoalRadiusValue = miGoalRadius.getTextValue();
                }
                miToleranceRadius = mi.getFormModel().getInstanceModelItem(mi.getNode(), strToleranceRadius);
                if(miToleranceRadius != null)
                {
                    strToleranceRadiusValue = miToleranceRadius.getTextValue();
                }
            }
        }
        // miMethod is reused as a scratch variable for the label, tolerance, value and goal
        // lookups.
        miMethod = mi.getFormModel().getInstanceModelItem(mi.getNode(), strLabel);
        if(miMethod != null)
        {
            strLabelValue = miMethod.getTextValue();
        }
        miMethod = mi.getFormModel().getInstanceModelItem(mi.getNode(), strTolerance);
        if(miMethod != null)
        {
            // Unlike the other values, tolerance uses String.valueOf(getValue()), so an item with
            // a null value sends the text "null".
            strToleranceValue = String.valueOf(miMethod.getValue());
        }
        miMethod = mi.getFormModel().getInstanceModelItem(mi.getNode(), strValue);
        if(miMethod != null)
        {
            strValueValue = miMethod.getTextValue();
        }
        miMethod = mi.getFormModel().getInstanceModelItem(mi.getNode(), strGoal);
        if(miMethod != null)
        {
            strGoalValue = miMethod.getTextValue();
        }
        // Parameter names here must match what the image provider expects, so renaming them breaks
        // the image. Values are URL-encoded, so a value containing & or = stays within its own
        // parameter.
        StringBuffer args = new StringBuffer();
        addArgument(args, "gauge_type", strMethodSelected);
        addArgument(args, "gauge_label", strLabelValue);
        addArgument(args, "gauge_value", strValueValue);
        addArgument(args, "gauge_goal", strGoalValue);
        addArgument(args, "gauge_goal_radius", strGoalRadiusValue);
        addArgument(args, "gauge_tolerance", strToleranceValue);
        addArgument(args, "gauge_tolerance_radius", strToleranceRadiusValue);
        addArgument(args, "gauge_method", strMethodValue);
        // Both percentage flags are always sent, as "true" or "false".
        addArgument(args, "gauge_tolerance_as_percentage", Boolean.toString(percentage));
        addArgument(args, "gauge_goal_radius_as_percentage", Boolean.toString(radiusPercentage));
         
        if(strWidth != null)
        {
            addArgument(args, "width", strWidth);
        }
        if(strHeight != null)
        {
            addArgument(args, "height", strHeight);
        }
        //add color
        if(strGaugeBackgroundColor != null) {
        	addArgument(args, PARAMETER_BACKGROUND_COLOR, strGaugeBackgroundColor);
        }
        if(strGaugeForegroundColor != null) {
        	addArgument(args, PARAMETER_FOREGROUND_COLOR, strGaugeForegroundColor);
        }
        
        // show_value is always sent. The image_provider parameter with the value velocimeter is
        // always appended last.
        addArgument(args, PARAMETER_SHOW_VALUE, Boolean.toString(bShowValue));
        addArgument(args, "image_provider", "velocimeter");
        JspWriter out = pageContext.getOut();
        // For context path "/app", the URL begins
        // "/app/servlet/imageProvider?gauge_type=GT&gauge_label=…".
        StringBuffer strURL = new StringBuffer(getImageServletLink(pageContext));
        strURL.append("?");
        strURL.append(args.toString());
        // The servlet response may rewrite the URL for session tracking, so this must run on the
        // complete URL, query included.
        String fName = encodeURL(pageContext, strURL.toString());
        out.print("<img src=\"");
        // Escaping comes after encoding, so the & separators become &amp; inside the attribute;
        // for example "a=1&b=2" is written as "a=1&amp;b=2".
        out.print(escapeAttribute(fName));
        out.println("\"></a>");
    }

    /**
     * A null value is dropped along with its name. An & is added only when the buffer is
     * non-empty, so the first parameter has no leading separator. For example, ("gauge_label",
     * "Sales & Costs") on an empty buffer gives "gauge_label=Sales+%26+Costs".
     */
    private void addArgument(StringBuffer baseURL, String parameter, String value)
    {
        if(value == null)
        {
            return;
        } else
        {
            if(baseURL.length() > 0)
                baseURL.append("&");
            baseURL.append(parameter);
            baseURL.append("=");
            try
            {
                baseURL.append(URLEncoder.encode(value, "UTF-8"));
            }
            catch(UnsupportedEncodingException e)
            {
                // Every Java platform supports UTF-8, so this wrap into an unchecked exception
                // only satisfies the checked signature.
                throw new IllegalStateException(e);
            }
            return;
        }
    }

    // Escapes characters that would end or break an HTML attribute value.
    private String escapeAttribute(String value)
    {
        // A null input passes through as null.
        if(value == null)
            return null;
        StringBuffer escaped = new StringBuffer(value.length());
        for(int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch(c)
            {
            case '&':
                escaped.append("&amp;");
                break;
            case '<':
                escaped.append("&lt;");
                break;
            case '>':
                escaped.append("&gt;");
                break;
            case '"':
                escaped.append("&quot;");
                break;
            // The single quote is written as a numeric reference, which works in both HTML and XML
            // parsers.
            case '\'':
                escaped.append("&#39;");
                break;
            default:
                escaped.append(c);
                break;
            }
        }
        return escaped.toString();
    }

    private String encodeURL(PageContext pageContext, String url)
    {
        // The cast assumes the page runs in an HTTP servlet container.
        HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
        return response.encodeURL(url);
    }

    private String getImageServletLink(PageContext pageContext)
    {
        // With an empty context path, meaning the root context, the link becomes
        // "/servlet/imageProvider".
        String szUrlContextPath = new String(((HttpServletRequest)pageContext.getRequest()).getContextPath());
        StringBuffer szUrl = (new StringBuffer(szUrlContextPath)).append("/").append("servlet/imageProvider");
        return szUrl.toString();
    }
}
