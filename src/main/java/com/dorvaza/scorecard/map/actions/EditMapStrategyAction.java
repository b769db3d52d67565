/*
 * Opens a strategy map in edit mode in two ways: through the inherited user action, or through an
 * "openStrategyMapEdition" message from the default Messenger, whose data goes straight to
 * OpenAction.open. The constructor registers with the Messenger only while the infobus property is
 * on.
 */
package com.dorvaza.scorecard.map.actions;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.app.gclient.jdesktop.message.Message;
import com.dorvaza.app.gclient.jdesktop.message.MessageReceiver;
import com.dorvaza.app.gclient.jdesktop.message.Messenger;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.scorecard.map.messages.OpenMapMessageData;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.log.Log;

/**
 * Opens a map for editing, either by user action or by the "openStrategyMapEdition" message, in
 * edit mode.
 */
public class EditMapStrategyAction extends OpenAction implements MessageReceiver {


	/**
	 * Read once when the class loads; the property defaults to true, so message handling is on
	 * unless it is set to false.
	 */
	private static final boolean INFO_BUS_ENABLED = ContextUtils.getBooleanProperty("o3.infobus.enabled", true);

	/**
	 * Constructor
	 * 
	 * @param commander
	 */
	public EditMapStrategyAction(Commander commander, String programInstanceName, I18N i18n) {
		super(commander, programInstanceName, i18n, BasicGraphViewModel.EDIT_MODE);
		
		if (INFO_BUS_ENABLED) {
			Messenger.getDefaultMessenger().addMessageReceiver(this);
		}
		
		readDefaultValues();
	}
	
	/*
	 * @see com.dorvaza.app.gclient.jdesktop.message.MessageReceiver#getMessagesNames()
	 */
	public String[] getMessagesNames() {
		return new String[] { "openStrategyMapEdition" };
	}

	/*
	 * @see com.dorvaza.app.gclient.jdesktop.message.MessageReceiver#receiveMessage(com.dorvaza.app.gclient.jdesktop.message.Message)
	 */
	public void receiveMessage(Message message) {
		Log.debug("EditMapStrategyAction. Message arrived." +
		" MessageName: " + message.getName() + 
		", MessageSource: " + message.getData());
		
		// The message data must be an OpenMapMessageData or the cast throws ClassCastException;
		// open then adds a resolver if the data carries none.
		open((OpenMapMessageData)message.getData());
	}
	
}
