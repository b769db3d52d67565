/*
 * Application that both sends and receives desktop messages and exposes its view model's user
 * properties. Sending stores the value in one field and notifies the messenger, which reads it
 * back through requestMessage; a received message carries a WebApplicationMessage and is applied
 * as a user property only when its target id matches this application's id. It advertises only the
 * SET_USER_PROPERTY message name.
 */
package com.dorvaza.app.gclient.jdesktop.web;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.message.Message;
import com.dorvaza.app.gclient.jdesktop.message.MessageReceiver;
import com.dorvaza.app.gclient.jdesktop.message.MessageSender;
import com.dorvaza.app.gclient.jdesktop.message.Messenger;

/**
 * Application especializada que envia y recibe mensajes.
 */

public class WebApplication extends Application
	implements MessageReceiver, MessageSender{

	/* ***********************************************************************
	 * Miembro {@link Application}
	 *********************************************************************** */

	public WebApplication(){

	}

	public void setUserProperty(String key, Object value){
		gViewModel.setUserProperty(key, value);
	}

	public void removeUserProperty(String key){
		gViewModel.removeUserProperty(key);
	}

	public Object getUserProperty(String key){
		return gViewModel.getUserProperty(key);
	}

	/* ***********************************************************************
	 * Miembro {@link MessageSender}
	 *********************************************************************** */

	private Object messageValue;
	public String[] getMessagesNames(){
		return WebApplicationMessage.MESSAGE_NAMES;
	}

	public void sendMessage(Messenger messenger,
		String messageName, Object value){

		// Stored before notifying so a requestMessage call made from messageAvailable already sees
		// it; a later send overwrites it.
		this.messageValue = value;
		messenger.messageAvailable(messageName, this);
	}

	/* ***********************************************************************
	 * Miembro {@link MessageReceiver}
	 *********************************************************************** */

	public void receiveMessage(Message message){
		// The cast expects every message delivered here to carry a WebApplicationMessage; other
		// data throws ClassCastException.
		WebApplicationMessage webMessage =
			(WebApplicationMessage)message.getData();

			if (webMessage.getTargetAppId() == getId()){
				setUserProperty(
					webMessage.getPropertyName(),
					webMessage.getPropertyValue());
			}
	}

	/**
	 * The name is ignored; the last value sent is returned for any message.
	 */
	public Object requestMessage(String messageName){
		return messageValue;
	}
}
