/*
 * Draws a chart view into images, first as a pie and then as a bar chart, and finds a bar's
 * element from a mouse position. It also checks the value scale the view computes for a range.
 */
package dorvaza.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Charts drawn to images, and the value scale.
 */
public class ChartViewTest {
    @Test
    public void pieAndBarImages() {
        BasicDataChart data = new BasicDataChart(1, 3);
        data.setSerie(0, new double[] {50, 30, 20});
        data.setLabels(new String[] {"A", "B", "C"});
        data.setSerieLabels(new String[] {"S"});
        ChartDef def = new ChartDef();
        def.setChartType(ChartDef.PIE);
        ChartView view = new ChartView(def);
        view.setDataChart(data);
        view.setSize(300, 200);
        BufferedImage img = (BufferedImage) view.createImage();
        assertEquals(300, img.getWidth());
        assertEquals(200, img.getHeight());
        // the centre of the pie is covered by a slice
        assertNotEquals(Color.white.getRGB(), img.getRGB(8 + (300 - 16 - 60) / 2, 8 + 96));
        def.setChartType(ChartDef.BAR);
        // Redraws after the type change so the hit test below runs on the bar layout.
        view.createImage();
        // a click on the bar of the first item, low in the plot, finds its element
        ChartElement hit = null;
        // Scans left to right along y = 150 and stops at the first point whose element is a value,
        // passing over any other kind of element or none.
        for (int x = 0; x < 120 && hit == null; x++) {
            // The synthetic event carries only the position, with one click and no modifiers.
            ChartElement e = view.getChartContainer(new java.awt.event.MouseEvent(view, 0, 0, 0, x, 150, 1, false));
            if (e != null && e.getType() == ChartElement.VALUE) {
                hit = e;
            }
        }
        assertEquals(0, hit.getSerie());
        assertEquals(0, hit.getItem());
    }

    @Test
    public void scaleTakesInZeroAndNegatives() {
        // In each expected triple the first two numbers enclose the given range and the third
        // splits their span evenly: 200/50 gives 4 parts, 30/10 gives 3, 1/0.2 gives 5 and 0.8/0.2
        // gives 4.
        assertArrayEquals(new double[] {-50, 150, 50}, ChartView.computeScale(-40, 120), 1e-9);
        assertArrayEquals(new double[] {-30, 0, 10}, ChartView.computeScale(-27, -3), 1e-9);
        // An empty range at zero still gets a span of one.
        assertArrayEquals(new double[] {0, 1, 0.2}, ChartView.computeScale(0, 0), 1e-9);
        assertArrayEquals(new double[] {0, 0.8, 0.2}, ChartView.computeScale(0.1, 0.72), 1e-9);
    }
}
