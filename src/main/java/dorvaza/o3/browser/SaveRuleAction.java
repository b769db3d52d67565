package dorvaza.o3.browser;

import com.dorvaza.app.Context;

import dorvaza.util.app.program.Commander;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.JOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

/**
Save rule from current view to file.
*/
public class SaveRuleAction extends AbstractViewAction implements
PropertyChangeListener {
	BrowserModel browserModel;
	/**
	Constructor.
	*/
	public SaveRuleAction(Commander cmd, BrowserProgramInstance bpi) {
		super(cmd, bpi);
		// Defaults are read before the browser model is stored, so nothing reached from
		// readDefaultValues may use browserModel yet.
		readDefaultValues();
		browserModel = bpi.getBrowserModel();
	}
		
	/**
	Save the actual rule to the default location.
	Shows an error when there is no permission to write.
	*/
	public void realActionPerformed(ActionEvent ev) {
		// Assumes the event source is a Component inside a JFrame; any other source fails the
		// casts.
		JFrame frame = GUIUtilities.getFrame((Component)ev.getSource());
		String fname = getURL();
		try {
			// Writing can be refused by the security manager; that case becomes an error dialog
			// instead of an exception.
			saveAction(frame, fname);
		} catch (SecurityException e) {
			JOptionPane.error(frame,
					ExportAction.APPLET_TITLED_MSG, // No security to write file.
					ExportAction.APPLET_TITLED_ERROR);
		}
	}

	/**
	View changed. Check availables.
	*/
	protected void viewChanged(CubeViewModel lastCvm, CubeViewModel newCvm){
		// The superclass first updates cvm, so the enable check below sees the new view.
		super.viewChanged(lastCvm, newCvm);
		checkEnabled();
	}

	/**
	Process actual view property change.
	@param ev Property change event.
	*/
	public void propertyChange(PropertyChangeEvent ev){
		super.propertyChange(ev);
		String pname = ev.getPropertyName();
		// Only changes to the rule's active state can alter the enabled state here.
		if (pname.equals("ruleActive")) {
			checkEnabled();
		}
	}

	/**
	Return file name, where save actual rule.
	*/
	protected String getURL() {
		// Subclasses override this to choose the destination, so realActionPerformed stays shared.
		return browserModel.getDefaultRuleSaveFileName(cvm);
	}

	/**
	Enable when there is a view and not running as an applet.
	*/
	protected void checkEnabled() {
		//Disabled on an applet (not permissions for writing).
		boolean disabled = Context.isApplet() || (cvm == null);
		// cvm is null when there is no view, so it must not be dereferenced in this branch.
		if (disabled){
			setEnabled(false);
		} else {
			// Saving needs an enabled view with a current rule that is active.
			setEnabled(
				cvm.isEnabled()
				&& cvm.getCurrentRule()!=null
				&& cvm.isCurrentRuleActive()
			);
		}
	}

	/**
	Save current view to url.
	@param url URL, or filename, where save actual view.
	*/
	protected void saveAction(JFrame frame, String url){
		// The trailing true is passed through to saveActualViewAs unchanged; SendRuleAction passes
		// an extra flag instead.
		SaveAction.saveActualViewAs(frame, cvm, browserModel, url, true);
	}
}
