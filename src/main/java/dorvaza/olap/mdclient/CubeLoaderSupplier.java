/*
 * Serves a LoadRequestDescriptor against a ClientResolver. It first fetches the resource info,
 * whose class decides whether the result is a cube or a view. In OPEN mode it then loads the cube
 * together with its rules, roles, plugins and resource provider, or looks up the view.
 * InvalidCubeException and O3Exception are reported to Monitor instead of thrown, and the partly
 * filled LoadResult is still returned. A request of any other class gets null.
 */
package dorvaza.olap.mdclient;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.app.license.InvalidCubeException;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdserver.HyperCube;
import dorvaza.olap.meta.Supplier;
import dorvaza.util.log.Log;
import dorvaza.util.task.Monitor;
import dorvaza.util.task.TaskFinishEvent;

import java.io.IOException;

class CubeLoaderSupplier implements Supplier {
    protected ClientResolver clientResolver;

    CubeLoaderSupplier(ClientResolver clientResolver) {
        this.clientResolver = clientResolver;
    }

    public Object execute(Object request) throws IOException, ClassNotFoundException {
        if (request instanceof LoadRequestDescriptor) {
            LoadRequestDescriptor dsc = (LoadRequestDescriptor) request;
            // The frame is passed on before any lookup, so resolver work in this request can use
            // it.
            clientResolver.setFrame(dsc.getFrame());

            SName url = dsc.getSName();
            LoadResult loadResult = null;
            try {
                loadResult = new LoadResult();
                // setInfo also sets the result type that the switch below tests.
                loadResult.setInfo(clientResolver.getInfo(url));
                if (loadResult.getInfo() == null)Log.error("dorvaza.olap.mdclient.CubeLoaderSupplier.execute: requested info = null");
                // Only OPEN loads content; any other mode, such as LOAD_INFO, returns a result
                // carrying just the info.
                switch (dsc.getMode()) {
                    case LoadRequestDescriptor.OPEN:
                        // An UNDETERMINED type loads nothing, leaving cube and view null.
                        if (loadResult.getType() == LoadResult.CUBE) {
                        	HyperCube hc = clientResolver.getHyperCube(url, dsc.isGetMetadataEnabled());
                            loadResult.setCube(hc.getCube());
                            loadResult.setUserFailedRules(hc.getUserFailedRules());
                            loadResult.setRulesStatus(hc.getRulesStatus());
                            loadResult.setRolesIntersection(hc.getRolesIntersection());
                            loadResult.setPlugins(hc.getPlugins());
                            loadResult.setResourceProvider(hc.getResourceProvider());
                        } else if (loadResult.getType() == LoadResult.VIEW) {
                            loadResult.setView( (InfoElement) clientResolver.lookup(url));
                        }
                        break;
                }
            } catch (InvalidCubeException ice) {
                Monitor.log(new TaskFinishEvent(false, "Invalid Cube"));
            } catch (O3Exception e) {
                Log.debug(e);
                Monitor.log(new TaskFinishEvent(e));
            }

            return loadResult;
        }
        Log.error("dorvaza.olap.browser.CubeLoaderSupplier.execute: invalid request");
        return null;
    }
}
