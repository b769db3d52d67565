/*
 * Square icon whose width and height both equal size, 11 by default; it paints nothing unless a
 * color is set, so it can hold space beside header text.
 */
package dorvaza.util.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class BlankIcon implements Icon {
  private Color color;
  private int size;

  public BlankIcon() {
    this( null,  11);
  }

  public BlankIcon( Color color,  int size) {
    this.color = color;
    this.size = size;
  }

  public void setSize(int size) {
      this.size = size;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    if ( color != null ) {
      g.setColor(color);
      // Subtracting one keeps the outline inside the icon's bounds: with size 11 the square spans
      // x to x+10.
      g.drawRect(x, y, size-1, size-1);
    }
  }

  public int getIconWidth() {
    return size;
  }

  public int getIconHeight() {
    return size;
  }

}
