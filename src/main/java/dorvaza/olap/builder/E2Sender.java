/*
 * Sends a build result for a user and module. The result codes 0 to 6 follow the same order as the
 * names in BuildActionsTable.actionsList.
 */
package dorvaza.olap.builder;

import java.util.Hashtable;

public interface E2Sender {
    public final static int FULL_OK = 0;
    public final static int INCREMENTAL_OK = 1;
    public final static int INVALID_GUARD = 2;
    public final static int UNAVAILABLE_SOURCE = 3;
    public final static int INTERRUPTED = 4;
    public final static int ERROR = 5;
    public final static int NO_VALID_CONTROLLER = 6;


    public boolean send(String user, int result, String module, int id, String errCode,
                        Hashtable htData);
}
