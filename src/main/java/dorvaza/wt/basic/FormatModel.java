/*
 * Adds to the font model a background colour and horizontal and vertical alignment, defaulting to
 * white, left and centred; the inherited clone copies these fields as well.
 */
package dorvaza.wt.basic;

import java.awt.Color;

import javax.swing.SwingConstants;

/**
 * Font model with a background colour and the horizontal and vertical alignments.
 */
public class FormatModel extends FontModel {
    protected Color background = Color.white;
    /**
     * Values are SwingConstants alignment codes; the setters take any int unchecked.
     */
    protected int horizontalAlignment = SwingConstants.LEFT;
    protected int verticalAlignment = SwingConstants.CENTER;

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }
}
