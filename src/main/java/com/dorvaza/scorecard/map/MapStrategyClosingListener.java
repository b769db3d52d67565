/*
 * Asks whether to save a strategy map when its view starts to close, and can stop the close. Only
 * a "closing" change to true is handled, and views in view mode close without a prompt. A Yes
 * answer saves through the commander's SaveAction, and No lets the close go on unsaved. Cancel, or
 * closing the dialog, throws PropertyVetoException, so the view stays open.
 */
package com.dorvaza.scorecard.map;

import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.app.gclient.ViewClosingListener;
import com.dorvaza.graph.app.edd.EddViewModel;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.scorecard.map.actions.SaveAction;

import dorvaza.util.app.program.View;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import javax.swing.JOptionPane;

public class MapStrategyClosingListener extends ViewClosingListener {

    /** @see java.beans.VetoableChangeListener#vetoableChange(java.beans.PropertyChangeEvent) */
    public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
        GViewModel gViewModel;
        String message;
        View view;
        SaveAction saveAction;

        if (event.getPropertyName().equals("closing")
                && ((Boolean) event.getNewValue()).booleanValue()) {
            gViewModel = (GViewModel) event.getSource();
            message = gViewModel.getOnCloseMessage();

            // No save prompt in view mode
            if (((EddViewModel) gViewModel).getGraphViewModel().getGraphMode() == BasicGraphViewModel.VIEW_MODE) {
                return;
            }
            view = gViewModel.getProgramFrame().getBook().getView(gViewModel.getID());
            // The dialog is parented to the view when the view is a Swing component, and otherwise
            // to the program frame.
            switch (JOptionPane.showConfirmDialog((view instanceof Component) ? (Component) view : gViewModel
                    .getProgramFrame(), message, gViewModel.getName(), JOptionPane.YES_NO_CANCEL_OPTION)) {
                case JOptionPane.YES_OPTION: {
                    // Relies on MapStrategyBuilder having registered SaveAction under its class
                    // name. After the save, the close proceeds.
                    saveAction = (SaveAction) gViewModel.getProgramFrame().getProgramModel().getCommander()
                            .getProgramAction(SaveAction.class.getName());
                    saveAction.save((EddViewModel) gViewModel);
                    break;
                }
                case JOptionPane.CLOSED_OPTION:
                case JOptionPane.CANCEL_OPTION: {
                    throw new PropertyVetoException("Cancelled by user", event);
                }
            }
        }
    }
}
