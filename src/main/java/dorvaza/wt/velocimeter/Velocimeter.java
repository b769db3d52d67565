/*
 * Paints a half-dial gauge from a VelocimeterDataModel. getRange turns the objective, the margin
 * and radius widths and the value into the values the dial spans. paintComponent colours 60 slices
 * of the half circle by the state the model gives each slice's middle value, blanks the inner part
 * to leave a band, and points the needle at the value. The size is the base size times scale, plus
 * rightSpace in width.
 */
package dorvaza.wt.velocimeter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.DecimalFormat;

import javax.swing.JComponent;

/**
 * Half-dial gauge: a scale coloured red, yellow and green after the state each point of it would
 * have, with a needle at the value and (optionally) a label and the value under it.
 */
public class Velocimeter extends JComponent {
    /**
     * Indexed by model.getState, so a state must be 0, 1 or 2.
     */
    static final Color[] STATE_COLORS = {Color.red, Color.yellow, Color.green};
    static final int BASE_WIDTH = 150;
    static final int BASE_HEIGHT = 100;
    /**
     * Sixty slices of 3 degrees each cover the half circle.
     */
    static final int STEPS = 60;

    protected VelocimeterDataModel model;
    protected double scale = 1.0;
    protected boolean showLabel = true;
    protected boolean showValue = true;
    protected int rightSpace;
    protected String label;
    protected DecimalFormat outputFormat = new DecimalFormat("#,##0.##");

    public Velocimeter() {
        this(new VelocimeterDataModel());
    }

    public Velocimeter(VelocimeterDataModel model) {
        this.model = model;
        setBackground(Color.white);
        setForeground(Color.black);
        // Sized at once so getWidth and getHeight hold the preferred size before any layout.
        setSize(getPreferredSize());
    }

    public VelocimeterDataModel getModel() {
        return model;
    }

    public void setModel(VelocimeterDataModel model) {
        this.model = model;
        repaint();
    }

    public void setScale(double scale) {
        this.scale = scale;
        setSize(getPreferredSize());
        revalidate();
        repaint();
    }

    public void showLabel(boolean show) {
        showLabel = show;
        repaint();
    }

    public void showValue(boolean show) {
        showValue = show;
        repaint();
    }

    /** Width kept empty at the right of the dial (e.g. for a scroll bar). */
    public void setRightSpace(int space) {
        rightSpace = space;
        setSize(getPreferredSize());
        repaint();
    }

    public void setLabel(String label) {
        this.label = label;
        repaint();
    }

    /** A DecimalFormat pattern for the value shown; an invalid one keeps the former. */
    public void setOutputMask(String mask) {
        try {
            // Besides null and the empty string, the text "null" is ignored too.
            if (mask != null && mask.length() > 0 && !mask.equals("null"))
                outputFormat = new DecimalFormat(mask);
        } catch (IllegalArgumentException e) {
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension((int) Math.round(BASE_WIDTH * scale) + rightSpace, (int) Math.round(BASE_HEIGHT * scale));
    }

    /**
     * Lowest and highest values the dial shows: the bands around the objective and the value, with
     * a tenth more at each end so a needle at an end stays off the dial's base line.
     */
    protected float[] getRange() {
        float obj = model.getObjective();
        float band = Math.max(Math.abs(model.getMarginWidth()), Math.abs(model.getRadiusWidth()));
        // The band is the wider of the two widths, or half the objective, at least 1, when both
        // are zero. With objective 100, widths 10 and 5 and value 150: band 10, lo 80, hi 150, pad
        // 7, range 73 to 157.
        if (band == 0)
            band = Math.max(Math.abs(obj) / 2, 1);
        float lo = Math.min(obj - 2 * band, model.getValue());
        float hi = Math.max(obj + 2 * band, model.getValue());
        float pad = (hi - lo) / 10;
        return new float[] {lo - pad, hi + pad};
    }

    public void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = getWidth() > 0 ? getWidth() : getPreferredSize().width;
        int h = getHeight() > 0 ? getHeight() : getPreferredSize().height;
        g.setColor(getBackground());
        g.fillRect(0, 0, w, h);
        // Room under the dial for the text: 24 at scale 1, at least 8.
        int textH = showLabel ? (int) Math.max(8, 24 * scale) : 0;
        // At scale 1 with no right space and the label shown, r = max(2, min(73, 72)) = 72,
        // centred at (75, 74).
        int r = Math.max(2, Math.min((w - rightSpace) / 2 - 2, h - textH - 4));
        int cx = (w - rightSpace) / 2;
        int cy = h - textH - 2;
        float[] range = getRange();
        float span = range[1] - range[0];
        for (int i = 0; i < STEPS; i++) {
            float x = range[0] + span * (i + 0.5f) / STEPS;
            g.setColor(STATE_COLORS[model.getState(x)]);
            // Slice 0 spans 177 to 180 degrees, at the left end, so low values sit on the left and
            // rise clockwise. Both ends use the same rounding, so slices meet without gaps.
            int start = 180 - (int) Math.round(180.0 * (i + 1) / STEPS);
            int end = 180 - (int) Math.round(180.0 * i / STEPS);
            g.fillArc(cx - r, cy - r, 2 * r, 2 * r, start, end - start);
        }
        int inner = (int) (r * 0.6);
        g.setColor(getBackground());
        // Covering the inner 60% with the background turns the filled half disc into a coloured
        // band.
        g.fillArc(cx - inner, cy - inner, 2 * inner, 2 * inner, 0, 180);
        g.setColor(Color.darkGray);
        g.drawArc(cx - r, cy - r, 2 * r, 2 * r, 0, 180);
        // The value always lies between lo and hi, so the padding keeps f between 1/12 and 11/12;
        // 150 in the 73 to 157 range gives 77/84, which is 11/12.
        double f = span == 0 ? 0.5 : (model.getValue() - range[0]) / span;
        // f of 0 points left and 1 points right; sin is subtracted because screen y grows
        // downward.
        double angle = Math.PI * (1 - f);
        g.setStroke(new BasicStroke((float) Math.max(1, 2 * scale)));
        g.setColor(getForeground());
        g.drawLine(cx, cy, cx + (int) (Math.cos(angle) * (r - 2)), cy - (int) (Math.sin(angle) * (r - 2)));
        // The value appears only with the label on: showValue alone draws nothing.
        if (showLabel) {
            g.setFont(new Font("Dialog", Font.PLAIN, (int) Math.max(6, 11 * scale)));
            FontMetrics fm = g.getFontMetrics();
            String text = showValue ? outputFormat.format(model.getValue()) : "";
            if (label != null)
                text = showValue ? label + ": " + text : label;
            // Centred under the dial, and kept at x 0 or more when the text is wider than the
            // space left of the centre.
            g.drawString(text, Math.max(0, cx - fm.stringWidth(text) / 2), cy + fm.getAscent() + 1);
        }
    }
}
