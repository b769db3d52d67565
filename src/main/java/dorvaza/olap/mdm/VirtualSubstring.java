/*
 * String virtual field holding a substring of one named source field. evaluate cuts the source
 * from beginIndex either to its end (LENGTH_TO_END) or for length characters, and stores the
 * DataReader hash of the result as the key. verify checks the source name, the index ranges and
 * that the cube knows the source.
 */
package dorvaza.olap.mdm;

import dorvaza.util.I18N;
import dorvaza.util.task.Monitor;

import java.io.Serializable;

/**
 * Substring virtual field.
 */
public class VirtualSubstring extends VirtualField implements Serializable {
    static final long serialVersionUID = 1;

    public static final int LENGTH_TO_END = -1;

    private String sourceName;

    private int beginIndex;

    private int length;

    private static transient I18N messages = CubeDef.i18n;

    public VirtualSubstring(String name, String fieldName, int beginIndex, int length) {
        super(name, ExternalFormat.TYPE_STRING);
        this.sourceName = fieldName;
        this.beginIndex = beginIndex;
        this.length = length;
    }

    public boolean evaluate(CellValue2 v) {
        String str = v.source.toString();
        v.type = 0;
        // A null string leaves v.key as it was.
        if (str == null)
            v.stringValue = null;
        else
            try {
                if (length == LENGTH_TO_END)
                    v.stringValue = str.substring(beginIndex);
                else {
                    // When beginIndex + length passes the end, the substring runs to the end
                    // instead: "abcdef" from 4 with length 5 gives "ef".
                    try {
                        v.stringValue = str.substring(beginIndex, beginIndex + length);
                    } catch (StringIndexOutOfBoundsException e) {
                        v.stringValue = str.substring(beginIndex);
                    }
                }
                v.key = DataReader.hashString(v.stringValue);
            } catch (StringIndexOutOfBoundsException e) {
                v.stringValue = null;
                v.key = -1;
            }
        return true;
    }

    public int getBeginIndex() {
        return beginIndex;
    }

    public void setBeginIndex(int beginIndex) {
        this.beginIndex = beginIndex;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getFirstSourceName() {
        return sourceName;
    }

    public void setFormula(String fieldName) {
        this.sourceName = fieldName;
    }

    public String[] getSourceNames() {
        String[] names = new String[1];
        names[0] = sourceName;
        return names;
    }

    public boolean verify(CubeDef cube, String dimension) {
        Monitor.phase(messages.getString("VirtualSubstring.verify.startVerifying", name));
        if (sourceName == null) {
            Monitor.error(messages.getString("VirtualSubstring.error.valueNull", name));
            return false;
        } else if (beginIndex < 0 || (length != LENGTH_TO_END && length < 0)) {
            Monitor.error(messages.getString("VirtualSubstring.error.wrongIndexes", name));
            return false;
        } else
            return verifySource(cube, sourceName);
    }

    public boolean verifySource(CubeDef cube, String sourceName) {
        if ((CubeDef.SourceInfo) cube.getSourcesInfo().get(sourceName) == null) {
            Monitor.error(messages.getString("VirtualSubstring.error.notExistSource", sourceName));
            return false;
        }
        return true;
    }
}
