package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.adm.AdmSession;

import dorvaza.o3.schema.O3Exception;

import java.util.List;

/**
 * Remote admin interface for O3 cubes and profiling; each call may also throw RemoteException from
 * the transport.
 */
public interface O3AdmSession extends AdmSession{

  /**
   * Set a Cube as available.
   */
  public void setCubeAvailable (String cubeName, boolean a) 
  throws java.rmi.RemoteException,O3Exception;
  
  /**
   * Get the Cube availability
   */
  public boolean isCubeAvailable(String cubeName) 
  throws java.rmi.RemoteException,O3Exception;
  
  /**
   * Get the name of the URL asociated with the cube
   */
  public String getCubeURL(String cubeName) 
  throws java.rmi.RemoteException,O3Exception;

  /**
   * Get the name of the cube profiling file.
   */
  public String getCubeProfFileName(String cubeName) 
  throws java.rmi.RemoteException,O3Exception;

  /**
   * Set true if you want to suspend the profile service for a given cube
   */
  public void setCubeProfSuspend(boolean b, String cubeName) 
  throws java.rmi.RemoteException,O3Exception;

  /**
   * Set true if you want to suspend the profile service for the hold server
   */
  public void setServerProfSuspend(boolean b) 
  throws java.rmi.RemoteException,O3Exception;
  
  

  /**
   * Get the name of the lastons audits file.
   */
  public String getSrvAuditFileName() 
  throws java.rmi.RemoteException,O3Exception;

  /**
   * Get the name of the lastons cubes access file.
   */
  public String getSrvCubesFileName() 
  throws java.rmi.RemoteException,O3Exception;

  /**
   * Get the name of the lastons O3CubeService access file.
   */
  public String getSrvO3CubeServiceFileName() 
  throws java.rmi.RemoteException,O3Exception;

  /**
   * Get the name of the lastons sessions access file.
   */
  public String getSrvSessionsFileName() 
  throws java.rmi.RemoteException,O3Exception;
  
  /**
   * Takes the cube names to check and returns the ones available; service errors arrive wrapped in
   * RemoteException.
   */
  public List getAvailableCubes(String[] cubesNames) 
  throws java.rmi.RemoteException;
}
