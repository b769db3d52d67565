/*
 * Paints Swing tabs with rounded gradient fills and sets each tab's text colour. The tint is the
 * look-and-feel "TabbedPane.selected" colour, read in the constructor and again in
 * installDefaults, with "TabbedPane.background" used when it is null.
 */
package com.dorvaza.scorecard.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class TabbedContainersPaneUI extends BasicTabbedPaneUI {
	
    private Color selectedColor;

    protected void paintTabBackground (Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected ) {
        super.paintTabBackground(g,tabPlacement, tabIndex,x,y,w,h,isSelected);

        	  // For the selected tab, the code draws a solid rounded fill in the base colour, then
        	  // a gradient from the brighter shade down to the base over the top 60%. For h = 20
        	  // the gradient ends at y + 12 and the second fill is 12 pixels tall.
        	  if (isSelected) {
        	  	Graphics2D g2D = (Graphics2D)g;
        	  	Color brighter;
        	  	Color selectedC;
        	  	if (selectedColor != null) {
        	  		brighter = selectedColor.brighter();
        	  		selectedC = selectedColor;
        	  	} else {
        	  		brighter = UIManager.getColor("TabbedPane.background").brighter();
        	  		selectedC = UIManager.getColor("TabbedPane.background");
        	  	}
        	  	g2D.setColor(selectedC);
		  			g2D.fillRoundRect(x,y,w,h,4,4); 
		  			GradientPaint gp = new GradientPaint(x,y,brighter,x,(int)(y+h*0.6),selectedC);
		  		  g2D.setPaint(gp);
		  			g2D.fillRoundRect(x,y,w,(int)(h*0.6),4,4); 
        	  } else {
	        	  	Graphics2D g2D = (Graphics2D)g;
        	  	Color brighter;
        	  	Color selectedC;
        	  	if (selectedColor != null) {
        	  		brighter = selectedColor.brighter();
        	  		selectedC = selectedColor;
        	  	} else {
        	  		brighter = UIManager.getColor("TabbedPane.background").brighter();
        	  		selectedC = UIManager.getColor("TabbedPane.background");
        	  	}
        	  		// For an unselected tab, the gradient runs from the base colour to the
        	  		// brighter shade over 1.6 times the tab height, so for h = 20 both the
        	  		// gradient and the fill span 32 pixels.
        	  		GradientPaint gp = new GradientPaint(x,y,selectedC,x,(int)(y+h*1.6),brighter);
        	  		g2D.setPaint(gp);
                g2D.fillRoundRect(x,y,w,(int)(h*1.6),4,4); 
            
        	  }
        ((Graphics2D)g).setPaint(null);
    }

   /**
    * The foreground is set on the tab before the superclass draws the title, because it draws with
    * that tab's foreground: dark navy when selected, black otherwise.
    */
   protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title, Rectangle textRect, boolean isSelected) {
	    if (isSelected) {
	    	tabPane.setForegroundAt(tabIndex,new Color(0,0,128).darker());
	    } else {
	    	tabPane.setForegroundAt(tabIndex,Color.black);
	    }
       super.paintText(g,tabPlacement,font,metrics,tabIndex,title,textRect,isSelected);
   }
   
	/**
	 * Takes the lowest bottom edge of all tab bounds, each written into the shared calcRect, and
	 * adds the bottom tab-area inset. With no tabs the result is just that inset.
	 */
	public int getTabAreaHeigth(){
		int maxHeigth = 0;
		int cantTabs =  tabPane.getTabCount();
		for (int i=0; i<cantTabs; i++){
			Rectangle raux = getTabBounds(i,calcRect);
			maxHeigth=  Math.max(maxHeigth,(raux.y+raux.height));
		}
		return (maxHeigth+tabAreaInsets.bottom);
	}  
   
   public void installDefaults() {
   	  super.installDefaults();
      selectedColor = UIManager.getColor("TabbedPane.selected");
   }
   
   public TabbedContainersPaneUI () {
   	super();
   	selectedColor = UIManager.getColor("TabbedPane.selected");
   }
	
}
