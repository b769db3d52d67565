/*
 * Shows an image inside a one-pixel border, with centered text lines below it, in a window owned
 * by a new Frame, and disposes the window after a delay. The text is split at ';': the first
 * segment uses the title font (index 0 of the style and size arrays), and every later segment uses
 * the text font (index 1). getPreferredSize computes the same heights that paint uses.
 * setVisible(true) packs to that size, positions the window through GUIUtilities and, when the
 * delay is positive, starts a thread that disposes it.
 */
package dorvaza.util.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;

/**
 * Displays an image and ';'-separated text lines in a window,
 * which is disposed after a delay.
 */
public class SplashScreen extends Window {

  /**
   * Zero turns off automatic disposal, and setVisible then leaves the window open.
   */
  private int delaySeconds = 5;
  private Image image;
  private String text;
  /**
   * Index 0 applies to the first ';'-separated segment, and index 1 applies to all later segments.
   */
  private int[] fontSizes = { 12, 12 };
  private int[] fontStyles = { Font.BOLD, Font.PLAIN };

  public SplashScreen(Image image, String text) {
    super(new Frame());
    this.image = image;
    this.text = text;
  }

  public void setDelay(int seconds) throws IllegalArgumentException {
    if (seconds < 0) {
        throw new IllegalArgumentException("Delay must be >= 0 seconds.");
    }

    delaySeconds = seconds;
  }

  public void setFontSize(int titleFontSize, int textFontSize) {
    fontSizes[0] = titleFontSize;
    fontSizes[1] = textFontSize;
  }

  public void setFontStyle(int titleFontStyle, int textFontStyle) {
    fontStyles[0] = titleFontStyle;
    fontStyles[1] = textFontStyle;
  }

  public void paint(Graphics g) {
    Dimension size = getSize();
    String text = this.text;

    g.setColor(Color.black);
    g.drawRect(0, 0, size.width - 1, size.height - 1);
    g.drawImage(image, 1, 1, null);

    g.setFont(new Font("SansSerif", fontStyles[0], fontSizes[0]));

    FontMetrics fm = g.getFontMetrics();
    int y = image.getHeight(null);

    if (text != null) {
      int i = 0, j;

      // Each pass draws the text before the next ';', keeps the rest, and switches to the text
      // font. For "Title;A;B", Title is drawn in the title font and A in the text font, and B is
      // drawn after the loop.
      while ((j = text.indexOf(";")) >= 0) {
        String nextLine = text;
        nextLine = text.substring(0, j);
        text = text.substring(j + 1, text.length());
        // Centers the line horizontally: a 100-pixel line in a 300-pixel window starts at x 100.
        int centered = (size.width - fm.stringWidth(nextLine)) / 2;
        g.setColor(getForeground());
        g.drawString(nextLine, centered, y + 2 + fm.getAscent());
        y += fm.getHeight() + 2;
        g.setFont(new Font("SansSerif", fontStyles[1], fontSizes[1]));
        fm = g.getFontMetrics();
        i++;
      }

      int centered = (size.width - fm.stringWidth(text)) / 2;
      g.setColor(getForeground());
      g.drawString(text, centered, y + fm.getAscent() + 2);
    }
  }

  public void setVisible(boolean b) {
    if (b) {
      pack();
      GUIUtilities.setLocation(this);
    }

    super.setVisible(b);

    if (b) {
      if (delaySeconds > 0) {
        new Thread(new Runnable() {
          public void run() {
            try {
              Thread.currentThread();
              // The wait runs off the event thread. An interrupt ends it early, and the window is
              // still disposed.
              Thread.sleep(delaySeconds * 1000);
            } catch (InterruptedException ie) {
            }
            dispose();
          }
        }).start();
      }
    }
  }

  public Dimension getPreferredSize() {
    // Needs a graphics context, so this is meant to run through pack in setVisible, which makes
    // the window displayable first.
    Graphics g = getGraphics();
    g.setFont(new Font("SansSerif", fontStyles[0], fontSizes[0]));
    FontMetrics fm = g.getFontMetrics();
    Dimension d = new Dimension(image.getWidth(null) + 2, image.getHeight(null) + 2);
    int y = fm.getHeight();
    g.setFont(new Font("SansSerif", fontStyles[1], fontSizes[1]));
    fm = g.getFontMetrics();
    String rest = text;

    if (text != null) {
      int i = 1;
      int j;

      while ((j = rest.indexOf(";")) >= 0) {
        rest = rest.substring(j + 1, rest.length());
        i++;
      }

      // Adds the title line height plus 2, then one text line height plus 2 for each further
      // segment. For "T;A;B", i is 3, giving one title line and two text lines.
      d.height += (y + 2) + (fm.getHeight() + 2) * (i - 1);
    }

    return d;
  }
}
