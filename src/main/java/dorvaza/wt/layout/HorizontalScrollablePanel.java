/*
 * Builds a BorderLayout panel with the left panel scrolled in the centre and the right one
 * scrolled on the east side. Its preferred size fits both views whole, plus the height of one
 * scroll bar.
 */
package dorvaza.wt.layout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Two panels side by side, each one in a horizontal-only scroll pane; the left one takes the
 * spare width and the right one keeps its own.
 */
public class HorizontalScrollablePanel extends JPanel {
    protected JScrollPane leftScroll;
    protected JScrollPane rightScroll;

    public HorizontalScrollablePanel(JPanel left, JPanel right) {
        super(new BorderLayout());
        leftScroll = createScroll(left);
        rightScroll = createScroll(right);
        add(leftScroll, BorderLayout.CENTER);
        // The right scroll pane is left out when its panel has no components, so the left side
        // gets that width. The check runs only here, so components added later do not bring the
        // pane in.
        if (right.getComponentCount() > 0)
            add(rightScroll, BorderLayout.EAST);
    }

    static JScrollPane createScroll(JPanel panel) {
        JScrollPane scroll = new JScrollPane(panel,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setBorder(null);
        return scroll;
    }

    public Dimension getPreferredSize() {
        Dimension l = leftScroll.getViewport().getView().getPreferredSize();
        // getParent() == this tells whether the right scroll pane was added; if it was not, it
        // adds no size.
        Dimension r = rightScroll.getParent() == this
                ? rightScroll.getViewport().getView().getPreferredSize() : new Dimension(0, 0);
        // Room for one horizontal scroll bar is always added, even when no bar shows.
        int sb = leftScroll.getHorizontalScrollBar().getPreferredSize().height;
        return new Dimension(l.width + r.width, Math.max(l.height, r.height) + sb);
    }
}
