/*
 * Action that opens a RuleAdminDialog for the current cube view, enabled only while that view is
 * remote and its cube has rule and view information.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class RuleAdminAction extends AbstractViewAction {
	public RuleAdminAction(Commander commander) {
		super(commander);
    	
    	readDefaultValues();
	}

    public void realActionPerformed(ActionEvent e) {
    	CubeViewModel cubeViewModel = getCubeViewModel();
    	// The browser model and program instance are looked up from the component that fired the
    	// event, so the event source must be a Component.
    	BrowserModel bm = BrowserProgramInstance.getBrowserModel((Component)e.getSource());
    	BrowserProgramInstance bpi =
    		BrowserProgramInstance.getBrowserProgramInstance((Component)e.getSource());
    	RuleAdminDialog d = new RuleAdminDialog(bpi, cubeViewModel.getBrowserCube(),
    			bm.getClientResolver());
    	
    	d.setVisible(true);

    }
    
	public void viewChanged(CubeViewModel oldView, CubeViewModel newView) {
			// The checks run in order and short-circuit, so getSName and getBrowserCube are called
			// only on a non-null view.
			setEnabled(newView != null && BrowserUtilities.isRemote(newView.getSName()) && newView.getBrowserCube().getRulesViews() != null);
	}
}
