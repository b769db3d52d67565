/*
 * Receives press, release and click events on a chart as MouseChartEvent objects.
 */
package dorvaza.chart;

import java.util.EventListener;

public interface MouseChartListener extends EventListener {
    public void mousePressed(MouseChartEvent e);
    public void mouseReleased(MouseChartEvent e);
    public void mouseClicked(MouseChartEvent e);
}
