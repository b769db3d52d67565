package com.dorvaza.syntax;

/**
 * Raised by SyntaxReader on a text it can not read; the message tells the line.
 */
public class SyntaxException extends Exception {

	/**
	 * SyntaxReader builds the message as "Line N: ...", where N counts blank lines too.
	 */
	public SyntaxException(String message) {
		super(message);
	}
}
