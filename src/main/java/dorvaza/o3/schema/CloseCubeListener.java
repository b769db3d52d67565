/*
 * Callback receiving the closed hyper cube, and it may throw RemoteException.
 */
package dorvaza.o3.schema;

import dorvaza.olap.query.AbstractHyperCube;

import java.rmi.RemoteException;

public interface CloseCubeListener {
    public void hyperCubeClosed(AbstractHyperCube cube) throws RemoteException;
}
