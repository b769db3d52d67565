/*
 * Start and finish callbacks for a program instance; GProgramModel.finish calls finalizeProgram on
 * every registered instance that implements this.
 */
package com.dorvaza.app.gclient;

public interface GProgramListenerInstance {
public void startProgram(GProgramFrame frame);
public void finalizeProgram();
}
