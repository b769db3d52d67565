/*
 * Painted three-lamp signal in a column, with an optional text to the right. setState picks the
 * lit lamp, setBigSemaphorer switches the lamp size between 8 and 16 pixels, and each setter
 * triggers a repaint. getPreferredSize and paintComponent share lampSize, so the layout size and
 * the drawing agree.
 */
package dorvaza.wt.basic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Traffic light of three lamps with an optional label beside it. State 0 lights red, 1 yellow,
 * 2 green; any other state leaves all lamps off.
 */
public class Semafore extends JComponent {
    /**
     * The state value is the index into this array of lamp colours.
     */
    static final Color[] LIGHTS = {Color.red, Color.yellow, Color.green};

    /**
     * 3 matches no lamp, so a new signal shows all lamps off.
     */
    protected int state = 3;
    protected boolean bigSemaphore;
    protected String label;

    public Semafore() {
        setOpaque(true);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        repaint();
    }

    /**
     * The size change alters the preferred size, so the layout is revalidated as well as
     * repainted.
     */
    public void setBigSemaphorer(boolean big) {
        bigSemaphore = big;
        revalidate();
        repaint();
    }

    public void setLabel(String label) {
        this.label = label;
        repaint();
    }

    protected int lampSize() {
        return bigSemaphore ? 16 : 8;
    }

    public Dimension getPreferredSize() {
        int d = lampSize();
        // Width is the lamp plus 8, plus 80 when a label is set. Height is three lamps plus 8. For
        // example, small without a label gives 16 by 32, and big with a label gives 104 by 56.
        return new Dimension(d + 8 + (label == null ? 0 : 80), d * 3 + 8);
    }

    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        int d = lampSize();
        int x = 2;
        // Centres the housing vertically, never above 0. For example, height 40 with 8-pixel lamps
        // gives (40 - 28) / 2 = 6.
        int y = Math.max(0, (getHeight() - (d * 3 + 4)) / 2);
        g.setColor(Color.darkGray);
        g.fillRoundRect(x, y, d + 4, d * 3 + 4, 4, 4);
        for (int i = 0; i < 3; i++) {
            g.setColor(state == i ? LIGHTS[i] : Color.gray);
            // (2 - i) draws lamp 0, red, at the bottom and lamp 2, green, at the top.
            g.fillOval(x + 2, y + 2 + (2 - i) * d, d, d);
        }
        if (label != null) {
            g.setColor(getForeground());
            FontMetrics fm = g.getFontMetrics();
            // Places the text baseline near the vertical middle, using the font ascent.
            g.drawString(label, x + d + 10, (getHeight() + fm.getAscent()) / 2 - 1);
        }
    }
}
