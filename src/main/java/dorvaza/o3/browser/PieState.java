/*
 * Drives a pie chart over a grid. Each element of axis 0 becomes one slice, and its value comes
 * from the column of axis 1 given by model.selectedRow. remake rebuilds counts and labels, then
 * updateItem loads the values and setTitles sets the titles. Selection lives in the shared model:
 * model.srs holds the chosen element of axis 0, with -1 meaning none, and the drill, move, hide
 * and sort methods act on axis 0 at that element. Colours and condition indices come from the
 * check result when one is present.
 */
package dorvaza.o3.browser;

import dorvaza.chart.BasicDataChart;
import dorvaza.chart.ChartElement;
import dorvaza.chart.MouseChartEvent;
import dorvaza.o3.schema.Member;
import dorvaza.wt.grid.AxisReference;
import dorvaza.wt.grid.GridValueAccessor;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 *
 * <p>Título: PieState</p>
 * <p>Descripción: Clase que implementa los requerimientos para graficar en un pie</p>
 *
 */

class PieState extends DataChartState {
    /**
     * Labels for the axis 0 elements, rebuilt by remake and handed to the chart as series labels.
     */
    protected String[] seriesLabels;
    /**
     * Set by setChartElement when the current element is a LABEL.
     */
    protected boolean inLabels = false;

    public PieState(ChartModel model) {
        super(model);
    }


    /**
     * Axis 0 is reported as selected only while model.srs is set; otherwise -1.
     */
    protected int getSelectedAxis() {
        if (model.srs != -1)
            return 0;
        return -1;
    }

    public int getSearchAxis() {
        return 0;
    }

    /**
     * Empty string when nothing is chosen.
     */
    public String getSelectedItemName() {
        String label = "";
        if (model.srs != -1)
            label = model.axisAdapter[0].getAxisElementLabel(model.srs);
        return label;
    }

    /**
     * Returns the selected leaf
     *
     * @return The label
     */
    public String getSelectedLeafName() {
        if (model.srs != -1)
            return model.axisAdapter[0].getAxisLeafLabel(model.srs);
        else
            return "";
    }

    public Color getSerieColor(int item) {
        return getColor(item,0);
    }

    /**
     * Checks in order. A special row item gets condition colour -1 if a check result exists, else
     * generic colour 10. With a check result and a non-special axis 1 entry at model.selectedRow,
     * the cell gets the colour of its failed condition. Next comes a Color stored in the member's
     * _color_ user data, and last the generic colour for the member's child number.
     */
    public Color getColor(int row, int column) {

        boolean isSpecialRow = model.axisAdapter[0].isSpecialItem(row);
        int column2 = model.selectedRow;
        if (isSpecialRow) {
            if ( checkResult!=null) {
                return model.getConditionColor(-1);
            } else {
                return model.getGenColor(10);
            }
        }

        if ( checkResult!=null) {
            if (!model.axisAdapter[1].isSpecialItem(column2)) {
                int colItemInd = model.axisAdapter[0].getItemNumber(row);
                int rowItemInd = model.axisAdapter[1].getItemNumber(column2);
                int cond = checkResult.getFailedCondition(colItemInd, rowItemInd);

                return model.getConditionColor(cond);
            }
        }

        Member member = model.axisAdapter[getSearchAxis()].getMember(row);
        Object opColor = member.getUserData("_color_");
        if (opColor != null) {
           return (Color) opColor;
        }

        return model.getGenColor(member.getChildNumber());

    }




    /**
     * Returns -1 when either the slice item or the axis 1 entry at model.selectedRow is special.
     * Otherwise it returns the failed condition from checkResult for the two item numbers, so
     * checkResult must be set.
     */
    public int calcCondition(int row, int column) {

        boolean isSpecialRow = model.axisAdapter[0].isSpecialItem(row);
        int column2 = model.selectedRow;
        if (isSpecialRow) {
            return -1;
        }


        if (model.axisAdapter[1].isSpecialItem(column2))
            return -1;

        int colItemInd = model.axisAdapter[0].getItemNumber(row);
        int rowItemInd = model.axisAdapter[1].getItemNumber(column2);
        return checkResult.getFailedCondition(colItemInd, rowItemInd);
    }

    /**
     * One series per element of axis 0, so seriesCount equals itemsCount. Counts and labels must
     * be set before updateItem, whose loops run to itemsCount. The model must be a BasicDataChart
     * for the casts to succeed.
     */
    public void remake() {
        model.itemsCount = model.axisAdapter[0].getElementsCount();
        model.seriesCount = model.itemsCount; //One serie per item
        seriesLabels = new String[model.itemsCount];
        for (int i = 0; i < model.itemsCount; i++)
            seriesLabels[i] = model.axisAdapter[0].getAxisElementLabel(i);

        ( (BasicDataChart)model).setSeriesAndItemsCount(model.itemsCount, model.seriesCount);
        ( (BasicDataChart)model).setSerieLabels(seriesLabels);

        updateItem();
        setTitles();
    }



    public void setChartElement(ChartElement chartElement) {
        super.setChartElement(chartElement);
        int chartElType = chartElement.getType();
        model.seriesTitleSelected = false;
        // In a pie the SERIES_TITLE element selects the items title, and LABEL marks labels.
        model.itemsTitleSelected = (chartElType == ChartElement.SERIES_TITLE);
        inLabels = chartElement.getType() == ChartElement.LABEL;

    }

    /**
     * Records the element and passes every click to the popup listener before checking for a
     * drill.
     */
    public void mouseClicked(MouseChartEvent chartEvent) {
        ChartElement chartElement = chartEvent.getChartElement();

        if (chartElement != null) {
            int chartElType = chartElement.getType();
            setChartElement(chartElement);

            MouseEvent mouseEvent = chartEvent.getMouseEvent();
            model.popupMouseListener.mouseClicked(mouseEvent);


            int clicks = mouseEvent.getClickCount();
            int mod = mouseEvent.getModifiers();
            // Only a plain left double-click drills: down on a slice (VALUE) or label (LABEL),
            // up on anything else.
            if (clicks > 1 && mod == InputEvent.BUTTON1_MASK) {
                if (chartElType == ChartElement.VALUE ||
                    chartElType == ChartElement.LABEL) {
                    if (model.axisAdapter[0].canDrillDown(model.srs))
                        model.axisAdapter[0].drillTo(model.srs);
                } else {
                    if (model.axisAdapter[0].canDrillUp())
                        model.axisAdapter[0].drillUp();
                }
            }
        }

    }

    /**
     * Returns null when neither model.srs nor model.pt is set. The value is the first entry of the
     * series at model.srs and stays NaN unless both are set; the row reference is taken at
     * model.selectedRow.
     */
    public ElementDescription getElementDescription() {
        CubeViewModel gridState = model.analisisModel;
        AxisReference colDesc = null;
        if (model.srs != -1) {
            colDesc = model.axisAdapter[0].getReference(model.srs);
        }
        AxisReference rowDesc = null;
        if (model.pt != -1) {
            rowDesc = model.axisAdapter[1].getReference(model.selectedRow);
        }
        double value = Double.NaN;
        if (model.pt != -1 && model.srs != -1) {
            value = ( (BasicDataChart)model).getSerie(model.srs)[0];
        }
        if (model.srs == -1 && model.pt == -1) {
            return null;
        }
        return new ElementDescriptionImpl(gridState, colDesc, rowDesc, value, null, true);
    }

    /**
     * A pie chart has no selected member
     *
     * @return Always null
     */
    public Member getMember() {
        return null;
    }

    protected void drillTo() {
        if (model.srs != -1)
            model.axisAdapter[0].drillTo(model.srs);
    }

    /**
     * Also allowed when the items title is selected, not only with an element chosen.
     */
    protected void drillTop() {
        if (model.srs != -1 || model.itemsTitleSelected)
            model.axisAdapter[0].drillTop();
    }

    protected void drillUp() {
        if (model.srs != -1)
            model.axisAdapter[0].drillUp();
    }

    protected void drillRelated() {
        if (model.srs != -1) {
            model.axisAdapter[0].drillRelated(model.srs);
        }
    }

    /**
     * Like drillTop, enabled by either a chosen element or a selected items title.
     */
    protected boolean canDrillUp() {
        if (model.srs > -1 || model.itemsTitleSelected) {
            return model.axisAdapter[0].canDrillUp();
        } else {
            return false;
        }
    }

    protected boolean canDrillDown() {
        if (model.srs > -1) {
            return model.axisAdapter[0].canDrillDown(model.srs);
        } else {
            return false;
        }
    }

    protected boolean canDrillRelated() {
        boolean canDrillRelated = false;
        if (model.srs > -1) {
            canDrillRelated = model.axisAdapter[0].canDrillRelated(model.srs);
        } else {
            canDrillRelated = false;
        }
        return canDrillRelated;
    }

    /**
     * Flat drilling works only from the items title; getFlatTargets below returns null otherwise.
     */
    protected boolean canDrillFlat() {
        if (model.itemsTitleSelected)
            return model.axisAdapter[0].canDrillFlat();
        else
            return false;
    }

    protected Member[] getFlatTargets() {
        if (model.itemsTitleSelected)
            return model.axisAdapter[0].getFlatTargets();
        else
            return null;
    }

    /**
     * Without a chosen element any cell may be hidden. With one, only columns from index 2 up:
     * canHide(0, 1) is false and canHide(0, 2) is true.
     */
    protected boolean canHide(int row, int column) {
        boolean canHide = true;
        if (model.srs > -1) {
            canHide = column >= 2;
        }
        return canHide;
    }


    /**
     * Sorting needs a chosen element that is not a special item.
     */
    protected boolean canSortBy() {
        boolean canSort = false;
        if (model.srs > -1) {
            canSort = !model.axisAdapter[0].isSpecialItem(model.srs);
        }
        return canSort;
    }

    /**
     * Asks the analysis model, passing the leaf dimension of axis 0 and the item number of the
     * chosen element.
     */
    public boolean canMoveUp() {
        int leafNo = getSelectedLeafDimension();
        if (model.srs == -1) {
            return false;
        }
        int pointInd = model.axisAdapter[0].getItemNumber(model.srs);
        return model.analisisModel.isMovableItemUp(leafNo, pointInd);
    }

    public boolean canMoveDown() {
        int leafNo = getSelectedLeafDimension();
        if (model.srs == -1) {
            return false;
        }
        int pointInd = model.axisAdapter[0].getItemNumber(model.srs);
        return model.analisisModel.isMovableItemDown(leafNo, pointInd);
    }

    /**
     * getSelectedLeafDimension gives -1 without a selection, but the method returns before that
     * value is used.
     */
    public void moveUp() {
        int leafNo = getSelectedLeafDimension();
        if (model.srs == -1) {
            return;
        }
        // Checks srs and takes the item number from srs.
        int pointInd = model.axisAdapter[0].getItemNumber(model.srs);
        model.analisisModel.moveItemUp(leafNo, pointInd);
    }

    public void moveDown() {
        int leafNo = getSelectedLeafDimension();
        if (model.srs == -1) {
            return;
        }

        int pointInd = model.axisAdapter[0].getItemNumber(model.srs);
        model.analisisModel.moveItemDown(leafNo, pointInd);
    }

    public int getSelectedItemNumber() {
        if (model.srs != -1) {
            return model.axisAdapter[0].getItemNumber(model.srs);
        }
        return -1;
    }


    /**
     * Null when nothing is chosen.
     */
    public int[] getSelectedItemPath() {
        if (model.srs != -1) {
            return model.axisAdapter[0].getItemPath(model.srs);
        }
        return null;
    }

    /**
     * Leaf dimension of axis 0 while an element is chosen, otherwise -1.
     */
    protected int getSelectedLeafDimension() {
        if (model.srs != -1) {
            return model.getLeafDimension(0);
        }
        return -1;
    }

    protected void hideNode() {
        if (model.srs != -1) {
            model.axisAdapter[0].hideNode(model.srs);
        }
    }


    /**
     * Reads one value per slice from the value accessor at column model.selectedRow and reports
     * flags through fireLogStatus. If model.selectedRow is not below the element count of axis 1,
     * it returns at once, leaving the earlier values and sending no status. NaN or infinite values
     * are stored as 0 and set someInvalid.
     */
    protected void updateItem() {
        boolean someNegative = false;
        boolean someInvalid = false;
        int negativeCount = 0;
        int selectedColumn = model.selectedRow;

        int maxColumns = model.axisAdapter[1].getElementsCount();
        if (model.selectedRow >= maxColumns)
            return;

        GridValueAccessor valueAccessor = model.analisisModel.getValueAccessor();

        for (int i = 0; i < model.itemsCount; i++) {
            double value = valueAccessor.getValueAt(i, selectedColumn);

            boolean illegalValue = (Double.isNaN(value) || Double.isInfinite(value));
            if (!illegalValue) {
                // Negatives are counted only among valid values.
                if (value < 0.0)
                    negativeCount++;
                ( (BasicDataChart)model).setItem(i, 0, value);
            }
            else {
                ( (BasicDataChart)model).setItem(i, 0, 0.0);
                someInvalid = true;
            }
        }
        // Mixed signs: negative values are drawn as zero
        if (negativeCount > 0 && negativeCount < model.itemsCount) {
            someNegative = true;
            // Example: values 5, -2 and 3 give negativeCount 1, below itemsCount 3, so this pass
            // stores 5, 0 and 3. If every value is negative, nothing is rewritten and someNegative
            // stays false, so the signs are kept.
            for (int i = 0; i < model.itemsCount; i++) {
                double value = valueAccessor.getValueAt(i, selectedColumn);

                boolean illegalValue = (Double.isNaN(value) || Double.isInfinite(value));
                if (illegalValue || value < 0.0) {
                    ( (BasicDataChart)model).setItem(i, 0, 0.0);
                }
                else {
                    ( (BasicDataChart)model).setItem(i, 0, value);
                }
            }
        }


        // Order: some invalid values, some negatives drawn as zero, and a third flag that is
        // always false.
        boolean[] flags = {
            someInvalid, someNegative, false}
        ;
        fireLogStatus(flags);

    }

    /**
     * With one dimension on axis 0, the series title joins axis name and current label, so Region
     * and Europe give Region: Europe; it is just the name when the two are equal. With more
     * dimensions only the name is used. The chart title is the measure's label, then by, then the
     * axis name.
     */
    protected void setTitles() {
        String name = model.axisAdapter[0].getAxisName();

        if (model.axisAdapter[0].getDimCount() == 1) {
            String label = model.axisAdapter[0].getActualLabel();
            if (!name.equals(label))
                ( (BasicDataChart)model).setSeriesTitle(name + ": " + label);
            else
                ( (BasicDataChart)model).setSeriesTitle(name);
        }
        else
            ( (BasicDataChart)model).setSeriesTitle(name);

        ( (BasicDataChart)model).setTitle(model.getLabel(model.analisisModel.getMeasure()) + " by " + name);
    }


}
