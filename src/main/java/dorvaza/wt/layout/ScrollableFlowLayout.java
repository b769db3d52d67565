/*
 * Lays out a container's visible components left to right on one row, each at its preferred size
 * and centred vertically. It reports a preferred and minimum size that fit that whole row, so the
 * row never wraps.
 */
package dorvaza.wt.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Left-aligned flow layout that keeps its components on one line: the preferred width is the sum
 * of theirs, so a scroll pane around the container scrolls instead of wrapping.
 */
public class ScrollableFlowLayout extends FlowLayout {

    public ScrollableFlowLayout(int hgap, int vgap) {
        super(FlowLayout.LEFT, hgap, vgap);
    }

    public Dimension preferredLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            int w = 0;
            int h = 0;
            int n = 0;
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component c = target.getComponent(i);
                if (!c.isVisible())
                    continue;
                Dimension d = c.getPreferredSize();
                // Gaps go only between visible components: n counts the components already summed,
                // so the first one adds no gap.
                w += d.width + (n++ > 0 ? getHgap() : 0);
                h = Math.max(h, d.height);
            }
            Insets in = target.getInsets();
            // An outer gap is added on each side as well. Example: two visible components 50 and
            // 30 wide, with hgap 5 and no insets, give 50 + 5 + 30 + 10 = 95.
            return new Dimension(w + in.left + in.right + getHgap() * 2,
                    h + in.top + in.bottom + getVgap() * 2);
        }
    }

    public Dimension minimumLayoutSize(Container target) {
        // Minimum equals preferred, so a parent layout that honours minimum sizes never squeezes
        // the row narrower than its content.
        return preferredLayoutSize(target);
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets in = target.getInsets();
            int x = in.left + getHgap();
            // This is the height between the insets and the vertical gaps. Components keep their
            // preferred height even when it is larger than this.
            int height = target.getHeight() - in.top - in.bottom - getVgap() * 2;
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component c = target.getComponent(i);
                if (!c.isVisible())
                    continue;
                Dimension d = c.getPreferredSize();
                // When a component is taller than the space, the centring offset is clamped to 0,
                // so it starts at the top gap.
                int y = in.top + getVgap() + Math.max(0, (height - d.height) / 2);
                c.setBounds(x, y, d.width, d.height);
                x += d.width + getHgap();
            }
        }
    }
}
