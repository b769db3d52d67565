/*
 * Registers itself with the default messenger as a sender when constructed; requestMessage answers
 * every message name with null.
 */
package dorvaza.o3.browser.message;

import com.dorvaza.app.gclient.jdesktop.message.MessageSender;
import com.dorvaza.app.gclient.jdesktop.message.Messenger;

import dorvaza.o3.browser.BrowserProgramInstance;

public class BrowserMessageSender implements MessageSender
{

    private BrowserProgramInstance programInstance;
	
    public BrowserMessageSender(BrowserProgramInstance programInstance)
    {
        this.programInstance = programInstance;
		Messenger.getDefaultMessenger().addMessageSender(this);
    }

	public Object requestMessage(String messageName)
	{
		return null;
	}

}
