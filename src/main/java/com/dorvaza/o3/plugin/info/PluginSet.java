/*
 * Constructor takes a plugin array but keeps nothing from it.
 */
package com.dorvaza.o3.plugin.info;

public class PluginSet {
    public PluginSet(PluginInfo[] plugins) {
    }
}
