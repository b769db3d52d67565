/*
 * Holds a grid's visual settings as one cloneable, serializable bundle and resolves the formatter
 * for each value cell. getBasicGridDef fills a fresh instance with grey headers, tinted special
 * cells and right-aligned values. getTableCellStyle asks the generator first, then falls back to
 * one formatter that is built lazily from the number format and cached. The generator and the
 * cache are transient, so a deserialized instance has no generator until one is set, and it
 * rebuilds the cache on first use. clone gives the copy its own clones of the styles, number
 * format and cell size.
 */
package dorvaza.wt.grid;

import dorvaza.util.format.FormatDefUI;
import dorvaza.util.format.FormatterUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Look of a grid: the styles of axis items, special (total and calculated) items, value cells,
 * special value cells and dimension buttons, the number format of the values, the background and
 * the default cell size. A TableCellStyleGenerator, when set, formats each value cell.
 */
public class GridDef implements Cloneable, java.io.Serializable {
    private GridStringStyle axisNodeStringStyle = new GridStringStyle();
    private GridStringStyle specialAxisNodeStringStyle = new GridStringStyle();
    private GridStringStyle tableCellStringStyle = new GridStringStyle();
    private GridStringStyle specialTableCellStringStyle = new GridStringStyle();
    private GridStringStyle axisButtonStringStyle = new GridStringStyle();
    private GridStringStyle specialAxisButtonStringStyle = new GridStringStyle();
    private FormatDefUI formatDefUI = new FormatDefUI();
    private Color gridBackground = Color.white;
    /**
     * Default cell size, 80 wide by 18 high.
     */
    private Dimension defaultCellDimension = new Dimension(80, 18);
    private transient TableCellStyleGenerator tableCellStyleGenerator;
    /**
     * Cache built from formatDefUI on first use; it is cleared by setFormatDefUI and in clone so
     * that a replaced format is picked up.
     */
    private transient FormatterUI formatter;

    public static GridDef getBasicGridDef() {
        GridDef def = new GridDef();
        Color header = new Color(220, 220, 220);
        def.axisNodeStringStyle.setBackground(header);
        def.specialAxisNodeStringStyle.setBackground(new Color(200, 200, 230));
        def.tableCellStringStyle.setBackground(Color.white);
        def.tableCellStringStyle.setHorizontalAlignment(dorvaza.util.awt.Constants.RIGHT);
        def.specialTableCellStringStyle.setBackground(new Color(235, 235, 250));
        def.specialTableCellStringStyle.setHorizontalAlignment(dorvaza.util.awt.Constants.RIGHT);
        def.axisButtonStringStyle.setBackground(new Color(190, 190, 190));
        def.axisButtonStringStyle.setFont(new Font("SansSerif", Font.BOLD, 12));
        // Makes the special button style the very same object as the plain one, so changing either
        // changes both.
        def.specialAxisButtonStringStyle = def.axisButtonStringStyle;
        return def;
    }

    public GridStringStyle getAxisNodeStringStyle() { return axisNodeStringStyle; }
    public void setAxisNodeStringStyle(GridStringStyle s) { axisNodeStringStyle = s; }
    public GridStringStyle getSpecialAxisNodeStringStyle() { return specialAxisNodeStringStyle; }
    public void setSpecialAxisNodeStringStyle(GridStringStyle s) { specialAxisNodeStringStyle = s; }
    public GridStringStyle getTableCellStringStyle() { return tableCellStringStyle; }
    public void setTableCellStringStyle(GridStringStyle s) { tableCellStringStyle = s; }
    public GridStringStyle getSpecialTableCellStringStyle() { return specialTableCellStringStyle; }
    public void setSpecialTableCellStringStyle(GridStringStyle s) { specialTableCellStringStyle = s; }
    public GridStringStyle getAxisButtonStringStyle() { return axisButtonStringStyle; }
    public void setAxisButtonStringStyle(GridStringStyle s) { axisButtonStringStyle = s; }
    public GridStringStyle getSpecialAxisButtonStringStyle() { return specialAxisButtonStringStyle; }
    public void setSpecialAxisButtonStringStyle(GridStringStyle s) { specialAxisButtonStringStyle = s; }
    public Color getGridBackground() { return gridBackground; }
    public void setGridBackground(Color c) { gridBackground = c; }
    public Dimension getDefaultCellDimension() { return defaultCellDimension; }
    public void setDefaultCellDimension(Dimension d) { defaultCellDimension = d; }
    public TableCellStyleGenerator getTableCellStyleGenerator() { return tableCellStyleGenerator; }
    public void setTableCellStyleGenerator(TableCellStyleGenerator g) { tableCellStyleGenerator = g; }

    public FormatDefUI getFormatDefUI() {
        return formatDefUI;
    }

    public void setFormatDefUI(FormatDefUI f) {
        formatDefUI = f;
        // Drops the cached formatter so the next getTableCellStyle builds one from the new format.
        formatter = null;
    }

    /**
     * Format of the value cell at a row (axis 1 leaf) and column (axis 0 leaf): the generator's
     * when it gives one, else the grid's number format.
     */
    public FormatterUI getTableCellStyle(int row, int column) {
        // A generator may return null for a cell; that cell then falls back to the number format.
        if (tableCellStyleGenerator != null) {
            FormatterUI f = tableCellStyleGenerator.getTableCellStyle(row, column);
            if (f != null) {
                return f;
            }
        }
        // The first fallback call creates the formatter and later calls reuse it.
        if (formatter == null) {
            formatter = new FormatterUI(formatDefUI);
        }
        return formatter;
    }

    public Object clone() {
        try {
            // super.clone copies fields shallowly, so the copy shares the transient generator; the
            // lines below replace the mutable parts with clones.
            GridDef d = (GridDef) super.clone();
            d.axisNodeStringStyle = (GridStringStyle) axisNodeStringStyle.clone();
            d.specialAxisNodeStringStyle = (GridStringStyle) specialAxisNodeStringStyle.clone();
            d.tableCellStringStyle = (GridStringStyle) tableCellStringStyle.clone();
            d.specialTableCellStringStyle = (GridStringStyle) specialTableCellStringStyle.clone();
            d.axisButtonStringStyle = (GridStringStyle) axisButtonStringStyle.clone();
            // the two button kinds may share one style; the copy shares its own
            d.specialAxisButtonStringStyle = specialAxisButtonStringStyle == axisButtonStringStyle
                    ? d.axisButtonStringStyle : (GridStringStyle) specialAxisButtonStringStyle.clone();
            d.formatDefUI = (FormatDefUI) formatDefUI.clone();
            d.defaultCellDimension = (Dimension) defaultCellDimension.clone();
            // The copy starts with no cached formatter, so it builds one from its own cloned
            // format.
            d.formatter = null;
            return d;
        } catch (CloneNotSupportedException e) {
            // Cannot occur because the class implements Cloneable; rethrown as an error if it ever
            // does.
            throw new InternalError(e.toString());
        }
    }
}
