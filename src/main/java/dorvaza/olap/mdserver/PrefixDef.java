/*
 * Holds one prefix definition as five text fields and turns it into a comma-separated line. write
 * and toString emit prefix, repository, path, change and users in that order, and write ends the
 * line. setField fills the fields by position in the same order, and numberOfFields reports five
 * positions. Equality uses the prefix alone, and a PrefixDef also equals a String holding its
 * prefix.
 */
package dorvaza.olap.mdserver;

import java.io.PrintWriter;

public class PrefixDef extends ElementDef {
    protected String prefix;
    protected String repository;
    protected String path;
    protected String change;
    protected String users;

    public PrefixDef(String prefix, String repository, String path,
        String change, String users) {
        this.prefix = prefix;
        this.repository = repository;
        this.path = path;
        this.change = change;
        this.users = users;
    }

    public PrefixDef() {
    }

    /**
     * A null prefix never matches, not even another PrefixDef whose prefix is null. Example:
     * prefix "a" equals the String "a" and any PrefixDef with prefix "a", whatever its path or
     * users.
     */
    public boolean equals(Object obj) {
        if (obj instanceof PrefixDef) {
            return (prefix == null)
            ? false : prefix.equals(((PrefixDef) obj).prefix);
        } else if (obj instanceof String) {
            return (prefix == null) ? false : prefix.equals(((String) obj));
        } else {
            return false;
        }
    }

    public void write(PrintWriter writer) {
        // PrintWriter prints a null field as the text "null", so unset fields still keep their
        // comma positions.
        writer.print(prefix);
        writer.print(',');
        writer.print(repository);
        writer.print(',');
        writer.print(path);
        writer.print(',');
        writer.print(change);
        writer.print(',');
        writer.println(users);
    }

    public int numberOfFields() {
        return 5;
    }

    /**
     * Positions outside 0 to 4 are ignored, and every field stays unchanged.
     */
    public void setField(int fieldNo, String value) {
        switch (fieldNo) {
        case 0:
            prefix = value;
            break;

        case 1:
            repository = value;
            break;

        case 2:
            path = value;
            break;

        case 3:
            change = value;
            break;

        case 4:
            users = value;
            break;
        }
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(prefix);
        buffer.append(',');
        buffer.append(repository);
        buffer.append(',');
        buffer.append(path);
        buffer.append(',');
        buffer.append(change);
        buffer.append(',');
        buffer.append(users);

        return buffer.toString();
    }
}
