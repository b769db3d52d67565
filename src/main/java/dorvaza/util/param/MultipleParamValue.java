package dorvaza.util.param;

/**
 * Used by ParamUtilities to be a container of a value, and also to store an index
 * 
 */
class MultipleParamValue {
    private int index;
    private Object value;
    
    public MultipleParamValue(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    /**
     * This is the sort key used by MultipleValueComparator.
     */
    public int getIndex() {
        return index;
    }

    public Object getValue() {
        return value;
    }

}
