/*
 * Opens a HideDialog for the current cube view and gives it a clone of each dimension's hidden
 * status, so the dialog edits copies. When the dialog reports ButtonOk or ButtonApply, the copies
 * are written back to the view dimension by dimension, with automatic calculation switched off
 * until the last one is set. Hiding the dialog repaints the owning frame, which is looked up from
 * the first event's source and then kept.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.grid.HiddenStatus;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

/**
Show Hide Dialog.
*/
public class ShowHideDialogAction extends AbstractViewAction {
        /**
        Field frame.
        */
        protected JFrame frame = null;
        
        /**
        Saved statuses.
        */
        HiddenStatus[] savedStatuses;
        
        /**
        Dimension count.
        */
        int dimensionCount;
    
        /**
        Constructor.
        */
        public ShowHideDialogAction(Commander cmd){
                super(cmd);
                readDefaultValues();
        }

        /**
        Realy process actions.
        @param ev Action event.
        */
        public void realActionPerformed(ActionEvent ev){
                CubeViewModel cvm = getCubeViewModel();
                if (frame == null)
                    frame = GUIUtilities.getFrame((Component)ev.getSource());
                // A fresh dimension model and status array are made on every run, replacing those
                // from the previous run.
                CubeDimensionModel model = new CubeDimensionModel(cvm);
                dimensionCount = model.getDimensionsCount();
                savedStatuses = new HiddenStatus[dimensionCount];
                try {
                    // Counts down from dimensionCount - 1 to 0; with 3 dimensions, i takes 2, 1,
                    // 0. Any exception, a failed clone included, stops the copying and leaves the
                    // entries not yet reached as null.
                    for (int i = dimensionCount; --i >= 0; )
                        savedStatuses[i] =
                            (HiddenStatus)cvm.getHiddenStatusInDimension(i).clone();
                } catch (Exception e) {}
                final HideDialog dialog = new HideDialog(frame,
                                                      model,
                                                      savedStatuses);
                // Status change listener. Changes applied. Manage.
                dialog.addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent pv){
                        if (pv.getPropertyName().equals("ButtonOk")
                            ||
                            pv.getPropertyName().equals("ButtonApply")
                           ) applyStatuses();
                    }
                    void applyStatuses(){
                        // Automatic calculation stays off while each status is set and is turned
                        // back on only after all of them are applied.
                        cvm.setAutoCalc(false);
                        for (int i = dimensionCount; --i >= 0; )
                            cvm.setHiddenStatusInDimension(i, savedStatuses[i]);
                        cvm.setAutoCalc(true);
                    }
                });
                // Cube view repaint.
                dialog.addComponentListener(new ComponentAdapter() {
                    public void componentHidden(ComponentEvent e) {
                        // Repaints the frame whenever the dialog becomes hidden, whichever button
                        // closed it.
                        if (frame != null) frame.repaint();
                    }
                });
                // Show dialog.
                dialog.setVisible(true);
        }

}
