/*
 * An Application subclass that adds no members or behaviour of its own.
 */
package com.dorvaza.app.gclient.jdesktop;

public class GClientApplication extends Application {

}
