package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

/**
 * This action switches the chart to the 3D pyramid type.
 * 
 */
public class RealPyramid3DAction extends GraphTypeAction {

  /**
   * Default constructor.
   * @param commander Commander
   */
  public RealPyramid3DAction(Commander commander) {
    // Graph type code 12 is the 3D pyramid chart.
    super(commander, 12);
  }

}
