package dorvaza.o3.browser;

import dorvaza.util.SortDefinition;
import dorvaza.util.app.program.Commander;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.grid.GridModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

/**
Show Sort Dialog.
*/
public class ShowSortDialogAction extends AbstractViewAction {

    // Sort Dialog...
    /**
    Dimension Model.
    */
    protected CubeDimensionModel dimModel;
        
    /**
    Sort Definition.
    */
    protected SortDefinition sortDef;
        
    /**
    Field frame.
    */
    protected JFrame frame;

    /**
    Grid model to sort.
    */
    protected GridModel gridModel;

    /**
    Constructor.
    */
    public ShowSortDialogAction(Commander cmd){
        super(cmd);
        readDefaultValues();
    }
    
    /**
    Realy process actions.
    @param ev Action event.
    */
    public void realActionPerformed(ActionEvent ev){
        CubeViewModel cvm = getCubeViewModel();
        // The frame is cached from the first event source.
        if (frame == null)
            frame = GUIUtilities.getFrame((Component)ev.getSource());
        dimModel = new CubeDimensionModel(cvm);
        // The dialog edits a clone, so cancelling leaves the view's sort unchanged.
        sortDef = cvm.getCurrentSortDefinition();
        gridModel = cvm;
        try{ sortDef = (sortDef == null)
                ? createSortDefinition(dimModel)
                : (SortDefinition)sortDef.clone();
        } catch (CloneNotSupportedException e){
            // If cloning fails a fresh default definition is used.
            sortDef = createSortDefinition(dimModel);
        }
        // The dialog's sortDef is the same object the listener applies.
        SortDialog dialog = new SortDialog(frame, dimModel, gridModel, sortDef);
        // Status change listener.
        Dialog_PropertyChangeListener dpc;
        // The listener is kept so it can be removed once the dialog closes.
        dialog.addPropertyChangeListener(dpc = new Dialog_PropertyChangeListener(cvm));
        // Show dialog.
        dialog.setVisible(true);
        // Removing assumes setVisible blocks until the dialog is closed, so the listener does not
        // outlive it.
        dialog.removePropertyChangeListener(dpc);
    }
    
    /**
    Create sort definition, initialized.
    */
    protected SortDefinition createSortDefinition(DimensionModel model){
        // Defaults use the first dimension of axis 0 to sort and the first of axis 1 to sort by;
        // both axes need at least one dimension.
        SortDefinition sd = new SortDefinition();
        sd.setSortType(SortDefinition.SORT_BY);
        sd.setSortAxis(SortDefinition.X);
        sd.setSortByType(0);
        sd.setSortCriterion(SortDefinition.ASC);
        sd.setSortDimension(model.getAxisDimensions(0)[0]);
        sd.setSortByDimension(model.getAxisDimensions(1)[0]);
        sd.setSortByElement(0);
        return sd;
    }

    /**
    Private class to manage dialog property changes.
    */
    private class Dialog_PropertyChangeListener implements PropertyChangeListener {
        /** 
        View.
        */
        private CubeViewModel cvm;
        
        /** Constructor that creates a new listener for the specified view. */
        public Dialog_PropertyChangeListener(CubeViewModel cvm) {
            this.cvm = cvm;
        }
    
        /**
        Apply the sort definition when OK or Apply is pressed,
        and log it on the view.
        @param e the PropertyChangeEvent object.
        @see PropertyChangeEvent
        */
        public void propertyChange(PropertyChangeEvent e) {            
            if ( e.getPropertyName().equals("ButtonOk")
                ||
                e.getPropertyName().equals("ButtonApply")
               ) {
                // Sorts the current view, which may not be the cvm kept by this listener.
                getCubeViewModel().sort(sortDef);
                SortDefinitionModel sdm =
                    new SortDefinitionModel(sortDef, dimModel, gridModel);
                // Logs a readable form of the applied sort on the view kept at construction.
                cvm.logStatus(new SortEvent(sdm.toString()));
            }
        }
    
    } // Dialog_PropertyChangeListener

}
