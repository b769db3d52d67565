package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

/**
 * This action switches the chart to the 3D tape type.
 * 
 */
public class RealTape3DAction extends GraphTypeAction {

  /**
   * Default constructor.
   * @param commander Commander
   */
  public RealTape3DAction(Commander commander) {
    // Graph type code 13 is the 3D tape chart.
    super(commander, 13);
  }

}
