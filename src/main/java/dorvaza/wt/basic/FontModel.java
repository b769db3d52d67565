/*
 * Holds a font as name, style bits and point size plus a foreground colour, defaulting to plain
 * 12-point Dialog in black; getFont builds a new Font from the three font fields each time.
 */
package dorvaza.wt.basic;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * Font of a style: name, style, size and foreground colour.
 */
public class FontModel implements Cloneable, Serializable {
    protected String name = "Dialog";
    protected int style = Font.PLAIN;
    protected int size = 12;
    protected Color foreground = Color.black;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Font getFont() {
        return new Font(name, style, size);
    }

    /** Takes name, style and size from font; a null font changes nothing. */
    public void setFont(Font font) {
        if (font == null)
            return;
        // Foreground is left as it was; a Font carries no colour.
        name = font.getName();
        style = font.getStyle();
        size = font.getSize();
    }

    public Object clone() {
        try {
            // A shallow copy, so the Color is shared between copies; the class is Cloneable, so
            // the catch can't be reached.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public String toString() {
        // Style shows as its number only when not plain: bold 14-point Dialog gives "Dialog 14 1".
        return name + " " + size + (style == Font.PLAIN ? "" : " " + style);
    }
}
