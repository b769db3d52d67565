/*
 * Keeps child print objects in insertion order and prints them one after another inside its own
 * computed rectangle. It passes the page count down to each child and draws a black frame around
 * each child that asks for one.
 */
package dorvaza.wt.print;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A box of other print objects: they are placed in its area.
 */
public class BasicObject extends PrintObject {
    private List childs = new ArrayList();
    /**
     * This is the page count handed to children when printing. The print manager, or a parent
     * BasicObject, sets it before calling print.
     */
    int pageCount = 1;

    public void addChild(PrintObject child) {
        childs.add(child);
    }

    public List getChilds() {
        return childs;
    }

    public void print(Graphics g, int page) {
        // Its own origin and drawSize are worked out first, because they become the area each
        // child is placed in.
        computePositionAndSize();
        Rectangle inner = new Rectangle(origin.x, origin.y, drawSize.width, drawSize.height);
        for (int i = 0; i < childs.size(); i++) {
            PrintObject c = (PrintObject) childs.get(i);
            // Each child gets this box as its area and shares the page's printable area.
            c.setAreas(inner, pageArea);
            if (c instanceof BasicObject) {
                ((BasicObject) c).pageCount = pageCount;
            }
            if (c instanceof PrintTextObject) {
                ((PrintTextObject) c).pageCount = pageCount;
            }
            c.print(g, page);
            if (c.isBorderPainted()) {
                g.setColor(Color.black);
                g.drawRect(c.origin.x, c.origin.y, c.drawSize.width, c.drawSize.height);
            }
        }
    }
}
