package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;

import javax.swing.JFrame;

/**
Save rule from current view to remote server.
*/
public class SendRuleAction extends SaveRuleAction {
	/**
	Constructor.
	*/
	public SendRuleAction(Commander cmd, BrowserProgramInstance bpi){
		// The superclass reads defaults and stores the browser model.
		super(cmd, bpi);
	}
		
	/**
	Return URL, where save actual rule.
	*/
	protected String getURL(){
		// Targets a server URL instead of the local file used by SaveRuleAction.
		return browserModel.getDefaultRuleSaveURL(cvm);
	}

	/**
	Enable.
	*/
	protected void checkEnabled(){
		//Enabled when remote model.
		boolean disabled = (cvm == null || !cvm.isRemote());
		// Sending only applies to views backed by a remote model; there is no applet check here.
		if (disabled){
			setEnabled(false);
		} else {
			setEnabled(
				cvm.isEnabled()
				&& cvm.getCurrentRule()!=null
				&& cvm.isCurrentRuleActive()
			);
		}
	}

	/**
	Save current view to url.
	@param url URL where save actual view.
	*/
	protected void saveAction(JFrame frame, String url){
		// The extra flag is what sets this call apart from the local save.
		SaveAction.saveActualViewAs(frame, cvm, browserModel, url, true, true);
	}
}
