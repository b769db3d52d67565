/*
 * Loads cubes for MDX contexts by attaching them through a CubeService and records the attachment
 * on each cube entry. internalLoadCube attaches the named cube for the session's entry client,
 * stores the returned CacheEntry on the O3ContextCubeEntry that createCubeEntry builds, wraps the
 * cube in an O3Cube and registers it with the BasicContext. attach later reuses that stored
 * CacheEntry to attach another session's client, and internalCloseCube removes the cube from the
 * context.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.o3.engine.mdx.context.ContextCubeEntry;
import com.dorvaza.o3.engine.mdx.context.ContextMngr;
import com.dorvaza.o3.engine.mdx.context.ContextSession;
import com.dorvaza.o3.engine.mdx.context.Cube;
import com.dorvaza.o3.engine.mdx.context.core.BasicContext;
import com.dorvaza.o3.engine.mdx.context.core.O3Cube;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdm.MdmException;
import dorvaza.util.log.Log;

public class O3ContextMngr extends ContextMngr {
  protected CubeService service;
  
  protected BasicContext context;
  
  public O3ContextMngr(BasicContext context, CubeService service) {
    this.context = context;
    this.service = service;
  }
  
  /**
   * Returns null, after logging the cube name, when any step fails with MdmException or
   * O3Exception. The casts require an O3Session whose cube session is a CubeSessionImpl, and an
   * entry made by createCubeEntry.
   */
  protected Cube internalLoadCube(String catalogName, String schemaName, String cubeName, ContextSession contextSession, ContextCubeEntry contextCubeEntry) {
    CubeSession session = ((O3Session) contextSession).getCubeSession();
    try {
      CacheEntry e = this.service.attachCube(cubeName, ((CubeSessionImpl) session).getEntryClient());
      ((O3ContextCubeEntry) contextCubeEntry).setCacheEntry(e);
      O3Cube o3Cube = new O3Cube(catalogName, schemaName, cubeName, e.cube);
      this.context.addCube(o3Cube);
      return o3Cube;
    } catch (MdmException me) {
      Log.debug(me);
      Log.error("Unable to open the cube: " + cubeName);
      return null;
    } catch (O3Exception e) {
      Log.debug(e);
      Log.error("O3ContextMngr.internalLoadCube: unable to open the cube: " + cubeName);
      return null;
    } 
  }
  
  protected void internalCloseCube(Cube cube) {
    this.context.removeCube(cube);
  }
  
  protected ContextCubeEntry createCubeEntry(String catalogName, String schemaName, String cubeName) {
    return new O3ContextCubeEntry(catalogName, schemaName, cubeName);
  }
  
  /**
   * Depends on internalLoadCube having already stored a CacheEntry on this entry; before that,
   * getCacheEntry returns null.
   */
  protected void attach(ContextCubeEntry cubeEntry, ContextSession session) {
    ((O3ContextCubeEntry) cubeEntry).getCacheEntry().attachClient(((CubeSessionImpl) ((O3Session) session).getCubeSession()).getEntryClient());
  }
}
