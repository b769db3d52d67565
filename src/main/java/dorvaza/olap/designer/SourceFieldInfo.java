package dorvaza.olap.designer;

/**
 * Name and type of one field a source (SQL query, text file or virtual field set) delivers.
 */
public class SourceFieldInfo {
    protected String name;
    protected int type;

    public SourceFieldInfo(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Only the name, so any text rendering of the field, as in a list, shows just its name.
     */
    public String toString() {
        return name;
    }
}
