package dorvaza.wt.grid;

/**
 * Saved state of a grid's presentation, taken with GridModel.getGridView and put back with
 * applyGridView.
 */
public interface GridView extends java.io.Serializable {
    /**
     * Attaches the generator that picks the format of each value cell; see
     * GridDef.getTableCellStyle.
     */
    public void setTableCellStyleGenerator(TableCellStyleGenerator generator);
}
