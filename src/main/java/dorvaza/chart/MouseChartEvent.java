package dorvaza.chart;

import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
 * A mouse event on a chart with the element it hit (null: none).
 */
public class MouseChartEvent extends EventObject {
    private MouseEvent mouseEvent;
    private ChartElement element;

    /**
     * element may be null when the press or click hit no chart element.
     */
    public MouseChartEvent(Object source, MouseEvent mouseEvent, ChartElement element) {
        super(source);
        this.mouseEvent = mouseEvent;
        this.element = element;
    }

    /**
     * The raw Swing event, for position, buttons and click count.
     */
    public MouseEvent getMouseEvent() { return mouseEvent; }
    public ChartElement getChartElement() { return element; }
}
