/*
 * Holds a table of integer rows in the levels field and exposes it to the config framework as an
 * indexed string column. Each row crosses that boundary as a comma-separated string:
 * setIndexedValue parses strings into rows, while getValue and getIndexedValue format rows back
 * into strings. A column name other than "levels" is ignored on writes and yields null or zero on
 * reads.
 */
package dorvaza.olap.config;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.util.I18N;

import java.util.Vector;

public class RedundancyGroup extends BasicGroup {
    /**
     * The same array is read and replaced through setLevels, getLevels and the indexed accessors.
     * It stays null until one of them sets it.
     */
    public int[][] levels = null;

    /** Name of the indexed levels field. */
    public static final String LEVELS_NAME = "levels";

    static final long serialVersionUID = 1L;

    private static transient I18N messages = new I18N("dorvaza.olap.config.msg.config");

    /** Creates a new instance of RedundancyGroup.
     * @param name the name of the group.
     */
    public RedundancyGroup(String name) {
        super(name, messages.getString("RedundancyGroup.label"), true);
    }

    /** Creates the schema of the group, holding the levels field.
     * @param name the name of the schema
     * @return GroupSchema a GroupSchema with the given name and the levels field.
     * @see GroupSchema
     */
    public GroupSchema createSchema(String name) {
        GroupSchema gs = new GroupSchema(name);
        gs.addFieldSchema(new FieldSchema(LEVELS_NAME, false, null, FieldSchema.TYPE_STRING));
        return gs;
    }

    public void setIndexedValue(String columnName, Object[] val) {
        if (!columnName.equals(LEVELS_NAME))
            return;
        // A null or empty array leaves the previous levels untouched instead of clearing them.
        int n = val == null ? 0 : val.length;
        if (n > 0) {
            levels = new int[n][];
            for (int i=0; i<n; i++)
                levels[i] = stringToArray((String) val[i]);
        }
    }

    /**
     * Precondition: levels must already be set, and row must index an existing row.
     */
    public Object getValue(String columnName, int row) {
        if (columnName.equals(LEVELS_NAME))
            return arrayToString(levels[row]);
        return null;
    }

    public Object[] getIndexedValue(String columnName) {
        if (!columnName.equals(LEVELS_NAME))
            return null;
        return toStringArray(levels);
    }

    public int getIndexedValueCount(String columnName) {
        if (columnName.equals(LEVELS_NAME))
            return levels == null ? 0 : levels.length;
        else
            return 0;
    }

    public int[][] getLevels() {
        return levels;
    }
    public void setLevels(int[][] levels) {
        this.levels = levels;
    }
    /**
     * Null or empty input returns null rather than an empty array. Each row is formatted by
     * arrayToString, so an empty row becomes a null entry.
     */
    public static String[] toStringArray(int[][] vvec) {
        int n = vvec == null ? 0 : vvec.length;
        if (n == 0)
            return null;

        String[] ret = new String[n];
        for (int i=0; i<n; i++)
            ret[i] = arrayToString(vvec[i]);
        return ret;
    }
    /**
     * Example: {2,0,5} becomes "2,0,5", and a null or empty array gives null.
     */
    public static String arrayToString(int[] vec) {
        int n = vec == null ? 0 : vec.length;
        if (n == 0)
            return null;
        StringBuffer ret = new StringBuffer();
        for (int i=0; i<n; i++) {
            ret.append(vec[i]);
            if (i<n-1) ret.append(',');
        }
        return ret.toString();
    }
    /**
     * Parsing stops at the first piece that is not an integer and keeps the numbers read before
     * it. For example, "4,7" gives {4,7}, "4,x,7" gives {4}, and " 4" gives an empty array because
     * spaces are not trimmed.
     */
    public static int[] stringToArray(String str) {
        if (str == null)
            return null;

        int len = str.length();
        int ip = 0;             // current text index
        int ct = 0;             // comma text index
        Vector vec = new Vector();
        try {
            while ((ct = str.indexOf(',', ip)) != -1) {     // found commas
                if (len > 0)
                    vec.addElement(new Integer(str.substring(ip, ct)));
                ip = ct + 1;
            }
            if (len > 0)            // last element
                vec.addElement(new Integer(str.substring(ip, len)));
        } catch (NumberFormatException e) {}

        // Copies the collected Integers into a primitive array of the same length.
        int n = vec.size();
        int[] ret = new int[n];
        for (int i=0; i<n; i++)
            ret[i] = ((Integer) vec.elementAt(i)).intValue();
        return ret;
    }

}
