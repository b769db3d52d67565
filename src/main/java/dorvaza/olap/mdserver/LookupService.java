/*
 * Publishes a name lookup service that is accepting and in the run status as soon as it is built,
 * gives each client a LookupSessionImpl bound to this service and its resolver, and answers
 * virtual-cube checks for those sessions by asking the service registered as "Cube".
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.stats.Stats;
import com.dorvaza.cs.server.stats.StatsSet;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdm.SName;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;

public class LookupService extends BasicO3Service{

    protected Stats stats;
    protected Resolver resolver;

    /**
     * Constructs a LookupService using the server resolver
     */
    public LookupService(String name) {
        this(name, ServerResolver.getInstance());
    }

    /**
     * Constructs a LookupService using the specified resolver
     */
    public LookupService(String name, Resolver resolver) {
        super(name);
        this.resolver = resolver;

        // getStats reads this field without a null check; both constructors set it because the
        // one-argument form delegates here.
        stats = new Stats();
        setAccepting(true);
        goToStatus(SRV_RUN, null);
    }

    public Session getServiceSession(ClientImpl client, Object sessionType, TaskContainer tasks)
        throws RemoteException {
        return new LookupSessionImpl(this, client, resolver, tasks);
    }

    public StatsSet getStats(TaskMonitor tm) {
        StatsSet ss = new StatsSet();
        // Refreshes the derived values before the stats object is added to the returned set.
        stats.calcActualValues();
        ss.addEntry("Stats", stats);
        return ss;
    }

    /**
     * Retrieves the cube service and asks it whether the requested name is a virtual cube
     * request.
     */
    boolean isVirtualCube(SName name) throws O3Exception {
        try {
            CubeService cubemngr = (CubeService) serviceContainer.getService("Cube");
            return cubemngr.isVirtualCubeRequest(name);
        } catch (Exception ex) {
            // An O3Exception from the cube service passes through unchanged; any other failure,
            // including a cast failure when "Cube" is not a CubeService, is wrapped.
            if (ex instanceof O3Exception) {
                throw (O3Exception) ex;
            }
            throw new O3Exception("LookupService: Can't verify the cube info request(virtual or " +
                                  "not)", ex);
        }
    }
}
