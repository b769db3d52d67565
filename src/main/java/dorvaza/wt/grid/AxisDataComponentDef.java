package dorvaza.wt.grid;

/**
 * A special item added to an axis: a total or a calculated row or column. The name is its label.
 */
public abstract class AxisDataComponentDef implements Cloneable, java.io.Serializable {
    protected String name;

    public AxisDataComponentDef(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Value of the component for one line.
     * @param values the values of the basic items of the dimension for that line, in item order
     * @param labels the labels of those items
     */
    public abstract double getValue(double[] values, String[] labels);

    public Object clone() {
        try {
            // This class implements Cloneable, so the exception below cannot happen.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * Lists and trees that show the component display its name.
     */
    public String toString() {
        return name;
    }
}
