package com.dorvaza.syntax;

/**
 * Raised by a syntax tree node that can not take a child or build its object.
 */
public class SyntaxTreeBuilderException extends Exception {

	public SyntaxTreeBuilderException(String message) {
		super(message);
	}
}
