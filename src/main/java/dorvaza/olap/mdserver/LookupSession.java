package dorvaza.olap.mdserver;

import com.dorvaza.cs.Session;

import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.util.env.AccessReq;

import java.rmi.RemoteException;

/**
 * LookupSession interface
 */
public interface LookupSession extends Session {

    /**
     * if the resource with the given name exists return true else return false
     *
     * @param name name of resource
     * @return true if exists
     */
    boolean exists(AccessReq req, SName name) throws RemoteException;

    /**
     * returns the information related to the Resource with the given name
     *
     * @param name name of resource
     * @return information related to resource
     */
    ResourceInfo getInfo(AccessReq req, SName name) throws RemoteException;

    /**
     * returns the resource with the given name
     *
     * @param name name of resource
     * @return resource object
     */
    Object lookup(AccessReq req, SName name) throws RemoteException;
}
