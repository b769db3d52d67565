/*
 * An img tag is written whose file is picked from an integer state value. The values 0, 1 and 2
 * map to the red, yellow and green images; anything else, or null, maps to undefined.gif. display
 * checks relevance and the tooltip, then draws only for session environment 1 or 5.
 * drawSemaphoreImage finds the state item, maps its value and writes the encoded relative path.
 */
package com.dorvaza.scorecard.viewer.web.webcontrol;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.web.ml.WebControl;
import com.dorvaza.edf.tech.web.ml.task.WebTaskContext;
import com.dorvaza.edf.tech.web.taglibs.task.DinamicControlTag;

import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class SemaphoreWebControl extends WebControl  {
	
	/**
	 * The state value is compared with these constants in the switch below.
	 */
	public static final int RESULT_RED = 0;
	public static final int RESULT_YELLOW = 1;
	public static final int RESULT_GREEN = 2;
	
	private static ILog iLog = ILogFactory.getILog(SemaphoreWebControl.class);
	
	public SemaphoreWebControl(final String name, final WebTaskContext context) {
		super(name, context);
	}
	
	public void display(final PageContext context) throws IOException {
		elementState = 0;
		if (fControl != null && fControl.getModelItem() != null) {
			if (!fControl.getModelItem().getRelevant()) {
				return;
			}
			
			if (fControl.getModelItem().getReadOnly()) {
				fControl.getModelItem().getReadOnly();
			}
			
			
			if (!properties.containsKey(DinamicControlTag.TOOLTIP) && fControl.getModelItem().getDescription() != null) {
				//mandar properties para o elemento inserir o tooltip
				properties.setProperty(DinamicControlTag.TOOLTIP, fControl.getModelItem().getDescription());
			}
		}

		if (this.getSessionEnviroment() == 1 || this.getSessionEnviroment() == 5) {
			drawSemaphoreImage(context);
		} else if (this.getSessionEnviroment() == 2) {

		}
	}
	
	
	private void drawSemaphoreImage(final PageContext context) throws IOException {
		
		// When stateState is set, it names an item under the parent's node; otherwise the parent
		// item itself holds the state.
		String actualStatePropertyName = properties.getProperty("stateState");
		
		iLog.debug("drawSemaphoreImage");

		ModelItem stateItem = fControl.getModelItem().getParent();
		
		if (actualStatePropertyName != null) {
			stateItem = stateItem.getFormModel().getInstanceModelItem(stateItem.getNode(), actualStatePropertyName);
		}
		
		// If the named state item is not found, nothing is written.
		if (stateItem == null) {
			return;
		}
		
		
		// The value must be an Integer. Another type throws ClassCastException and null shows
		// undefined.gif.
		Integer value = (Integer)stateItem.getValue();
		
		String mappedImage = "undefined.gif";	
		
		// null is mapped to -1 so it falls into the default branch. For example, 2 gives
		// Light_Green.gif and 7 keeps undefined.gif.
		switch (value != null ? value.intValue() : -1) {
		case RESULT_RED:
			mappedImage = "Light_Red.gif";
			break;
			
		case RESULT_YELLOW:
			mappedImage = "Light_Yellow.gif";
			break;
			
		case RESULT_GREEN:
			mappedImage = "Light_Green.gif";
			break;			
		default:
		}
		

		
		JspWriter out = context.getOut();		

		// The link is a relative file path, not a servlet URL. With no stateImagesLocation and a
		// value of 0 it is "images/Light_Red.gif".
		StringBuffer buff = new StringBuffer(getImageServletLink(context, mappedImage));
		
		String link = encodeURL(context, buff.toString());
	
		out.print("<img src=\"");
		out.print(link);
		out.println("\"></a>");
		
	}

	private String getImageServletLink(PageContext context, final String mappedImage)
	{
	
		// The images folder defaults to "images" and is joined to the file name with a slash.
		String imagesLocation = properties.getProperty("stateImagesLocation");
		
		StringBuffer buff = new StringBuffer(imagesLocation != null ? imagesLocation : "images");
		buff.append("/");
		buff.append(mappedImage);
		
		iLog.debug("Image: " + buff.toString());
		return buff.toString();
		
	}
	
	
	/**
	 * The container may add the session id to the path when cookies are not in use.
	 */
	private String encodeURL(PageContext context, final String url)
	{
		HttpServletResponse response = (HttpServletResponse)context.getResponse();
		return response.encodeURL(url);
	}
	
}
