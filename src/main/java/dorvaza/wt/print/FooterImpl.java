package dorvaza.wt.print;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Page footer: a box over the width of the printable area, with a line over it when asked.
 */
public class FooterImpl extends BasicObject implements PageFooter {
    private boolean showSeparator;

    public FooterImpl() {
        // The footer spans the full width of its area.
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
            // Drawn after the children, on the top edge, so it lies over their content.
            g.drawLine(origin.x, origin.y, origin.x + drawSize.width, origin.y);
        }
    }
}
