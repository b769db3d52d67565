/*
 * Cascade layout action bound to a commander that loads its default values on construction.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.DoCascadeLayoutAction;

public class CascadeLayoutAction extends DoCascadeLayoutAction {

	public CascadeLayoutAction(Commander commander) {
		super(commander);
		readDefaultValues();
	}

}
