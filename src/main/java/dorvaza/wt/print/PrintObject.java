package dorvaza.wt.print;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Something printed on a page. It is placed in the area of its parent (the page body, a header,
 * a footer or a BasicObject): at its location (relative to that area when relativePosition is
 * set, else to the page's printable area), or, when a sticky is set, against a side of the area
 * (horizontal: 0 left, 1 right, 2 centre; vertical: 3 top, 4 bottom, 2 middle). The gaps keep it
 * off the sides. computePositionAndSize() works out origin and drawSize before printing.
 */
public abstract class PrintObject {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int CENTER = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
    public static final int NONE = -1;

    protected BasicObject parent;
    protected Point location = new Point(0, 0);
    /**
     * Null means getWidth and getHeight fall back to the preferred size.
     */
    protected Dimension size;
    protected boolean relativePosition = true;
    protected int horizontalSticky = NONE;
    protected int verticalSticky = NONE;
    protected int hGap;
    protected int vGap;
    protected boolean horizontalFill;
    protected boolean fillToArea;

    /** Area given by the parent, set by the print manager before printing. */
    protected Rectangle area = new Rectangle();
    /** Printable area of the page. */
    protected Rectangle pageArea = new Rectangle();
    protected Point origin = new Point();
    protected Dimension drawSize = new Dimension();

    public PrintObject() {
    }

    public void setParent(BasicObject parent) { this.parent = parent; }
    public BasicObject getParent() { return parent; }
    public void setLocation(int x, int y) { location = new Point(x, y); }
    public Point getLocation() { return location; }
    public void setSize(int w, int h) { size = new Dimension(w, h); }
    public void setSize(Dimension d) { size = new Dimension(d); }
    /**
     * setHeight and setWidth fix both dimensions. The other one keeps its current value, or the
     * preferred one if no size was set.
     */
    public void setHeight(int h) { setSize(getWidth(), h); }
    public void setWidth(int w) { setSize(w, getHeight()); }
    public void setRelativePosition(boolean b) { relativePosition = b; }
    public void setHorizontalSticky(int s) { horizontalSticky = s; }
    public int getHorizontalSticky() { return horizontalSticky; }
    public void setVerticalSticky(int s) { verticalSticky = s; }
    public int getVerticalSticky() { return verticalSticky; }
    public void setHGap(int g) { hGap = g; }
    public void setVGap(int g) { vGap = g; }
    public void setHorizontalFill(boolean b) { horizontalFill = b; }
    public void setFillToArea(boolean b) { fillToArea = b; }

    /** Size the object asks for when none was set. */
    protected Dimension getPreferredSize() {
        return new Dimension(0, 0);
    }

    public int getWidth() {
        return size != null ? size.width : getPreferredSize().width;
    }

    public int getHeight() {
        return size != null ? size.height : getPreferredSize().height;
    }

    public boolean isBorderPainted() {
        return false;
    }

    /** Whether the object goes on over several pages. */
    public boolean isMultiple() {
        return false;
    }

    /**
     * Keeps the given rectangles themselves, not copies.
     */
    void setAreas(Rectangle area, Rectangle pageArea) {
        this.area = area;
        this.pageArea = pageArea;
    }

    public void computePositionAndSize() {
        int w = getWidth();
        int h = getHeight();
        // Horizontal fill takes the full area width with no gaps taken off. fillToArea overrides
        // it and takes a gap off each side, so width 500 with hGap 10 gives 480.
        if (horizontalFill) {
            w = area.width;
        }
        if (fillToArea) {
            w = area.width - 2 * hGap;
            h = area.height - 2 * vGap;
        }
        // Location and gaps are used only on an axis without a sticky. Stickies always place
        // against the parent's area, even when relativePosition is off.
        Rectangle base = relativePosition ? area : pageArea;
        int x = base.x + location.x + hGap;
        int y = base.y + location.y + vGap;
        switch (horizontalSticky) {
        case LEFT:
            x = area.x + hGap;
            break;
        case RIGHT:
            x = area.x + area.width - w - hGap;
            break;
        case CENTER:
            // Centring ignores the gaps and rounds toward zero. For example, area width 101 and w
            // 50 give an offset of 25.
            x = area.x + (area.width - w) / 2;
            break;
        }
        // Vertical middle uses CENTER (2). LEFT, RIGHT or any other value here leave y as given by
        // the location.
        switch (verticalSticky) {
        case TOP:
            y = area.y + vGap;
            break;
        case BOTTOM:
            y = area.y + area.height - h - vGap;
            break;
        case CENTER:
            y = area.y + (area.height - h) / 2;
            break;
        }
        origin = new Point(x, y);
        drawSize = new Dimension(w, h);
    }

    /** Prints the object for a page (numbered from 1). */
    public abstract void print(Graphics g, int page);

    /** Text with the page placeholders put in: %Page%, %PageCount%, %CurrentDate%, %CurrentTime%. */
    static String expand(String text, int page, int pageCount) {
        // Null text, and text without '%', come back unchanged.
        if (text == null || text.indexOf('%') < 0) {
            return text;
        }
        // One time is read for both the date and the time, so they agree. Both use the default
        // locale's formats.
        java.util.Date now = new java.util.Date();
        text = replace(text, "%Page%", String.valueOf(page));
        text = replace(text, "%PageCount%", String.valueOf(pageCount));
        text = replace(text, "%CurrentDate%", java.text.DateFormat.getDateInstance().format(now));
        return replace(text, "%CurrentTime%", java.text.DateFormat.getTimeInstance().format(now));
    }

    private static String replace(String s, String key, String value) {
        int i;
        // Replaces every occurrence, searching again from the start after each one.
        while ((i = s.indexOf(key)) >= 0) {
            s = s.substring(0, i) + value + s.substring(i + key.length());
        }
        return s;
    }
}
