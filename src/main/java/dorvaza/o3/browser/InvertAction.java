/*
 * Action that flips the cube view model's invertAxis flag each time it runs, registered with
 * BooleanGraphAction as invertAxis.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

public class InvertAction extends BooleanGraphAction {

	/**
	 * Constructor for InvertAction.
	 * @param commander
	 */
	public InvertAction(Commander commander) {
		super(commander,"invertAxis");
	}

	/**
	 * @see dorvaza.o3.browser.BooleanGraphAction#setMyPropertie()
	 */
	protected void setMyPropertie() {
		cvm.setInvertAxis(! cvm.isInvertAxis()) ;
	}

}
