package dorvaza.wt.grid;

import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
 * A mouse event on a grid with the position it hit.
 */
public class GridEvent extends EventObject {
    private MouseEvent mouseEvent;
    private GridPosition position;

    /**
     * Carries the raw mouse event so listeners can read its button, modifiers and point next to
     * the grid place hit.
     */
    public GridEvent(Object source, MouseEvent mouseEvent, GridPosition position) {
        super(source);
        this.mouseEvent = mouseEvent;
        this.position = position;
    }

    public MouseEvent getMouseEvent() { return mouseEvent; }
    public GridPosition getGridPosition() { return position; }
}
