/*
 * Draws a BasicDataChart as its ChartDef says, on screen through paintComponent or onto an image
 * through createImage; both paths go through drawChart. drawChart empties the regions list and
 * then, as it paints the title, legend, axis labels and values, records each painted shape paired
 * with a ChartElement. Mouse events look up the shape under the pointer in that list and hand it,
 * wrapped in a MouseChartEvent, to every registered MouseChartListener. A press on a VALUE shape
 * also becomes the selection, which later paints outline. Hit tests therefore always match the
 * most recent paint.
 */
package dorvaza.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Draws a BasicDataChart as its ChartDef says: title, legend of the series (of the items for
 * pies and single series), value axis scaled to take in zero and the negative values, and the
 * chart. Mouse events are handed to the MouseChartListeners with the element hit.
 */
public class ChartView extends JComponent {
    /**
     * Pixel offset used for all depth effects; the 3D series types push each further series back
     * by this much, and projection adds it once.
     */
    private static final int DEPTH = 10;

    private ChartDef chartDef;
    private BasicDataChart data;
    private DataChartModel model;
    private Vector listeners = new Vector();
    /**
     * Each entry is an Object[] of {Shape, ChartElement} in painting order; it is emptied at the
     * start of every drawChart.
     */
    private Vector regions = new Vector();
    /**
     * Set when a press hits a VALUE shape; bars and pyramids with the same series and item get a
     * thick black outline.
     */
    private ChartElement selected;
    /**
     * Only read by fireDataChange.
     */
    private boolean async;
    /**
     * While true, drawChart frames the view in red.
     */
    private boolean drag;

    public ChartView(ChartDef chartDef) {
        this.chartDef = chartDef;
        // Registers this view with the definition so that its setters repaint it.
        chartDef.setChartView(this);
        setBackground(Color.white);
        setOpaque(true);
        setPreferredSize(new Dimension(500, 350));
        // Press, release and click all go through fire, which finds the hit element and dispatches
        // to the listeners.
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                fire(e);
            }

            public void mouseReleased(MouseEvent e) {
                fire(e);
            }

            public void mouseClicked(MouseEvent e) {
                fire(e);
            }
        });
    }

    public ChartDef getChartDef() {
        return chartDef;
    }

    public void setChartDef(ChartDef def) {
        chartDef = def;
        // The new definition is told about this view so its setters repaint here.
        def.setChartView(this);
        repaint();
    }

    /**
     * Changes only the data drawn; the model is left as it is.
     */
    public void setDataChart(BasicDataChart data) {
        this.data = data;
        fireDataChange();
    }

    public BasicDataChart getDataChart() {
        return data;
    }

    /** Shows a model: the old one is told it left the view, the new one that it is shown here. */
    public void setModel(DataChartModel m) {
        // The old model is unhooked: dropped as a listener if it is one, and cleared as the data
        // when it was the data shown, so a new model can supply it.
        if (model != null) {
            if (model instanceof MouseChartListener) {
                removeMouseChartListener((MouseChartListener) model);
            }
            if (data == model) {
                data = null;
            }
            model.setChartView(null);
        }
        model = m;
        if (m != null) {
            m.setChartView(this);
            // The new model becomes the data only when none was set separately and it is a
            // BasicDataChart.
            if (data == null && m instanceof BasicDataChart) {
                setDataChart((BasicDataChart) m);
            }
        } else {
            // A null model also clears data given earlier through setDataChart.
            data = null;
        }
        repaint();
    }

    public DataChartModel getModel() {
        return model;
    }

    public void addMouseChartListener(MouseChartListener l) {
        // Duplicates are ignored, so a listener is called at most once per event.
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public void removeMouseChartListener(MouseChartListener l) {
        listeners.removeElement(l);
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public void fireDataChange() {
        // With async on and a caller off the event thread, the repaint is queued with invokeLater;
        // otherwise it is requested at once.
        if (async && !SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    repaint();
                }
            });
        } else {
            repaint();
        }
    }

    public void prepareHourglassAction() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void hourglassActionFinished() {
        setCursor(Cursor.getDefaultCursor());
    }

    public void setDragOn() {
        drag = true;
        repaint();
    }

    public void setDragOff() {
        drag = false;
        repaint();
    }

    public void unSelect() {
        selected = null;
        repaint();
    }

    /** Element of the chart under a mouse event, null when none. */
    public ChartElement getChartContainer(MouseEvent e) {
        // Searched from last to first so the shape added latest wins where shapes overlap; before
        // any paint, or after one with no data, the list holds no shapes and null is returned.
        for (int i = regions.size() - 1; i >= 0; i--) {
            Object[] r = (Object[]) regions.elementAt(i);
            if (((Shape) r[0]).contains(e.getX(), e.getY())) {
                return (ChartElement) r[1];
            }
        }
        return null;
    }

    private void fire(MouseEvent e) {
        ChartElement el = getChartContainer(e);
        // Only a press changes the selection, and only over a VALUE; pressing elsewhere keeps the
        // old one.
        if (e.getID() == MouseEvent.MOUSE_PRESSED && el != null && el.getType() == ChartElement.VALUE) {
            selected = el;
            repaint();
        }
        MouseChartEvent ev = new MouseChartEvent(this, e, el);
        // A copy is iterated so listeners may add or remove listeners while being called.
        Vector v = (Vector) listeners.clone();
        for (int i = 0; i < v.size(); i++) {
            MouseChartListener l = (MouseChartListener) v.elementAt(i);
            if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                l.mousePressed(ev);
            } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
                l.mouseReleased(ev);
            } else {
                l.mouseClicked(ev);
            }
        }
    }

    /** The chart drawn on an image of the view's size (500 x 350 while it has none). */
    public Image createImage() {
        // Falls back to 500 x 350 before the view has been laid out.
        int w = getWidth() > 0 ? getWidth() : 500;
        int h = getHeight() > 0 ? getHeight() : 350;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // drawChart also rebuilds the hit regions, so after this call mouse lookups follow the
        // image's size until the next paint.
        drawChart(g, w, h);
        g.dispose();
        return img;
    }

    protected void paintComponent(Graphics g) {
        drawChart((Graphics2D) g, getWidth(), getHeight());
    }

    ///////////////////////////
    // Scale
    ///////////////////////////

    /**
     * Value axis for values between min and max: it always takes in zero, and its ends and step
     * are round numbers (1, 2 or 5 times a power of ten). Returns {low, high, step}.
     */
    public static double[] computeScale(double min, double max) {
        // Zero is always inside the axis, so bars can start from it.
        double lo = Math.min(0, min);
        double hi = Math.max(0, max);
        // A NaN or infinite bound falls back to zero.
        if (Double.isNaN(lo) || Double.isInfinite(lo)) {
            lo = 0;
        }
        if (Double.isNaN(hi) || Double.isInfinite(hi)) {
            hi = 0;
        }
        // An empty range, such as all values zero, is widened to one unit so the step and the
        // later Axis division stay positive.
        if (hi - lo <= 0) {
            hi = lo + 1;
        }
        // Aims at about five steps and rounds the step up to 1, 2, 5 or 10 times a power of ten.
        // Example: min -3, max 47 gives raw 10, pow 10, ratio 1, step 10, and the ends
        // floor(-0.3)*10 = -10 and ceil(4.7)*10 = 50, so {-10, 50, 10}.
        double raw = (hi - lo) / 5;
        double pow = Math.pow(10, Math.floor(Math.log(raw) / Math.log(10)));
        double step;
        if (raw / pow <= 1) {
            step = pow;
        } else if (raw / pow <= 2) {
            step = 2 * pow;
        } else if (raw / pow <= 5) {
            step = 5 * pow;
        } else {
            step = 10 * pow;
        }
        return new double[] {Math.floor(lo / step) * step, Math.ceil(hi / step) * step, step};
    }

    ///////////////////////////
    // Drawing
    ///////////////////////////

    private int seriesCount() {
        return data == null ? 0 : data.getSeriesCount();
    }

    private int itemsCount() {
        return data == null ? 0 : data.getItemsCount();
    }

    /** Value drawn for an item of a series: with percentage values, its share of the item's total. */
    private double value(int serie, int item) {
        // NaN and infinite values are drawn as zero.
        double v = data.getItem(serie, item);
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return 0;
        }
        // The share uses the sum of absolute values over every series, so signs are kept: values
        // 30 and -10 for an item give 75 and -25.
        if (data.isPercentageValues()) {
            double total = 0;
            for (int s = 0; s < seriesCount(); s++) {
                total += Math.abs(data.getItem(s, item));
            }
            return total == 0 ? 0 : v / total * 100;
        }
        return v;
    }

    private Color color(int serie, int item) {
        ColorGenerator gen = chartDef.getColorGenerator();
        int type = chartDef.getChartType();
        // Pies and single series colour each item; other types colour each series.
        if (type == ChartDef.PIE || type == ChartDef.MONO) {
            return gen.getColor(item);
        }
        return gen.getColor(serie);
    }

    private String label(String[] labels, int i) {
        // Missing arrays, short arrays and null entries all become an empty label.
        return labels != null && i < labels.length && labels[i] != null ? labels[i] : "";
    }

    private void region(Shape s, int type, int serie, int item) {
        regions.addElement(new Object[] {s, new ChartElement(type, serie, item)});
    }

    private void drawChart(Graphics2D g, int w, int h) {
        // Regions are emptied before anything else, so the early return below leaves no hit shapes
        // at all.
        regions.removeAllElements();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(getBackground() == null ? Color.white : getBackground());
        g.fillRect(0, 0, w, h);
        if (drag) {
            g.setColor(Color.red);
            g.drawRect(1, 1, w - 3, h - 3);
        }
        // Without data, series or items only the background, and the drag frame, are painted.
        if (data == null || seriesCount() == 0 || itemsCount() == 0) {
            return;
        }
        Font font = new Font("SansSerif", Font.PLAIN, 11);
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        // top is the y where the next part may begin; the title pushes it down by its height plus
        // 6.
        int top = 8;
        if (data.getTitle() != null && showTitle()) {
            g.setFont(font.deriveFont(Font.BOLD, 13f));
            FontMetrics tf = g.getFontMetrics();
            int tw = tf.stringWidth(data.getTitle());
            g.setColor(Color.black);
            g.drawString(data.getTitle(), (w - tw) / 2, top + tf.getAscent());
            region(new Rectangle((w - tw) / 2, top, tw, tf.getHeight()), ChartElement.TITLE, -1, -1);
            top += tf.getHeight() + 6;
            g.setFont(font);
        }
        int type = chartDef.getChartType();
        // Pies and single series list items in the legend instead of series.
        boolean byItem = type == ChartDef.PIE || type == ChartDef.MONO;
        int right = w - 8;
        if (showLegend()) {
            right = drawLegend(g, fm, w, top, byItem);
        }
        // The chart gets an 8-pixel margin on the left, top and bottom and ends 8 pixels before
        // right.
        Rectangle area = new Rectangle(8, top, right - 16, h - top - 8);
        if (type == ChartDef.PIE) {
            drawPie(g, fm, area);
        } else {
            drawCategories(g, fm, area, type);
        }
    }

    protected boolean showTitle() {
        return true;
    }

    protected boolean showLegend() {
        return true;
    }

    /** Draws the legend at the right and returns where the chart area ends. */
    private int drawLegend(Graphics2D g, FontMetrics fm, int w, int top, boolean byItem) {
        String[] labels = byItem ? data.getLabels() : data.getSerieLabels();
        int n = byItem ? itemsCount() : seriesCount();
        String head = byItem ? data.getItemsTitle() : data.getSeriesTitle();
        // The width is the widest of the header and each label plus 16 pixels for the 10-pixel
        // swatch and gap, capped at a third of the view.
        int width = head == null ? 0 : fm.stringWidth(head);
        for (int i = 0; i < n; i++) {
            width = Math.max(width, fm.stringWidth(label(labels, i)) + 16);
        }
        width = Math.min(width, w / 3);
        int x = w - width - 8;
        int y = top;
        g.setColor(Color.black);
        if (head != null) {
            g.drawString(head, x, y + fm.getAscent());
            region(new Rectangle(x, y, width, fm.getHeight()), byItem ? ChartElement.ITEMS_TITLE : ChartElement.SERIES_TITLE, -1, -1);
            y += fm.getHeight() + 2;
        }
        int start = y;
        for (int i = 0; i < n; i++) {
            g.setColor(byItem ? color(0, i) : color(i, 0));
            g.fillRect(x, y + 2, 10, 10);
            g.setColor(Color.black);
            g.drawString(label(labels, i), x + 14, y + fm.getAscent());
            // A series entry carries its series index and item -1; an item entry carries the
            // reverse.
            region(new Rectangle(x, y, width, fm.getHeight()), ChartElement.LABEL, byItem ? -1 : i, byItem ? i : -1);
            y += fm.getHeight() + 2;
        }
        // One rectangle over all entries, at least 1 pixel high, added after them so a lookup
        // there returns this area first.
        region(new Rectangle(x, start, width, Math.max(y - start, 1)), ChartElement.SERIES_AREA, -1, -1);
        // The chart area stops 4 pixels left of the legend.
        return x - 4;
    }

    private String valueText(int serie, int item, double v, double total) {
        // Percentage text needs the option on and a non-zero total: value 25 of 200 gives "12.5%".
        if (chartDef.getUsePercentForValueLabels() && total != 0) {
            return new DecimalFormat("0.#").format(v / total * 100) + "%";
        }
        ValuesStyleGenerator gen = chartDef.getValuesStyleGenerator();
        if (gen != null && gen.getValuesStyle(serie, item) != null) {
            return gen.getValuesStyle(serie, item).format(v).getNumber();
        }
        // Plain format groups thousands and keeps up to two decimals: 1234.567 gives "1,234.57".
        return new DecimalFormat("#,##0.##").format(v);
    }

    private void drawPie(Graphics2D g, FontMetrics fm, Rectangle area) {
        // Only the first series is drawn, and each slice takes the absolute value, so a negative
        // value gets a slice of its magnitude.
        int n = itemsCount();
        double total = 0;
        for (int i = 0; i < n; i++) {
            total += Math.abs(value(0, i));
        }
        boolean depth = chartDef.getProjection();
        // The pie keeps 20 pixels of margin; with projection it becomes an ellipse two thirds as
        // high.
        int size = Math.min(area.width, area.height) - 20;
        int ph = depth ? size * 2 / 3 : size;
        int x = area.x + (area.width - size) / 2;
        int y = area.y + (area.height - ph) / 2;
        // With every value zero a grey outline is drawn and no slice regions are recorded.
        if (total == 0) {
            g.setColor(Color.lightGray);
            g.drawOval(x, y, size, ph);
            return;
        }
        // The darker copies are painted from DEPTH down to 1 pixel below the face, before it, so
        // the face later covers all but the rim.
        if (depth) {
            // Slices start at the top (90 degrees) and run clockwise because extents are negative:
            // values 1 and 3 give extents -90 and -270.
            double start = 90;
            for (int i = 0; i < n; i++) {
                double ext = -Math.abs(value(0, i)) / total * 360;
                g.setColor(BasicColorGenerator.darkerFactor(color(0, i)));
                for (int d = DEPTH; d > 0; d--) {
                    g.fill(new Arc2D.Double(x, y + d, size, ph, start, ext, Arc2D.PIE));
                }
                start += ext;
            }
        }
        double start = 90;
        for (int i = 0; i < n; i++) {
            double v = Math.abs(value(0, i));
            double ext = -v / total * 360;
            Arc2D arc = new Arc2D.Double(x, y, size, ph, start, ext, Arc2D.PIE);
            g.setColor(color(0, i));
            g.fill(arc);
            g.setColor(Color.white);
            g.draw(arc);
            region(arc, ChartElement.VALUE, 0, i);
            if (chartDef.getShowValueLabels()) {
                // The label sits at the slice's middle angle, two thirds of the way from centre to
                // edge; y is subtracted because screen y grows downward.
                double mid = Math.toRadians(start + ext / 2);
                int lx = (int) (x + size / 2 + Math.cos(mid) * size / 3);
                int ly = (int) (y + ph / 2 - Math.sin(mid) * ph / 3);
                String t = valueText(0, i, data.getItem(0, i), total);
                g.setColor(Color.black);
                g.drawString(t, lx - fm.stringWidth(t) / 2, ly);
            }
            start += ext;
        }
    }

    /**
     * Types over categories (the items): the value axis, the grid lines, the item labels and
     * the series drawn as bars, stacked bars, lines, points, pyramids or bands.
     */
    private void drawCategories(Graphics2D g, FontMetrics fm, Rectangle area, int type) {
        int ns = seriesCount();
        int ni = itemsCount();
        boolean stacked = type == ChartDef.STACKED;
        boolean mono = type == ChartDef.MONO;
        boolean depthSeries = type == ChartDef.REAL_BAR_3D || type == ChartDef.PYRAMID_3D || type == ChartDef.TAPE_3D;
        // A single-series chart draws only the first series.
        int drawn = mono ? 1 : ns;
        double min = 0;
        double max = 0;
        // Both bounds start at zero. Stacked types use each item's sum of positives and of
        // negatives, so 5, -2 and 3 give 8 and -2; other types use each value alone.
        for (int i = 0; i < ni; i++) {
            double pos = 0;
            double neg = 0;
            for (int s = 0; s < drawn; s++) {
                double v = value(s, i);
                if (stacked) {
                    if (v >= 0) {
                        pos += v;
                    } else {
                        neg += v;
                    }
                } else {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
            if (stacked) {
                min = Math.min(min, neg);
                max = Math.max(max, pos);
            }
        }
        double[] scale = computeScale(min, max);
        boolean horizontal = chartDef.getDirection() == 2;
        // The 3D series types need DEPTH for each series drawn; projection needs one DEPTH.
        int depth = depthSeries ? DEPTH * drawn : (chartDef.getProjection() ? DEPTH : 0);
        int labelW = 0;
        // Measures the same ticks the grid loop paints; the half-step slack keeps the last tick
        // despite rounding in the repeated sums.
        for (double t = scale[0]; t <= scale[1] + scale[2] / 2; t += scale[2]) {
            labelW = Math.max(labelW, fm.stringWidth(new DecimalFormat("#,##0.##").format(t)));
        }
        int itemLabelW = 0;
        for (int i = 0; i < ni; i++) {
            itemLabelW = Math.max(itemLabelW, fm.stringWidth(label(data.getLabels(), i)));
        }
        Rectangle plot;
        // Room is kept on the left for value labels (vertical) or item labels capped at a third
        // (horizontal), at top and right for depth, and at the bottom for two text lines.
        if (!horizontal) {
            plot = new Rectangle(area.x + labelW + 6, area.y + depth + 4, area.width - labelW - 6 - depth,
                                 area.height - depth - 4 - fm.getHeight() * 2 - 4);
        } else {
            int lw = Math.min(itemLabelW, area.width / 3);
            plot = new Rectangle(area.x + lw + 6, area.y + depth + 4, area.width - lw - 6 - depth,
                                 area.height - depth - 4 - fm.getHeight() * 2 - 4);
        }
        // When the area is too small nothing of the chart itself is drawn or recorded.
        if (plot.width <= 0 || plot.height <= 0) {
            return;
        }
        Axis axis = new Axis(plot, scale, horizontal);
        // value grid and labels
        DecimalFormat df = new DecimalFormat("#,##0.##");
        for (double t = scale[0]; t <= scale[1] + scale[2] / 2; t += scale[2]) {
            int p = axis.pos(t);
            // A tick within a millionth of a step from zero prints as 0, since the repeated sum
            // can land just beside it.
            String s = df.format(Math.abs(t) < scale[2] / 1e6 ? 0 : t);
            // With the grid off the line is drawn white, which hides it on the default white
            // background.
            g.setColor(chartDef.isGridOn() ? new Color(225, 225, 225) : Color.white);
            if (!horizontal) {
                g.drawLine(plot.x, p, plot.x + plot.width, p);
                g.setColor(Color.black);
                g.drawString(s, plot.x - 4 - fm.stringWidth(s), p + fm.getAscent() / 2);
            } else {
                g.drawLine(p, plot.y, p, plot.y + plot.height);
                g.setColor(Color.black);
                g.drawString(s, p - fm.stringWidth(s) / 2, plot.y + plot.height + fm.getAscent() + 2);
            }
        }
        g.setColor(Color.gray);
        g.drawRect(plot.x, plot.y, plot.width, plot.height);
        // zero line
        int zero = axis.pos(0);
        g.setColor(Color.black);
        if (!horizontal) {
            g.drawLine(plot.x, zero, plot.x + plot.width, zero);
        } else {
            g.drawLine(zero, plot.y, zero, plot.y + plot.height);
        }
        // Each item gets an equal band of the category axis; c is the band's centre.
        double slot = (double) (horizontal ? plot.height : plot.width) / ni;
        for (int i = 0; i < ni; i++) {
            String s = label(data.getLabels(), i);
            int c = (int) ((i + 0.5) * slot);
            g.setColor(Color.black);
            if (!horizontal) {
                Rectangle r = new Rectangle(plot.x + (int) (i * slot), plot.y + plot.height + 2, (int) slot, fm.getHeight());
                // The label is clipped to the band width and centred on it.
                g.drawString(clip(s, fm, (int) slot), plot.x + c - Math.min(fm.stringWidth(s), (int) slot) / 2, r.y + fm.getAscent());
                region(r, ChartElement.ITEMS_AREA, -1, i);
            } else {
                Rectangle r = new Rectangle(area.x, plot.y + (int) (i * slot), plot.x - area.x - 4, (int) slot);
                g.drawString(clip(s, fm, r.width), area.x, plot.y + c + fm.getAscent() / 2);
                region(r, ChartElement.ITEMS_AREA, -1, i);
            }
        }
        // The items title is drawn below the labels only in the vertical layout.
        if (data.getItemsTitle() != null && !horizontal) {
            g.drawString(data.getItemsTitle(), plot.x + (plot.width - fm.stringWidth(data.getItemsTitle())) / 2,
                         plot.y + plot.height + fm.getHeight() * 2 + 2);
        }
        // Series are drawn from last to first so the first series ends on top; with the 3D types d
        // pushes each later series further back.
        for (int s = drawn - 1; s >= 0; s--) {
            int d = depthSeries ? DEPTH * s : 0;
            // These series are drawn as lines, points or bands instead of bars; with TWO_MEASURES
            // only the second series is.
            if (type == ChartDef.PLOT || type == ChartDef.SCATTER || type == ChartDef.TAPE_3D
                || (type == ChartDef.TWO_MEASURES && s == 1)) {
                drawLine(g, axis, slot, s, d, type);
                continue;
            }
            for (int i = 0; i < ni; i++) {
                double v = value(s, i);
                double base = 0;
                // A stacked value starts at the sum of earlier series of the same sign: 4, -1 and
                // 3 put the third on 4, spanning 4 to 7.
                if (stacked) {
                    for (int k = 0; k < s; k++) {
                        double u = value(k, i);
                        if ((u >= 0) == (v >= 0)) {
                            base += u;
                        }
                    }
                }
                // Only grouped types share a band between series; the bars fill 80% of it after a
                // 10% margin. Example: band 100 and three series give width 26.67, and the second
                // series starts at 36.
                int bars = stacked || depthSeries || mono || type == ChartDef.TWO_MEASURES ? 1 : drawn;
                int k = bars == 1 ? 0 : s;
                double bw = slot * 0.8 / bars;
                int a = (int) (i * slot + slot * 0.1 + k * bw);
                int p0 = axis.pos(base);
                int p1 = axis.pos(base + v);
                Rectangle r;
                if (!horizontal) {
                    // The rectangle shifts right and up by the series depth and is at least 1
                    // pixel wide.
                    r = new Rectangle(plot.x + a + d, Math.min(p0, p1) - d, Math.max((int) bw, 1), Math.abs(p1 - p0));
                } else {
                    r = new Rectangle(Math.min(p0, p1) + d, plot.y + a - d, Math.abs(p1 - p0), Math.max((int) bw, 1));
                }
                Color col = color(s, i);
                // The apex points away from zero, for negative values as well.
                if (type == ChartDef.PYRAMID_3D) {
                    Polygon pyr = new Polygon();
                    if (!horizontal) {
                        pyr.addPoint(r.x, v >= 0 ? r.y + r.height : r.y);
                        pyr.addPoint(r.x + r.width, v >= 0 ? r.y + r.height : r.y);
                        pyr.addPoint(r.x + r.width / 2, v >= 0 ? r.y : r.y + r.height);
                    } else {
                        pyr.addPoint(v >= 0 ? r.x : r.x + r.width, r.y);
                        pyr.addPoint(v >= 0 ? r.x : r.x + r.width, r.y + r.height);
                        pyr.addPoint(v >= 0 ? r.x + r.width : r.x, r.y + r.height / 2);
                    }
                    g.setColor(col);
                    g.fill(pyr);
                    g.setColor(BasicColorGenerator.darkerFactor(col));
                    g.draw(pyr);
                    region(pyr, ChartElement.VALUE, s, i);
                } else {
                    // Depth faces come first so the front face covers their inner edges.
                    if (depthSeries || chartDef.getProjection()) {
                        drawDepth(g, r, col, DEPTH);
                    }
                    g.setColor(col);
                    g.fill(r);
                    g.setColor(BasicColorGenerator.darkerFactor(col));
                    g.draw(r);
                    region(r, ChartElement.VALUE, s, i);
                }
                if (selected != null && selected.getSerie() == s && selected.getItem() == i) {
                    g.setColor(Color.black);
                    g.setStroke(new BasicStroke(2));
                    g.draw(r);
                    g.setStroke(new BasicStroke(1));
                }
                if (chartDef.getShowValueLabels()) {
                    // Value labels show the raw value, and percentages use itemTotal, the signed
                    // sum over all series.
                    String t = valueText(s, i, data.getItem(s, i), itemTotal(i));
                    g.setColor(Color.black);
                    if (!horizontal) {
                        // Vertical labels go above positive bars and below negative ones.
                        g.drawString(t, r.x + (r.width - fm.stringWidth(t)) / 2, v >= 0 ? r.y - 2 : r.y + r.height + fm.getAscent());
                    } else {
                        g.drawString(t, v >= 0 ? r.x + r.width + 2 : r.x - fm.stringWidth(t) - 2, r.y + r.height / 2 + fm.getAscent() / 2);
                    }
                }
            }
        }
    }

    private double itemTotal(int item) {
        double t = 0;
        for (int s = 0; s < seriesCount(); s++) {
            // A signed sum of the raw values, so 30 and -10 total 20.
            t += data.getItem(s, item);
        }
        return t;
    }

    private static String clip(String s, FontMetrics fm, int width) {
        if (fm.stringWidth(s) <= width) {
            return s;
        }
        // Characters are dropped until the text plus ".." fits, but one character is always kept,
        // so the result can still be wider than asked.
        while (s.length() > 1 && fm.stringWidth(s + "..") > width) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "..";
    }

    /** The top and side faces of a bar seen with depth. */
    private void drawDepth(Graphics2D g, Rectangle r, Color col, int d) {
        // The top face slants up and right by d from the bar's top edge; the side face hangs from
        // its right edge.
        Polygon top = new Polygon();
        top.addPoint(r.x, r.y);
        top.addPoint(r.x + d, r.y - d);
        top.addPoint(r.x + r.width + d, r.y - d);
        top.addPoint(r.x + r.width, r.y);
        Polygon side = new Polygon();
        side.addPoint(r.x + r.width, r.y);
        side.addPoint(r.x + r.width + d, r.y - d);
        side.addPoint(r.x + r.width + d, r.y + r.height - d);
        side.addPoint(r.x + r.width, r.y + r.height);
        g.setColor(col.brighter());
        g.fill(top);
        g.setColor(BasicColorGenerator.darkerFactor(col));
        g.fill(side);
    }

    /** A series as a line (PLOT, second measure), points (SCATTER) or a band (TAPE_3D). */
    private void drawLine(Graphics2D g, Axis axis, double slot, int s, int d, int type) {
        int ni = itemsCount();
        Color col = color(s, 0);
        int[] xs = new int[ni];
        int[] ys = new int[ni];
        for (int i = 0; i < ni; i++) {
            // Points sit at the band centres, shifted right and up by the series depth.
            int c = (int) ((i + 0.5) * slot);
            int p = axis.pos(value(s, i));
            if (!axis.horizontal) {
                xs[i] = axis.plot.x + c + d;
                ys[i] = p - d;
            } else {
                xs[i] = p + d;
                ys[i] = axis.plot.y + c - d;
            }
        }
        if (type == ChartDef.TAPE_3D) {
            // Each pair of neighbouring points is joined by a band extruded DEPTH up and right; a
            // single item gives no band.
            for (int i = 0; i + 1 < ni; i++) {
                Polygon band = new Polygon();
                band.addPoint(xs[i], ys[i]);
                band.addPoint(xs[i + 1], ys[i + 1]);
                band.addPoint(xs[i + 1] + DEPTH, ys[i + 1] - DEPTH);
                band.addPoint(xs[i] + DEPTH, ys[i] - DEPTH);
                g.setColor(col);
                g.fill(band);
                g.setColor(BasicColorGenerator.darkerFactor(col));
                g.draw(band);
            }
        } else if (type != ChartDef.SCATTER) {
            g.setColor(col);
            g.setStroke(new BasicStroke(2));
            g.drawPolyline(xs, ys, ni);
            g.setStroke(new BasicStroke(1));
        }
        for (int i = 0; i < ni; i++) {
            // Each point gets a 7 x 7 marker centred on it, which is also its hit shape.
            Rectangle r = new Rectangle(xs[i] - 3, ys[i] - 3, 7, 7);
            g.setColor(col);
            g.fill(r);
            region(r, ChartElement.VALUE, s, i);
        }
    }

    /** Maps values to pixels along the value axis of a plot area. */
    static class Axis {
        Rectangle plot;
        double lo;
        double hi;
        boolean horizontal;

        Axis(Rectangle plot, double[] scale, boolean horizontal) {
            this.plot = plot;
            this.lo = scale[0];
            this.hi = scale[1];
            this.horizontal = horizontal;
        }

        int pos(double v) {
            // f is the value's place between the axis ends, 0 at lo and 1 at hi; the scale keeps
            // hi above lo.
            double f = (v - lo) / (hi - lo);
            if (horizontal) {
                return plot.x + (int) Math.round(f * plot.width);
            }
            // Vertical positions are flipped because screen y grows downward: lo -10, hi 50, plot
            // y 20, height 120 put zero at 120.
            return plot.y + plot.height - (int) Math.round(f * plot.height);
        }
    }
}
