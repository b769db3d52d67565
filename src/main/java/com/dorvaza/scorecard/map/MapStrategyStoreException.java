/*
 * Unchecked exception that carries a message together with the underlying cause.
 */
package com.dorvaza.scorecard.map;

public class MapStrategyStoreException extends RuntimeException {

	public MapStrategyStoreException(String message, Throwable cause) {
		super(message, cause);
	}

}
