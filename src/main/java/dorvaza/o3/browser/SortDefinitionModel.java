/*
 * Wraps a sort definition together with the dimension and grid models needed to describe it, and
 * builds a one-line localized summary in toString. The setters swap the definition or the
 * dimension model in place, so the next toString reflects the change. The grid model is fixed at
 * construction and is read only to label a sorted item.
 */
package dorvaza.o3.browser;

import dorvaza.util.SortDefinition;
import dorvaza.wt.grid.GridModel;

public class SortDefinitionModel {
  DimensionModel dimensionModel;

  SortDefinition sortDefinition;

  GridModel gridModel;

  public SortDefinitionModel(SortDefinition sortDefinition, DimensionModel dimensionModel, GridModel gridModel) {
    this.sortDefinition = sortDefinition;
    this.dimensionModel = dimensionModel;
    this.gridModel = gridModel;
  }

  public void setDimensionModel(DimensionModel dimensionModel) {
    this.dimensionModel = dimensionModel;
  }

  public void setSortDefinition(SortDefinition sortDefinition) {
    this.sortDefinition = sortDefinition;
  }

  public DimensionModel getDimensionModel() {
    return dimensionModel;
  }

  public SortDefinition getSortDefinition() {
    return sortDefinition;
  }

  /**
   * Dereferences sortDefinition and dimensionModel unconditionally, and gridModel when an item
   * label is needed; every text piece comes from DialogsConstants.
   */
  public String toString() {
    String space = " ";
    String itemLabel;
    String sortByLabeled;
    int showValue = sortDefinition.getShowArg();
    String strShow = "";
    // Show types 1, 2 and 3 pick the elements, percents and accumulate messages, each filled with
    // TOP for show order 0 or BOTTOM for order 1, plus the show argument. Type 0, any other type
    // and any other order leave strShow empty.
    switch (sortDefinition.getShowType()) {
      case 0 :
        strShow = "";
        break;
      case 2 :
        switch (sortDefinition.getShowOrder()) {
          case 0 :
            strShow = DialogsConstants.resources.getString("viewPercentsMessage", DialogsConstants.TOP, "" + showValue);
            break;
          case 1 :
            strShow = DialogsConstants.resources.getString("viewPercentsMessage", DialogsConstants.BOTTOM, "" + showValue);
            break;
        }
        break;
      case 3 :
        switch (sortDefinition.getShowOrder()) {
          case 0 :
            strShow = DialogsConstants.resources.getString("viewAcumulateMessage", DialogsConstants.TOP, "" + showValue);
            break;
          case 1 :
            strShow = DialogsConstants.resources.getString("viewAcumulateMessage", DialogsConstants.BOTTOM, "" + showValue);
            break;
        }
        break;
      case 1 :
        switch (sortDefinition.getShowOrder()) {
          case 0 :
            strShow = DialogsConstants.resources.getString("viewElementsMessage", DialogsConstants.TOP, "" + showValue);
            break;
          case 1 :
            strShow = DialogsConstants.resources.getString("viewElementsMessage", DialogsConstants.BOTTOM, "" + showValue);
            break;
        }
        break;
    }
    String strCriterion;
    // Criterion 0 means ascending and any other value descending; likewise sort-by type 0 means
    // totals and anything else labels.
    if (sortDefinition.getSortCriterion() == 0)
      strCriterion = DialogsConstants.ASCENDING;
    else
      strCriterion = DialogsConstants.DESCENDING;
    if (sortDefinition.getSortByType() == 0)
      sortByLabeled = DialogsConstants.TOTALS;
    else
      sortByLabeled = DialogsConstants.LABELS;
    String nomDimensionEjeSort = dimensionModel.getDimensionName(sortDefinition.getSortDimension());
    String nomDimensionEjeSortBy = dimensionModel.getDimensionName(sortDefinition.getSortByDimension());
    String[] labels;
    labels = dimensionModel.getDimensionElements(sortDefinition.getSortByDimension());
    // the item label is read from the axis opposite to the sort axis
    int axis = sortDefinition.getSortAxis() == 0 ? 1 : 0;
    // An item label is fetched only for sort type 0 with an item number other than -1; otherwise
    // the label is empty.
    if (sortDefinition.sortType == 0 && sortDefinition.getItemNumber() != -1)
      itemLabel = gridModel.getItemFullLabel(axis, sortDefinition.getItemPath(), sortDefinition.getItemNumber());
    else
      itemLabel = "";
    StringBuffer strBuffer = new StringBuffer("");
    // For example, sort type 1 on dimension Region with sort-by type 1, criterion 1, show type 1,
    // order 0 and argument 5 gives SORT Region BY LABELS, then DESCENDING, then a comma and the
    // elements message for TOP and 5.
    if (sortDefinition.sortType == 0)
      strBuffer.append(DialogsConstants.SORT + space + nomDimensionEjeSort + space + DialogsConstants.BY + space + " (" + itemLabel + ")" + space + space + strCriterion);
    else
      strBuffer.append(DialogsConstants.SORT + space + nomDimensionEjeSort + space + DialogsConstants.BY + space + sortByLabeled + space + space + strCriterion);
    if (!"".equals(strShow))
      strBuffer.append(", " + strShow);
    return strBuffer.toString();
  }
}
