package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.DoTileLayoutAction;

import java.awt.event.ActionEvent;

/**
 * Accion para cambiar el layout del RPanel a horizontal.
 *
 */
public class TitleHorizontalLayoutAction extends DoTileLayoutAction {

	public TitleHorizontalLayoutAction(Commander commander) {
		super(commander);
		readDefaultValues();
	}
	
	public void actionPerformed(ActionEvent e) {
		// Delegates to the inherited horizontal tiling; this class only supplies the action name
		// and defaults.
		super.runHorizontalLayout(e);		
	}
	
 }
