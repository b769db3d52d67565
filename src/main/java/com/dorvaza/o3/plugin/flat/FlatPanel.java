package com.dorvaza.o3.plugin.flat;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel that forwards bound changes to its browser component.
 */
public class FlatPanel extends JPanel {
    
    /**
     * The browser.
     */
    private FlatBrowserComponent browser;

    /**
     * Instantiates a new flat panel.
     * 
     * @param layoutManager layoutManager
     * @param browserComponent browserComponent
     */
    public FlatPanel(LayoutManager layoutManager, FlatBrowserComponent browserComponent) {
	super(layoutManager);
	browser = browserComponent;
    }

    
    /* (non-Javadoc)
     * @see java.awt.Component#setBounds(int, int, int, int)
     */
    public void setBounds(int x, int y, int width, int height) {
	// Layout calls are forwarded to the browser and do not move this panel itself.
	browser.setBounds(x, y, width, height);
    }

    /**
     * Sets the real bounds.
     * 
     * @param x x
     * @param y y
     * @param width width
     * @param height height
     */
    public void setRealBounds(int x, int y, int width, int height) {
	// This is the only path that applies bounds to the panel itself.
	super.setBounds(x, y, width, height);
    }
}
