package dorvaza.olap.mdserver;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.util.env.AccessReq;

import java.io.IOException;
import java.rmi.RemoteException;

/**
 * 
 *  A DataSource is a collection named 'resources' that can be stored in
 *  a database, local file system server, HTTP server... all in a transparent
 *  way.
 *  Resources are created and requested using a SName, from a specific
 *  DataSource. The resource type is defined by the 'driver'. The DataSource
 *  has several drivers. 
 *  A driver like 'SchemaO3' store, find and create Metadata objects.
 * 
 */
public interface DataSource {


	public String getName();

	/**
	 * Tells whether this data source has a driver with the given name, such as a schema driver.
	 */
	public boolean supports(String driver);

	/** Check a resource existence */
	public boolean exists(AccessReq ar, SName sname) throws IOException, O3Exception;

	/** Return informations about a resource */
	public ResourceInfo getInfo(AccessReq ar, SName sname)
		throws IOException, ClassNotFoundException, O3Exception;

  	/** Get a saved resource */ 
	public Object lookup(AccessReq ar, SName sname)	throws IOException, ClassNotFoundException, O3Exception;

  	/** Store a resource in the data source */
	public void store(AccessReq ar, InfoElement resource) throws IOException, O3Exception, RemoteException;

  	/** Remove a resource from the datasource */
	public void remove(AccessReq ar, SName sname) throws IOException, O3Exception, RemoteException;


	/** Manage HyperCube resources 
	 * @param ar can be null if is not used.
	 * @param sname if is null only editing users can reach megacube.
	 * @param editing create a cube for true case.
	 * @return HyperCube
	*/
	public HyperCube getHyperCube(AccessReq ar,
				      SName sname,
				      boolean editing) throws O3Exception, RemoteException;


}
