/*
 * Cube session with no query engine of its own. getMetadata asks the CubeService for virtual
 * metadata, keeps a VirtualQueryResult built over it and returns RemoteMetadata to the client. The
 * next run(QueryDefView) hands out that stored result once and clears it, so getMetadata must come
 * first. Other queries, or a run with nothing stored, log, close the session and throw
 * RemoteException, while help URL, resource stream and extension requests throw without closing. A
 * flag makes repeated close calls reach the base class only once.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.o3.plugin.O3VMEException;
import com.dorvaza.o3.plugin.O3ViewModelExtension;

import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.QueryResult;
import dorvaza.o3.schema.XQuery;
import dorvaza.olap.mdserver.config.CubeAccessVO;
import dorvaza.olap.mdserver.rules.CubeInfo;
import dorvaza.util.io.RemoteInputStream;
import dorvaza.util.log.Log;

import java.io.IOException;
import java.rmi.RemoteException;

public class VirtualCubeSessionImpl extends BasicO3SessionImpl
    implements CubeSession {

  // Atrybuty specyficzne dla Virtual Cube Session:
  private CubeProfile profile;
  private CubeAccessVO accessVO;
  private boolean closed = false;
  /**
   * Only the constructor assigns this private field, so it is always an empty array.
   */
  private CubeInfo[] failedRules;
  private QueryResult pendingResult = null;

  private dorvaza.olap.mdserver.CubeService service;

  /** Konstruktor Virtual Cube Session.
   */
  public VirtualCubeSessionImpl(ClientImpl client
                              , dorvaza.olap.mdserver.CubeService service
                              , CubeAccessVO accessVO
                              , CubeProfile profile
                              ) throws RemoteException
  {
    super(client);
    this.accessVO = accessVO;
    this.profile = profile;
    this.failedRules = new CubeInfo[0];
    this.service = service;
  }

  // implementacja CubeSession:
  public QueryResult run(QueryDefView qdv) throws RemoteException
  {
    Log.debug("VirtualCubeSessionImpl: running a QueryDefView...");

    QueryResult res = null;

    // A stored result is returned once; a second run without a new getMetadata closes the session
    // and throws.
    if (pendingResult != null) {
      res = pendingResult;
      pendingResult = null;
    }
    else rejectUnsupportedOperation("Run QueryDefView");

    return res;
  }

  public QueryResult run(XQuery q, boolean dummyBool) throws RemoteException
  {
    rejectUnsupportedOperation("Run XQuery");
    return null;
  }

  public String run(String mdxQuery) throws RemoteException
  {
    rejectUnsupportedOperation("Run MDXQuery");
    return null;
  }

  public Metadata getMetadata() throws RemoteException
  {
    Metadata metadata;

    try {
      Log.debug("Virtual Cube Session: Creating metadata from: "+accessVO.getURL());

      // Any failure is logged and rethrown as RemoteException; if createVirtualMetadata itself
      // fails, pendingResult keeps its previous value.
      metadata = service.createVirtualMetadata(accessVO, profile);

      // Stworzenie virtualnego query result;
      pendingResult = new VirtualQueryResult(metadata);

      // Stworzenie Remote metadata
      return new RemoteMetadata(metadata, profile);
    } catch (Exception e) {
      Log.debug("Error creating virtual metadata", e);
      throw new RemoteException("Virtual Cube Session, can't create the metadata", e);
    }
  }

  public CubeInfo[] getFailedRules() throws RemoteException
  {
    return failedRules;
  }

  public String getHelpURL() throws RemoteException
  {
    rejectUnsupportedOperation("Get Help URL", false);
    return null;
  }

  public synchronized CubeSessionInfo getCubeSessionInfo(int mask) throws RemoteException
  {
    try {
      // Indexed by the mask bit value itself, so bits 1, 2, 4 and 8 land in slots 1, 2, 4 and 8
      // and the other slots stay false. size counts the set bits: for example, mask 5 gives size
      // 2, holding roles and a null plugin list. Bits above 8 are ignored.
      boolean[] flags = new boolean[9];

      flags[2] = (mask & 2) != 0;
      flags[1] = (mask & 1) != 0;
      flags[4] = (mask & 4) != 0;
      flags[8] = (mask & 8) != 0;

      int size = 0;

      for (int i=0; i<flags.length; i++) {
          if (flags[i]) size++;
      }

      CubeSessionInfo csi = new CubeSessionInfo(size);

      if (flags[2]) {
          csi.addInfoObject(failedRules, CubeSessionInfo.FAILED_RULES);
      }

      if (flags[1]) {
          csi.addInfoObject( accessVO.getRoles(), CubeSessionInfo.ROLES_INTERSECTION);
      }

      if (flags[4]) {
          csi.addInfoObject(null, CubeSessionInfo.PLUGINS_LIST);
      }

      if (flags[8]) {
          csi.addInfoObject( new Boolean(true), CubeSessionInfo.IS_VIRTUAL_CUBE);
      }

      return csi;
    }
    catch (Exception ife) {
      Log.debug(ife);
      return null;
    }
  }

  public RemoteInputStream getResourceAsStream(String name) throws RemoteException, IOException
  {
    rejectUnsupportedOperation("Get Resource as Stream", false);
    return null;
  }

  public O3ViewModelExtension createExtension(String source, Object serverHint)
      throws RemoteException, O3VMEException
  {
    rejectUnsupportedOperation("Create O3ViewModelExtension", false);
    return null;
  }

  // implementacja Session:
  public synchronized void cancel() throws RemoteException
  {
    Log.notice("Canceling Virtual Cube Session...");
    super.cancel();
  }

  public synchronized void close() throws RemoteException
  {
    // Second and later calls return at once; rejectUnsupportedOperation also calls close, so the
    // flag keeps the base close from running twice.
    if (closed) return;
    closed = true;
    Log.notice("Closing Virtual Cube Session...");
    super.close();
  }

  private void rejectUnsupportedOperation(String op) throws RemoteException
  {
      rejectUnsupportedOperation(op, true);
  }

  /**
   * Always throws, so the return null after each call is never reached. close is true for query
   * operations, which end the session, and false for lookups, which leave it open.
   */
  private void rejectUnsupportedOperation(String op, boolean close) throws RemoteException
  {
      Log.debug("Unsupported operation in Virtual Cube Session: " + op);
      if (close) this.close();
      throw new RemoteException("Unsupported operation in Virtual Cube Session: " + op);
  }
}
