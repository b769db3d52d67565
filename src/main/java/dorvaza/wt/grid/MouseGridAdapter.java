package dorvaza.wt.grid;

/**
 * Receives the mouse events of a grid; override the ones needed.
 */
public class MouseGridAdapter {
    /**
     * Empty bodies, so events that are not overridden have no effect.
     */
    public void mousePressed(GridEvent e) {
    }

    public void mouseReleased(GridEvent e) {
    }

    public void mouseClicked(GridEvent e) {
    }
}
