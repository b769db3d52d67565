/*
 * Program action that opens the browser's help at the "browser_intro" topic. It finds the browser
 * instance from the component that fired the event and shows that instance's help broker.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.gclient.GProgramAction;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.help.HelpBroker;

public class HelpAction extends GProgramAction
{

    public HelpAction(Commander commander)
    {
        super(commander);
        readDefaultValues();
    }

    /**
     * Returns no fact for this action.
     */
    public Fact getFact()
    {
        return null;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // The event source must be a Component or the cast fails. If there is no instance or no
        // broker, nothing happens.
        BrowserProgramInstance browserprograminstance = BrowserProgramInstance.getBrowserProgramInstance((Component)actionevent.getSource());
        if(browserprograminstance != null)
        {
            HelpBroker helpbroker = browserprograminstance.getHelpBroker();
            if(helpbroker != null)
            {
                helpbroker.setCurrentID("browser_intro");
                helpbroker.setDisplayed(true);
            }
        }
    }
}
