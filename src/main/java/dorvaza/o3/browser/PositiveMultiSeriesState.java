/*
 * Copies the analysis grid into the chart so that no charted value is negative, and reports three
 * status flags about what it found.
 */
package dorvaza.o3.browser;

import dorvaza.chart.BasicDataChart;
import dorvaza.wt.grid.GridValueAccessor;

/**
 * A multi-series state that loads the analysis matrix into the chart as
 * non-negative values.
 */
class PositiveMultiSeriesState extends MultiSeriesState {
  
  public PositiveMultiSeriesState(ChartModel model) {
    super(model);
  }
  
  protected void processMatrix() {
    // check the matrix for inconsistencies
    boolean noValues = false,
            negativeValues = false,
            allNegative = false;
    int negCount = 0;
    GridValueAccessor values = 
                            model.analisisModel.getValueAccessor();
    for (int i = 0; i < model.itemsCount; i++) {
      for (int j = 0; j < model.seriesCount; j++) {
        double value = values.getValueAt(i, j);
        if (Double.isNaN(value) || Double.isInfinite(value))
          noValues = true;
        else if (value < 0)
          negCount++;
      }
    }
    // The total includes NaN and infinite cells, so with cells {-2, NaN} negCount is 1 of 2,
    // negativeValues is true, and the -2 is charted as 0.
    if (negCount > 0 && negCount < model.itemsCount * model.seriesCount)
      negativeValues = true;
    // create the dataset for the datamatrix
    for (int i = 0; i < model.itemsCount; i++) 
      for (int j = 0; j < model.seriesCount; j++) {
        double value = values.getValueAt(i, j);
        if (Double.isNaN(value) || Double.isInfinite(value))
          ((BasicDataChart)model).setItem(j, i, 0.0); 
        else if (value < 0) {
          // When every cell is negative the signs are flipped, so -4 is charted as 4; with mixed
          // signs, negatives become 0.
          if (negativeValues)
            ((BasicDataChart)model).setItem(j, i, 0.0); 
          else
            ((BasicDataChart)model).setItem(j, i, -value); 
        } else
          ((BasicDataChart)model).setItem(j, i, value); 
      } 
    // With no items or no series, 0 equals 0 and allNegative is reported true.
    if (negCount == model.itemsCount * model.seriesCount)
      allNegative = true;
    fireLogStatus(new boolean[]{noValues, negativeValues, allNegative});
  }
  
}
