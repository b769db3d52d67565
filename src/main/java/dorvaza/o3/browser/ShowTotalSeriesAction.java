package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.ProgramAction;

/**
Show total series action.
*/
public class ShowTotalSeriesAction extends TotalViewAction {

    /** Other resources due to concrete actions.*/
    protected static I18N resource = BrowserModel.getI18n();

    /**
    Construtor.
    */
    public ShowTotalSeriesAction(Commander cmd){
                super(cmd, "totalSeries");
                readDefaultValues();
    }

    /**
    Realy set property of viewport.
    */
    protected void setMyPropertie(){
                // No fact is recorded here.
                cvm.setTotalSeries(!cvm.isTotalSeries());    
    }
    
    /**
    Check up with bussines logic.
    */
    protected void checkEnabled(){
                // The help text depends on view type; enabled state is not set here.
                if (cvm != null && cvm.getViewType() != CubeViewModel.GRID_VIEW){
                        putValue(ProgramAction.LONG_DESCRIPTION,resource.getString("TotalSeriesChart"));
                } else putValue(ProgramAction.LONG_DESCRIPTION,resource.getString("TotalSeriesGrid"));
    }
}
