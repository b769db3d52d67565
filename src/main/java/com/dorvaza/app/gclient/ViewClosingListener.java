/*
 * Answers the closing veto raised by GViewModel.closing, which fires only for a modified model, by
 * asking the user Yes/No/Cancel. Yes saves before closing, No closes without saving, and Cancel or
 * dismissing the dialog vetoes the close.
 */
package com.dorvaza.app.gclient;

import dorvaza.util.app.program.View;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JOptionPane;

public class ViewClosingListener implements VetoableChangeListener {


public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {

  if (evt.getPropertyName().equals(GViewModel.CLOSING_PROPERTY)) {

    if (((Boolean)evt.getNewValue()).booleanValue()) {
      GViewModel viewModel = (GViewModel)evt.getSource();
      String message = viewModel.getOnCloseMessage();
      // get the view component
      View viewComponent = viewModel.getProgramFrame().getBook().getView(viewModel.getID());

      // The dialog is anchored on the view when it is a Swing component, and on the program frame
      // otherwise.
      int option = JOptionPane.showConfirmDialog(
      viewComponent instanceof Component ? (Component)viewComponent : viewModel.getProgramFrame(),
      message,
        viewModel.getName(),
        JOptionPane.YES_NO_CANCEL_OPTION);

      // NO_OPTION matches no case, so the change passes and the view closes unsaved.
      switch(option) {
        case JOptionPane.YES_OPTION:
			viewModel.save();
		  break;
		  case JOptionPane.CLOSED_OPTION:
		  case JOptionPane.CANCEL_OPTION:
		  	throw new PropertyVetoException("Cancelled by user", evt);
		}
    }
  }
}

}
