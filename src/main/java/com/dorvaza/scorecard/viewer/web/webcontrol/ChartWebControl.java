/*
 * Key/value entries stored next to the bound item are turned into a one-series chart image, which
 * is written into the page. drawChartImage collects the entries and converts the values to
 * doubles. It then builds the ChartDef and ChartViewCustomized pair through initChart and
 * updateData, and registers the view with the session image repository. It then writes either an
 * img tag with a fixed size, or an empty img tag with a script that requests the image at the size
 * of a reference element. The id field keeps the registered image so the next draw or dispose can
 * remove it.
 */
package com.dorvaza.scorecard.viewer.web.webcontrol;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.web.ml.WebControl;
import com.dorvaza.edf.tech.web.ml.task.WebTaskContext;
import com.dorvaza.edf.tech.web.taglibs.task.DinamicControlTag;
import com.dorvaza.web.image.ImageRepository;
import com.dorvaza.web.image.InvalidImageSourceException;
import com.dorvaza.web.image.api.ImageProvider;
import com.dorvaza.web.portal.servlet.DispatcherServletSession;

import dorvaza.chart.BasicDataChart;
import dorvaza.chart.ChartCustomization;
import dorvaza.chart.ChartDef;
import dorvaza.chart.ChartViewCustomized;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.w3c.dom.Element;

/**
 * Renders the parent model item's children of the bound item's name as a single-column chart image,
 * registered with the session's "chart" image provider.
 */
public class ChartWebControl extends WebControl {

	/**
	 * These are the query parameter names sent to the image servlet.
	 */
	private static final String PARAMETER_SHOW_CHART = "chart_show_chart";
	private static final String PARAMETER_SHOW_TITLE = "chart_show_title";
	private static final String PARAMETER_SHOW_SUBTITLE = "chart_show_subtitle";
	private static final String PARAMETER_SHOW_SERIES = "chart_show_series";
	private static final String PARAMETER_SHOW_FOOTER = "chart_show_footer";

	
	private String sLabel;
	private String[] vLabel;
	/**
	 * The initial series and values are replaced on every drawChartImage call before anything
	 * reads them.
	 */
	private String[] series = {"serie 1","serie 2","serie 3"};
	private double[][] values = {{15},{45},{30}};
	private ChartDef chartDef;
	private ChartViewCustomized chartView;
	private ChartCustomization custom;
	/**
	 * Holds the key returned by provider.addImage. It is put into the image URL and used to remove
	 * the previous image.
	 */
	private String id;
	private ImageProvider provider;

	public ChartWebControl(final String name, final WebTaskContext context) {
		super(name, context);
	}
	
	/**
	 * Nothing is written when the model item is not relevant. The item's description becomes the
	 * tooltip only when no tooltip was given. Drawing happens only for session environment 1 or 5;
	 * any other value writes nothing.
	 */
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

		if (getSessionEnviroment() == 1 || getSessionEnviroment() == 5) {
			drawChartImage(context);
		} else if (getSessionEnviroment() == 2) {

		}
	}
	
	/**
	 * The registered image is removed while provider and id are still known; clearing them first
	 * would leave no way to remove it.
	 */
	public void dispose() {
		if (provider != null && id != null) {
			provider.removeImage(id);
		}
		provider = null;
		series = null;
		sLabel = null;
		vLabel = null;
		chartDef = null;
		chartView = null;
		custom = null;
		super.dispose();
	}
	
	
	private void drawChartImage(final PageContext context) throws IOException {
		
		boolean showChartB;
		boolean showFooterB;
		boolean showTitle;
		boolean showSubtitle;
		boolean showSeries;
		
		// These strings are parsed with Boolean.valueOf, so only "true" in any case gives true,
		// and an absent property gives false.
		String showChart = properties.getProperty("chartShow");
		String footer = properties.getProperty("chartFooter");
		String showTitleS = properties.getProperty("showTitle");
		String showSubtitleS = properties.getProperty("showSubtitle");		
		String showSeriesS = properties.getProperty("showSeries");		

		// imgRefId selects the output mode. chartID becomes the img id in script mode, and
		// resizeWhen is a script expression placed into the emitted JavaScript.
		String chartID = properties.getProperty("id");
		String imgRefId = properties.getProperty("resizeRef");
		String resizeRef = properties.getProperty("resizeWhen");
		
		
		System.out.println("<ChartWebControl> drawChartImage");
		
		// These five flags are the ones put into the query string. They are set to true here and
		// never changed. The property-driven flags reach only the ChartCustomization.
		showChartB = true;
		showFooterB = true;
		showTitle = true;
		showSubtitle = true;
		showSeries = true;
		


		ImageRepository imageRepository = ImageRepository.getImageRepository(DispatcherServletSession.getInstance(context.getSession()), null);
		ModelItem model = fControl.getModelItem();
		ModelItem serieModel = model.getParent();

		
		sLabel = null;
		// The chart title is the "concept1" item found under the node three levels above the bound
		// item. If that item exists but its value is null, String.valueOf yields "null" rather
		// than the "Series" fallback.
		ModelItem pivotItem = model.getParent().getParent().getParent().getFormModel().getInstanceModelItem(model.getParent().getParent().getParent().getNode(), "concept1"); 
		
		if (pivotItem != null) {
			sLabel = String.valueOf(pivotItem.getValue());
			System.out.println("<ChartWebControl> sLabel : " + sLabel);
		}
		

		if (sLabel == null) {
			sLabel = "Series";
		}
		
		ArrayList seriesArray = new ArrayList();
		ArrayList valuesArray = new ArrayList();
		

		// Only the element children of the bound item's own name (its entries) count. Each one adds
		// one series key and one value, so both lists stay the same length and the indexes line up.
		for (int i = 0; i < serieModel.getChildsCount(); i++) {
			ModelItem child = serieModel.getChild(i);
			if (child.getNode() instanceof Element && child.getNode().getNodeName().equals(model.getNode().getNodeName())) {
				
				// the entry's key, an element of it as its value is
				ModelItem keyItem = child.getFormModel().getInstanceModelItem(child.getNode(), "key");
				// A missing key item gives an empty label, so the entry still takes one slot.
				String serieKey = keyItem == null ? "" : keyItem.getTextValue();
				seriesArray.add(serieKey);
				System.out.println("<ChartWebControl> series key : " + serieKey);
				
				
				// A missing value item adds null, which the conversion below turns into 0.
				ModelItem valueItem = child.getFormModel().getInstanceModelItem(child.getNode(), "value"); 
				String value = null;
					
				if (valueItem != null) {
					value = String.valueOf(valueItem.getValue());
					System.out.println("<ChartWebControl> series value : " + value);
				}				
				valuesArray.add(value);
			}
		}

		//Fill series
		series = new String[seriesArray.size()];
		int count = 0;
		
		// The keys are copied in list order, so series[i] matches valuesArray element i.
		Iterator iter = seriesArray.iterator();
		while (iter.hasNext()) {
			String seriesName = (String) iter.next();
			series[count] = seriesName;
			count++;
		}
		
		// The item labels and the series names are the same array object.
		vLabel = series; 
		
		
		//Fill values
		values = new double[seriesArray.size()][1];
		count = 0;

		iter = valuesArray.iterator();
		while (iter.hasNext()) {
			String valueName = (String) iter.next();
			
			try {
				// null parses as "0", and text that cannot be parsed also becomes 0 through the
				// catch. For example, "12.5" gives 12.5 and "abc" gives 0. "NaN" parses to NaN,
				// which removeNaN later turns into 0.
				Double d = new Double(valueName != null ? valueName : "0");
				values[count][0] = d.doubleValue();
			} catch (NumberFormatException e){
				values[count][0] = 0D;
			}
			
			count++;
		}


		// The customization must exist before initChart, because the ChartViewCustomized
		// constructor takes it.
		custom = new ChartCustomization();
		
		custom.setShowChart(showChart != null? Boolean.valueOf(showChart).booleanValue() : false);
		custom.setShowFooter(footer != null? Boolean.valueOf(footer).booleanValue() : false);
		custom.setShowTitle(showTitleS != null? Boolean.valueOf(showTitleS).booleanValue() : false);
		custom.setShowSubtitle(showSubtitleS != null? Boolean.valueOf(showSubtitleS).booleanValue() : false);
		custom.setShowSeries(showSeriesS != null? Boolean.valueOf(showSeriesS).booleanValue() : false);
		

		// initChart has to run after series, vLabel and values are filled, because updateData
		// reads them.
		initChart();

		try {		
		
			// Only the provider lookup is done under the repository lock; removing and adding
			// images happen outside it.
			synchronized(imageRepository) {
				provider = imageRepository.getImageProvider("chart");
				if(provider==null)
					throw new IOException("ChartImageProvider not found on ImageRepository");
			} 

			// The image from an earlier draw is removed first, so each control keeps at most one
			// registered image.
			if(id!=null)
				provider.removeImage(id);
			
			// If the provider rejects the view, the exception is printed and the img markup is
			// still written with whatever id holds.
			id = provider.addImage(chartView, null);
			
		} catch (InvalidImageSourceException e) {
			e.printStackTrace();
		}
		
		
		JspWriter out = context.getOut();		
		
		// Without a resizeRef property the image is requested once at a fixed 700 by 300 size.
		// With one, the script below sizes it to the reference element.
		if (imgRefId == null) {
		
			StringBuffer sb = new StringBuffer();
			addArgument(sb, PARAMETER_SHOW_CHART, String.valueOf(showChartB));
			addArgument(sb, PARAMETER_SHOW_TITLE, String.valueOf(showTitle));
			addArgument(sb, PARAMETER_SHOW_SUBTITLE, String.valueOf(showSubtitle));
			addArgument(sb, PARAMETER_SHOW_FOOTER, String.valueOf(showFooterB));
			addArgument(sb, PARAMETER_SHOW_SERIES, String.valueOf(showSeries));		
			
			addArgument(sb, "image_provider", "chart");
			addArgument(sb, "image_id", id);
			addArgument(sb, "width", "700");
			addArgument(sb, "height", "300");
			
			
			StringBuffer buff = new StringBuffer(getImageServletLink(context));
			buff.append("?");
			buff.append(sb.toString());

			// encodeURL lets the servlet container add the session id to the link when cookies are
			// not in use.
			String link = encodeURL(context, buff.toString());
	
		
			out.print("<img src=\"");
			out.print(link);
			out.println("\"></a>");
		}
		else {
			// Script mode writes the img without a src; the generated script sets it.
			out.print("<img id=\"" + chartID + "\">");
			writeScript(imgRefId, resizeRef, context, showChartB, showTitle, showSubtitle, showFooterB, showSeries, chartID);
		}
		
	}

	
	/**
	 * The chart is one series with projection, a grid and no value labels. chartDef and chartView
	 * reference each other, and updateData then loads the data into the new view.
	 */
	private void initChart()
	{
		chartDef = new ChartDef();
		
		chartDef.setChartType(ChartDef.MONO);
		chartDef.setProjection(true);
		chartDef.setDirection(1);
		chartDef.setShowValueLabels(false);
		chartDef.setUsePercentForValueLabels(false);
		chartDef.setGridOn(true);
		chartView = new ChartViewCustomized(chartDef, custom);
		chartDef.setChartView(chartView);
		chartDef.resetValuesStyleGenerator();
		updateData();
	}
	
	
	/**
	 * The chart gets one row with series.length items, and item i takes values[i][0]. For entries
	 * A=3 and B="abc" it gets items 3 and 0, labelled A and B, under the series title sLabel.
	 */
	private void updateData()	{
	
		boolean percentageValues = false;
		
		// The MONO chart type draws one series, a colour for each of its items: an item
		// per entry, its one value. values must have at least series.length rows.
		BasicDataChart data = new BasicDataChart(1, series.length);
		data.setItemsTitle(sLabel);
		data.setPercentageValues(percentageValues);
		for(int i=0 ; i<series.length ; i++)
			data.setItem(0, i, removeNaN(values[i])[0]);
		data.setLabels(vLabel);
		data.setSerieLabels(new String[] {sLabel});
		
		chartView.setDataChart(data);
		
	}
	
	/**
	 * The array is changed in place and the same array is returned. Only NaN becomes 0; infinities
	 * are left as they are.
	 */
	private double[] removeNaN(double[] values) {
    	for(int i = values.length - 1; i >= 0; i--) {
    		if(Double.isNaN(values[i]))
    			values[i] = 0;
    	}
  	  return values;
  }

	
	//Chart Aux
	
	private void addArgument(StringBuffer buff, final String parameter, final String argument) {
	
		if(argument==null)
			return;

		// The separator is only placed between arguments, and a null argument is skipped entirely.
		// For example ("a","1") then ("b","2") gives "a=1&b=2", and a null id adds no image_id
		// parameter at all.
		if(buff.length()>0)	
			buff.append("&");
		buff.append(parameter);
		buff.append("=");	
		buff.append(argument);	
	}	
	
	
	
	private String encodeURL(PageContext context, final String url)
	{
		HttpServletResponse response = (HttpServletResponse)context.getResponse();
		return response.encodeURL(url);
	}
		
	private String getImageServletLink(PageContext context)
	{
		// The context path is joined to a fixed servlet path, so "/app" gives
		// "/app/servlet/imageProvider".
		String contextPath = new String(((HttpServletRequest)context.getRequest()).getContextPath());
		
		return new StringBuffer().append(contextPath).append("/servlet/imageProvider").toString();
		
	}
		

	/**
	 * This link has no width or height. The script appends ts, width and height each time it
	 * requests the image.
	 */
	private void writeScript(String ref, String resizeWhen, PageContext context, final boolean showChart, final boolean showTitle, final boolean 
							showSubtitle, final boolean showFooter, final boolean showSeries, final String uniqueId) throws IOException {
		
		StringBuffer sb = new StringBuffer();
		addArgument(sb, PARAMETER_SHOW_CHART, String.valueOf(showChart));
		addArgument(sb, PARAMETER_SHOW_TITLE, String.valueOf(showTitle));
		addArgument(sb, PARAMETER_SHOW_SUBTITLE, String.valueOf(showSubtitle));
		addArgument(sb, PARAMETER_SHOW_FOOTER, String.valueOf(showFooter));
		addArgument(sb, PARAMETER_SHOW_SERIES, String.valueOf(showSeries));		
		
		addArgument(sb, "image_provider", "chart");
		addArgument(sb, "image_id", id);
		
		StringBuffer buff = new StringBuffer(getImageServletLink(context));
		buff.append("?");
		buff.append(sb.toString());

		String link = encodeURL(context, buff.toString());

			
		JspWriter out = context.getOut();
		
		String conditionalDraw = "";
		
		// resizeWhen is inserted verbatim. The generated refreshImage returns early unless that
		// object's shouldResize(uniqueId) returns true.
		if (resizeWhen != null) {
			conditionalDraw = "if (!("	+	resizeWhen + ").shouldResize('" + uniqueId + "')) return; ";
		}
							
		
out.println("<SCRIPT LANGUAGE=\"JavaScript1.2\">");

out.println("var isNS = !document.all;\n");

// uniqueId must match the id written on the img tag above. ref names the element whose size drives
// the image.
out.println("var browserImg = document.getElementById('" + uniqueId + "');\n");

out.println("browserImg.dynamicControl = \n");
out.println("\t{\n");

out.println("\t\thtmlElement : document.getElementById('" + uniqueId + "'),\n");
out.println("\t\trefElement : document.getElementById('" + ref + "'),\n");
out.println("\t\tlastW : null,\n");
out.println("\t\tlastH : null,\n\n");
out.println("\t\tlastTout: null,\n\n");
out.println("\t\tREDRAW_DELAY : 300 /*millis*/,\n");
// delayedRefresh cancels any pending timeout and schedules refreshImage 300 ms later, so a burst
// of resize events causes one request.
out.println("\t\tdelayedRefresh : function() {\n");
out.println("\t\t\tif (this.lastTout) {\n");
out.println("\t\t\t\twindow.clearTimeout(this.lastTout);\n");
out.println("\t\t\t}\n");
out.println("\t\t\tthis.lastTout = "
		+ "window.setTimeout(\"document.getElementById('" + uniqueId + "').dynamicControl.refreshImage()\", this.REDRAW_DELAY);\n");
out.println("\t\t},\n\n");
out.println("\t\trefreshImage : function() {\n\n");

out.println(conditionalDraw);

		// The timestamp makes every URL differ, so the browser does not reuse a cached image.
		out.println("\t\t\tvar d = new Date();");
		out.println("\t\t\tvar wid = this.refElement.offsetWidth;\n");
		out.println("\t\t\tvar hei = this.refElement.offsetHeight;\n\n");

		// A request is skipped when the size is unchanged since the last one. On the first call
		// lastW is null, so the check is passed.
		out.println("\t\t\tif (this.lastW) {\n");
		out.println("\t\t\t\tif (this.lastW == wid && this.lastH == hei) return;\n");
		out.println("\t\t\t}\n\n");
		
		// A zero size, as for a hidden element, sends no request, but the size is still recorded.
		out.println("\t\t\tif (hei > 0 && wid > 0) {\n");
		out.println("\t\t\t\tvar url = '" + link + "&ts=' + d.valueOf()" + " + '&width=' + wid" + " + '&height=' + hei;\n");
		out.println("\t\t\t\tthis.htmlElement.src = url;\n");
		out.println("\t\t\t}\n\n");
		out.println("\t\t\tthis.lastW = wid;\n");
		out.println("\t\t\tthis.lastH = hei;\n");
		out.println("\t\t\tthis.lastTout = null;\n");
		out.println("\t\t}\n");
out.println("\t};\n\n");

// Browsers without document.all use addEventListener and refresh at once on resize. The others use
// attachEvent with the delayed refresh.
out.println("if (isNS) {\n");
out.println("\twindow.addEventListener('resize', function() { var chart = document.getElementById('" + uniqueId 
					+ "'); chart.dynamicControl.refreshImage(); }, false);\n");
out.println("} else {\n");
out.println("\twindow.attachEvent('onresize', function() { var chart = document.getElementById('" + uniqueId 
					+ "'); chart.dynamicControl.delayedRefresh(); });\n");
out.println("}\n");

out.println("</SCRIPT>");					
							
	}
					
}
