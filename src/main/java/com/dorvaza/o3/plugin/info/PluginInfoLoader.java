/*
 * Reads and writes plugin descriptions kept as numbered property groups, "plugin.0.name",
 * "plugin.0.dsc" and so on. The Properties version of loadPlugins walks indices upward from 0 and
 * builds a PluginInfo for each group. The stream and path versions load a Properties object and
 * hand it to that version. savePlugins works the other way: its Properties version writes valid
 * entries under consecutive indices, and its stream and path versions fill a fresh Properties and
 * store it. Saving renumbers without gaps because loading stops at the first missing index.
 */
package com.dorvaza.o3.plugin.info;

import dorvaza.util.log.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

public class PluginInfoLoader {
    public PluginInfoLoader() {}

    public static PluginInfo[] loadPlugins(Properties props) {
        int index = 0;
        ArrayList<PluginInfo> loadedPlugins = new ArrayList<PluginInfo>();
        while (true) {
            String basePropName = "plugin." + index;
            String name = props.getProperty(basePropName + ".name");
            // A missing name ends the scan, so groups after a gap are never read: with plugin.0
            // and plugin.2 present but no plugin.1, only plugin.0 is loaded.
            if (name == null)
                break;
            String browserClassName = props.getProperty(basePropName + ".browser.class");
            if (browserClassName == null) // fall back to the plain ".class" key
                browserClassName = props.getProperty(basePropName + ".class");
            String serverClassName = props.getProperty(basePropName + ".server.class");
            // A plugin needs at least one class. One with neither is only logged and dropped, and
            // index still advances so later groups are read.
            if (browserClassName != null || serverClassName != null) {
                PluginInfo plugin = new PluginInfo(
                    name,
                    props.getProperty(basePropName + ".dsc"),
                    browserClassName,
                    serverClassName,
                    props.getProperty(basePropName + ".args"));
                loadedPlugins.add(plugin);
            } else {
                Log.debug("Warning: No plugin class specified for plugin " +
                                   index + ": " + name);
            }
            ++index;
        }
        // The result is an empty array, not null, when plugin.0.name is absent.
        int count = loadedPlugins.size();
        PluginInfo[] res = new PluginInfo[count];
        for (int i = 0; i < count; i++)
            res[i] = loadedPlugins.get(i);
        return res;
    }

    public static PluginInfo[] loadPlugins(InputStream stream) throws IOException {
        Properties props = new Properties();
        props.load(stream);
        return loadPlugins(props);
    }

    public static PluginInfo[] loadPlugins(String path) throws IOException {
        return loadPlugins(new FileInputStream(path));
    }

    public static void savePlugins(Properties props, PluginInfo[] plugins) {
        // A null array is treated as empty, so nothing is written.
        int numPlugins = (plugins == null ? 0 : plugins.length);
        // outdex counts only the entries actually written, apart from index, so dropped entries
        // leave no gap. For input entries 0, 1 and 2 where entry 1 has no name, entry 0 is written
        // as plugin.0 and entry 2 as plugin.1, and loadPlugins reads both back.
        int outdex = 0;

        for (int index = 0; index < numPlugins; index++) {
            String name = plugins[index].getName();
            String desc = plugins[index].getDescription();
            String browserClassName = plugins[index].getBrowserClassName();
            String serverClassName = plugins[index].getServerClassName();
            String args = plugins[index].getArgs();
            // Entries without a name, or without both a browser and a server class, are dropped.
            if (name == null || name.length() == 0 ||
                ((browserClassName == null || browserClassName.length() == 0) &&
                 (serverClassName == null || serverClassName.length() == 0))) {
                continue;
            }
            String basePropName = "plugin." + outdex;
            props.put(basePropName + ".name", name);
            if (desc != null)
                props.put(basePropName + ".dsc", desc);
            // May be absent for a server-only plugin.
            if (browserClassName != null)
                props.put(basePropName + ".browser.class", browserClassName);
            if (serverClassName != null)
                props.put(basePropName + ".server.class", serverClassName);
            if (args != null)
                props.put(basePropName + ".args", args);
            ++outdex;
        }
    }

    public static void savePlugins(OutputStream stream, PluginInfo[] plugins)
            throws IOException {
        Properties props = new Properties();
        savePlugins(props, plugins);
        props.store(stream, null);
    }

    public static void savePlugins(String path, PluginInfo[] plugins)
            throws IOException {
        savePlugins(new FileOutputStream(path), plugins);
    }
}
