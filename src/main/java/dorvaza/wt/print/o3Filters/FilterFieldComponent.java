/*
 * Paints a FiltersModel as a boxed table of rows. rows() flattens the model into rows of a colour
 * and one or two ElementDimensions, resize sizes the component from the row count, and
 * paintComponent fills each row and draws its elements through draw. Only setWidth and setData
 * update the size: a model changed afterwards is read again on paint, but its height stays as it
 * was.
 */
package dorvaza.wt.print.o3Filters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Draws a FiltersModel at a given width: the top line, the groups in two columns of
 * "label value" lines on their background colours, and the bottom line. Its height follows from
 * the lines.
 */
public class FilterFieldComponent extends JComponent {
    private static final Font LABEL_FONT = new Font("SansSerif", Font.BOLD, 9);
    private static final Font VALUE_FONT = new Font("SansSerif", Font.PLAIN, 9);

    private FiltersModel model;
    private int width = 400;

    public void setWidth(int width) {
        this.width = width;
        resize();
    }

    public void setData(FiltersModel model) {
        this.model = model;
        resize();
    }

    /**
     * Line height is the value font's height plus 2, measured on a scratch image so it works
     * before the component is shown.
     */
    private int lineHeight() {
        FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(VALUE_FONT);
        return fm.getHeight() + 2;
    }

    /**
     * Each row is {background colour, left element, right element or null}. Top and bottom get one
     * white row each, and a group's elements go two to a row in order, so 5 elements give 3 rows,
     * the last with no right element. A null model gives no rows.
     */
    private List rows() {
        List rows = new ArrayList();
        if (model == null) {
            return rows;
        }
        if (model.getTop() != null) {
            rows.add(new Object[] {Color.white, model.getTop(), null});
        }
        List groups = model.getGroupDimensions();
        for (int g = 0; groups != null && g < groups.size(); g++) {
            GroupDimension group = (GroupDimension) groups.get(g);
            List el = group.getListElements();
            for (int i = 0; i < el.size(); i += 2) {
                rows.add(new Object[] {group.getBackgroundColor(), el.get(i), i + 1 < el.size() ? el.get(i + 1) : null});
            }
        }
        if (model.getBottom() != null) {
            rows.add(new Object[] {Color.white, model.getBottom(), null});
        }
        return rows;
    }

    private void resize() {
        // One line per row plus 2: 4 rows of 14 give 58. Both sizes are set so the component can
        // print without a layout.
        Dimension d = new Dimension(width, rows().size() * lineHeight() + 2);
        setPreferredSize(d);
        setSize(d);
    }

    protected void paintComponent(Graphics g) {
        List rows = rows();
        int lh = lineHeight();
        int y = 0;
        for (int r = 0; r < rows.size(); r++) {
            Object[] row = (Object[]) rows.get(r);
            g.setColor((Color) row[0]);
            g.fillRect(0, y, width, lh);
            draw(g, (ElementDimension) row[1], 2, y, lh);
            if (row[2] != null) {
                // The right column starts at half the width, with the same 2-pixel inset as the
                // left.
                draw(g, (ElementDimension) row[2], width / 2 + 2, y, lh);
            }
            y += lh;
        }
        g.setColor(Color.gray);
        // The box ends at the bottom of the last row, 1 pixel inside the height set by resize.
        g.drawRect(0, 0, width - 1, y);
    }

    private void draw(Graphics g, ElementDimension e, int x, int y, int lh) {
        g.setColor(Color.black);
        g.setFont(LABEL_FONT);
        FontMetrics fm = g.getFontMetrics();
        // The baseline sits the label font's descent plus 1 above the row's bottom: lh 14 and
        // descent 3 put a row at y 28 on baseline 38.
        int base = y + lh - fm.getDescent() - 1;
        String label = e.getLabel() == null ? "" : e.getLabel();
        g.drawString(label, x, base);
        g.setFont(VALUE_FONT);
        g.drawString(e.getValue() == null ? "" : e.getValue(), x + fm.stringWidth(label) + 4, base);
    }
}
