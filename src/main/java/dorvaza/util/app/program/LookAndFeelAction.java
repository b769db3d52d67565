package dorvaza.util.app.program;

import dorvaza.util.log.Log;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;
import javax.swing.LookAndFeel;

// This is base class for LookAndFeel expansion.

public class LookAndFeelAction extends ProgramAction {

    protected Commander commander;

    /**
     * Created lazily in getModel and then reused.
     */
    protected PropertyButtonModel bModel=null;

    // fact
    protected Fact currentFact=null;

    /**
     * Indicates the LookAndFeel mode of the application
     */
    private String lookAndFeelName=null;

    /**
     * Indicates if you would like to generate the Fact action,
     * i.e. whether the change is put on the undo stack.
     */
    protected boolean genFact = true;

    public LookAndFeelAction(Commander commander, String lookAndFeelMode, boolean genFact){
        super(commander);
        this.commander = commander;
        this.lookAndFeelName = lookAndFeelMode;
        this.genFact = genFact;
        // The item is enabled only if its look and feel class loads, instantiates and reports
        // itself supported on this platform; any failure disables it.
        try {
            Class lfClass = Class.forName(LookAndFeelManager.getLookAndFeelClassName(lookAndFeelMode));
            LookAndFeel lookAndFeel = (((LookAndFeel)(lfClass.newInstance())));
            setEnabled(lookAndFeel.isSupportedLookAndFeel());
        } catch (Exception e) {
            // if not these LAF disable item
            setEnabled(false);
        }
        readDefaultValues();
        // Marks the action as stateful so Menu shows it as a check box item.
        setOfState(true);
    }

    // we have important Fact
    public Fact getFact(){
        return currentFact;
    }

    // change Look&Feel
    public void actionPerformed (ActionEvent event) {
        Log.debug("CHANGE LOOK & FEEL TO " + lookAndFeelName);
        Component cmp = (Component)(event.getSource());
        // Stores null when genFact is false or the name is unknown.
        currentFact = LookAndFeelManager.updateModel(commander, cmp, lookAndFeelName, genFact);
    }

    // a model for the Look&Feel button
    public ButtonModel getModel() {
        if (bModel == null) {
            // The button model is bound to the program model's lookAndFeel property, so the check
            // mark follows the current selection.
            bModel = new PropertyButtonModel(commander.getProgramModel(), LookAndFeelManager.CHANGE_L_AND_F, lookAndFeelName);
        }
        return bModel;
    }

}
