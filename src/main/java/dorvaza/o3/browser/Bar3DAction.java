package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

/**
 * An action that changes the graph type property of the
 * CubeViewModel to 3D bars.
 */
public class Bar3DAction
	extends GraphTypeAction
{
  public Bar3DAction(Commander c)
  {
    // Chart type code 6 stands for 3D bars.
    super(c, 6);
  }
}
