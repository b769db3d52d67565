/*
 * Loads cubes into a BasicContext and closes them again. A Properties table maps each cube name to
 * a URL, and a ClientResolver opens that URL. The table comes from a file, from a default file, or
 * from the caller. A loaded cube is wrapped in an O3Cube and registered in the context. Closing
 * removes it from the context, then closes its underlying Cube2.
 */
package com.dorvaza.o3.engine.mdx.context.core;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.o3.engine.mdx.context.ContextCubeEntry;
import com.dorvaza.o3.engine.mdx.context.ContextMngr;
import com.dorvaza.o3.engine.mdx.context.ContextSession;
import com.dorvaza.o3.engine.mdx.context.Cube;

import dorvaza.olap.mdclient.ClientResolver;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.query.LocalHyperCube;
import dorvaza.util.log.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class BasicContextMngr extends ContextMngr {

  protected BasicContext context;

  protected ClientResolver resolver;

  private Properties properties;

  public BasicContextMngr(BasicContext context) {
    this.context = context;
    resolver = new ClientResolver();
  }

  public BasicContextMngr(String propFile, BasicContext context) {
    this(context);

    // A null path falls back to Ctx.properties, with its full path resolved by ContextUtils.
    if (null == propFile) {
      propFile = ContextUtils.getFullPath("Ctx.properties");
      Log.notice("Reading default configuration from " + propFile);
    }

    // If the file cannot be opened or read, the error is only logged and construction ends
    // normally.
    try {
      FileInputStream fis = new FileInputStream(propFile);
      properties = new Properties();
      properties.load(fis);
    }
    catch (FileNotFoundException e) {
      Log.debug(e);
    }
    catch (IOException ioe) {
      Log.debug(ioe);
    }
  }

  public BasicContextMngr(Properties props, BasicContext context) {
    this(context);
    this.properties = props;
  }

  protected Cube internalLoadCube(String catalog, String schema, String cube,
      ContextSession session, ContextCubeEntry entry) {

    final String URL = getURL(catalog, schema, cube);

    try {
      // do the load
      Cube2 mdmCube = ( (LocalHyperCube) resolver.getHyperCube(
          new SName(null, URL)).getCube()).getMdmCube();

      O3Cube basicCube = new O3Cube(catalog, schema, cube, mdmCube);
      // Registering the cube lets BasicContext.getCube find it under the same catalog, schema and
      // cube names.
      context.addCube(basicCube);
      return basicCube;
    }
    catch (Exception e) {
      Log.debug(e);
      Log.error("Unable to open the cube: " + URL);
    }
    return null;
  }

  protected void internalCloseCube(Cube cube) {
    // The cube leaves the context even if closing its Cube2 then throws an MdmException, which is
    // only logged. The cube must be an O3Cube.
    context.removeCube(cube);
    try {
      ( (O3Cube) cube).getCube().close();
    }
    catch (MdmException e) {
      Log.debug(e);
    }
  }

  /**
   * Only the cube name is used as the key; catalog and schema play no part in the lookup.
   */
  protected String getURL(String catalog, String schema, String cube) {
    return properties.getProperty(cube);
  }

}
