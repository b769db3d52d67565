/*
 * Opaque label filled with RComponent's move colour; a JLabel paints its background only when
 * opaque.
 */
package dorvaza.o3.report;

import javax.swing.JLabel;

public class MiddleBorderComponent extends JLabel
{
  public MiddleBorderComponent()
  {
    super();
    this.setOpaque(true);
    this.setBackground(RComponent.moveComponentsColor);
  }

}
