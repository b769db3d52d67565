/*
 * Turns a tab strip into a selector for Container objects. No tab holds real content: each page is
 * a tiny hidden placeholder mapped to its Container in a hashtable, and the pane's height is
 * pinned to the tab area. Selection changes go through a custom selection model, which fires
 * TABBED_PROPERTY_CHANGE on the pane with the old and new Containers. The pane also listens to
 * each Container so that title, icon and description changes update its tab. Mouse listeners on
 * the tab panel let a user drag a tab to a new position; the custom UI paints the drop marker from
 * the shared dragging, pressedTabIndex and hoverTabIndex fields, and a finished drag fires
 * CONTAINER_MOVED_CHANGE with the old and new index.
 */
package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class TabbedContainers extends JTabbedPane implements PropertyChangeListener {
    private ComponentUI paneUI;
    /**
     * Maps each Container to its NullJComponent placeholder page; together with indexOfComponent
     * it is the only way back from a Container to its tab index.
     */
    private Hashtable containerToComponent;

    /**
     * Besides being a color, this value works as a marker: dragOverTab sets it as a tab
     * background, and paintTabBackground compares backgrounds against it with equals to decide
     * whether to paint the highlight gradient.
     */
    static final Color highlightColor = new Color(80, 130, 180, 90);
    static final Color markerColor = new Color(0, 0, 128);
    public static final String TABBED_PROPERTY_CHANGE = "tabbedSwitch";
    public static final String CONTAINER_MOVED_CHANGE = "containerMoved";
    public static final String PROPERTY_JDESKTOP_SCROLL = "jdesktop.scrollTabLayout";
    /**
     * Read once when the class loads, defaulting to true; it chooses scroll or wrap layout for
     * every instance.
     */
    public static final boolean SCROLL_TAB_LAYOUT_ENABLED = ContextUtils
            .getBooleanProperty(PROPERTY_JDESKTOP_SCROLL, true);
    public static final int MARK_DESTINATION_DRAG = 5;

    /**
     * Drag state shared by the mouse listeners and the UI painting methods; -1 means no tab, and
     * dropTargetIndex uses -2 for a pointer past all tabs.
     */
    private boolean dragging = false;
    private int pressedTabIndex = -1;
    private int dropTargetIndex = -1;
    private int hoverTabIndex = -1;
    private boolean dropAtEnd = false;

    /**
     * Filled lazily by loadMoveCursor on the first drag and shared by all instances.
     */
    private static Cursor moveCursor = null;

    public TabbedContainers() {
        super(SwingConstants.TOP, (SCROLL_TAB_LAYOUT_ENABLED) ? JTabbedPane.SCROLL_TAB_LAYOUT : JTabbedPane.WRAP_TAB_LAYOUT);
        paneUI = new TabbedContainersPaneUI();
        containerToComponent = new Hashtable();
        // Installing this model routes every selection change, including the ones JTabbedPane
        // makes itself, through the Container-aware event below.
        setModel(new ContainerSingleSelectionModel());
        setFocusable(false);
        setBorder(BorderFactory.createEmptyBorder());
        // The UI is created once and kept: updateUI is overridden to only reinstall its defaults,
        // so a look-and-feel change never replaces it.
        setUI(paneUI);
        setFont(getFont().deriveFont(11.0f));
        // drag and drop properties.
        setDropTarget(null);
        // In wrap layout the number of tab rows depends on the width, so the pinned height is
        // recomputed on each resize; scroll layout keeps a single row.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent ce) {

                if (getTabLayoutPolicy() == JTabbedPane.WRAP_TAB_LAYOUT)
                    updateTabAreaSize();
            }
        });
        // Listeners go on the tab panel, which in scroll layout is the viewport's view, so events
        // arrive in scrolled coordinates that the listeners shift by the visible rectangle's x.
        getTabbedPanel().addMouseMotionListener(new MyMouseMotionListener());
        getTabbedPanel().addMouseListener(new MyMouseListener());
    }

    /**
     * When the first child is a JViewport, as with scroll layout, its view is the panel that
     * receives tab mouse events; otherwise the pane itself does.
     */
    public Component getTabbedPanel() {
        if (getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT && getComponent(0) instanceof JViewport)
            return ((JViewport) getComponent(0)).getView();
        return this;
    }

    public Container getTab(int index) {

        // The cast holds for tabs added through the Container methods, since each of their pages
        // is a NullJComponent holding the Container.
        NullJComponent ni = (NullJComponent) getComponentAt(index);
        if (ni != null) {
            return ni.getContainer();
        }
        return null;
    }

    /**
     * Like addTab, but inserts at a given index and leaves the selection alone. The put replaces
     * any earlier placeholder for the same Container, which moveTab relies on when it re-inserts a
     * tab before removing the old one.
     */
    public void insertTab(Container c, int where) {
        String title = c.getTitle();
        Icon icon = new ImageIcon(c.getIcon());
        Component component = new NullJComponent(c);
        String tip = c.getDescription();
        // A null or blank description falls back to the localized noDescription text, so every tab
        // gets a tooltip.
        if (tip == null || tip.trim().equals(""))
            tip = UtilI18N.getString("noDescription");
        // switch tool tip text
        containerToComponent.put(c, component);
        // Placeholders stay hidden; only the tab strip is meant to show.
        component.setVisible(false);
        insertTab(title, icon, component, tip, where);
        updateTabAreaSize();
        c.addPropertyChangeListener(this);
    }

    /**
     * Adds a tab for the given container
     * 
     * @param container
     *            the container to wrap with the tab
     */
    public void addTab(Container container) {
        String title = container.getTitle();
        Icon icon = new ImageIcon(container.getIcon());
        Component component = new NullJComponent(container);
        String tip = container.getDescription();
        if (tip == null || tip.trim().equals(""))
            tip = UtilI18N.getString("noDescription");
        containerToComponent.put(container, component);
        component.setVisible(false);
        addTab(title, icon, component, tip);
        updateTabAreaSize();
        // switch selection
        setSelectedIndex(getTabCount() - 1);
        container.addPropertyChangeListener(this);
    }

    /**
     * Since the pages are empty, the pane is held at exactly the tab area height plus 4 pixels and
     * may stretch only in width; e.g. a tab area height of 24 gives a preferred, minimum and
     * maximum height of 28. Nothing happens until the pane has a parent and at least one tab.
     */
    private void updateTabAreaSize() {
        int tabCount = getTabCount();
        if (getParent() == null || tabCount == 0)
            return;

        int containerWidth = getParent().getBounds().width;
        int tabWidth = 0;
        for (int i = 0; i < tabCount; i++)
            tabWidth += getUI().getTabBounds(this, i).width;

        int h = ((TabbedContainersPaneUI) paneUI).getTabAreaHeigth() + 4;

        // size of the tabs area
        setPreferredSize(new Dimension(1, h));
        setMinimumSize(new Dimension(1, h));
        setMaximumSize(new Dimension(Integer.MAX_VALUE, h));
        revalidate();
        repaint();
    }

    public void removeTab(Container container) {
        // remove NullComponent, not container
        Component component = (Component) containerToComponent.remove(container);
        // The selected Container is captured before removal, because removing a tab shifts the
        // indices of the tabs after it.
        int idx = getSelectedIndex();
        Container selectedContainer = (idx >= 0) ? getTab(idx) : null;
        int componentDest = -1;
        if (component != null) {
            componentDest = indexOfComponent(component);
            remove(component);
        }
        container.removePropertyChangeListener(this);
        updateTabAreaSize();
        revalidate();

        if (getTabCount() > 0) {
            // When the removed tab was the selected one, the tab before it is selected, or tab 0
            // if it was first; going through -1 guarantees the model sees a change and fires even
            // if the index stays the same. Example: removing selected tab 2 of 4 selects 1;
            // removing selected tab 0 selects the new tab 0.
            if (componentDest == idx) {
                // force property change
                setSelectedIndex(-1);
                setSelectedIndex((componentDest > 0) ? componentDest - 1 : 0);
            } else
                // restore selection
                setSelectedTab(selectedContainer);
        }

    }

    public void setSelectedTab(Container container) {
        int newIdx = -1;
        if (container != null)
            newIdx = indexOfComponent((Component) containerToComponent.get(container));
        // A null container clears the selection with index -1.
        setSelectedIndex(newIdx);
    }

    /**
     * After switching, the previously selected tab's background is cleared, removing for example a
     * drag highlight set by dragOverTab; the -1 check skips this when nothing was selected.
     */
    public void setSelectedIndex(int i) {
        int previousSelected = getSelectedIndex();
        super.setSelectedIndex(i);
        // null pointer safe
        if (previousSelected != -1)
            setBackgroundAt(previousSelected, null);
    }

    /**
     * Shows a highlight when dragging in the tab.
     * 
     * @param x
     *            the x coordinate relative to the tab
     * @return true if overlapping
     */
    public boolean dragOverTab(int x) {
        // Gives highlightColor to the tab under x and null to every other tab, then reports
        // whether the point (x, 10) lies inside the pane; with y fixed at 10, only the horizontal
        // position matters.
        int selected = getSelectedIndex();
        int overlap = getTabAt(x);
        int c = getTabCount();
        // set all background
        for (int i = 0; i < c; i++) {
            Rectangle bounds = getBoundsAt(i);
            Color overlapColor = null;
            if (i == overlap) {
                overlapColor = highlightColor;
            }
            setBackgroundAt(i, overlapColor);
        }
        return contains(x, 10);
    }

    /**
     * Keeps the existing TabbedContainersPaneUI and only refreshes its colors and insets. When the
     * JTabbedPane constructor calls this, paneUI is still null, so only the size update runs, and
     * it returns early because there is no parent yet.
     */
    public void updateUI() {
        if (paneUI != null)
            ((TabbedContainersPaneUI) paneUI).installDefaults();
        updateTabAreaSize();
    }

    public int getTabAt(int x) {
        // Probes 10 pixels above the bottom of the tab area, so callers need only supply x.
        return getTabAt(x, ((TabbedContainersPaneUI) paneUI).getTabAreaHeigth() - 10);
    }

    /**
     * Wrap layout uses JTabbedPane's own lookup; scroll layout asks the UI, and a point with x or
     * y at or below 0 gives -1.
     */
    public int getTabAt(int x, int y) {
        if (getTabLayoutPolicy() == JTabbedPane.WRAP_TAB_LAYOUT)
            return indexAtLocation(x, y);
        else {
            if (x <= 0 || y <= 0)
                return -1;
            return ((TabbedContainersPaneUI) paneUI).tabForCoordinate(this, x, y);
        }
    }

    /**
     * In scroll layout, shifts x by the scrolled panel's visible rectangle; e.g. visible x 120 and
     * point x 150 give 30. The point is cloned, so the caller's point is unchanged; in other
     * layouts the same point object is returned.
     */
    public Point translateCoordinate(Point point) {
        if (getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
            Rectangle rec = ((JPanel) getTabbedPanel()).getVisibleRect();
            Point translated = (Point) point.clone();
            translated.x = translated.x - rec.x;
            return translated;
        }
        return point;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent pce) {
        // Finds the tab for the source Container and updates only the attribute named by the
        // event; other property names are ignored.
        Object obj = pce.getSource();
        if (obj instanceof Container) {
            Container c = (Container) obj;
            int index = indexOfComponent((Component) containerToComponent.get(c));
            // property
            String propertyName = pce.getPropertyName();
            if ("title".equals(propertyName)) {
                this.setTitleAt(index, c.getTitle());
            } else if ("icon".equals(propertyName)) {
                this.setIconAt(index, new ImageIcon(c.getIcon()));
            } else if ("description".equals(propertyName)) {
                String tip = c.getDescription();
                if (tip == null || tip.trim().equals(""))
                    this.setToolTipTextAt(index, UtilI18N.getString("noDescription"));
                else
                    this.setToolTipTextAt(index, tip);
            }
        }
    }

    /**
     * Swaps the Container's tab with its neighbor and selects it at its new index without firing
     * CONTAINER_MOVED_CHANGE; a tab already at the edge stays put.
     */
    public void moveToLeft(Container c) {
        int index = indexOfComponent((Component) containerToComponent.get(c));
        if (getTabCount() > 1 && index > 0) {
            moveTab(index, index - 1, false);
        }
    }

    public void moveToRight(Container c) {
        int index = indexOfComponent((Component) containerToComponent.get(c));
        if (getTabCount() > 1 && index < getTabCount() - 1) {
            moveTab(index, index + 1, false);
        }
    }

    public boolean isFirstContainer(Container c) {
        int index = indexOfComponent((Component) containerToComponent.get(c));
        return index == 0;
    }

    public boolean isLastContainer(Container c) {
        int index = indexOfComponent((Component) containerToComponent.get(c));
        return index == getTabCount() - 1;
    }

    /**
     * Does nothing if the tab is already last or the index is negative. The map entry and listener
     * are dropped before addTab adds them again, so neither is duplicated. Example: with four
     * tabs, moving tab 1 fires 1 to 3.
     */
    private void moveTabToEnd(int index) {

        if (getTabCount() - 1 == index || index < 0)
            return;
        NullJComponent fromNullComponent = (NullJComponent) getComponentAt(index);
        if (fromNullComponent != null) {
            containerToComponent.remove(fromNullComponent.container);
            fromNullComponent.container.removePropertyChangeListener(this);
            removeTabAt(index);
            addTab(fromNullComponent.container);
            // fire
            firePropertyChange(CONTAINER_MOVED_CHANGE, new Integer(index), new Integer(getTabCount() - 1));
        }
    }

    /**
     * The tab is moved by inserting a new tab for the same Container and then removing the old
     * one; the listener is removed first because insertTab adds it again.
     */
    private void moveTab(int fromIndex, int toIndex, boolean fire) {
        if (fromIndex < 0 || toIndex < 0 || fromIndex == toIndex)
            return;

        NullJComponent fromNullComponent = (NullJComponent) getComponentAt(fromIndex);
        NullJComponent toNullComponent = (NullJComponent) getComponentAt(toIndex);
        if (fromNullComponent != null && toNullComponent != null) {
            fromNullComponent.container.removePropertyChangeListener(this);
            // Moving right, the old tab still occupies fromIndex, so the insert goes one past
            // toIndex and the removal shifts the new tab back. Example: from 1 to 3 inserts at 4,
            // removes 1, and the tab ends at 3. Moving left, the insert pushes the old tab to
            // fromIndex + 1, which is then removed.
            if (fromIndex < toIndex) {
                insertTab(fromNullComponent.container, toIndex + 1);
                removeTabAt(fromIndex);
            } else {
                insertTab(fromNullComponent.container, toIndex);
                removeTabAt(fromIndex + 1);
            }
            // switch selection
            setSelectedIndex(toIndex);
            if (fire)
                // fire property
                firePropertyChange(CONTAINER_MOVED_CHANGE, new Integer(fromIndex), new Integer(toIndex));
        }
    }

    /**
     * Resolves the old and new Containers from the placeholders before delegating, and fires
     * TABBED_PROPERTY_CHANGE on the pane, so listeners get Containers rather than indices. Setting
     * the current index again does nothing and fires nothing.
     */
    private class ContainerSingleSelectionModel extends DefaultSingleSelectionModel {

        public void setSelectedIndex(int newIndex) {
            int previousIndex = getSelectedIndex();
            if (previousIndex == newIndex)
                return;
            Container oldSelected = null;
            Container newSelected = null;
            NullJComponent oldNullComponent = null;
            NullJComponent newNullComponent = null;

            // JTabbedPane.removeTabAt now drops the page before it moves the selection.
            if (previousIndex >= 0 && previousIndex < getTabCount()) {
                oldNullComponent = (NullJComponent) getComponentAt(previousIndex);
                oldSelected = oldNullComponent.getContainer();
            }

            if (newIndex >= 0) {
                newNullComponent = (NullJComponent) getComponentAt(newIndex);
                newSelected = newNullComponent.getContainer();
            }

            super.setSelectedIndex(newIndex);
            firePropertyChange(TABBED_PROPERTY_CHANGE, oldSelected, newSelected);
        }
    }

    private class MyMouseListener extends MouseAdapter {

        /**
         * Records which tab was pressed, converting the event x from the scrolled panel to pane
         * coordinates first.
         */
        public void mousePressed(MouseEvent e) {
            Point p = e.getPoint();
            p.x = p.x - ((JComponent) getTabbedPanel()).getVisibleRect().x;
            pressedTabIndex = ((TabbedContainersPaneUI) paneUI).tabForCoordinate(TabbedContainers.this, p.x, p.y);
        }

        public void mouseReleased(MouseEvent e) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            Point p = e.getPoint();
            // A move happens only when a tab was pressed, a drag took place and the release lies
            // inside the pane.
            if (pressedTabIndex >= 0 && dragging && TabbedContainers.this.contains(translateCoordinate(p))) {
                dragging = false;
                // revert color when mouse released
                if (dropTargetIndex > 0)
                    setBackgroundAt(dropTargetIndex, null);
                // A negative destination means the release fell past the last tab, so the tab is
                // appended. Dropping on a tab to the right passes destination - 1, which puts the
                // tab just before the target. Example: press tab 1, release on tab 4: moveTab(1,
                // 3) leaves it right before the former tab 4. Releasing on the pressed tab changes
                // nothing.
                int destinationIndex = ((TabbedContainersPaneUI) paneUI).tabForCoordinate(TabbedContainers.this, p.x
                        - ((JComponent) getTabbedPanel()).getVisibleRect().x, p.y);
                // move to end
                if (destinationIndex < 0)
                    moveTabToEnd(pressedTabIndex);
                else if (destinationIndex != pressedTabIndex)
                    // from index to new index
                    moveTab(pressedTabIndex, destinationIndex < pressedTabIndex ? destinationIndex : destinationIndex - 1,
                            true);
            }
            // The drag state is reset on every release, including releases outside the pane or
            // with no drag.
            pressedTabIndex = -1;
            dropTargetIndex = -1;
            hoverTabIndex = -1;
        }
    }

    private class MyMouseMotionListener extends MouseMotionAdapter {

        /**
         * Each drag event shows the move cursor and sets dragging, even if the press missed every
         * tab.
         */
        public void mouseDragged(MouseEvent e) {

            if (getMoveCursor() == null)
                loadMoveCursor();
            TabbedContainers.this.setCursor(getMoveCursor());
            dragging = true;
            Point p = e.getPoint();

            // The hover tab is recomputed, but state changes and a repaint happen only when it
            // differs from the last drop target. dropAtEnd is updated only while the pointer is
            // right of the last tab's left edge and the dragged tab is not the last one. Storing
            // -2 for no tab keeps it distinct from the -1 that means none.
            if (dragging && pressedTabIndex >= 0 && TabbedContainers.this.contains(translateCoordinate(p))) {
                p.x = p.x - ((JComponent) getTabbedPanel()).getVisibleRect().x;
                hoverTabIndex = ((TabbedContainersPaneUI) paneUI).tabForCoordinate(TabbedContainers.this, p.x, p.y);
                if (hoverTabIndex != dropTargetIndex) {
                    // drop after the last tab when dragging past it
                    if (p.x > ((TabbedContainersPaneUI) paneUI).getTabBounds(TabbedContainers.this, getTabCount() - 1).x
                            && pressedTabIndex != (getTabCount() - 1))
                        dropAtEnd = (hoverTabIndex < 0);
                    dropTargetIndex = (hoverTabIndex < 0) ? -2 : hoverTabIndex;
                    repaint();
                }
            }
            // revert tab overlap if mouse exited
            else {
                // Outside the pane or with no pressed tab, the marker state is cleared and
                // repainted so the marker disappears.
                dropAtEnd = false;
                hoverTabIndex = -1;
                dropTargetIndex = hoverTabIndex;
                repaint();
            }
        }
    }

    private class TabbedContainersPaneUI extends BasicTabbedPaneUI {
        private Color selectedColor;

        private TabbedContainersPaneUI() {
            super();
            selectedColor = UIManager.getColor("TabbedPane.selected");
        }

        /**
         * While dragging, draws the drop marker, a vertical line with small triangles at top and
         * bottom. It sits on the left edge of the hovered tab, meaning insert before it, and is
         * skipped on the dragged tab and the one after it, where a drop leaves the order
         * unchanged. With dropAtEnd it goes on the right edge of the last tab. The stroke is
         * restored at the end.
         */
        public void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
                boolean isSelected) {
            super.paintTabBorder(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
            // marker drop only if dragging
            if (!dragging)
                return;

            // draw marker
            Graphics2D g2D = (Graphics2D) g;
            Stroke previousStroke = g2D.getStroke();
            Color c1 = Color.gray;
            Color c2 = markerColor;

            // do not paint overlap if current index
            if (tabIndex == hoverTabIndex && tabIndex != pressedTabIndex && tabIndex != pressedTabIndex + 1) {
                // top
                g2D.setPaint(new GradientPaint(x - 5, y, c1, x + 5, y + 5, c2));
                g2D.fill(new Polygon(new int[] { x - 5, x + 5, x }, new int[] { y, y, y + 5 }, 3));
                // bottom
                g2D.setPaint(new GradientPaint(x - 5, y + h - 5, c1, x + 5, y + h, c2));
                g2D.fill(new Polygon(new int[] { x - 5, x + 5, x }, new int[] { y + h, y + h, y + h - 5 }, 3));
                // vertical line
                g2D.setColor(c2);
                g2D.setStroke(new BasicStroke(1.5f));
                g2D.drawLine(x, y + 5, x, y + h - 5);
            } else if (dropAtEnd && tabIndex == getTabCount() - 1) {
                g2D.setPaint(new GradientPaint(x + w - 5, y, c1, x + w + 5, y + 5, c2));
                g2D.fill(new Polygon(new int[] { x + w - 5, x + w + 5, x + w }, new int[] { y, y, y + 5 }, 3));
                // bottom
                g2D.setPaint(new GradientPaint(x + w - 5, y + h - 5, c1, x + w + 5, y + h, c2));
                g2D.fill(new Polygon(new int[] { x + w - 5, x + w + 5, x + w },
                        new int[] { y + h, y + h, y + h - 5 }, 3));
                // vertical line
                g2D.setColor(c2);
                g2D.setStroke(new BasicStroke(1.5f));
                g2D.drawLine(x + w, y + 5, x + w, y + h - 5);

            }
            g2D.setStroke(previousStroke);
        }

        /**
         * Fills the whole content area with the selected color, or the pane background when there
         * is none, then draws only its top edge, widened by 2 pixels on each side. With TOP
         * placement, y moves down by the tab area height and h shrinks by the same amount.
         */
        protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
            // complete border to the right side
            int tabWidth = tabPane.getWidth();
            int tabHeight = tabPane.getHeight();
            Insets insets = tabPane.getInsets();
            int x = insets.left;
            int y = insets.top;
            int w = tabWidth - (insets.right + insets.left);
            int h = tabHeight - (insets.top + insets.bottom);
            switch (tabPlacement) {
            case LEFT:
                x += calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                w -= (x - insets.left);
                break;
            case RIGHT:
                w -= calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                break;
            case BOTTOM:
                h -= calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                break;
            case TOP:
            default:
                y += calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                h -= (y - insets.top);
            }
            if (selectedColor == null)
                g.setColor(tabPane.getBackground());
            else
                g.setColor(selectedColor);
            g.fillRect(x, y, w, h);
            paintContentBorderTopEdge(g, tabPlacement, selectedIndex, x - 2, y, w + 4, h);

        }

        /**
         * Paints the hovered tab's border, and with it the drop marker, a second time after the
         * whole tab area so it sits on top of what was drawn there; only for hover indices above 0
         * whose bounds meet the clip.
         */
        protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
            super.paintTabArea(g, tabPlacement, selectedIndex);
            if (dragging && hoverTabIndex > 0) {
                Rectangle clipRect = g.getClipBounds();
                if (rects[hoverTabIndex].intersects(clipRect))
                    paintTabBorder(g, tabPlacement, hoverTabIndex, rects[hoverTabIndex].x, rects[hoverTabIndex].y,
                            rects[hoverTabIndex].width, rects[hoverTabIndex].height, false);
            }
        }

        /**
         * The selected tab gets a rounded fill in the selected color, then a gradient over its top
         * 60 percent that is lighter at the top; e.g. h 20 gives a 12-pixel gradient. An
         * unselected tab whose background equals highlightColor gets a cyclic gradient from a
         * darker highlight to white. The paint is reset afterwards.
         */
        protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
                boolean isSelected) {
            super.paintTabBackground(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
            if (isSelected) {
                Graphics2D g2D = (Graphics2D) g;
                Color color2, color1;
                if (selectedColor != null) {
                    color1 = selectedColor.brighter();
                    color2 = selectedColor;
                } else {
                    color1 = UIManager.getColor("TabbedPane.background").brighter();
                    color2 = UIManager.getColor("TabbedPane.background");
                }
                g2D.setColor(color2);
                g2D.fillRoundRect(x, y, w, h, 4, 4);
                // faded background
                g2D.setPaint(new GradientPaint(x, y, color1, x, (int) (y + h * 0.6), color2));
                g2D.fillRoundRect(x, y, w, (int) (h * 0.6), 4, 4);
            } else {
                if (tabPane.getBackgroundAt(tabIndex).equals(highlightColor)) {
                    Graphics2D g2D = (Graphics2D) g;
                    Color c2 = highlightColor.darker();
                    Color c1 = Color.white;
                    g2D.setPaint(new GradientPaint(x, y, c2, x, y + h + 3, c1, true));
                    g2D.fillRoundRect(x, y, w, h, 4, 4);
                }
            }
            // delete paint
            ((Graphics2D) g).setPaint(null);
        }

        /**
         * Sets the text color on every paint, before the superclass draws with it: a darker shade
         * of markerColor for the selected tab, black otherwise.
         */
        protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex,
                String title, Rectangle textRect, boolean isSelected) {

            if (isSelected)
                setForegroundAt(tabIndex, new Color(0, 0, 128).darker());
            else
                setForegroundAt(tabIndex, Color.black);
            super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
        }

        /**
         * Takes the deepest tab bottom, so every row of a wrapped layout counts; with no tabs the
         * result is just the bottom inset.
         */
        public int getTabAreaHeigth() {
            // lowest tab bottom plus the bottom inset of the tab area
            int bottom = 0;
            int tabCount = tabPane.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                Rectangle rect = this.getTabBounds(i, calcRect);
                bottom = Math.max(bottom, rect.y + rect.height);
            }
            return bottom + tabAreaInsets.bottom;
        }

        /**
         * Reloads the selected color and tightens the insets: a tab area with top 3, left 5 and
         * one extra pixel at the bottom, and tabs with 1 pixel above and below, keeping the
         * look-and-feel's side values.
         */
        public void installDefaults() {
            super.installDefaults();
            selectedColor = UIManager.getColor("TabbedPane.selected");
            // adjust
            this.tabAreaInsets = new Insets(3, 5, tabAreaInsets.bottom + 1, tabAreaInsets.right);
            this.tabInsets = new Insets(1, tabInsets.left, 1, tabInsets.right);
        }

    }

    /**
     * A 1 by 2 placeholder page that carries its Container; the fixed sizes keep the empty content
     * area from adding height.
     */
    private class NullJComponent extends JComponent {

        private Container container;

        public NullJComponent(Container c) {
            container = c;
            Dimension d = new Dimension(1, 2);
            this.setPreferredSize(d);
            this.setMaximumSize(d);
            this.setMinimumSize(d);
        }

        public Container getContainer() {
            return container;
        }

    }

    /**
     * Tries the named system custom cursor and falls back to the predefined move cursor when the
     * lookup throws or returns null, so moveCursor is never null after this call.
     */
    static void loadMoveCursor() {
        try {
            moveCursor = Cursor.getSystemCustomCursor("MoveDrop.32x32");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (moveCursor == null)
            moveCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    }

    static Cursor getMoveCursor() {
        return moveCursor;
    }
}
