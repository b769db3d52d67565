/*
 * Extends RedundancyGroup with an indexed boolean "enabled" field holding one flag per entry.
 * Requests for that field are answered from the local array, and every other field name goes to
 * RedundancyGroup. The constructor can deep-copy the levels of a definition group, so the copy
 * shares no arrays with it.
 */
package dorvaza.olap.config;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;

public class ActualRedundancyGroup extends RedundancyGroup {

    static final long serialVersionUID = 1L;

    // Objects
    protected boolean[] enabled;

    // Constructor
    public ActualRedundancyGroup(String name, RedundancyGroup def) {
        super(name);
        if (def != null)
            copyLevels(def);
    }

    public ActualRedundancyGroup(String name) {
        this(name, null);
    }

    // Implementation of config.Group
    // ------------------------------
    public GroupSchema createSchema(String groupName) {
        GroupSchema sch = super.createSchema(groupName);
        sch.addFieldSchema(new FieldSchema("enabled", false, null, FieldSchema.TYPE_BOOLEAN));
        return sch;
    }

    public Object getValue(String name, int index) {
        // The index must lie inside the enabled array; a null array or an index out of range
        // throws.
        if (name.equals("enabled"))
            return new Boolean(enabled[index]);
        else
            return super.getValue(name, index);
    }

    public Object[] getIndexedValue(String name) {
        if (!name.equals("enabled"))
            return super.getIndexedValue(name);

        // Returns null rather than an empty array when no flags are held.
        int cnt = enabled == null ? 0 : enabled.length;

        if (cnt > 0) {
            Boolean[] vals = new Boolean[cnt];
            for (int ix = cnt - 1; ix >= 0; ix--)
                vals[ix] = new Boolean(enabled[ix]);
            return vals;
        }

        return null;
    }

    public void setIndexedValue(String name, Object[] values) {
        if (name.equals("enabled")) {
            // A null or empty values array leaves the current flags unchanged instead of clearing
            // them.
            int cnt = values == null ? 0 : values.length;

            if (cnt > 0) {
                enabled = new boolean[cnt];
                for (int ix = cnt - 1; ix >= 0; ix--)
                    enabled[ix] = ((Boolean) values[ix]).booleanValue();
            }
        }
        else
            super.setIndexedValue(name, values);
    }

    public int getIndexedValueCount(String name) {
        if (name.equals("enabled"))
            return enabled == null ? 0 : enabled.length;
        else
            return super.getIndexedValueCount(name);
    }

    // Private members
    // ---------------
    private void copyLevels(RedundancyGroup def) {
        if (def.levels == null)
            return;

        int[][] src = def.levels;
        int cnt = src.length;

        levels = new int[cnt][];

        // Copies row by row so no inner array is shared. A null or empty source row stays null, so
        // {{1,2},{}} becomes {{1,2},null}.
        for (int ix = cnt - 1; ix >= 0; ix--) {
            int[] ds = src[ix];
            int dc = ds == null ? 0 : ds.length;
            if (dc > 0) {
                levels[ix] = new int[dc];
                System.arraycopy(ds, 0, levels[ix], 0, dc);
            }
        }
    }
}
