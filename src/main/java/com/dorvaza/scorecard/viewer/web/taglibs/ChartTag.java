/*
 * JSP tag that renders a chart control inside an enclosing task tag. Setters store the tag
 * attributes. init copies each non-null option into the inherited property set under the chart
 * keys and writes id without a check. At the end tag, doReleaseEndTag gets the binding from the
 * enclosing task tag and creates the web element for the key if it does not exist yet. It then
 * hands the properties and page context to that element and displays it.
 */
package com.dorvaza.scorecard.viewer.web.taglibs;

import com.dorvaza.edf.tech.web.ml.WebBinding;
import com.dorvaza.edf.tech.web.ml.WebElement;
import com.dorvaza.edf.tech.web.taglibs.BaseTaskTag;
import com.dorvaza.edf.tech.web.taglibs.task.DinamicControlTag;

import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

import javax.servlet.jsp.tagext.TagSupport;

public class ChartTag extends DinamicControlTag {
	
	private String height;
	private String showChart;
	private String showFooter;
	private String showSeries;
	private String showSubtitle;
	private String showTitle;
	private String resizeRef;
	private String resizeWhen;
	private String id;
	
	
	/**
	 * Keys under which init stores the attributes in the shared property set, so the element that
	 * reads prop must look them up by these same strings.
	 */
	public static final String CHART_HEIGHT = "chartHieght";
	public static final String CHART_SHOW_CHART = "chartShow";
	public static final String CHART_SHOW_FOOTER = "chartFooter";
	public static final String CHART_SHOW_SERIES = "showSeries";
	public static final String CHART_SHOW_TITLE = "showTitle";
	public static final String CHART_SHOW_SUBTITLE = "showSubtitle";
	public static final String PAGE_CONTEXT = "pageContext";
    public static final String RESIZE_REFERENCE = "resizeRef";
    public static final String RESIZE_WHEN = "resizeWhen";
	
	private static ILog iLog = ILogFactory.getILog(ChartTag.class);

	public String getShowChart() {
		return showChart;
	}
	public String getShowFooter() {
		return showFooter;
	}
	public String getShowSeries() {
		return showSeries;
	}
	public String getShowSubtitle() {
		return showSubtitle;
	}
	public String getShowTitle() {
		return showTitle;
	}
	

	public void setHeight(String height) {
		this.height = height;
	}
	public void setShowChart(String showChart) {
		this.showChart = showChart;
	}
	public void setShowFooter(String showFooter) {
		this.showFooter = showFooter;
	}
	public void setShowSeries(String showSeries) {
		this.showSeries = showSeries;
	}
	public void setShowSubtitle(String showSubtitle) {
		this.showSubtitle = showSubtitle;
	}
	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}
	

	public String getResizeRef() {
		return resizeRef;
	}
	public String getResizeWhen() {
		return resizeWhen;
	}
	public void setResizeRef(String resizeRef) {
		this.resizeRef = resizeRef;
	}
	public void setResizeWhen(String resizeWhen) {
		this.resizeWhen = resizeWhen;
	}


	public String getId() {
		return id;
	}
	public void setId(String val) {
		id = val;
	}


    /**
     * super.init runs first, so the chart keys are added after whatever the base class places in
     * prop; an attribute left unset adds no key at all.
     */
    public void init() {
    	super.init();
    	System.out.println("<ChartTag> init");
    	if (null != height) {
    		prop.setProperty(CHART_HEIGHT, height);
        }
    	if (null != showChart) {
    		prop.setProperty(CHART_SHOW_CHART, showChart);
        }
    	if (null != showFooter) {
    		prop.setProperty(CHART_SHOW_FOOTER, showFooter);
        }
    	if (null != showSeries) {
    		prop.setProperty(CHART_SHOW_SERIES, showSeries);
        }
    	if (null != showSubtitle) {
    		prop.setProperty(CHART_SHOW_SUBTITLE, showSubtitle);
        }
    	if (null != showTitle) {
    		prop.setProperty(CHART_SHOW_TITLE, showTitle);
        }

    	if (resizeRef != null) {
    	    prop.setProperty(RESIZE_REFERENCE, resizeRef);
        }
    	if (resizeWhen != null) {
    	    prop.setProperty(RESIZE_WHEN, resizeWhen);
        }

    	// Unlike the options above, id is written with no null check.
    	prop.setProperty("id", id);
    }
    
    public void clear() {
    	super.clear();
    }
    
    /**
     * Render this tag to the output stream
     */
    protected void doReleaseEndTag() {
    	// The page context rides in the same property set, so the element gets it together with
    	// the options when setProperties runs below.
    	prop.put(PAGE_CONTEXT, pageContext);
    	System.out.println("<ChartTag> doReleaseEndTag");
    	// The tag must sit inside a BaseTaskTag; with no such ancestor the lookup returns null and
    	// the getBinding call fails.
    	BaseTaskTag baseTaskTag = (BaseTaskTag)TagSupport.findAncestorWithClass(this, BaseTaskTag.class);
        WebBinding binding = baseTaskTag.getBinding();
        String elementKey;
        // An explicit name wins; otherwise the key is the resolved absolute bind passed through
        // filterName.
        if (getName() != null) {
        	elementKey = getName();
        } else {
        	elementKey = filterName(resolveAbsoluteBind());
        }
        
        // The element is created only the first time this key is seen, then reused; the UI
        // property chooses its type, falling back to "Chart".
        if (!binding.getContainer().containsWebElement(elementKey)) {
             binding.createElement(prop.getProperty(UI,"Chart"), elementKey, resolveFormControlSpec(elementKey));
        }
        
        try {
        	WebElement webElement = binding.getContainer().getWebElement(elementKey);
        	webElement.setProperties(prop);
        	webElement.display(pageContext);
        } catch (Exception e) {			
				iLog.debug(e);
				e.printStackTrace();
				throw new RuntimeException("Invalid tag info");
		}
    }
    
}
