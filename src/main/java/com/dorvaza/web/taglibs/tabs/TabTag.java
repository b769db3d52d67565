/*
 * Tag that writes one tab as a set of table cells inside the open row of its enclosing
 * TabStripTag, then registers itself through addTab. It chooses the on or off CSS class from the
 * strip's selection and builds a link that carries the strip and tab names as the mitem and
 * subitem query parameters. Its own body is never evaluated.
 */
package com.dorvaza.web.taglibs.tabs;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class TabTag extends TagSupport {
  private String caption=null;
  private String name = null;
  private String imgSrc = null;
  private String imgStyle = null;

  public int doStartTag() throws javax.servlet.jsp.JspException {
    int rc = SKIP_BODY;
    String statusTab = "";
    String img = "";
    String leftCorner = "";
    String rightCorner = "";
    // Must be nested in a TabStripTag; otherwise parent is null and the next line throws
    // NullPointerException.
    TabStripTag parent = (TabStripTag)TagSupport.findAncestorWithClass( this, TabStripTag.class );
    String targetHref = "";
    // When the strip names no selection, only the first tab (count 0) is selected. Otherwise a tab
    // is selected when its name equals the strip's selected value: with selected "b", tabs "a" and
    // "b" give false and true. name must be set, because the equals call dereferences it.
    boolean selected = (parent.getSelected() == null) && (parent.getTabsCount() == 0);
    selected = !selected ? name.equals(parent.getSelected()) : selected;
    statusTab =  selected ? parent.getTabOnClass() : parent.getTabOffClass();
    // The default stays local, so a reused handler shows no caption of an earlier tab.
    String caption = this.caption == null ? name : this.caption;

    if (parent.getImgLeftCorner() != null) {
	leftCorner =  "<IMG align='top' border='0' height='5' src='" + parent.getImgLeftCorner() + "' width='4'>\n";
    }
    if (parent.getImgRightCorner() != null) {
	rightCorner =  "<IMG align='top' border='0' height='5' src='" + parent.getImgRightCorner() + "' width='4'>\n";
    }

    if (imgSrc != null) {
    	String imgClass = "";
    	if (imgStyle != null) imgClass = " class='" + imgStyle + "'";
    		img = "<IMG src='" + imgSrc + "' border='0'" + imgClass + "/>\n";
    }
    
	// targetUrl must be set on the strip. A separator is added before the query parameters:
	// "page.jsp" becomes "page.jsp?", "page.jsp?x=1" becomes "page.jsp?x=1&", and "page.jsp?" is
	// left as it is.
	targetHref = parent.getTargetUrl();
	int result = targetHref.indexOf( '?' );
	if (result < 0) targetHref = targetHref + "?";
	else if (result != targetHref.length() - 1) targetHref = targetHref + "&";
	targetHref = "<a href='" + targetHref + "mitem=" + parent.getName() + "&subitem=" + name + "' class='" + statusTab + "'>" + caption + "</a>\n";
    
    JspWriter out = pageContext.getOut();
		try {
  		out.println("\t\t\t\t\t\t<TD align='left' valign='top' class='" + statusTab + "'>");
		out.println("\t\t\t\t\t\t\t" + leftCorner);
	          out.println("\t\t\t\t\t\t</TD>");
  		out.println("\t\t\t\t\t\t<TD align='left' class='" + statusTab + "'>");
		out.println("\t\t\t\t\t\t\t" + img);
	          out.println("\t\t\t\t\t\t</TD>");
	          out.println("\t\t\t\t\t\t<TD style=\"white-space:nowrap;\" align='center' valign='middle' class='" + statusTab + "' nowrap>");
		out.println("\t\t\t\t\t\t\t" + targetHref);
	          out.println("\t\t\t\t\t\t</TD>");
  		out.println("\t\t\t\t\t\t<TD align='left' valign='top' class='" + statusTab + "'>");
		out.println("\t\t\t\t\t\t\t" + rightCorner);
	          out.println("\t\t\t\t\t\t</TD>");
          
	          out.println("\t\t\t\t\t\t<TD width='2'>");
  		out.println("\t\t\t\t\t\t\t<IMG src='images/s.gif' width='2' height='1'/>");
	          out.println("\t\t\t\t\t\t</TD>");
  	} catch (IOException ioe) {
  		// The count has not yet been incremented here, so it is this tab's zero-based position.
  		throw new JspTagException( "Error writing tab No " + parent.getTabsCount() + " nested exception: " + ioe );
  	}

    // Registering after the cells are written keeps selectedIndex and tabsCount in step with the
    // order in which the tabs appear in the output.
    parent.addTab(selected);
    return rc;
  }

  public int doEndTag() throws javax.servlet.jsp.JspException{
	  return EVAL_PAGE;
  }
  
  public String getName(){
	  return name;
  }

  public void setName(String newName){
	  name = newName;
  }

  public String getCaption(){
	  return caption;
  }

  public void setCaption(String newCaption){
	  caption = newCaption;
  }

  public String getImgSrc(){
	return imgSrc;
  }

  public void setImgSrc(String newSrc){
	imgSrc = newSrc;
  }

  public String getImgStyle(){
	return imgStyle;
  }

  public void setImgStyle(String newStyle){
	imgStyle = newStyle;
  }
  
}
