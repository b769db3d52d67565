package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.ProgramAction;

/**
Show X percentage for charts and tables.
*/
public class ShowPercentageXAction extends BooleanViewAction {

    /** Other resources due to concrete actions.*/
    protected static I18N resource = BrowserModel.getI18n();

    /**
    Construtor.
    */
    public ShowPercentageXAction(Commander cmd){
                super(cmd, "percentageX");
                readDefaultValues();
    }

    /**
    Realy set property of viewport.
    */
    protected void setMyPropertie(){
                // No fact is recorded, so this toggle does not go to the commander.
                cvm.setPercentageX(!cvm.isPercentageX());
    }
   
    /**
    Check up with bussines logic.
    */
    protected void checkEnabled(){
                boolean ena = (cvm != null);
                // View type 0 uses the grid text; any other type uses the chart text.
                if (ena && cvm.getViewType() != CubeViewModel.GRID_VIEW){
                        putValue(ProgramAction.LONG_DESCRIPTION,resource.getString("PercentageXChart"));
                } else putValue(ProgramAction.LONG_DESCRIPTION,resource.getString("PercentageXGrid"));
                // Enabled whenever a view exists.
                bModel.setEnabled(ena);                 
    }
}
