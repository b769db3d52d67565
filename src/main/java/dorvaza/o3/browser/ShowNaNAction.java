package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.PropertyFact;

/**
Show NaN values action.
*/
public class ShowNaNAction extends BooleanViewAction {

    /** Other resources due to concrete actions.*/
    protected static I18N resource = BrowserModel.getI18n();

    /**
    Construtor.
    */
    public ShowNaNAction(Commander cmd){
                super(cmd, "showNaN");
                readDefaultValues();
    }

    /**
    Realy set property of viewport.
    */
    protected void setMyPropertie(){
                // The fact captures the old showNaN value before it is toggled.
                PropertyFact fact = new PropertyFact(cvm, propertyName);
                cvm.setShowNaN(!cvm.isShowNaN());
                // New value is read after the toggle so the fact can undo it.
                fact.readNewValue();            
                commander.addFact(fact);
    }
   
    /**
    Check up with bussines logic.
    */
    protected void checkEnabled(){
                boolean ena = (cvm != null);
                if (ena){
                        int graphType = cvm.getGraphType();
                        // Disabled for graph type 14.
                        ena &= (graphType != 14);
                }
                // Sets the button model, not the action itself.
                bModel.setEnabled(ena);                 
    }
}
