package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

/**
 * This action switches the chart to the 3D bar type.
 * 
 */
public class RealBar3DAction extends GraphTypeAction {

  /**
   * Default constructor.
   * @param commander Commander
   */
  public RealBar3DAction(Commander commander) {
    // Graph type code 11 is the 3D bar chart.
    super(commander, 11);
  }

}
