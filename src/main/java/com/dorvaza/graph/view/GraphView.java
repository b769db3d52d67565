/*
 * Paints a graph from a BasicGraphViewModel and turns mouse and key input into changes on that
 * model. Node bounds in the model are unzoomed, while mouse points, renderers and node centres
 * work in zoomed pixels, so drags and node creation divide by the zoom. The view listens to the
 * model, so every change resizes and repaints it. A press chooses the gesture. The drag fields
 * carry it through mouseDragged, and mouseReleased completes a link and clears them.
 */
package com.dorvaza.graph.view;

import com.dorvaza.graph.model.GraphEdge;
import com.dorvaza.graph.model.GraphNodeEditor;
import com.dorvaza.graph.model.SwimlaneContainer;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.graph.view.basic.BasicRenderer;
import com.dorvaza.graph.view.event.GraphViewModelChangeEvent;
import com.dorvaza.graph.view.event.GraphViewModelChangeListener;

import dorvaza.wt.basic.ButtonEvent;
import dorvaza.wt.basic.ButtonsPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Draws a graph (lanes, links with arrows, nodes by their renderers) and, in edit mode, edits it
 * with the mouse: the view model's tool adds nodes or links, dragging moves a node or resizes it by
 * its handles, a double click opens the node's editor and Delete removes the selection.
 */
public class GraphView extends JComponent implements GraphViewModelChangeListener {
    private BasicGraphViewModel viewModel;
    /**
     * Node being moved, resized or used as the source of a new link, from press to release. It is
     * null when no drag is under way.
     */
    private ViewNode dragNode;
    /**
     * Grabbed resize handle, or -1 for a move or link drag. mouseDragged decodes 0 to 2 as the top
     * row from left to right, 3 and 4 as the left and right sides, and 5 upward as the bottom row.
     */
    private int dragHandle = -1;
    private Point dragStart;
    /**
     * Unzoomed node bounds at the press. Every drag event offsets a fresh copy of these from
     * dragStart, so rounding never builds up.
     */
    private Rectangle dragBounds;
    /**
     * Zoomed point the rubber-band link is drawn to. It is set only during a link drag and is null
     * otherwise.
     */
    private Point edgeEnd;

    public GraphView(BasicGraphViewModel viewModel) {
        this.viewModel = viewModel;
        viewModel.addGraphViewModelChangeListener(this);
        setOpaque(true);
        setBackground(Color.white);
        // Focus is needed so the Delete key reaches the key listener. mousePressed requests focus
        // on each press.
        setFocusable(true);
        // A non-null tooltip registers the component with Swing's ToolTipManager, which then asks
        // getToolTipText(MouseEvent) for per-node text.
        setToolTipText("");
        MouseHandler handler = new MouseHandler();
        addMouseListener(handler);
        addMouseMotionListener(handler);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Delete removes the selection only in edit mode. In view mode it does nothing.
                if (e.getKeyCode() == KeyEvent.VK_DELETE && isEditable()) {
                    GraphView.this.viewModel.removeSelection();
                }
            }
        });
        // Sets a preferred size at once, so an enclosing scroll pane has a size before any model
        // change.
        actualizeSize();
    }

    public BasicGraphViewModel getGraphViewModel() {
        return viewModel;
    }

    private boolean isEditable() {
        return viewModel.getGraphMode() == BasicGraphViewModel.EDIT_MODE;
    }

    public void graphViewModelChanged(GraphViewModelChangeEvent event) {
        actualizeSize();
        repaint();
    }

    /** Size of the graph at zoom 1: its nodes and lanes with a margin. */
    public Dimension getNaturalSize() {
        // Width starts at 400 and height at 0. Each node pushes them to its far edge plus 40, and
        // the height is also at least the total lane height and 300.
        int w = 400;
        int h = 0;
        for (Iterator it = viewModel.getViewNodes().iterator(); it.hasNext();) {
            ViewNode node = (ViewNode) it.next();
            // Example: a node at x 500, width 100, y 100, height 60, with no lanes, gives width
            // 640 and height max(200, 0, 300) = 300.
            w = Math.max(w, node.getOriginalX() + node.getOriginalWidth() + 40);
            h = Math.max(h, node.getOriginalY() + node.getOriginalHeight() + 40);
        }
        return new Dimension(w, Math.max(Math.max(h, getSwimlanesHeight()), 300));
    }

    public int getSwimlanesHeight() {
        SwimlaneContainer lanes = viewModel.getModel().getSwimlaneContainer();
        int h = 0;
        for (Iterator it = lanes.getKeyIterator(); it.hasNext();) {
            h += lanes.getSwimlane(it.next()).getSize();
        }
        return h;
    }

    public void actualizeSize() {
        Dimension d = getNaturalSize();
        double zoom = viewModel.getZoom();
        // Scales by the zoom and truncates, so 640 by 300 at zoom 1.5 becomes 960 by 450.
        // revalidate makes the enclosing scroll pane lay out again.
        setPreferredSize(new Dimension((int) (d.width * zoom), (int) (d.height * zoom)));
        revalidate();
    }

    protected void paintComponent(Graphics g) {
        paintGraph((Graphics2D) g, getWidth(), getHeight());
    }

    /**
     * Paints in layers: background, optional grid, lane bands and lines, links, the link being
     * drawn, then nodes on top. Width and height are the area to fill, so it serves both the
     * component and an off-screen image.
     */
    public void paintGraph(Graphics2D g2, int width, int height) {
        double zoom = viewModel.getZoom();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, width, height);
        if (viewModel.getContext().isGridEnabled()) {
            g2.setColor(new Color(230, 230, 230));
            // The grid pitch is 20 unzoomed pixels with a floor of 4. At zoom 0.1 the step is 4,
            // not 2.
            int step = Math.max(4, (int) (20 * zoom));
            for (int x = 0; x < width; x += step) g2.drawLine(x, 0, x, height);
            for (int y = 0; y < height; y += step) g2.drawLine(0, y, width, y);
        }
        SwimlaneContainer lanes = viewModel.getModel().getSwimlaneContainer();
        int top = 0;
        int index = 0;
        for (Iterator it = lanes.getKeyIterator(); it.hasNext(); index++) {
            int size = lanes.getSwimlane(it.next()).getSize();
            // Every second lane (index 1, 3 and so on) is shaded. The lane top is summed unzoomed
            // and scaled per line, so rounding doesn't drift lane after lane.
            if (index % 2 == 1) {
                g2.setColor(new Color(245, 245, 250));
                g2.fillRect(0, (int) (top * zoom), width, (int) (size * zoom));
            }
            top += size;
            g2.setColor(Color.gray);
            g2.drawLine(0, (int) (top * zoom), width, (int) (top * zoom));
        }
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for (Iterator it = viewModel.getModel().getEdges().iterator(); it.hasNext();) {
            GraphEdge edge = (GraphEdge) it.next();
            ViewNode from = viewModel.getViewNode(edge.getFrom());
            ViewNode to = viewModel.getViewNode(edge.getTo());
            // Links whose source or target has no view node are skipped.
            if (from != null && to != null) {
                g2.setColor((edge == viewModel.getSelEdge()) ? Color.blue : Color.darkGray);
                // The arrow runs from the source centre to the point the target's renderer gives
                // for the line between the two centres.
                paintArrow(g2, from.getCenter(), to.getRenderer().intersects(from.getCenter(), to.getCenter()), zoom);
            }
        }
        if (dragNode != null && edgeEnd != null) {
            g2.setColor(Color.gray);
            paintArrow(g2, dragNode.getCenter(), edgeEnd, zoom);
        }
        // Antialiasing covers only the links. It is off again before the renderers paint the
        // nodes.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        for (Iterator it = viewModel.getViewNodes().iterator(); it.hasNext();) {
            ((ViewNode) it.next()).getRenderer().paint(g2);
        }
    }

    private static void paintArrow(Graphics2D g2, Point from, Point to, double zoom) {
        // The line is 1.5 pixels per zoom unit, at least 1. The stroke is reset to 1 at the end,
        // so later drawing is not thickened.
        g2.setStroke(new BasicStroke((float) Math.max(1, 1.5 * zoom)));
        g2.drawLine(from.x, from.y, to.x, to.y);
        double angle = Math.atan2(to.y - from.y, to.x - from.x);
        double size = 10 * zoom;
        // The head's two back corners lie 10 zoomed pixels behind the tip, 0.4 radians either side
        // of the line. For a rightward link at zoom 1, they fall about 9 pixels left and 4 pixels
        // above and below, after truncation.
        int[] xs = {to.x, (int) (to.x - size * Math.cos(angle - 0.4)), (int) (to.x - size * Math.cos(angle + 0.4))};
        int[] ys = {to.y, (int) (to.y - size * Math.sin(angle - 0.4)), (int) (to.y - size * Math.sin(angle + 0.4))};
        g2.fillPolygon(xs, ys, 3);
        g2.setStroke(new BasicStroke(1));
    }

    /** The top node under the (zoomed) point, or null. */
    public ViewNode getNodeAt(Point p) {
        List nodes = viewModel.getViewNodes();
        // Walks backwards because later nodes are painted on top, so the topmost node under the
        // point wins.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            ViewNode node = (ViewNode) nodes.get(i);
            if (node.getRenderer().contains(p)) {
                return node;
            }
        }
        return null;
    }

    private GraphEdge getEdgeAt(Point p) {
        for (Iterator it = viewModel.getModel().getEdges().iterator(); it.hasNext();) {
            GraphEdge edge = (GraphEdge) it.next();
            ViewNode from = viewModel.getViewNode(edge.getFrom());
            ViewNode to = viewModel.getViewNode(edge.getTo());
            if (from != null && to != null
                    && Line2D.ptSegDist(from.getCenter().x, from.getCenter().y, to.getCenter().x,
                            to.getCenter().y, p.x, p.y) < 4) {
                return edge;
            }
        }
        return null;
    }

    public String getToolTipText(MouseEvent e) {
        ViewNode node = getNodeAt(e.getPoint());
        // Returning null shows no tooltip away from nodes.
        return (node == null) ? null : node.getTooltip();
    }

    /**
     * Opens the node kind's editor in a dialog; the node takes its data when accepted. An editor
     * with its own buttons (a ButtonsPanel) closes the dialog with them.
     */
    public void editNode(ViewNode node) {
        GraphNodeEditor editor = viewModel.getContext().createEditor(node.getSpec());
        // A node kind with no editor simply can't be edited.
        if (editor == null) {
            return;
        }
        editor.setData(node.getNode());
        editor.startEdition();
        boolean accepted;
        if (editor.getComponent() instanceof ButtonsPanel) {
            // The dialog is modal, so setVisible blocks until a button disposes it. The one-slot
            // array lets the listener pass the result out. Closing the window leaves it false,
            // which counts as a cancel.
            final JDialog dialog = new JDialog(JOptionPane.getFrameForComponent(this), editor.getTitle(), true);
            final boolean[] ok = new boolean[1];
            ((ButtonsPanel) editor.getComponent()).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int type = ((ButtonEvent) e).getType();
                    // Other button types leave the dialog open.
                    if (type == ButtonEvent.OK || type == ButtonEvent.CANCEL) {
                        ok[0] = (type == ButtonEvent.OK);
                        dialog.dispose();
                    }
                }
            });
            dialog.getContentPane().add(editor.getComponent());
            dialog.pack();
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
            accepted = ok[0];
        } else {
            accepted = JOptionPane.showConfirmDialog(this, editor.getComponent(), editor.getTitle(),
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
        }
        // The view model hears of the node only when the dialog was accepted. A cancel changes
        // nothing.
        if (accepted) {
            editor.getData();
            viewModel.nodeChanged(node);
        }
    }

    private class MouseHandler extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            requestFocusInWindow();
            Point p = e.getPoint();
            double zoom = viewModel.getZoom();
            ViewNode sel = viewModel.getSelNode();
            // Each press clears the last gesture's node and handle first, so a stale drag can't
            // carry over.
            dragNode = null;
            dragHandle = -1;
            // The selected node's handles are tested before any node hit. A handle overlapping
            // another node therefore resizes instead of selecting.
            if (isEditable() && sel != null) {
                dragHandle = sel.getRenderer().getResizeHandle(p);
                if (dragHandle >= 0) {
                    startDrag(sel, p);
                    return;
                }
            }
            ViewNode node = getNodeAt(p);
            // With the node tool on empty space, the tool reverts to select, and the node is made
            // at the unzoomed point. At zoom 1.5, a click at (300, 150) creates it at (200, 100).
            if (isEditable() && viewModel.getTool() == BasicGraphViewModel.TOOL_NODE && node == null) {
                viewModel.setTool(BasicGraphViewModel.TOOL_SELECT);
                ViewNode created = viewModel.createNode((int) (p.x / zoom), (int) (p.y / zoom));
                if (created.editNodeAtCreation()) {
                    editNode(created);
                }
                return;
            }
            // On empty space, a link under the point is selected, otherwise the node selection is
            // cleared. No drag starts either way.
            if (node == null) {
                GraphEdge edge = getEdgeAt(p);
                if (edge != null) {
                    viewModel.setSelEdge(edge);
                } else {
                    viewModel.setSelNode(null);
                }
                return;
            }
            viewModel.setSelNode(node);
            // In view mode a press only selects. Moving needs edit mode.
            if (isEditable()) {
                startDrag(node, p);
            }
        }

        private void startDrag(ViewNode node, Point p) {
            dragNode = node;
            dragStart = p;
            dragBounds = new Rectangle(node.getOriginalX(), node.getOriginalY(), node.getOriginalWidth(),
                    node.getOriginalHeight());
        }

        public void mouseDragged(MouseEvent e) {
            if (dragNode == null) {
                return;
            }
            // With the link tool, dragging a node body draws a rubber band instead of moving it. A
            // grabbed handle still resizes.
            if (dragHandle < 0 && viewModel.getTool() == BasicGraphViewModel.TOOL_EDGE) {
                edgeEnd = e.getPoint();
                repaint();
                return;
            }
            double zoom = viewModel.getZoom();
            // Mouse movement becomes unzoomed: a 30-pixel drag at zoom 2 moves the node 15.
            int dx = (int) ((e.getX() - dragStart.x) / zoom);
            int dy = (int) ((e.getY() - dragStart.y) / zoom);
            Rectangle r = new Rectangle(dragBounds);
            if (dragHandle < 0) {
                r.translate(dx, dy);
            } else {
                BasicRenderer renderer = dragNode.getRenderer();
                int col = (dragHandle < 3) ? dragHandle : (dragHandle < 5) ? (dragHandle - 3) * 2 : dragHandle - 5;
                int row = (dragHandle < 3) ? 0 : (dragHandle < 5) ? 1 : 2;
                // Left and top handles move the edge and shrink by the same amount, so the
                // opposite edge stays put. Middle handles leave that axis alone.
                if (col == 0) { r.x += dx; r.width -= dx; }
                if (col == 2) { r.width += dx; }
                if (row == 0) { r.y += dy; r.height -= dy; }
                if (row == 2) { r.height += dy; }
                // Below the renderer's minimum, the whole event is dropped and the node keeps its
                // last accepted bounds. With a minimum width of 40, dragging the left handle of a
                // 60-wide node right by 25 gives 35 and is ignored.
                if (r.width < renderer.getMinWidth() || r.height < renderer.getMinHeight()) {
                    return;
                }
            }
            viewModel.setNodeBounds(dragNode, r.x, r.y, r.width, r.height);
        }

        public void mouseReleased(MouseEvent e) {
            // Ending a link drag over any node adds the link. The tool returns to select whether
            // or not a link was made.
            if (dragNode != null && edgeEnd != null) {
                ViewNode target = getNodeAt(e.getPoint());
                if (target != null) {
                    viewModel.addEdge(dragNode.getId(), target.getId());
                }
                viewModel.setTool(BasicGraphViewModel.TOOL_SELECT);
                repaint();
            }
            dragNode = null;
            edgeEnd = null;
        }

        public void mouseClicked(MouseEvent e) {
            // Double-click editing works only in edit mode and only on a node.
            if (e.getClickCount() == 2 && isEditable()) {
                ViewNode node = getNodeAt(e.getPoint());
                if (node != null) {
                    editNode(node);
                }
            }
        }
    }
}
