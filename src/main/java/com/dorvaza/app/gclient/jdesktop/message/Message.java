/*
 * Pairs a message name with its payload; getSource returns the same object as getData.
 */
package com.dorvaza.app.gclient.jdesktop.message;

public class Message {

	private String name;

	private Object data;

	public Message(String name, Object data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public Object getSource() {
		return getData();
	}

	public Object getData() {
		return data;
	}

}
