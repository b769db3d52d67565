/*
 * Draws one line of text as a PrintObject, with its placeholders filled in for each page through
 * expand. getPreferredSize measures the text as it reads on page 1. print measures it again for
 * the page being printed, stores that as size, and then places and draws it.
 */
package dorvaza.wt.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * A line of text; the page placeholders (%Page%, %PageCount%, %CurrentDate%, %CurrentTime%)
 * are put in when it is printed.
 */
public class PrintTextObject extends PrintObject {
    private static final Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 10);

    private String text = "";
    private Font font = DEFAULT_FONT;
    private Color foregroundColor = Color.black;
    /**
     * Total number of pages passed to expand, both when measuring and when printing.
     */
    int pageCount = 1;

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
    public void setFont(Font font) { this.font = font == null ? DEFAULT_FONT : font; }
    public Font getFont() { return font; }
    public void setForegroundColor(Color c) { foregroundColor = c == null ? Color.black : c; }
    public Color getForegroundColor() { return foregroundColor; }

    protected Dimension getPreferredSize() {
        // A 1x1 image supplies font metrics when no printing Graphics is at hand.
        Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
        FontMetrics fm = g.getFontMetrics(font);
        String t = expand(text, 1, pageCount);
        return new Dimension(fm.stringWidth(t == null ? "" : t), fm.getHeight());
    }

    public void print(Graphics g, int page) {
        String t = expand(text, page, pageCount);
        // When expand gives null, the line is left off this page.
        if (t == null) {
            return;
        }
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        size = null;
        // Size is stored before computePositionAndSize so the placement uses the width this page's
        // text has.
        size = new Dimension(fm.stringWidth(t), fm.getHeight());
        computePositionAndSize();
        g.setColor(foregroundColor);
        // drawString takes a baseline, so the ascent is added to put the top of the text at
        // origin.y.
        g.drawString(t, origin.x, origin.y + fm.getAscent());
    }
}
