package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.DoTileLayoutAction;

import java.awt.event.ActionEvent;

/**
 * Accion para cambiar el layout del RPanel a vertical.
 *
 */
public class TitleVerticalLayoutAction extends DoTileLayoutAction {

	public TitleVerticalLayoutAction(Commander commander) {
		super(commander);
		readDefaultValues();
	}
	
	public void actionPerformed(ActionEvent e) {
		// Delegates to the inherited vertical tiling; this class only supplies the action name and
		// defaults.
		super.runVerticalLayout(e);
		
	}
	
 }
