/*
 * Draws a pivot grid from a GridModel and turns mouse events into grid positions. computeLayout
 * builds running pixel offsets of the leaves of both axes, and drawing, sizing and hit testing all
 * read them, so they are rebuilt through update whenever the model reports a change. In screen
 * mode four Part components sit in a JScrollPane as cells, column header, row header and corner;
 * each paints its piece and maps its clicks into whole-grid coordinates by adding header sizes. In
 * print mode the panel paints itself through drawPage, limited to the leaf ranges of a
 * PagesViewerState.
 */
package dorvaza.wt.grid;

import dorvaza.util.awt.Constants;
import dorvaza.util.awt.StringStyle;
import dorvaza.util.format.FormatedNumber;
import dorvaza.util.format.FormatedNumberUI;
import dorvaza.util.format.Formatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Pivot grid showing a GridModel: the items of axis 0 over the columns, those of axis 1 beside
 * the rows, the dimension buttons in the corner and the values in the cells. In view mode 1
 * (screen) it scrolls with the labels kept in sight; in view mode 2 (print) it draws the page
 * last given to paint(PagesViewerState), or the whole grid.
 */
public class Grid extends JPanel implements GridDataChangeListener {
    public static final int SCREEN_MODE = 1;
    public static final int PRINT_MODE = 2;

    /** Set while the grid is being drawn for printing. */
    public boolean painting;

    private GridModel model;
    /**
     * Starts at 0, which is neither mode, so the constructor's setViewMode call always builds the
     * layout for mode 1 or 2.
     */
    private int viewMode;
    private PagesViewer pagesViewer;
    private GridController controller;
    private AxisManager axisManager;
    private Vector mouseListeners = new Vector();
    private Color gridBackground;
    /**
     * While null, print mode draws every leaf of both axes.
     */
    private PagesViewerState printState;

    /**
     * leafOffsets[a][k] is the pixel offset of leaf k along axis a from the first leaf; each array
     * has one entry more than the leaves, the last being the total size. Leaf sizes 40, 30 and 50
     * give {0, 40, 70, 120}.
     */
    private int[][] leafOffsets;
    private Part table = new Part(Part.TABLE);
    private Part columns = new Part(Part.COLUMNS);
    private Part rows = new Part(Part.ROWS);
    private Part corner = new Part(Part.CORNER);
    private JScrollPane scroll;
    /**
     * -1 until a press lands on a cell; fireMouse sets both together.
     */
    private int selectedColumn = -1;
    private int selectedRow = -1;
    /**
     * Set from prepareHourglassAction to hourglassActionFinished: the model is then being changed
     * off the event thread (a drill's query takes its new members before its result comes), so
     * the parts paint their background alone.
     */
    private boolean offline;

    public Grid(GridModel model) {
        this(model, SCREEN_MODE);
    }

    /**
     * Collaborators get this grid before the layout exists; computeLayout runs last, once the
     * model is set.
     */
    public Grid(GridModel model, int viewMode) {
        super(new BorderLayout());
        this.model = model;
        // unInstall removes this listener again; until then every model change triggers update.
        model.addGridDataChangeListener(this);
        controller = new GridController(this);
        axisManager = new AxisManager(this);
        pagesViewer = new PagesViewer(this);
        setViewMode(viewMode);
        computeLayout();
    }

    public GridModel getGridModel() {
        return model;
    }

    public PagesViewer getPagesViewer() {
        return pagesViewer;
    }

    public GridController getGridController() {
        return controller;
    }

    public AxisManager getAxisManager() {
        return axisManager;
    }

    public void addMouseGridListener(MouseGridAdapter l) {
        mouseListeners.addElement(l);
    }

    public void removeMouseGridListener(MouseGridAdapter l) {
        mouseListeners.removeElement(l);
    }

    public void setViewMode(int mode) {
        if (mode == viewMode) {
            return;
        }
        viewMode = mode;
        // Drops the previous scroll pane; print mode adds no children and paints the panel
        // directly.
        removeAll();
        if (mode == SCREEN_MODE) {
            scroll = new JScrollPane(table);
            scroll.setColumnHeaderView(columns);
            scroll.setRowHeaderView(rows);
            scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, corner);
            scroll.getViewport().setBackground(getBackgroundColor());
            add(scroll, BorderLayout.CENTER);
        } else {
            scroll = null;
        }
        revalidate();
        repaint();
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setGridBackground(Color c) {
        gridBackground = c;
        if (scroll != null) {
            scroll.getViewport().setBackground(c);
        }
        repaint();
    }

    private Color getBackgroundColor() {
        // An explicit color wins, then the GridDef's background, then white.
        if (gridBackground != null) {
            return gridBackground;
        }
        GridDef def = model.getGridDef();
        return def != null && def.getGridBackground() != null ? def.getGridBackground() : Color.white;
    }

    public String getAsString(Formatter formatter) {
        return model.getDataAsString(formatter);
    }

    /** Reads the model again and redraws. */
    public void update() {
        computeLayout();
        revalidate();
        repaint();
    }

    public void dataChanged(GridDataChangeEvent e) {
        // update changes Swing components, so a change reported from another thread is queued for
        // the event thread.
        if (SwingUtilities.isEventDispatchThread()) {
            update();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    update();
                }
            });
        }
    }

    public void unInstall() {
        model.removeGridDataChangeListener(this);
        mouseListeners.removeAllElements();
    }

    public void prepareHourglassAction() {
        // Must be paired with hourglassActionFinished, which clears the flag and repaints; until
        // then the parts show only their background.
        offline = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void hourglassActionFinished() {
        offline = false;
        setCursor(Cursor.getDefaultCursor());
        repaint();
    }

    ///////////////////////////
    // Sizes
    ///////////////////////////

    private void computeLayout() {
        leafOffsets = new int[2][];
        for (int a = 0; a < 2; a++) {
            AxisModel axis = model.getAxisModel(a);
            AxisNodeModel root = axis == null ? null : axis.getRoot();
            // An axis with no model or no root gets offsets {0}, so it counts zero leaves and zero
            // size.
            int n = root == null ? 0 : root.getLeafsCount();
            int[] off = new int[n + 1];
            if (root != null) {
                fillOffsets(root, off, new int[1]);
            }
            leafOffsets[a] = off;
        }
        Dimension header = new Dimension(getHeaderWidth(), getHeaderHeight());
        corner.setPreferredSize(header);
        // Ranges 0..count-1 cover every leaf; an empty axis gives last = -1 and size 0. The table
        // takes the column width and the row height so the scroll pane keeps cells and headers
        // aligned.
        columns.setPreferredSize(new Dimension(getLeafsSize(0, 0, getLeafsCount(0) - 1), header.height));
        rows.setPreferredSize(new Dimension(header.width, getLeafsSize(1, 0, getLeafsCount(1) - 1)));
        table.setPreferredSize(new Dimension(columns.getPreferredSize().width, rows.getPreferredSize().height));
    }

    /**
     * Walks the tree depth first, left to right; every item of a leaf node appends its size to the
     * previous offset. leaf[0] is a counter shared by all recursive calls, so leaves from
     * different subtrees land in consecutive slots.
     */
    private void fillOffsets(AxisNodeModel node, int[] off, int[] leaf) {
        int n = node.getItemsCount();
        for (int i = 0; i < n; i++) {
            if (node.isLeaf()) {
                int k = leaf[0]++;
                off[k + 1] = off[k] + node.getItemSize(i);
            } else {
                fillOffsets(node.getItemChild(i), off, leaf);
            }
        }
    }

    int getLeafsCount(int axis) {
        return leafOffsets[axis].length - 1;
    }

    int getLeafSize(int axis, int leaf) {
        int[] off = leafOffsets[axis];
        // A leaf past the end gives 0 instead of an out-of-range error.
        return leaf + 1 < off.length ? off[leaf + 1] - off[leaf] : 0;
    }

    /** Size of the leaves first..last of an axis. */
    int getLeafsSize(int axis, int first, int last) {
        int[] off = leafOffsets[axis];
        // Empty ranges and empty axes give 0; last is clamped to the final leaf. With offsets {0,
        // 40, 70, 120}, leaves 1..2 give 120 - 40 = 80.
        if (last < first || off.length < 2) {
            return 0;
        }
        return off[Math.min(last + 1, off.length - 1)] - off[first];
    }

    private int levelLength(int axis, int level) {
        return model.getAxisModel(axis).getLevelLength(level);
    }

    /** Width of the row labels. */
    int getHeaderWidth() {
        // Row label columns sit side by side, one per axis 1 level; the minimum of 60 keeps a
        // label area when axis 1 has no dimensions.
        int w = 0;
        int n = model.getAxisModel(1).getDimensionsCount();
        for (int l = 0; l < n; l++) {
            w += levelLength(1, l);
        }
        return Math.max(w, 60);
    }

    /** Height of the column labels plus the row of buttons of the vertical dimensions. */
    int getHeaderHeight() {
        // The corner stacks the axis 0 dimension names and puts the axis 1 buttons in one row
        // below them, so both heights add up here.
        int h = model.getAxisModel(1).getButtonsHeight();
        int n = model.getAxisModel(0).getDimensionsCount();
        for (int l = 0; l < n; l++) {
            h += levelLength(0, l);
        }
        return h;
    }

    public int getGridWidth() {
        return getHeaderWidth() + getLeafsSize(0, 0, getLeafsCount(0) - 1);
    }

    public int getGridHeight() {
        return getHeaderHeight() + getLeafsSize(1, 0, getLeafsCount(1) - 1);
    }

    ///////////////////////////
    // Printing
    ///////////////////////////

    /** Takes the page drawn from now on in print mode. */
    public void paint(PagesViewerState state) {
        // The state is kept in either mode, but layout and repaint follow only in print mode.
        printState = state;
        if (viewMode == PRINT_MODE) {
            setPreferredSize(state.getGridSize());
            revalidate();
            repaint();
        }
    }

    /** Draws a page with the title label (when given) above it. */
    public void print(Graphics g, PagesViewerState state, JLabel title) {
        int y = 0;
        // The title is drawn with its baseline at the font ascent; the page then starts one line
        // height plus 6 pixels lower, and the translation is undone afterwards.
        if (title != null && title.getText() != null) {
            Font f = title.getFont() != null ? title.getFont() : new Font("SansSerif", Font.PLAIN, 14);
            g.setFont(f);
            g.setColor(Color.black);
            FontMetrics fm = g.getFontMetrics();
            g.drawString(title.getText(), 0, fm.getAscent());
            y = fm.getHeight() + 6;
        }
        g.translate(0, y);
        drawPage(g, state);
        g.translate(0, -y);
    }

    private void drawPage(Graphics g, PagesViewerState s) {
        boolean bw = model.getBlackAndWhiteMode();
        // A hidden title area gives offset 0, so the cells start at the page origin.
        int left = s.showVTitle ? getHeaderWidth() : 0;
        int top = s.showHTitle ? getHeaderHeight() : 0;
        if (s.showHTitle && s.showVTitle) {
            drawCorner(g, bw);
        }
        if (s.showHTitle) {
            g.translate(left, 0);
            drawColumns(g, s.firstColumn, s.lastColumn, bw);
            g.translate(-left, 0);
        }
        if (s.showVTitle) {
            g.translate(0, top);
            drawRows(g, s.firstRow, s.lastRow, bw);
            g.translate(0, -top);
        }
        g.translate(left, top);
        drawCells(g, s.firstColumn, s.lastColumn, s.firstRow, s.lastRow, bw);
        g.translate(-left, -top);
        if (model.getPrintBorder()) {
            g.setColor(Color.black);
            // The border follows the page's gridSize, not the computed grid size.
            g.drawRect(0, 0, s.gridSize.width - 1, s.gridSize.height - 1);
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (viewMode == PRINT_MODE) {
            g.setColor(getBackgroundColor());
            g.fillRect(0, 0, getWidth(), getHeight());
            // Without a given page, a state is made covering every leaf up to the last of each
            // axis and the full grid size.
            PagesViewerState s = printState;
            if (s == null) {
                s = new PagesViewerState();
                s.lastColumn = getLeafsCount(0) - 1;
                s.lastRow = getLeafsCount(1) - 1;
                s.gridSize = new Dimension(getGridWidth(), getGridHeight());
            }
            drawPage(g, s);
        }
    }

    public Dimension getPreferredSize() {
        // An explicit size wins; otherwise print mode uses the exact grid size and screen mode
        // adds 20 pixels each way.
        if (viewMode == PRINT_MODE || isPreferredSizeSet()) {
            return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(getGridWidth(), getGridHeight());
        }
        return new Dimension(getGridWidth() + 20, getGridHeight() + 20);
    }

    ///////////////////////////
    // Drawing
    ///////////////////////////

    private void drawBox(Graphics g, Rectangle r, String text, StringStyle style, boolean selected, boolean bw, Color fg) {
        Color bg = style.getBackground();
        Font font = style.getFont();
        // A selected box in a GridStringStyle takes its selected colors and font, which replace
        // any foreground passed by the caller.
        if (selected && style instanceof GridStringStyle) {
            GridStringStyle gs = (GridStringStyle) style;
            bg = gs.getSelectedBackground();
            fg = gs.getSelectedForeground();
            font = gs.getSelectedFont();
        }
        if (fg == null) {
            fg = style.getForeground();
        }
        // Black-and-white mode overrides everything with white background and black text.
        if (bw) {
            bg = Color.white;
            fg = Color.black;
        }
        if (bg != null) {
            g.setColor(bg);
            g.fillRect(r.x, r.y, r.width, r.height);
        }
        g.setColor(bw ? Color.black : Color.gray);
        g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
        if (text == null) {
            return;
        }
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        int tw = fm.stringWidth(text);
        int x;
        switch (style.getHorizontalAlignment()) {
        case Constants.RIGHT:
            x = r.x + r.width - tw - 3;
            break;
        case Constants.CENTER:
            x = r.x + (r.width - tw) / 2;
            break;
        default:
            x = r.x + 3;
        }
        // Centers the text vertically: a box at y 0 and 20 high, with a 14-pixel font of ascent
        // 11, puts the baseline at 3 + 11 = 14.
        int y = r.y + (r.height - fm.getHeight()) / 2 + fm.getAscent();
        Rectangle clip = g.getClipBounds();
        // Narrows the clip to the box so long labels do not spill into neighbors; the previous
        // clip is restored after drawing.
        g.clipRect(r.x, r.y, r.width, r.height);
        g.setColor(fg);
        g.drawString(text, x, y);
        g.setClip(clip);
    }

    private void drawCorner(Graphics g, boolean bw) {
        GridDef def = model.getGridDef();
        int width = getHeaderWidth();
        AxisModel a0 = model.getAxisModel(0);
        AxisModel a1 = model.getAxisModel(1);
        int y = 0;
        // Axis 0 names stack at full header width; y ends below them, where the axis 1 buttons run
        // left to right at button height.
        for (int l = 0; l < a0.getDimensionsCount(); l++) {
            int h = levelLength(0, l);
            drawBox(g, new Rectangle(0, y, width, h), a0.getDimensionName(l), def.getAxisButtonStringStyle(), false, bw, null);
            y += h;
        }
        int x = 0;
        int bh = a1.getButtonsHeight();
        for (int l = 0; l < a1.getDimensionsCount(); l++) {
            int w = levelLength(1, l);
            drawBox(g, new Rectangle(x, y, w, bh), a1.getDimensionName(l), def.getAxisButtonStringStyle(), false, bw, null);
            x += w;
        }
    }

    private void drawColumns(Graphics g, int first, int last, boolean bw) {
        AxisNodeModel root = model.getAxisModel(0).getRoot();
        if (root != null) {
            drawAxisNode(g, 0, root, 0, 0, first, last, bw);
        }
    }

    private void drawRows(Graphics g, int first, int last, boolean bw) {
        AxisNodeModel root = model.getAxisModel(1).getRoot();
        if (root != null) {
            drawAxisNode(g, 1, root, 0, 0, first, last, bw);
        }
    }

    /**
     * Draws the items of a node and, below them, their children; leaves outside first..last are
     * skipped and positions are relative to leaf first.
     */
    private int drawAxisNode(Graphics g, int axis, AxisNodeModel node, int level, int leaf, int first, int last, boolean bw) {
        GridDef def = model.getGridDef();
        // across is where this level starts: the summed lengths of the levels above it.
        int across = 0;
        for (int l = 0; l < level; l++) {
            across += levelLength(axis, l);
        }
        int depth = levelLength(axis, level);
        // Leaf levels stretch to fill the rest of the header: columns down to the axis 1 button
        // row, rows to the full header width, which can exceed the level sum because of the
        // 60-pixel minimum.
        if (axis == 0 && node.isLeaf()) {
            depth = getHeaderHeight() - model.getAxisModel(1).getButtonsHeight() - across;
        }
        if (axis == 1 && node.isLeaf()) {
            depth = getHeaderWidth() - across;
        }
        int n = node.getItemsCount();
        for (int i = 0; i < n; i++) {
            int count = node.isLeaf() ? 1 : node.getItemChild(i).getLeafsCount();
            // Clips the item's leaf span to first..last. An item over leaves 2..5 drawn with first
            // 4 and last 9 gives a = 4 and b = 5, starting at offset 0 with the size of leaves 4
            // and 5.
            int a = Math.max(leaf, first);
            int b = Math.min(leaf + count - 1, last);
            if (a <= b) {
                int start = leafOffsets[axis][a] - leafOffsets[axis][first];
                int size = getLeafsSize(axis, a, b);
                Rectangle r = axis == 0 ? new Rectangle(start, across, size, depth) : new Rectangle(across, start, depth, size);
                boolean special = node.isSpecialItem(i);
                StringStyle style = special ? def.getSpecialAxisNodeStringStyle() : def.getAxisNodeStringStyle();
                // Only leaf items can show as selected, matched against the selected column or
                // row.
                boolean selected = node.isLeaf() && leaf == (axis == 0 ? selectedColumn : selectedRow);
                drawBox(g, r, node.getItemLabel(i), style, selected, bw, null);
                if (!node.isLeaf()) {
                    // Children are visited only under items that overlap the range, since their
                    // leaves lie inside the item's span.
                    drawAxisNode(g, axis, node.getItemChild(i), level + 1, leaf, first, last, bw);
                }
            }
            // leaf advances past every item, drawn or not, and the returned value is the first
            // leaf after this node.
            leaf += count;
        }
        return leaf;
    }

    private void drawCells(Graphics g, int firstCol, int lastCol, int firstRow, int lastRow, boolean bw) {
        GridDef def = model.getGridDef();
        GridValueAccessor values = model.getValueAccessor();
        AxisModel a0 = model.getAxisModel(0);
        AxisModel a1 = model.getAxisModel(1);
        AxisReference cref = new AxisReference();
        AxisReference rref = new AxisReference();
        Rectangle clip = g.getClipBounds();
        for (int r = firstRow; r <= lastRow; r++) {
            // Positions are relative to the first row and column, matching the translation
            // drawPage and the parts apply.
            int y = leafOffsets[1][r] - leafOffsets[1][firstRow];
            int h = getLeafSize(1, r);
            // Rows wholly outside the clip are skipped before any model lookup, which keeps
            // scrolling cheap on large grids.
            if (clip != null && (y > clip.y + clip.height || y + h < clip.y)) {
                continue;
            }
            a1.fillReference(rref, r);
            boolean rowSpecial = rref.isSpecialItem();
            for (int c = firstCol; c <= lastCol; c++) {
                int x = leafOffsets[0][c] - leafOffsets[0][firstCol];
                int w = getLeafSize(0, c);
                if (clip != null && (x > clip.x + clip.width || x + w < clip.x)) {
                    continue;
                }
                a0.fillReference(cref, c);
                // A cell uses the special style when either its row or its column item is special.
                boolean special = rowSpecial || cref.isSpecialItem();
                double v = values.getValueAt(c, r);
                String text = "";
                Color fg = null;
                // NaN values show as empty cells; others are formatted by the style for row r and
                // column c, in that argument order.
                if (!Double.isNaN(v)) {
                    FormatedNumber fn = def.getTableCellStyle(r, c).format(v);
                    text = fn.getNumber();
                    // Only negative numbers formatted through FormatedNumberUI get their negative
                    // color; otherwise the style's foreground applies.
                    if (fn.isNegative() && fn instanceof FormatedNumberUI) {
                        fg = ((FormatedNumberUI) fn).getFormatDefUI().getNegativeColor();
                    }
                }
                StringStyle style = special ? def.getSpecialTableCellStringStyle() : def.getTableCellStringStyle();
                drawBox(g, new Rectangle(x, y, w, h), text, style, c == selectedColumn && r == selectedRow, bw, fg);
            }
        }
    }

    ///////////////////////////
    // Hit testing
    ///////////////////////////

    private int leafAt(int axis, int offset) {
        int[] off = leafOffsets[axis];
        // Linear scan over half-open intervals: with {0, 40, 70, 120}, offset 40 is leaf 1, while
        // 120 or any negative offset gives -1.
        for (int i = 0; i + 1 < off.length; i++) {
            if (offset >= off[i] && offset < off[i + 1]) {
                return i;
            }
        }
        return -1;
    }

    /** Position of the item at a level above a leaf of an axis. */
    AxisPosition itemPosition(int axis, int leaf, int level) {
        // Starts from the leaf's reference and walks up through parents, recording at each level
        // the visible index and the real item number, deepest first. Each BasicNode's itemNumber
        // is its place in its parent, so it becomes the next level's index. The arrays are then
        // cut to levels 0..level.
        AxisModel am = model.getAxisModel(axis);
        AxisReference ref = am.fillReference(new AxisReference(), leaf);
        AxisNodeModel node = ref.node;
        int depth = am.getDimensionsCount() - 1;
        int[] path = new int[depth + 1];
        int[] real = new int[depth + 1];
        int pos = node.getVisibleIndex(ref.index);
        for (int l = depth; l >= 0; l--) {
            path[l] = pos;
            real[l] = node.getItemNumber(pos);
            if (l > 0) {
                BasicNode b = (BasicNode) node;
                pos = b.itemNumber;
                node = (AxisNodeModel) b.parent;
            }
        }
        int[] p = new int[level + 1];
        int[] rp = new int[level + 1];
        System.arraycopy(path, 0, p, 0, level + 1);
        System.arraycopy(real, 0, rp, 0, level + 1);
        return new AxisPosition(GridPosition.ITEM, axis, level, am.getDimension(level), p, rp);
    }

    /** Position at a point of the whole grid (corner at 0,0), null outside. */
    public GridPosition getPositionAt(int x, int y) {
        // Four regions by comparing with the header size: corner, column labels, row labels and
        // cells. Points past the last leaf or beside the label levels give null.
        int hw = getHeaderWidth();
        int hh = getHeaderHeight();
        AxisModel a0 = model.getAxisModel(0);
        AxisModel a1 = model.getAxisModel(1);
        // In the corner, the axis 0 name rows are checked first; below them the axis 1 buttons are
        // found by x, and any remaining point is the query area, with -1 axis, level and
        // dimension.
        if (x < hw && y < hh) {
            int top = 0;
            for (int l = 0; l < a0.getDimensionsCount(); l++) {
                if (y < top + levelLength(0, l)) {
                    return new AxisPosition(GridPosition.DIMENSION, 0, l, a0.getDimension(l), new int[0], new int[0]);
                }
                top += levelLength(0, l);
            }
            int left = 0;
            for (int l = 0; l < a1.getDimensionsCount(); l++) {
                if (x < left + levelLength(1, l)) {
                    return new AxisPosition(GridPosition.DIMENSION, 1, l, a1.getDimension(l), new int[0], new int[0]);
                }
                left += levelLength(1, l);
            }
            return new AxisPosition(GridPosition.QUERY, -1, -1, -1, new int[0], new int[0]);
        }
        if (y < hh) {
            int c = leafAt(0, x - hw);
            int level = levelAt(0, y);
            if (c < 0 || level < 0) {
                return null;
            }
            return itemPosition(0, c, level);
        }
        if (x < hw) {
            int r = leafAt(1, y - hh);
            int level = levelAt(1, x);
            if (r < 0 || level < 0) {
                return null;
            }
            return itemPosition(1, r, level);
        }
        int c = leafAt(0, x - hw);
        int r = leafAt(1, y - hh);
        if (c < 0 || r < 0) {
            return null;
        }
        // A cell carries the deepest item of its column and of its row.
        return new TablePosition(c, r, itemPosition(0, c, a0.getDimensionsCount() - 1),
                                 itemPosition(1, r, a1.getDimensionsCount() - 1));
    }

    /**
     * Position under a point of this component: in screen mode the point is taken to the part
     * of the grid shown there, scrolling included.
     */
    GridPosition getPositionAtPoint(java.awt.Point p) {
        // Converts into the part's own coordinates and adds the header sizes, as Part.fire does;
        // since the parts themselves move when scrolled, scrolling needs no extra offset.
        java.awt.Component c = SwingUtilities.getDeepestComponentAt(this, p.x, p.y);
        if (c instanceof Part) {
            Part part = (Part) c;
            java.awt.Point q = SwingUtilities.convertPoint(this, p, part);
            int x = q.x + (part.kind == Part.TABLE || part.kind == Part.COLUMNS ? getHeaderWidth() : 0);
            int y = q.y + (part.kind == Part.TABLE || part.kind == Part.ROWS ? getHeaderHeight() : 0);
            return getPositionAt(x, y);
        }
        // Outside a part, only print mode treats the point as whole-grid coordinates.
        return viewMode == PRINT_MODE ? getPositionAt(p.x, p.y) : null;
    }

    /**
     * Finds the level whose band holds the offset. Past the last band, axis 1 still answers the
     * last level, because row labels stretch across the full header width, while axis 0 answers -1
     * for the button row under the column labels. With axis 0 lengths 20 and 20, offset 45 gives
     * -1.
     */
    private int levelAt(int axis, int offset) {
        int n = model.getAxisModel(axis).getDimensionsCount();
        int start = 0;
        for (int l = 0; l < n; l++) {
            int len = levelLength(axis, l);
            if (offset < start + len || l == n - 1) {
                return offset < start + len || axis == 1 ? l : -1;
            }
            start += len;
        }
        return -1;
    }

    private void fireMouse(MouseEvent e, int x, int y) {
        GridPosition pos = getPositionAt(x, y);
        if (pos == null) {
            return;
        }
        // Only a press on a cell moves the selection; the panel and the three parts are repainted
        // so headers and cells show it.
        if (e.getID() == MouseEvent.MOUSE_PRESSED && pos instanceof TablePosition) {
            selectedColumn = ((TablePosition) pos).getColumn();
            selectedRow = ((TablePosition) pos).getRow();
            repaint();
            table.repaint();
            columns.repaint();
            rows.repaint();
        }
        GridEvent ge = new GridEvent(this, e, pos);
        // Listeners are called from a copy, so one may add or remove listeners while the event is
        // dispatched.
        Vector v = (Vector) mouseListeners.clone();
        for (int i = 0; i < v.size(); i++) {
            MouseGridAdapter l = (MouseGridAdapter) v.elementAt(i);
            switch (e.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                l.mousePressed(ge);
                break;
            case MouseEvent.MOUSE_RELEASED:
                l.mouseReleased(ge);
                break;
            case MouseEvent.MOUSE_CLICKED:
                l.mouseClicked(ge);
                break;
            }
        }
    }

    /**
     * One of the four parts of the screen view: the cells, the column labels, the row labels and
     * the corner with the dimension buttons.
     */
    class Part extends JComponent {
        static final int TABLE = 0;
        static final int COLUMNS = 1;
        static final int ROWS = 2;
        static final int CORNER = 3;
        /**
         * Fixed at construction; decides what the part paints and how its clicks are offset.
         */
        int kind;

        Part(int kind) {
            this.kind = kind;
            // Opaque because paintComponent always fills its whole area first.
            setOpaque(true);
            MouseAdapter m = new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    fire(e);
                }

                public void mouseReleased(MouseEvent e) {
                    fire(e);
                }

                public void mouseClicked(MouseEvent e) {
                    fire(e);
                }
            };
            addMouseListener(m);
        }

        private void fire(MouseEvent e) {
            // Event coordinates are local to the part; the header sizes shift them into whole-grid
            // coordinates for getPositionAt.
            int x = e.getX() + (kind == TABLE || kind == COLUMNS ? getHeaderWidth() : 0);
            int y = e.getY() + (kind == TABLE || kind == ROWS ? getHeaderHeight() : 0);
            fireMouse(e, x, y);
        }

        protected void paintComponent(Graphics g) {
            // The background is filled even offline, so nothing stale shows while the model is
            // being changed.
            g.setColor(getBackgroundColor());
            g.fillRect(0, 0, getWidth(), getHeight());
            if (offline) {
                return;
            }
            // The screen is never drawn in black and white, and each part covers all leaves,
            // leaving off-screen cells to drawCells' clip test.
            boolean bw = false;
            int lastCol = getLeafsCount(0) - 1;
            int lastRow = getLeafsCount(1) - 1;
            switch (kind) {
            case TABLE:
                drawCells(g, 0, lastCol, 0, lastRow, bw);
                break;
            case COLUMNS:
                drawColumns(g, 0, lastCol, bw);
                break;
            case ROWS:
                drawRows(g, 0, lastRow, bw);
                break;
            default:
                drawCorner(g, bw);
            }
        }
    }
}
