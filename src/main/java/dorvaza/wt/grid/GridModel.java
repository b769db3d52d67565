/*
 * Declares what a pivot grid's views and controllers call on its model. The groups are: laying
 * dimensions on axes, labels and values, listeners, saved settings, totals and calculated
 * components, hiding and moving items, sorting, resizing and print options. Items are addressed in
 * two ways: by a dimension index, or by an axis plus a path of outer item numbers and a level, as
 * AxisPosition supplies them to GridController. Data listeners receive a GridDataChangeEvent whose
 * origin tells what changed.
 */
package dorvaza.wt.grid;

import dorvaza.util.format.Formatter;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Model of a pivot grid: the dimensions laid on the two axes (0 horizontal, 1 vertical), the axis
 * trees, the values, and the operations the grid offers on them (hide, move, sort, totals,
 * calculated components, sizes, print options).
 */
public interface GridModel {
    public int getDimensionsCount();
    public String getDimensionName(int dimensionIndex);
    /**
     * Overload that names a dimension by axis and its place on that axis, beside the one taking
     * the model's dimension index.
     */
    public String getDimensionName(int axis, int dimension);
    /**
     * setAxisDimensions replaces the whole list for an axis; insertDimension, removeDimension and
     * setDimension change one place of it.
     */
    public int[] getAxisDimensions(int axisIndex);
    public void setAxisDimensions(int axis, int[] dim);
    public void insertDimension(int axis, int dimension, int index);
    public void removeDimension(int axis, int idx);
    public void setDimension(int axis, int idx, int newIdx);
    public void swapAxis();
    public int getLevelsCount(int axis);
    public AxisModel getAxisModel(int axis);
    /**
     * Reads values by leaf column and row, the same positions GridDef.getTableCellStyle takes.
     */
    public GridValueAccessor getValueAccessor();
    public String getItemLabel(int axis, int[] path, int level);
    public String getItemLabel(int dimensionIndex, int level);
    public String getItemFullLabel(int axis, int[] path, int level);
    public String[] getItemLabels(int axis, int[] path);
    /**
     * The whole grid's data as one string, with numbers written by the given formatter.
     */
    public String getDataAsString(Formatter valueFormatter);
    public PropertyInfo getPropertyInfo(String propertyName);
    public HashMap getProperties();
    public void setProperties(HashMap map);

    public void addGridDataChangeListener(GridDataChangeListener listener);
    public void removeGridDataChangeListener(GridDataChangeListener listener);
    public void addCalcExceptionListener(CalcExceptionListener listener);
    public void removeCalcExceptionListener(CalcExceptionListener listener);
    public List getCalcExceptionsList();

    /**
     * GridDef carries the look, GridView a saved presentation and GridSizeBounds the sizing rules;
     * each setter takes the whole object.
     */
    public GridDef getGridDef();
    public void setGridDef(GridDef grid);
    public GridView getGridView();
    public void applyGridView(GridView grid);
    public GridSizeBounds getGridSizeBounds();
    public void setGridSizeBounds(GridSizeBounds bounds);

    public int getHideMode(int axis);
    public void setHideMode(int axis, int mode);
    public boolean isPercentMode(int axis);
    public void setPercentMode(int axis, boolean value);

    /**
     * Totals and calculated components work at three scopes: the whole axis, one dimension
     * wherever it lies, or one item given by axis, path and level.
     */
    public void setTotalInAxis(int axis, boolean value);
    public boolean isTotalInAxis(int axis);
    public void addDataComponentInAxis(int axis, AxisDataComponentDef component);
    public void removeDataComponentInAxis(int axis, AxisDataComponentDef component);
    public void removeAllDataComponentsInAxis(int axis);
    public AxisDataComponentDef[] getComponentsInAxis(int axis);
    /**
     * GridController shows the Total check box from isTotalInDimension and toggles it with
     * setTotalInDimension.
     */
    public void setTotalInDimension(int dimensionIndex, boolean total);
    public boolean isTotalInDimension(int dimensionIndex);
    public void addDataComponentInDimension(int dimensionIndex, AxisDataComponentDef component);
    public void removeDataComponentInDimension(int dimensionIndex, AxisDataComponentDef component);
    public void removeAllDataComponentsInDimension(int dimensionIndex);
    public AxisDataComponentDef[] getComponentsInDimension(int dimensionIndex);
    public void setTotal(int axis, int[] path, int level, boolean total);
    public void addDataComponent(int axis, int[] path, int level, AxisDataComponentDef data);
    public boolean supportSpecialItems(int axis, int[] path, int level);
    /**
     * GridController offers Hide only for items for which this returns false.
     */
    public boolean isSpecialItem(int axis, int[] path, int level);
    public boolean isTotalEnabled(int axis, int[] path, int level);
    public Vector getGlobalExpressions();
    public void setGlobalExpressions(Vector expressions);
    public Vector getDefaultExpressions();

    /**
     * HiddenStatus holds a dimension's whole item order and hidden flags, and can be read and
     * applied as one value.
     */
    public void hideItemInDimension(int dimensionIndex, int level);
    public void unhideItemInDimension(int dimensionIndex, int unhideAt);
    public void unhideAllItemsInDimension(int dimensionIndex);
    /**
     * GridController enables Show all only when this array is not empty.
     */
    public int[] getHiddenItemsInDimension(int dimensionIndex);
    public HiddenStatus getHiddenStatusInDimension(int dimensionIndex);
    public void setHiddenStatusInDimension(int dimensionIndex, HiddenStatus hiddenStatus);
    public void hideItem(int axis, int[] path, int level);
    public void unhideItem(int axis, int[] path, int level, int unhideAt);
    public void unhideAllItems(int axis, int[] path, int level);
    public int[] getHiddenItems(int axis, int[] path, int level);
    public void moveItemUp(int dimensionIndex, int itemIndex);
    public void moveItemDown(int dimensionIndex, int itemIndex);
    public boolean isMovableItemDown(int dimensionIndex, int itemIndex);
    public boolean isMovableItemUp(int dimensionIndex, int itemIndex);

    /**
     * GridController calls sortDimension with a BY_LABEL SortDef in ASCENDING or DESCENDING order,
     * and offers Unsort only when isDimensionSorted is true; unSort takes no dimension.
     */
    public void sortDimension(int dimensionIndex, SortDef sortDef);
    public void sortChilds(int axis, int[] path, int level, SortDef sortDef);
    public SortDef getCurrentSortDef();
    public boolean isDimensionSorted(int dimensionIndex);
    public void unSort();
    public boolean isSorting();

    public void doResize(int axis, int[] path, int level, String key, int pos, int newPos, boolean signed, boolean adjustPositions);
    public void doResize(int axis, int[] path, int level, int pos, int newPos, boolean signed, boolean adjustPositions);
    public void doResize(int[] path, int level, int pos, int newPos, boolean signed, boolean adjustPositions);
    public void doResizeInButtons(int axis, int pos, int newPos, int newSize, boolean signed, boolean adjustPositions);

    /**
     * Print options are plain flags, each with a getter and a setter.
     */
    public boolean getPrintHorizontalAxis();
    public boolean getPrintVerticalAxis();
    public boolean getPrintBorder();
    public boolean getBlackAndWhiteMode();
    public boolean getPrintViewTitle();
    public boolean getFitToPageGrid();
    public void setFitToPageGrid(boolean fitToPage);
    public void setPrintHorizontalAxis(boolean show);
    public void setPrintVerticalAxis(boolean show);
    public void setPrintViewTitle(boolean show);
    public void setPrintBorder(boolean show);
    public void setBlackAndWhiteMode(boolean show);
}
