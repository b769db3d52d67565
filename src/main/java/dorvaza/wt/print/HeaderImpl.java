package dorvaza.wt.print;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Page header: a box over the width of the printable area, with a line under it when asked.
 */
public class HeaderImpl extends BasicObject implements PageHeader {
    private boolean showSeparator;

    public HeaderImpl() {
        // The header spans the full width of its area.
        setHorizontalFill(true);
    }

    public void setShowSeparator(boolean b) {
        showSeparator = b;
    }

    public boolean getShowSeparator() {
        return showSeparator;
    }

    public void print(Graphics g, int page) {
        super.print(g, page);
        if (showSeparator) {
            g.setColor(Color.black);
            // -1 keeps the line on the box's last pixel row instead of just below it.
            int y = origin.y + drawSize.height - 1;
            g.drawLine(origin.x, y, origin.x + drawSize.width, y);
        }
    }
}
