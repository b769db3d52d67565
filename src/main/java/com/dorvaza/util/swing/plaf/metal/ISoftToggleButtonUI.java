/*
 * Toggle button delegate that lays out and draws the button itself instead of using Metal's paint:
 * background gradient, then icon, then text or HTML view, then focus. Selected or
 * armed-and-pressed buttons get a reversed gradient over the whole size through
 * paintButtonPressed, which paints only when the content area is filled; other opaque buttons get
 * the normal gradient over the area inside the border widened by the margin. Buttons with an exact
 * EmptyBorder fall back to plain Metal painting.
 */
package com.dorvaza.util.swing.plaf.metal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalToggleButtonUI;
import javax.swing.text.View;

public class ISoftToggleButtonUI extends MetalToggleButtonUI {

    public static ComponentUI createUI(JComponent c) {
	return new ISoftToggleButtonUI();
    }

    public void paint(Graphics g, JComponent c) {
	AbstractButton b = (AbstractButton) c;
	if (c.getBorder() != null
		&& c.getBorder().getClass().equals(new EmptyBorder(0, 0, 0, 0).getClass())) {
	    super.paint(g, c);
	    return;
	}

	ButtonModel model = b.getModel();

	Dimension size = b.getSize();
	FontMetrics fm = g.getFontMetrics();

	Insets i = c.getInsets();

	Rectangle viewRect = new Rectangle(size);

	viewRect.x += i.left;
	viewRect.y += i.top;
	// Width and height also subtract the already shifted x and y, so a 100 by 30 button with
	// insets of 2 on each side gives a 96 by 26 view rectangle at (2, 2).
	viewRect.width -= (i.right + viewRect.x);
	viewRect.height -= (i.bottom + viewRect.y);

	Rectangle iconRect = new Rectangle();
	Rectangle textRect = new Rectangle();

	Font f = c.getFont();
	g.setFont(f);

	// layout the text and icon
	String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), b.getIcon(), b.getVerticalAlignment(), b
		.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect,
		iconRect, textRect, b.getText() == null ? 0 : b.getIconTextGap());

	g.setColor(b.getBackground());

	// Selected counts as pressed, so a button toggled on keeps the reversed gradient after
	// release.
	if ((model.isArmed() && model.isPressed()) || model.isSelected()) {
	    paintButtonPressed(g, b);
	}
	// Paint the Gradient fill
	else if (b.isOpaque()) {
	    Insets in = b.getInsets();
	    Insets m = b.getMargin();

	    // Subtracting the margin from the inset moves the fill outward by the margin: left inset 5
	    // and margin 3 start it at x 2.
	    int x = in.left - m.left;
	    int y = in.top - m.top;
	    int w = size.width - (in.left - m.left) - (in.right - m.right);
	    int h = size.height - (in.top - m.top) - (in.bottom - m.bottom);
	    paintGradientBackground(g, b, new Rectangle(x, y, w, h), false);
	}

	// Paint the Icon
	if (b.getIcon() != null) {
	    paintIcon(g, b, iconRect);
	}

	if (text != null && !text.equals("")) {
	    // HTML text carries a View in this client property, which is painted in place of plain
	    // text.
	    View v = (View) c.getClientProperty(BasicHTML.propertyKey);
	    if (v != null) {
		v.paint(g, textRect);
	    } else {
		paintText(g, (JComponent) b, textRect, text);
	    }
	}

	if (b.isFocusPainted() && b.hasFocus()) {
	    // paint UI specific focus
	    paintFocus(g, b, viewRect, textRect, iconRect);
	}

    }

    /**
     * Fills the full button size, not just the view rectangle; nothing is painted when
     * content-area filling is off.
     */
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
	if (b.isContentAreaFilled()) {
	    Dimension size = b.getSize();
	    paintGradientBackground(g, b, new Rectangle(0, 0, size.width, size.height), true);

	}
    }

    /**
     * Light at the top and dark toward the bottom, swapped when pressed; the end point lies 1.3
     * heights below y, so for height 20 the fill stops at 20 while the colour would finish
     * changing only at 26.
     */
    private void paintGradientBackground(Graphics g, AbstractButton b, Rectangle rct, boolean pressed) {
	Graphics2D g2 = (Graphics2D) g;
	Color ltColor = b.getBackground().brighter();
	Color shadeColor = b.getBackground().darker();
	if (pressed) {
	    ltColor = b.getBackground().darker();
	    shadeColor = b.getBackground().brighter();
	}
	int x = rct.x;
	int y = rct.y;
	int width = rct.width;
	int height = rct.height;
	int lightl = (int) (height * 1.3);
	g2.setPaint(new GradientPaint(x, y, ltColor, x, y + lightl, shadeColor));

	g2.fillRect(x, y, width, height);
    }

}
