/*
 * Keeps a group's ElementDimensions in the order they were added, with the colour behind them,
 * white unless set.
 */
package dorvaza.wt.print.o3Filters;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of context lines printed on one background colour.
 */
public class GroupDimension {
    private List elements = new ArrayList();
    private Color backgroundColor = Color.white;

    public void addElement(ElementDimension e) {
        elements.add(e);
    }

    public List getListElements() {
        // The list itself is returned, so changes made through it change the group.
        return elements;
    }

    public void setBackgroundColor(Color c) {
        backgroundColor = c;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }
}
