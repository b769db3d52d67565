package dorvaza.olap.admsrv;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

// Takes messages for bottom of screen and displays them
// in a little toolbar

public class StatusBar extends JLabel {

/**
 * Status label 25 pixels high, with a lowered bevel and a 10-pixel left padding.
 */
public StatusBar()
{
    // create a new Statusbar with a border (looks better)
    super();

    super.setBorder(BorderFactory.createCompoundBorder(
    BorderFactory.createLoweredBevelBorder(),
    BorderFactory.createEmptyBorder(0,10,0,0)));

    setPreferredSize(new Dimension(640, 25));

  }

  /**
   * Copies only the text and icon from the given label.
   */
  public void setMessage(JLabel msglabel)
  {
    this.setText(msglabel.getText());
    this.setIcon(msglabel.getIcon());
  }
}
