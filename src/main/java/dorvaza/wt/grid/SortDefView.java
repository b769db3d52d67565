package dorvaza.wt.grid;

/**
 * The sort of a dimension as kept in a saved view.
 */
public class SortDefView implements java.io.Serializable {
    /**
     * Null until set; the SortDef is kept as given, not copied.
     */
    private SortDef sortDef;

    public SortDef getSortDef() { return sortDef; }
    public void setSortDef(SortDef sortDef) { this.sortDef = sortDef; }
}
