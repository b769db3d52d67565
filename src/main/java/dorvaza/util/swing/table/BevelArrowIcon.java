package dorvaza.util.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Triangle arrow with bevelled edges for sorted table headers, pointing down (direction 0) or
 * up (direction 1). A raised view has its light edge on the left, a lowered one on the right;
 * a pressed view is drawn one pixel lower.
 */
public class BevelArrowIcon implements Icon {
  public static final int DOWN = 0;
  public static final int UP = 1;

  private int direction;
  private boolean isRaisedView;
  private boolean isPressedView;
  private int size = 11;

  public BevelArrowIcon(int direction, boolean isRaisedView, boolean isPressedView) {
    this.direction = direction;
    this.isRaisedView = isRaisedView;
    this.isPressedView = isPressedView;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    // Some look and feels lack these keys, hence the white and gray fallbacks.
    Color light = UIManager.getColor("controlLtHighlight");
    Color shadow = UIManager.getColor("controlShadow");
    if (light == null) light = Color.white;
    if (shadow == null) shadow = Color.gray;
    Color left = isRaisedView ? light : shadow;
    Color right = isRaisedView ? shadow : light;
    if (isPressedView) y++;

    // For size 11: half is 5, top is y+2 and bottom is y+8, so the triangle spans rows 2 to 8.
    int half = size / 2;
    int top = y + size / 4;
    int bottom = y + size - size / 4 - 1;
    // Any direction other than DOWN draws an up arrow.
    if (direction == DOWN) {
      g.setColor(left);
      g.drawLine(x, top, x + half, bottom);
      g.setColor(right);
      g.drawLine(x + size - 1, top, x + half, bottom);
      // The flat top edge takes the right-hand colour along with the right side.
      g.drawLine(x, top, x + size - 1, top);
    } else {
      g.setColor(left);
      g.drawLine(x + half, top, x, bottom);
      g.setColor(right);
      g.drawLine(x + half, top, x + size - 1, bottom);
      g.drawLine(x, bottom, x + size - 1, bottom);
    }
  }

  public int getIconWidth() {
    return size;
  }

  public int getIconHeight() {
    return size;
  }
}
