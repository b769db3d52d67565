/*
 * Opaque label with a black line border, painted in the shared resize color of the report
 * components.
 */
package dorvaza.o3.report;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

public class CornerBorderComponent extends JLabel {
  public CornerBorderComponent() {
    setOpaque(true);
    setBorder(LineBorder.createBlackLineBorder());
    setBackground(RComponent.RESIZE_COMPONENTS_COLOR);
  }
}
