package dorvaza.wt.print;

import java.awt.Graphics;

/**
 * Among the components of a print job: what follows goes on a new page.
 */
public class PageSeparator extends PrintObject {
    /**
     * Draws nothing. buildPages splits the pages at separators and never hands them to printPage.
     */
    public void print(Graphics g, int page) {
    }
}
