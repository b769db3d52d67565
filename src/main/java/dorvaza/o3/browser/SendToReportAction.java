package dorvaza.o3.browser;

import com.dorvaza.app.Interoperation;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

/**
Send actual view to report.
*/
public class SendToReportAction extends AbstractViewAction {
	/**
	Contructor.
	*/
	public SendToReportAction(Commander cmd, BrowserProgramInstance inst){
		// Defaults are read after the superclass has set up the action.
		super(cmd, inst);
		readDefaultValues();
	}

	/**
	Realy process actions.
	@param ev Action event.
	*/
	public void realActionPerformed(ActionEvent ev){
	// A new CubeViewModel built from cvm is sent, not cvm itself.
	Interoperation.sendMsg(
	    "dorvaza.o3.report.ReportLauncher",
	    new CubeViewModel(cvm)
	);
	}
}
