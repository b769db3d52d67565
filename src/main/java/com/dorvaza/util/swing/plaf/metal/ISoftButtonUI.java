/*
 * Button delegate that fills a vertical gradient behind the standard Metal painting, except for
 * buttons with an EmptyBorder.
 */
package com.dorvaza.util.swing.plaf.metal;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

public class ISoftButtonUI extends MetalButtonUI {
/**
 * Método construtor de objectos.
 * 
 * @param c Componente a formatar.
 * @return ComponentUI
 */
    public static ComponentUI createUI(JComponent c) {
	return new ISoftButtonUI();
    }

    
/**
 * Método que repinta objectos.
 * 
 * @param g Contexto gráfico.
 * @param c Componente a pintar.
 */
    public void paint(Graphics g, JComponent c) {
	AbstractButton b = (AbstractButton) c;

	// Only a border whose class is exactly EmptyBorder matches, so subclasses still get the
	// gradient.
	if (c.getBorder() != null
		&& c.getBorder().getClass().equals(new EmptyBorder(0, 0, 0, 0).getClass())) {
	    super.paint(g, c);
	    return;
	}

	Graphics2D g2 = (Graphics2D) g;

	Color ltColor = UIManager.getColor("Button.background").brighter();
	Color shadeColor = UIManager.getColor("Button.background").darker();
	// A background set on the button itself becomes the light end, with a darker shade of it as
	// the dark end.
	if (!c.getBackground().equals(UIManager.getColor("Button.background"))) {
	    ltColor = c.getBackground();
	    shadeColor = c.getBackground().darker();
	}

	Rectangle clip = new Rectangle(0, 0, b.getSize().width, b.getSize().height);
	int x = clip.x;
	int y = clip.y;
	int width = clip.width;
	int height = clip.height;
	// The gradient ends 1.3 heights below the top; for height 20 it would reach the shade colour
	// at 26, so the 20-pixel fill never shows the full shade.
	int lightl = (int) (y + height * 1.3);
	int gradh = (int) (height * 1.0);
	g2.setPaint(new GradientPaint(x, y, ltColor, x, lightl, shadeColor));
	g2.fillRect(x, y, width, gradh);
	// Text, icon and focus are drawn on top of the gradient.
	super.paint(g, c);
    }

}
