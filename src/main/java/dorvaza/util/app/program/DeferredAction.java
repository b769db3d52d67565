/*
 * Stands in for a ProgramAction that is named only by its class. The constructor sets up the
 * state, the defaults and the button-model listeners at once, but the real action is created by
 * reflection only on first use. That instance gets the same commander and button model, and it
 * handles every later event.
 */
package dorvaza.util.app.program;

import dorvaza.util.log.Log;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

/**
 * Use uniquely to load action delayed infos.
 * ex. : load execute Action only when is requested
 */
public class DeferredAction extends ProgramAction {

    private boolean     state;
    private boolean     listening;
    private String      className;
    private ProgramAction delegate=null;

    public DeferredAction(Commander p_commander,
                                            String className, 
                                            ButtonModel model, 
                                            boolean state, 
                                            boolean listening) {
        super(p_commander);

        this.className      = className;
        actionButtonModel    = model;
        this.state          = state;
        this.listening      = listening;

        setOfState(state);
        readDefaultValues(getShortClassName(className));
        installButtonModelListeners();

    }

    public boolean needListener(){
        return listening;
    }

    public ButtonModel getModel(){
        return actionButtonModel;
    }

     /** Called when the action is invoked. */
    public void actionPerformed(ActionEvent e) {

        try {
            if (delegate == null) {
                // The named class needs a public no-argument constructor and must be a
                // ProgramAction. Any failure here is caught below.
                delegate = (ProgramAction)(Class.forName(className).newInstance());
                delegate.setCommander(commander);
                delegate.setModel(actionButtonModel);
            }

        } catch (Exception _e) {
            // The delegate stays null, so the next event tries to load the class again.
            Log.debug("Cannot create Class " + className);
            Log.debug(_e);
            return;
        }

            // Reached only when the delegate was loaded above; a failed load returns early.
            delegate.actionPerformed(e);

    }

    public Fact getFact() {
        return null;
    }
}
