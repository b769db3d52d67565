/*
 * Action that restores the cube view model's original view each time it runs; the constructor
 * reads the default values first.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

public class InitialViewAction extends AbstractViewAction {

	/**
	 * Constructor for InitialViewAction.
	 * @param commander
	 */
	public InitialViewAction(Commander commander) {
		super(commander,null);
		readDefaultValues();
	}

	/**
	 * @see dorvaza.o3.browser.AbstractViewAction#realActionPerformed(ActionEvent)
	 */
	public void realActionPerformed(ActionEvent e) {
		cvm.setOriginalView() ;
	}

}
