/*
 * Puts the sort dialog's "Sort" and "Show" tabs, a SortPanel and a ViewPanel, around a single
 * shared SortDefinition. A text area below the tabs shows a description produced by a cached
 * SortDefinitionModel. A property listener on the definition refreshes that text after every
 * change. For some property names it also resets the ViewPanel's maximum value and whether its
 * top-percent option is enabled. Both tabs and the listener share the same definition object, so
 * edits in either tab update the description.
 */
package dorvaza.o3.browser;

import dorvaza.util.SortDefinition;
import dorvaza.wt.basic.ButtonsTabbedPanePanel;
import dorvaza.wt.grid.GridModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SortedOptions extends ButtonsTabbedPanePanel {
    private SortPanel sortPanel;
    private ViewPanel viewPanel;
    /**
     * Four spaces are added on each side of every tab title.
     */
    private static final String TAB_PADDING = "    ";
    protected SortDefinition sortDefinition;
    protected DimensionModel dimensionModel;
    // cache
    protected SortDefinitionModel sortDefinitionModel;
    protected GridModel gridModel;

    public SortedOptions(DimensionModel dimensionModel, GridModel gridModel, SortDefinition sortDefinition) {
        try {
            this.sortDefinition = sortDefinition;
            this.dimensionModel = dimensionModel;
            this.gridModel = gridModel;
            // create view
            this.sortDefinitionModel = new SortDefinitionModel(this.sortDefinition,
                                                               this.dimensionModel,gridModel);
            this.sortPanel = new SortPanel(dimensionModel, gridModel, this.sortDefinition);
            this.viewPanel = new ViewPanel(dimensionModel, this.sortDefinition);
            super.addTab(TAB_PADDING+DialogsConstants.SORT+TAB_PADDING, this.sortPanel);
            super.addTab(TAB_PADDING+DialogsConstants.SHOW+TAB_PADDING, this.viewPanel);
            // add the label area
            super.addTextPane("_");
            // Sets the initial description text, because the listener below only updates it when
            // the definition changes.
            super.setTextInLabelArea(this.sortDefinitionModel.toString());
            this.sortDefinition.addPropertyChangeListener(new PropertyChangeListener() {
                                                              public void propertyChange(PropertyChangeEvent e) {
                                                                  // Every property change reloads the definition into
                                                                  // the cached model and rewrites the label text,
                                                                  // whatever the property name.
                                                                  sortDefinitionModel.setSortDefinition(SortedOptions.this.sortDefinition);
                                                                  setTextInLabelArea(sortDefinitionModel.toString());
                                                                  // For changes that may alter the sorted dimension,
                                                                  // the view panel's maximum becomes that dimension's
                                                                  // element count. For example, a sort dimension with
                                                                  // 12 elements gives a maximum of 12.
                                                                  if(e.getPropertyName().equals("all")||
                                                                          e.getPropertyName().equals("SortType")||
                                                                          e.getPropertyName().equals("SortDimension")||
                                                                          e.getPropertyName().equals("Axis")||
                                                                          e.getPropertyName().equals("SortByDimension")){
                                                                      viewPanel.setMaxValue(SortedOptions.this.dimensionModel.getDimensionElements(SortedOptions.this.sortDefinition.getSortDimension()).length);
                                                                  }
                                                                  // Top-percent is enabled for every sort type except
                                                                  // 1. For type 1 it is enabled only when sort-by type
                                                                  // is 0. For example, type 1 with sort-by type 1
                                                                  // disables it.
                                                                  if(e.getPropertyName().equals("all")||
                                                                          e.getPropertyName().equals("SortType")||
                                                                          e.getPropertyName().equals("SortByType")){
                                                                      if(SortedOptions.this.sortDefinition.getSortType()== 1){
                                                                          viewPanel.setEnabledTopPercent(SortedOptions.this.sortDefinition.getSortByType()==0);
                                                                      }else{
                                                                          viewPanel.setEnabledTopPercent(true);
                                                                      }
                                                                  }
                                                              }
                                                          });
        }
        catch (Exception e) {
            // Any setup exception is printed and swallowed, so the panel may be returned with only
            // some tabs or listeners in place.
            e.printStackTrace();
        }
    }

    static ViewPanel getViewPanel(SortedOptions instance) {
        return instance.viewPanel;
    }
}
