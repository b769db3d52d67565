/*
 * Toolbar delegate whose painting ends in the standard Metal toolbar painting after reading
 * ToolBar.background shades and the clip bounds.
 */
package com.dorvaza.util.swing.plaf.metal;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolBarUI;

public class ISToolBarUI extends MetalToolBarUI {

    /**
     * Called for the ToolBarUI key the theme registers; each toolbar gets its own instance.
     */
    public static ComponentUI createUI(JComponent c) {
	return new ISToolBarUI();
    }

    public void paint(Graphics g, JComponent c) {
	Graphics2D g2 = (Graphics2D) g;

	Color ltColor = UIManager.getColor("ToolBar.background").brighter();
	Color shadeColor = UIManager.getColor("ToolBar.background").darker();
	Rectangle clip = g2.getClipBounds();
	int x = clip.x;
	int y = clip.y;
	int width = clip.width;
	int height = clip.height;
	super.paint(g, c);
    }
}
