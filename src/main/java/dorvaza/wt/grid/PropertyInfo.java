package dorvaza.wt.grid;

/**
 * Name and value of a property of a grid model.
 */
public class PropertyInfo implements java.io.Serializable {
    private String name;
    private Object value;

    /**
     * value must itself be serializable for the object to serialize.
     */
    public PropertyInfo(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public Object getValue() { return value; }
}
