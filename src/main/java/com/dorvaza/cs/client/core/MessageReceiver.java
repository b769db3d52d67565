/*
 * Callback through which received server messages reach client code.
 */
package com.dorvaza.cs.client.core;

public interface MessageReceiver {
    public void receiveMessage(Object message);
}
