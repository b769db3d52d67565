/*
 * A fixed table with one BuildActionDef for each result name, created in actionsList order; it
 * reports that rows can be neither added nor removed.
 */
package dorvaza.olap.config;

import dorvaza.config.Group;
import dorvaza.config.TableGroup;

public class BuildActionsTable extends TableGroup {
    public static String[] actionsList = new String[]{"FULL OK", "INCREMENTAL OK",
            "INVALID GUARD", "UNAVAILABLE SOURCE", "INTERRUPTED",
            "ERROR", "NO VALID CONTROLLER"
    };

    public BuildActionsTable(String tableName) {
        super((new BuildActionDef("")).getSchema(), tableName);
        for (int ix = 0, cnt = actionsList.length; ix < cnt; ix++)
            add(new BuildActionDef(actionsList[ix]));
    }

    public BuildActionsTable() {
        this("Actions");
    }

    public Group getNewElementGroup() {
        return new BuildActionDef("NEW");
    }

    public boolean isAddSupported() {
        return false;
    }

    public boolean isRemoveSupported() {
        return false;
    }

    /**
     * cubeTrack indexes actionsList and the row is then found by name, so 1 finds "INCREMENTAL
     * OK". A value outside 0 to 6 throws ArrayIndexOutOfBoundsException.
     */
    public BuildActionDef getActionFor(int cubeTrack) {
        return (BuildActionDef) getGroup(actionsList[cubeTrack]);
    }
}
