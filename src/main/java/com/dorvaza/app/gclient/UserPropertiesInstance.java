/*
 * Lets a program instance expose its own user settings as Properties.
 */
package com.dorvaza.app.gclient;

import java.util.Properties;

public interface UserPropertiesInstance {

public Properties getUserProperties();
}
