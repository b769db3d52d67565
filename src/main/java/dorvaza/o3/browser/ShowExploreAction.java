package dorvaza.o3.browser;

import com.dorvaza.app.gclient.GProgramFrame;

import dorvaza.util.app.program.AddRemoveLeftControlAction;
import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

/**
Show left control (cube explorer) action.
*/
public class ShowExploreAction extends AbstractViewAction {
    /**
    Action to add/remove left control.
    */
    private AddRemoveLeftControlAction leftControlAction = null;

    /**
    Actual program frame.
    */
    private GProgramFrame frame;
    
    /**
    Constructor.
    */
    public ShowExploreAction(GProgramFrame frame, Commander cmd){
        super(cmd);
        this.frame = frame;
        readDefaultValues();
        // Starts in the "of state" mode set here; the button state comes from the model in
        // getModel.
        setOfState(true);
    }
    
    /**
    "Programmed state model". Not need listener.
    */
    public boolean needListener(){ return false; }
    
    /**
    Set left control is visible (show/hide left control).
    @param ev Action event.
    */
    public void realActionPerformed(ActionEvent ev){
        // Read on each action, so the explorer is built for the view current on first use.
        CubeViewModel cvm = getCubeViewModel();
        // The explorer and the add/remove action are built once, on the first use.
        if (leftControlAction == null){
            BrowserProgramInstance inst =
                BrowserProgramInstance.getBrowserProgramInstance(frame);
            CubeExplorer cubeExplorer = new CubeExplorer(cvm, inst.getDnDManager());
            BrowserViewChangeListener bvl =
                BrowserViewChangeListener.getInstance();
            // Registers the explorer for view changes so it follows later views.
            bvl.addCubeViewChangeListener(cubeExplorer);
            // Installed before the toggle action is created, which then shows or hides it.
            frame.setLeftControl(cubeExplorer);
            leftControlAction = new AddRemoveLeftControlAction(commander, frame, null, false);
        }
        // Every call toggles the left control through the shared action.
        leftControlAction.actionPerformed(ev);
    }
        
    /**
    Return button model.
    @return Button model.
    */
    public ButtonModel getModel(){
        // Built once; the button state mirrors the program model's "leftControlHidden" property.
        if (actionButtonModel == null){
            setModelWithListeners(new PropertyViewButtonModel(
                getCommander().getProgramModel(), "leftControlHidden", Boolean.TRUE));
        }
        return actionButtonModel;
    }
}
