package dorvaza.wt.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A Swing component printed at its size (the preferred one unless set); with fillToArea it is
 * laid out to fill its parent's area.
 */
public class PrintVisualComponent extends PrintObject {
    private JComponent component;

    public PrintVisualComponent(JComponent component) {
        this.component = component;
        Dimension d = component.getPreferredSize();
        // The current size is used once both sides are positive, otherwise the preferred size.
        if (component.getWidth() > 0 && component.getHeight() > 0) {
            d = component.getSize();
        }
        size = new Dimension(d);
    }

    public JComponent getComponent() {
        return component;
    }

    /** Whether a box is drawn around the component. */
    public boolean isBoxed() {
        return false;
    }

    public void print(Graphics g, int page) {
        computePositionAndSize();
        // Resized to the drawn size and laid out before printing, so the children fit the area on
        // the page.
        component.setSize(drawSize);
        component.doLayout();
        component.validate();
        // Clipped to the object's box, with the origin at its corner, because the component paints
        // from 0,0.
        Graphics cg = g.create(origin.x, origin.y, drawSize.width, drawSize.height);
        component.print(cg);
        cg.dispose();
        if (isBoxed()) {
            g.setColor(Color.black);
            g.drawRect(origin.x, origin.y, drawSize.width - 1, drawSize.height - 1);
        }
    }
}
