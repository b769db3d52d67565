/*
 * Holds a grid's presentation state as plain properties: the GridDef, one DimensionStatusView per
 * dimension, the index of the sorted dimension and the size info. Setters store what they are
 * given, arrays included, without copying. The cell style generator is the only value passed on:
 * setting it also hands it to the GridDef held at that moment, so a GridDef set afterwards does
 * not get it until the generator is set again.
 */
package dorvaza.wt.grid;

/**
 * Presentation of a DefaultGridModel: the styles, the state of each dimension, the sorted
 * dimension and the sizes.
 */
public class DefaultGridView implements GridView {
    private GridDef gridDef;
    private DimensionStatusView[] dimensionStatus;
    /**
     * Starts at -1 and keeps that value until setSortedDimension is called.
     */
    private int sortedDimension = -1;
    private GridSizeInfo sizeInfo;
    private transient TableCellStyleGenerator tableCellStyleGenerator;

    public GridDef getGridDef() {
        return gridDef;
    }

    public void setGridDef(GridDef gridDef) {
        this.gridDef = gridDef;
    }

    public DimensionStatusView[] getDimensionStatus() {
        return dimensionStatus;
    }

    public void setDimensionStatus(DimensionStatusView[] dimensionStatus) {
        this.dimensionStatus = dimensionStatus;
    }

    public int getSortedDimension() {
        return sortedDimension;
    }

    public void setSortedDimension(int sortedDimension) {
        this.sortedDimension = sortedDimension;
    }

    public GridSizeInfo getSizeInfo() {
        return sizeInfo;
    }

    public void setSizeInfo(GridSizeInfo sizeInfo) {
        this.sizeInfo = sizeInfo;
    }

    public TableCellStyleGenerator getTableCellStyleGenerator() {
        return tableCellStyleGenerator;
    }

    public void setTableCellStyleGenerator(TableCellStyleGenerator generator) {
        this.tableCellStyleGenerator = generator;
        // With no GridDef yet the generator is only kept here; setGridDef does not forward it
        // later.
        if (gridDef != null) {
            gridDef.setTableCellStyleGenerator(generator);
        }
    }
}
