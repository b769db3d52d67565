/*
 * Builds the context-menu entries for one grid position and wires each entry to a call on the
 * grid's model. getMenuComponents reads the model from the grid on every call. It returns an empty
 * list for anything other than an axis item or dimension button; otherwise it adds hide, show-all,
 * total and sort entries, plus an editor entry for calculated items. Each listener captures the
 * position, dimension and model as they were when the menu was built. The calculated-items entry
 * appears only if a customizer was set before the menu was built.
 */
package dorvaza.wt.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

/**
 * Offers the grid's own operations as menu items for a position: hide the item, show the hidden
 * items, total of the dimension, sort the dimension by label, and the editor of calculated
 * items when a customizer is set.
 */
public class GridController {
    private Grid grid;
    private ExpressionsCustomizer customizer;

    GridController(Grid grid) {
        this.grid = grid;
    }

    public void setExpressionsCustomizer(ExpressionsCustomizer customizer) {
        this.customizer = customizer;
    }

    /**
     * Returns a Vector of menu components. It is empty for a TablePosition and for any position
     * that is not an AxisPosition of class ITEM or DIMENSION.
     */
    public Vector getMenuComponents(GridPosition pos) {
        Vector items = new Vector();
        final GridModel model = grid.getGridModel();
        AxisPosition ap = null;
        if (pos instanceof AxisPosition && (pos.isClass(GridPosition.ITEM) || pos.isClass(GridPosition.DIMENSION))) {
            ap = (AxisPosition) pos;
        } else if (pos instanceof TablePosition) {
            return items;
        }
        // Also covers other positions, such as an axis position that is only a CELL or QUERY; they
        // get no entries.
        if (ap == null) {
            return items;
        }
        final AxisPosition p = ap;
        final int dim = p.getDimension();
        // Hide is offered only on an item, and never on a special (total or calculated) item.
        if (p.isClass(GridPosition.ITEM) && !model.isSpecialItem(p.getAxis(), p.getPath(), p.getLevel())) {
            items.addElement(item("Hide", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    model.hideItem(p.getAxis(), p.getPath(), p.getLevel());
                }
            }));
        }
        JMenuItem show = item("Show all", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                model.unhideAllItemsInDimension(dim);
            }
        });
        // Show all is always listed but is enabled only when the dimension has at least one hidden
        // item.
        show.setEnabled(model.getHiddenItemsInDimension(dim).length > 0);
        items.addElement(show);
        // The check box starts from the model's current total flag, and its listener passes the
        // new selected state, so each click turns the total on or off.
        final JCheckBoxMenuItem total = new JCheckBoxMenuItem("Total", model.isTotalInDimension(dim));
        total.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                model.setTotalInDimension(dim, total.isSelected());
            }
        });
        items.addElement(total);
        // Both entries sort the whole dimension by label; Unsort is added only while that
        // dimension is sorted.
        items.addElement(item("Sort ascending", sorter(model, dim, SortDef.ASCENDING)));
        items.addElement(item("Sort descending", sorter(model, dim, SortDef.DESCENDING)));
        if (model.isDimensionSorted(dim)) {
            items.addElement(item("Unsort", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    model.unSort();
                }
            }));
        }
        if (customizer != null) {
            items.addElement(item("Calculated items...", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    customizer.customize();
                }
            }));
        }
        return items;
    }

    /**
     * Makes a new label SortDef each time the entry fires, so the two sort entries never share a
     * SortDef.
     */
    private static ActionListener sorter(final GridModel model, final int dim, final int order) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SortDef s = new SortDef();
                s.setType(SortDef.BY_LABEL);
                s.setSortOrder(order);
                model.sortDimension(dim, s);
            }
        };
    }

    private static JMenuItem item(String text, ActionListener l) {
        JMenuItem m = new JMenuItem(text);
        m.addActionListener(l);
        return m;
    }
}
