package dorvaza.wt.print.o3Filters;

/**
 * One line of the context of a printed view: a label (a dimension or "Cube:") and its value.
 */
public class ElementDimension {
    private String label;
    private String value;

    /**
     * Label only. The value is empty, not null.
     */
    public ElementDimension(String label) {
        this(label, "");
    }

    public ElementDimension(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() { return label; }
    public String getValue() { return value; }
}
