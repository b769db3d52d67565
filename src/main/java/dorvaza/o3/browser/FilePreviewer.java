/*
 * File chooser accessory that shows a thumbnail of the selected image. The constructor registers
 * it as a property listener on the chooser; a selection change reloads the thumbnail while the
 * accessory is showing, and paint draws it centred.
 */
package dorvaza.o3.browser;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.border.BevelBorder;

class FilePreviewer extends JComponent implements PropertyChangeListener {
  ImageIcon thumbnail = null;

  public FilePreviewer(JFileChooser fc) {
    setPreferredSize(new Dimension(100, 50));
    fc.addPropertyChangeListener(this);

    setBorder(new BevelBorder(BevelBorder.LOWERED));
  }

  public void loadImage(File f) {
    if (f == null) {
      thumbnail = null;
    }
    else {
      ImageIcon tmpIcon = new ImageIcon(f.getPath());
      // Wider images are scaled to 90 px wide, and the -1 height keeps the aspect ratio: 180x120
      // becomes 90x60.
      if (tmpIcon.getIconWidth() > 90) {
        thumbnail = new ImageIcon(tmpIcon.getImage().
                                  getScaledInstance(90, -1,
            Image.SCALE_DEFAULT));
      }
      else {
        thumbnail = tmpIcon;
      }
    }
  }

  public void propertyChange(PropertyChangeEvent e) {
    String prop = e.getPropertyName();
    if ( (prop == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
      // Selections made while hidden are ignored, so an old thumbnail can remain.
      if (isShowing()) {
        loadImage((File) e.getNewValue());
        repaint();
      }
    }
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (thumbnail != null) {
      // Centres the icon, then clamps y to 0 and x to at least 5 px. For example, width 100 and
      // icon width 100 give 0, raised to 5.
      int x = getWidth() / 2 - thumbnail.getIconWidth() / 2;
      int y = getHeight() / 2 - thumbnail.getIconHeight() / 2;
      if (y < 0) {
        y = 0;
      }

      if (x < 5) {
        x = 5;
      }
      thumbnail.paintIcon(this, g, x, y);
    }
  }
}
