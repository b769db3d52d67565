/*
 * Toggles the current view's percentage-series flag. It keeps the action's long description
 * matched to the kind of view: the chart text for non-grid views, the grid text otherwise.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.ProgramAction;

/**
Show percentage series action.
*/
public class ShowPercentageSeriesAction extends BooleanViewAction {

    /** Other resources due to concrete actions.*/
    protected static I18N resource = BrowserModel.getI18n();

    /**
    Construtor.
    */
    public ShowPercentageSeriesAction(Commander cmd){
                super(cmd, "percentageSeries");
                readDefaultValues();
    }

    /**
    Realy set property of viewport.
    */
    protected void setMyPropertie(){
                cvm.setPercentageSeries(!cvm.isPercentageSeries());
    }
   
    /**
    Check up with bussines logic.
    */
    protected void checkEnabled(){
                boolean ena = (cvm != null);
                // With no view, the grid description is chosen and the action is disabled; any
                // existing view enables it.
                if (ena && cvm.getViewType() != CubeViewModel.GRID_VIEW){
                        putValue(ProgramAction.LONG_DESCRIPTION,resource.getString("PercentageSeriesChart"));
                } else putValue(ProgramAction.LONG_DESCRIPTION,resource.getString("PercentageSeriesGrid"));
                bModel.setEnabled(ena);                 
    }
}
