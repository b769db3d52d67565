package dorvaza.wt.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Moves a dimension onto the grid's axes by dragging: start() takes the dimension, each drag
 * marks where it would go (over the column labels or the corner row of their buttons: axis 0;
 * over the row labels or their buttons: axis 1) and the release puts it there, replacing the
 * dimension dropped on or, past the last one, adding it after.
 */
public class AxisManager {
    private Grid grid;
    /**
     * -1 means no drag is in progress; drag and release events are ignored until start() is
     * called.
     */
    private int dimension = -1;
    private int[] target;

    AxisManager(Grid grid) {
        this.grid = grid;
    }

    public void start(int dimension) {
        this.dimension = dimension;
        target = null;
    }

    public void mouseDragged(Component source, MouseEvent e) {
        if (dimension < 0) {
            return;
        }
        Point p = SwingUtilities.convertPoint(source, e.getPoint(), grid);
        int[] t = targetAt(p);
        target = t;
        // The marker is drawn straight on the grid's graphics and is not kept by painting, so any
        // repaint clears the previous one.
        grid.repaint();
        if (t != null) {
            Graphics g = grid.getGraphics();
            // getGraphics gives null while the grid is not displayable.
            if (g != null) {
                g.setColor(Color.red);
                g.drawRect(p.x - 4, p.y - 4, 8, 8);
                g.dispose();
            }
        }
    }

    public void mouseReleased(Component source, MouseEvent e) {
        if (dimension < 0) {
            return;
        }
        Point p = SwingUtilities.convertPoint(source, e.getPoint(), grid);
        int[] t = targetAt(p);
        int dim = dimension;
        // The drag state is cleared before any return, so every release ends the drag.
        dimension = -1;
        target = null;
        grid.repaint();
        if (t == null) {
            return;
        }
        GridModel model = grid.getGridModel();
        int axis = t[0];
        int level = t[1];
        int[] dims = model.getAxisDimensions(axis);
        // A dimension already on the target axis is not placed there again.
        for (int i = 0; i < dims.length; i++) {
            if (dims[i] == dim) {
                return;
            }
        }
        // A level past the last one appends: with 2 dimensions on the axis, level 2 inserts at
        // index 2.
        if (level < dims.length) {
            model.setDimension(axis, level, dim);
        } else {
            model.insertDimension(axis, dim, dims.length);
        }
    }

    /** Axis and level at a point of the grid, null when the point is not on the labels. */
    private int[] targetAt(Point p) {
        // Points outside the grid give no target.
        if (p.x < 0 || p.y < 0 || p.x >= grid.getWidth() || p.y >= grid.getHeight()) {
            return null;
        }
        GridPosition pos = grid.getPositionAtPoint(p);
        if (pos instanceof AxisPosition) {
            AxisPosition ap = (AxisPosition) pos;
            // A negative axis is not an axis label.
            if (ap.getAxis() >= 0) {
                return new int[] {ap.getAxis(), ap.getLevel()};
            }
        }
        return null;
    }
}
