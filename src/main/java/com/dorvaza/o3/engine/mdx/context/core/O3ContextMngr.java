package com.dorvaza.o3.engine.mdx.context.core;

import com.dorvaza.o3.engine.mdx.context.ContextSession;
import com.dorvaza.o3.engine.mdx.context.Cube;

/**
 * The typical ContextMngr which works over an O3 repository.
 */
public class O3ContextMngr extends BasicContextMngr {

	/**
	 * Constructs an O3 ContextMngr over the given context.
	 * @param context
	 */
  public O3ContextMngr(BasicContext context) {
    super(context);
  }

  /**
   * This signature has no entry parameter, so it overloads rather than overrides the parent
   * method, and loading still goes through BasicContextMngr.
   */
  protected Cube internalLoadCube(String catalog, String schema, String cube,
      ContextSession session) {
    return null;
  }

  /**
   * Overrides the parent with a no-op, so closing neither unregisters nor closes the cube.
   */
  protected void internalCloseCube(Cube cube) {
  }

}
