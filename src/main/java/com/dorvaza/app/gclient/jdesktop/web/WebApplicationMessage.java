/*
 * Payload telling the application with a given id to set one named user property to a value; its
 * fields are set once in the constructor. WebApplication.receiveMessage compares the target id
 * with its own before applying it.
 */
package com.dorvaza.app.gclient.jdesktop.web;

public class WebApplicationMessage {

	public static final String MESSAGE_SET_USER_PROPERTY = "SET_USER_PROPERTY";

	public static final String[] MESSAGE_NAMES = new String[]{
		MESSAGE_SET_USER_PROPERTY};

	private String propertyName;
	private int targetAppId;
	private Object propertyValue;

	public WebApplicationMessage(int targetAppId, String propertyName,
		Object propertyValue){

		this.targetAppId = targetAppId;
		this.propertyName = propertyName;
		this.propertyValue = propertyValue;
	}

	public String getPropertyName(){
		return propertyName;
	}

	public Object getPropertyValue(){
		return propertyValue;
	}

	public int getTargetAppId(){
		return this.targetAppId;
	}

}
