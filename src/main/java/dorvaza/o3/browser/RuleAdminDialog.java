/*
 * Dialog that hosts a RulesAndViewPanel for a browser cube's rules and views and turns the panel's
 * events into actions on that cube. An open-view event opens the cube at a URL formed from the
 * cube URL, a slash and the event's new value. A remove-view event asks the client resolver to
 * remove the view of the same name and vetoes the change when the removal throws.
 */
package dorvaza.o3.browser;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.admsrv.RulesAndViewPanel;
import dorvaza.olap.mdclient.ClientResolver;
import dorvaza.olap.mdm.SName;
import dorvaza.util.log.Log;
import dorvaza.wt.basic.ButtonsTabbedPanePanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;

public class RuleAdminDialog extends GeneralBrowserDialog implements PropertyChangeListener, VetoableChangeListener {
	BrowserProgramInstance programInstance;
	BrowserCube cube;
	ClientResolver clientResolver;

	private static final int DIALOG_WIDTH = 400;
	private static final int DIALOG_HEIGHT = 350;
	
	public RuleAdminDialog(BrowserProgramInstance bpi, BrowserCube browserCube,
			ClientResolver clientResolver) {
		super(bpi.getGProgramFrame().getFrame(),
    			DialogsConstants.resources.getString("RuleAdminDialog"), true,
    			new ButtonsTabbedPanePanel());
    	cube = browserCube;
    	programInstance = bpi;
    	this.clientResolver = clientResolver;

		// Creamos el panel con las reglas
		RulesAndViewPanel rvp = new RulesAndViewPanel(true);
		// The dialog listens both for plain changes (open view) and for vetoable ones (remove
		// view).
		rvp.setRulesAndViewsInfo(browserCube.getRulesViews());
		rvp.addPropertyChangeListener(this);
		rvp.addVetoableChangeListener(this);
		((ButtonsTabbedPanePanel) buttonsPanel).addTab(
				DialogsConstants.resources.getString("RuleAdminTab"), rvp);
		buttonsPanel.revalidate();

		setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		dorvaza.util.swing.GUIUtilities.setLocation(this);
	}

	public void propertyChange(PropertyChangeEvent pce) {
		if (pce.getPropertyName().equals(RulesAndViewPanel.OPEN_VIEW)) {
			programInstance.openCube(cube.getCubeURL() + "/" + pce.getNewValue());
		}
	}

	public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException {
		// With no resolver, a removal is neither sent nor vetoed.
		if (clientResolver != null && pce.getPropertyName().equals(RulesAndViewPanel.REMOVE_VIEW)) {
			// Example: cube URL "srv/cube" and new value "v1" give the view name "srv/cube/v1".
			SName viewName = new SName(null, cube.getCubeURL() + "/" + pce.getNewValue());
			try {
				clientResolver.remove(new dorvaza.util.env.AccessReqGUI(programInstance.getGProgramFrame().getFrame()),
				viewName);
			} catch (IOException ioe) {
				Log.debug("Cannot remove view", ioe);
				throw new PropertyVetoException("Cannot remove view", pce);
			} catch (O3Exception tse) {
				Log.debug("Cannot remove view", tse);
				throw new PropertyVetoException("Cannot remove view", pce);
			}
		}
	}
}
