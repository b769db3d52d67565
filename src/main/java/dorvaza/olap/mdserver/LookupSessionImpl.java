package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.ClientImpl;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.util.env.AccessReq;
import dorvaza.util.log.Log;
import dorvaza.util.task.TaskContainer;

import java.io.IOException;
import java.rmi.RemoteException;

/**
 * SessionImpl class for LookupService
 */
public class LookupSessionImpl extends BasicO3SessionImpl implements LookupSession {

    protected TaskContainer tasks;
    protected Resolver resolver;
    private LookupService lookupService;

    /**
     * The resolver comes from the owning service, so sessions of that service share it.
     */
    public LookupSessionImpl(LookupService ls,
                             ClientImpl client,
                             Resolver resolver,
                             TaskContainer tasks)
        throws RemoteException {

        super(client);
        this.resolver = resolver;
        this.tasks = tasks;
        this.lookupService = ls;
    }

    /**
     * if the resource with the given name exists return true else return false
     *
     * @param name name of resource
     * @return true if exists
     */
    public boolean exists(AccessReq req, SName name) throws RemoteException {
        // Any resolver failure is logged at debug level and rethrown as a RemoteException carrying
        // the cause. The other remote methods here do the same.
        try {
            return resolver.exists(req, name);
        } catch (Exception ex) {
            Log.debug(ex);
            throw new RemoteException("Exception occured in exists", ex);
        }
    }

    /**
     * returns the information related to the Resource with the given name
     *
     * @param name name of resource
     * @return information related to resource
     */
    public ResourceInfo getInfo(AccessReq req, SName name) throws RemoteException {
        try {
            // Failures from the virtual-cube check also arrive here and become a RemoteException.
            return resolveInfo(req, name);
        } catch (Exception ex) {
            Log.debug(ex);
            throw new RemoteException("Exception occured in getInfo", ex);
        }
    }

    /**
     * returns the resource with the given name
     *
     * @param name name of resource
     * @return resource object
     */
    public Object lookup(AccessReq req, SName name) throws RemoteException {
        try {
            return (resolver.lookup(req, name));
        } catch (Exception ex) {
            Log.debug(ex);
            throw new RemoteException("Exception occured in lookup", ex);
        }
    }

    /**
     * Verifies if the resource info request is for a virtual cube and depending on it returns
     * the information.
     *
     * @return ResourceInfo
     */
    private ResourceInfo resolveInfo(AccessReq req, SName name)
        throws	MdmException, IOException, ClassNotFoundException, O3Exception {
        // The virtual-cube check runs first, so virtual names never reach resolver.getInfo.
        if (lookupService.isVirtualCube(name)) {
            return createVirtualCubeInfo(name);
        }
        return resolver.getInfo(req, name);
    }

    /**
     * This method is called when there's a request for virtual cube info.
     * It creates a dummy info that contains the name of the resource as a cube.
     *
     * @param name - The name of the resource
     * @return ResourceInfo - dummy information about resource
     */
    private ResourceInfo createVirtualCubeInfo(SName name) {
        Log.debug("Creating virtual cube info");
        // Built from the name alone; req is not consulted.
        return new CubeInfo(name);
    }
}
