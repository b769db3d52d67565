/*
 * Tag that renders a strip of tabs as HTML in two passes around its body. doStartTag writes hidden
 * scroll buttons, an inner div and an open table row. The body then runs, and nested TabTag
 * handlers write their cells into that row and call addTab, while a nested TabContent passes in
 * its text through setTabContent. doEndTag closes the row, writes the content area and emits
 * script variables for scripts/dynTab.js. tabsCount and selectedIndex accumulate between the two
 * calls.
 */
package com.dorvaza.web.taglibs.tabs;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class TabStripTag extends TagSupport {

    /**
     * Settings from tag attributes; null until set, and a null name is concatenated as the text
     * "null" into element ids and the script.
     */
    private String tabOffClass=null, tabOnClass=null, name=null;
    private String targetUrl = null;
    private String selected = null;
    /**
     * Zero-based index of the selected tab; it stays 0, the first tab, when no nested tab reports
     * itself selected.
     */
    private int selectedIndex=0;
    private String imgLeftCorner=null, imgRightCorner=null;
    /**
     * Empty-string defaults let doEndTag print these without null checks; tabContent stays empty
     * when no TabContent tag supplies text.
     */
    private String tabContent="", tabClass="", moveLeftImage="", moveRightImage="";
    
    /**
     * Number of TabTag handlers that have called addTab since doStartTag; it becomes the script's
     * tab count.
     */
    private int tabsCount = 0;
    
    /*
     * (Non Javadoc)
     * 
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     * 
     * Inicia el tabstrip.
     * Ad tabOnClass y tabOffClass como parametros dentro de la etiqueta <tabstrip> para
     * generar los tabs con los cambios de color correspondientes.
     */
    public int doStartTag() throws JspException {
        JspWriter out = pageContext.getOut();
        // Reset because tag handlers may be reused, otherwise counts and selection would carry
        // across pages; the content (also an attribute) is cleared once doEndTag has written it.
        this.tabsCount = 0;
        this.selectedIndex = 0;
        try {
          out.println("\t\t\t<!--###  TabStrip Starts ### -->");
          // Element ids are built from name, the same value later written as tabstripName, so the
          // ids and the script variable refer to the same strip.
          out.println("               <div id=\""+ name + "_tabLeftButton\" style=\"position:absolute; width : 30px; height : 20px; visibility:hidden; z-index:3\"> <img src=\""+ moveLeftImage + "\" onClick=\"moveViewableRect(-10)\"/> </div>");
          out.println("               <div id=\""+ name + "_tabRightButton\" style=\"position:absolute; width : 30px; height : 20px; visibility:hidden; z-index:3\"> <img src=\""+ moveRightImage + "\" onClick=\"moveViewableRect(10)\"/> </div>");
          out.println("\t\t\t\t<div id=\""+ name + "_divInterno\" style=\"position : absolute; overflow : hidden; \">");
          
        	out.println("                 <table style='width : 100%; height : 22px;' cellpadding='0' cellspacing='0' border='0'>");
              out.println("\t\t\t\t    <tr>");
        } catch (IOException ioEx) {
            throw new JspTagException("Error al escribir el comienzo de la tabla: " + ioEx);
        }
        // EVAL_BODY_INCLUDE writes the body straight to the output, so the cells of nested TabTag
        // handlers land inside the table row opened above.
        return EVAL_BODY_INCLUDE;
    }
    
    /*
     * (Non Javadoc)
     * 
     * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
     * 
     * Termina el tabstrip
     */
    public int doEndTag() throws JspException {
        JspWriter out = pageContext.getOut();
        try {
          // Full-width filler cell after the tab cells takes the remaining width, keeping the tabs
          // packed to the left.
          out.println("                     <td style='width:100%'>&nbsp;</td>");
	          out.println("\t\t\t\t    </tr>");
          out.println("                 </table>");
          out.println("               </div>");
          out.println("               <table style='width:100%; height:100%' cellpadding='0' cellspacing='0' border='0'>");
          out.println("                 <tr height=\"22\">");
          // This 22-pixel row sits in the normal flow with an id built from name, while the tab
          // table above lives in an absolutely positioned div.
          out.println("\t\t\t\t    <td id=\""+ name + "_tabsPlaceHolder\"></td>");
          out.println("                 </tr>");
	          out.println("                 <tr class=\""+ tabOnClass + "\" height=\"10\">");
	          out.println("\t\t\t\t    <td class=\"" + tabOnClass + "\" >&nbsp</td>");
          out.println("                 </tr>");
          out.println("                 <tr class=\""+ tabClass + "\">");
	          out.println("\t\t\t\t    <td height=\"100%\" class=\"" + tabOnClass + "\" >");
	          out.println("\t\t\t\t\t\t<!-- ### Tab Contents Starts ### -->");
              // Content is printed as given, without escaping; it is whatever the last
              // setTabContent call stored before this end tag.
              out.println("\t\t\t\t\t\t"+tabContent);
              tabContent = "";
	          out.println("\t\t\t\t\t\t<!-- ### Tab Contents Ends ### -->");
	          out.println("                   </td>");
          out.println("                 </tr>");
          out.println("               </table>");
          
          out.println("           <script>");
          // cantTabs and curTab carry the counts collected from addTab; curTab is zero-based, so
          // with three tabs and the second one selected the values are 3 and 1.
          out.println("                var cantTabs = " + this.tabsCount + ";");
          out.println("                var curTab = " + selectedIndex + ";");
          out.println("\t\t\t\tvar tabstripName = '" + this.name + "';");
          out.println("           </script>");
          out.println("           <script src='scripts/dynTab.js'> </script>");
          out.println("\t\t\t<!--###  TabStrip Ends ### -->");
        } catch (IOException ioEx) {
          // The IOException is kept only as text in the message, not as a cause.
          throw new JspTagException("Error al escribir el final de la tabla: " + ioEx);
        }
        return EVAL_PAGE;
    }
    
    public String getName() {
        return name;
    }
    
    public String getTabOffClass() {
        return tabOffClass;
    }
    
    public String getTabOnClass() {
        return tabOnClass;
    }
    
    public void setName(String newName){
        this.name = newName;
    }
    
    public void setTabOffClass(String newTabOffClass){
        this.tabOffClass = newTabOffClass;
    }
    
    public void setTabOnClass(String newTabOnClass){
        this.tabOnClass = newTabOnClass;
    }
    
    public String getTargetUrl(){
        return targetUrl;
    }
    
    public void setTargetUrl(String newTargetUrl){
		this.targetUrl = newTargetUrl;
	}

    /**
     * Called once per nested tab, in page order; the index is taken before the increment, so it is
     * zero-based. If several tabs pass true, the last one wins.
     */
    public void addTab(boolean selected){
        if(selected) this.selectedIndex = this.tabsCount;
	    this.tabsCount++;
	}

	public int getTabsCount() {
		return tabsCount;
	}

	public String getSelected() {
		return selected;
	}
	
	/**
	 * Holds a tab name, not an index; each TabTag compares it with its own name to decide whether
	 * it is selected.
	 */
	public void setSelected(String itemName) {
		selected = itemName;
	}

    
	public String getImgLeftCorner() {
		return imgLeftCorner;
	}

	public String getImgRightCorner() {
		return imgRightCorner;
	}


	public void setImgLeftCorner(String imgLeftCorner) {
		this.imgLeftCorner = imgLeftCorner;
	}
	
	public void setImgRightCorner(String imgRightCorner) {
		this.imgRightCorner = imgRightCorner;
	}

	public String getTabClass() {
		return tabClass;
	}


	public String getTabContent() {
		return tabContent;
	}


	public void setTabClass(String string) {
		tabClass = string;
	}


	/**
	 * Called by a nested TabContent at its end tag, which runs before this strip's doEndTag prints
	 * the value.
	 */
	public void setTabContent(String string) {
		tabContent = string;
	}

	public String getMoveLeftImage() {
		return moveLeftImage;
	}

	public String getMoveRightImage() {
		return moveRightImage;
	}

	public void setMoveLeftImage(String string) {
		moveLeftImage = string;
	}

	public void setMoveRightImage(String string) {
		moveRightImage = string;
	}

	
}
