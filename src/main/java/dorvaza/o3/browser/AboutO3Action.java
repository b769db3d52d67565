/*
 * Opens the product's initial dialog as an "about" window, over the frame that holds the component
 * that fired the action.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.gclient.GProgramAction;

import dorvaza.olap.OlapApp;
import dorvaza.olap.app.InitialDialog;
import dorvaza.util.I18N;
import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.ProgramAction;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class AboutO3Action extends GProgramAction {
	public AboutO3Action(Commander commander) { this(commander, null); }
	public AboutO3Action(Commander commander, I18N i18n) {
		super( commander, i18n );
        readDefaultValues();
        // Runs after readDefaultValues so it extends whatever long description that call stored,
        // adding the application's long name.
        this.putValue(
        	ProgramAction.LONG_DESCRIPTION,
        	getValue(ProgramAction.LONG_DESCRIPTION) + " " + OlapApp.LONG_NAME
        );
	}
	public Fact getFact() { return null; }
	public void actionPerformed(ActionEvent e) {
        Frame frame = AppUtilities.getFrame( (Component)e.getSource() );
    	new InitialDialog( frame, 1 );
	}
}
