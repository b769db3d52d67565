/*
 * Opens the current view's help URL in the browser, or a default URL when it has none. The action
 * is enabled only for active, non-virtual views.
 */
package dorvaza.o3.browser;

import dorvaza.util.BrowserControl;
import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

/**
 * Action that opens the help page of the current cube in the browser.
 *
 */
public class CubeHelpAction extends AbstractViewAction
{
    private static String defaultUrl = "http://www.help.example";

	public CubeHelpAction( final Commander commander )
	{
		super( commander );
		readDefaultValues();
	}

    public void realActionPerformed(ActionEvent e)
	{
		String url = getCubeViewModel().getCubeHelpURL();
		BrowserControl.displayURL( url == null ? defaultUrl : url );
	}

	protected void viewChanged(CubeViewModel lastView, CubeViewModel newView)
	{
		if( newView == null || !newView.isActive() || newView.isVirtual() )
		{
			setEnabled( false );
		}
		else
		{
			// Views without their own help URL keep the action disabled.
			setEnabled( newView != null && newView.getCubeHelpURL() != null );
		}
	}
}
