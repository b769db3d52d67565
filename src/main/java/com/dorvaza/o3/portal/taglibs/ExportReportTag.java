package com.dorvaza.o3.portal.taglibs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Outputs a link to run a report in "export to file" format (i.e. pdf, xls, csv, etc.)
 */
public class ExportReportTag extends TagSupport {

	private String cssClass;			//HTML tag for rendering
	private String image;
	private String label; 				//HTML tag for rendering
	private String hrefBase;			//MANDATORY
	private String format;				//OPTIONAL, PDF is default
	private String page;				//OPTIONAL, A4 is default
	private String orientation;			//OPTIONAL, Portrait is default
	
	private String type;				//OPTIONAL, Simple is default
	private String targetWin;			// html tag for new window target

	private static final String PAGE_SIZE_A4 = "A4";
	private static final String PAGE_SIZE_LETTER = "LETTER";
	private static final String ORIENTATION_LANDSCAPE = "L";
	private static final String ORIENTATION_PORTRAIT = "P";
	private static final String FORMAT_EXCEL = "EXCEL";
	private static final String FORMAT_CSV = "CSV";
	private static final String FORMAT_PDF = "PDF";
	private static final String FORMAT_HTML = "HTML";
	private static final String TYPE_O3GRID = "O3GRID";
	private static final String TYPE_SIMPLE = "SIMPLE";
	private static final String TYPE_ELEGANT = "ELEGANT";

	private static final String DEFAULT_PAGE_SIZE = PAGE_SIZE_A4;
	private static final String DEFAULT_ORIENTATION = ORIENTATION_PORTRAIT;
	private static final String DEFAULT_TYPE = TYPE_SIMPLE;
	private static final String DEFAULT_FORMAT = FORMAT_PDF;

	/**
	 * Builds the export link: only sourceId is URL-encoded; page, format, orientation and type are
	 * appended as given, falling back to A4, PDF, P and SIMPLE when unset.
	 */
	public int doStartTag() throws JspException {

		JspWriter out = pageContext.getOut();
		String operation = pageContext.getRequest().getParameter("sourceId");

		// A null hrefBase is not checked and becomes the text "null" at the start of the link.
		String url = hrefBase + "?page=" + (null==page ? DEFAULT_PAGE_SIZE : page);
		url += "&type=" + (null==format ? DEFAULT_FORMAT : format);
		url += "&orientation=" + (null==orientation ? DEFAULT_ORIENTATION : orientation);
		url += "&format=" + (null==type ? DEFAULT_TYPE : type);
		
		// sourceId is copied from the current request so the export runs against the same source;
		// when absent the parameter is left out entirely.
		if (operation != null) {
			try {
				url += "&sourceId=" + URLEncoder.encode(operation, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new JspException(e);
			}
		}
		
		//Build the HTML tag
		try {

			//Start
			out.print("<a" + (null==id ? "" : " id=\""+id+"\"") + 
									(null==cssClass ? "" : " class=\""+cssClass+"\"") + 
									(null==targetWin ? "" : " target=\""+targetWin+"\"") + 
									" href=\"" + url + "\" >");

			//Label
			if (null != label)
				out.print(label);

			//Image
			if (null != image){
				// The img element is always closed; it is aligned to the middle only when a
				// label is set.
				out.print("<img src=\"" + image + "\"" + (null==label ? "" : " align =\"absmiddle\"") + " />");
			}

			// The opening anchor is left open so body content becomes part of the link; doEndTag
			// closes it.
			return EVAL_BODY_INCLUDE;
		}
		catch (IOException e) {
			throw new JspException(e);
		}
		
	}
	
	/**
	 * Always closes the anchor opened in doStartTag, so the two must stay paired.
	 */
	public int doEndTag() throws JspException {

		JspWriter out = pageContext.getOut();

		//Build the HTML tag
		try {
			out.println("</a>");
			return EVAL_PAGE;
		}
		catch (IOException e) {
			throw new JspException(e);
		}
	}
	
	
	
	
	
	
	/**
	 * getCssClass
	 */
	public String getCssClass() {
		return cssClass;
	}

	/**
	 * getFormat
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * getHrefBase
	 */
	public String getHrefBase() {
		return hrefBase;
	}

	/**
	 * getImage
	 */
	public String getImage() {
		return image;
	}

	/**
	 * getLabel
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * getOrientation
	 */
	public String getOrientation() {
		return orientation;
	}

	/**
	 * getPage
	 */
	public String getPage() {
		return page;
	}

	/**
	 * getType
	 */
	public String getType() {
		return type;
	}

	/**
	 * setCssClass
	 */
	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	/**
	 * setFormat
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * sets the URL pattern to which href parameters are appended
	 */
	public void setHrefBase(String hrefBase) {
		this.hrefBase = hrefBase;
	}

	/**
	 * setImage
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * setLabel
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * setOrientation
	 */
	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	/**
	 * setPage
	 */
	public void setPage(String page) {
		this.page = page;
	}

	/**
	 * setType
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the targetWin
	 */
	public String getTargetWin() {
		return targetWin;
	}

	/**
	 * @param targetWin the targetWin to set
	 */
	public void setTargetWin(String targetWin) {
		this.targetWin = targetWin;
	}
}
