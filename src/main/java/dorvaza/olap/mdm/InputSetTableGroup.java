/*
 * Table group of input-set rows, labelled from the config message bundle, whose new elements are
 * ISGroup instances. canRemove decides from the type string in column 1 whether a row may be
 * deleted.
 */
package dorvaza.olap.mdm;

import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.TableGroup;
import dorvaza.util.I18N;

import java.util.Vector;

public class InputSetTableGroup extends TableGroup {

    public static final String GROUP_NAME = "InputSets";

    static final long serialVersionUID = 1L;

    private static transient I18N messages =
            new I18N("dorvaza.olap.config.msg.config");

    public InputSetTableGroup(GroupSchema schema, String oid) {
        super(schema, oid, messages.getString("ISTableGroup.label"));
    }

    /**
     * Each row is an Object[] holding its type at index 1. Incremental rows are always removable;
     * any other row only while at least two rows are full. For example, types [FULL, INC] give
     * false for index 0.
     */
    public boolean canRemove(Vector rows, int index) {
        if (((String) ((Object[]) (rows.elementAt(index)))[1]).
            equals(ISGroup.IS_INCREMENTAL)) {
            return true;
        }
        int count = 0;
        String value = null;
        for (int i = 0; i < rows.size(); i++) {
            value = (String)((Object[]) rows.elementAt(i))[1];
            if (value != null && value.equals(ISGroup.IS_FULL)) {
                count++;
            }
        }
        return count > 1;
    }

    public Group getNewElementGroup() {
        return new ISGroup("ISGroup");
    }
}
