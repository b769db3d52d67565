/*
 * Checked exception that carries only a message and no cause.
 */
package com.dorvaza.cs;

public class ServerException extends Exception {
    public ServerException(String aMessage) {
        super(aMessage);
    }
}
