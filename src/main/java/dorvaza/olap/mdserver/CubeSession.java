package dorvaza.olap.mdserver;

import com.dorvaza.cs.Session;
import com.dorvaza.o3.plugin.O3VMEException;
import com.dorvaza.o3.plugin.O3ViewModelExtension;

import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.QueryResult;
import dorvaza.o3.schema.XQuery;
import dorvaza.olap.mdserver.rules.CubeInfo;
import dorvaza.util.io.RemoteInputStream;

import java.io.IOException;
import java.rmi.RemoteException;

/**
 * Interface for a cube session
 */
public interface CubeSession extends Session{
	
  /** 
   * Runs a query over the cube
   * @param queryDef Query definition
   * @return Query result
   * @throws RemoteException 
   */
  public QueryResult run(QueryDefView queryDef)
    throws RemoteException;
 
  /** 
   * Runs a query defined as an XQuery
   * @param query Query definition
   * @param useCache Whether the cache may be used
   * @return Query result
   * @throws RemoteException 
   */
  public QueryResult run(XQuery query, boolean useCache)
    throws RemoteException;
  /**
   * Runs a query given as text.
   * @param query Query definition
   * @return Query result
   * @throws RemoteException
   */
  public String run(String query) throws RemoteException;
  /** 
   * Obtain the metadata for this session
   * @return O3 metadata
   * @throws RemoteException 
   */
  public Metadata getMetadata()
    throws RemoteException;
 
  /** 
   * Get failed cube rules for this session
   * @return Array with detailed information about the cube rules that have not been validated
   * @throws RemoteException 
   */
  public CubeInfo[] getFailedRules()
    throws RemoteException;
 
  /** 
   * Get the help URL for the cube
   * @throws RemoteException 
   */
  public String getHelpURL()
    throws RemoteException;
 
  /** 
   * Get information about the active session.
   */
  public CubeSessionInfo getCubeSessionInfo(int detailLevel)
    throws RemoteException;
	
  /** 
   * Gets a remote input stream for a resource path specified. This allows
   * access to a resource associated with the cube.
   * @throws IOException 
   */
  public RemoteInputStream getResourceAsStream(String resourceId)
    throws RemoteException, IOException;
  
  /**
   * Creates a new extension
   * @param name Name of the extension
   * @param param Parameter to pass to the extension creator
   */
  public O3ViewModelExtension createExtension(String name, Object param)throws RemoteException,O3VMEException;	
}
