/*
 * Adapts an MdxResultProcessor to the grid data-provider contract. Dimension names come from the
 * cube's metadata, while item counts, labels, unique names and cell values are forwarded to the
 * processor. Until setResultProcessor is called, every item count is 0, every label and unique
 * name is an empty string and every value is NaN, so the grid can show an empty view before any
 * result exists. Each processor change fires a data change event.
 */
package com.dorvaza.o3.olapserver.model;

import dorvaza.o3.schema.Cube;
import dorvaza.o3.schema.Metadata;
import dorvaza.wt.grid.AbstractGridDataProvider;
import dorvaza.wt.grid.GridDataChangeEvent;
import dorvaza.wt.grid.GridDataProvider;

public class MdxDataProvider extends AbstractGridDataProvider implements GridDataProvider {
    /**
     * Null until setResultProcessor is called; every data accessor checks it before delegating.
     */
    MdxResultProcessor resultProcessor;
    Cube cube;
    Metadata metadata;

    public MdxDataProvider(Cube cube) {
        this.cube = cube;
        this.metadata = cube.getMetadata();
    }

    public void setResultProcessor(MdxResultProcessor resultProcessor) {
        this.resultProcessor = resultProcessor;
        // The event is fired after the field is assigned, so listeners that call back into this
        // provider already see the new processor.
        fireDataChangeEvent(new GridDataChangeEvent(this));
    }

    public int getDimensionsCount() {
        return metadata.getDimensionsCount() + 1;
    }

    public String[] getDimensionsName() {
        int c = getDimensionsCount();
        String[] res = new String[c];
        for (int i = 0; i < c; i++) {
            res[i] = metadata.getDimension(i).getName();
        }
        return res;
    }

    public String getDimensionName(int dimensionNumber) {
        return metadata.getDimension(dimensionNumber).getName();
    }

    public int getItemsCount(int dimensionNumber) {
        return resultProcessor == null ? 0 : resultProcessor.getItemsCount(dimensionNumber);
    }

    public int[] getCurrentPath(int dimensionNumber) {
        return new int[0];
    }

    public int[] getCurrentPath(int dimensionNumber, String[] nameSpaces) {
        return new int[0];
    }

    public String[] convertPath(int dimensionNumber, int[] path) {
        return new String[0];
    }

    public String getLabel(int dimensionNumber, int itemNumber) {
        // The two-argument form always asks for level 0.
        return getLabel(dimensionNumber, itemNumber, 0);
    }

    public String getLabel(int dimensionNumber, int itemNumber, int level) {
        return resultProcessor == null ? "" : resultProcessor.getLabel(dimensionNumber, itemNumber, level);
    }

    public String getUniqueName(int dimensionNumber, int itemNumber) {
        return resultProcessor == null ? "" : resultProcessor.getUniqueName(dimensionNumber, itemNumber);
    }

    public double getValueAt(int[] path) {
        // NaN, not 0, is returned when there is no processor, so an empty cell stays
        // distinguishable from a real zero.
        return resultProcessor == null ? Double.NaN : resultProcessor.getValueAt(path);
    }

    public int getDefaultCellHeight() {
        return 20;
    }

    public int getDefaultCellWidth() {
        return 100;
    }


}
