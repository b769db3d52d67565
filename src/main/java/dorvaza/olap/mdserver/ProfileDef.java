/*
 * Holds a profile definition of three text fields: name, test class and host. write and toString
 * emit them comma-separated in the same order that setField uses for positions 0 to 2. Equality
 * uses the name alone, including against a plain String.
 */
package dorvaza.olap.mdserver;

import java.io.PrintWriter;

public class ProfileDef extends ElementDef {
    protected String name;
    protected String testClass;
    protected String host;

    public ProfileDef(String name, String testClass, String host) {
        this.name = name;
        this.testClass = testClass;
        this.host = host;
    }

    public ProfileDef() {
    }

    /**
     * A null name never matches, so two unnamed definitions are not equal; a definition named "x"
     * equals the String "x".
     */
    public boolean equals(Object obj) {
        if (obj instanceof ProfileDef) {
            return (name == null)
            ? false : name.equals(((ProfileDef) obj).name);
        } else if (obj instanceof String) {
            return (name == null) ? false : name.equals(((String) obj));
        } else {
            return false;
        }
    }

    public void write(PrintWriter writer) {
        writer.print(name);
        writer.print(',');
        writer.print(testClass);
        writer.print(',');
        writer.println(host);
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(name);
        buffer.append(',');
        buffer.append(testClass);
        buffer.append(',');
        buffer.append(host);

        return buffer.toString();
    }

    public int numberOfFields() {
        return 3;
    }

    /**
     * Positions other than 0, 1 and 2 are ignored.
     */
    public void setField(int fieldNo, String value) {
        switch (fieldNo) {
        case 0:
            name = value;
            break;

        case 1:
            testClass = value;
            break;

        case 2:
            host = value;
            break;
        }
    }
}
