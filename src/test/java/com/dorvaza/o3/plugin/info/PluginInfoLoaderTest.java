/*
 * Tests PluginInfoLoader on plugin.N.* properties. The first test loads numbered entries until a
 * number is missing and skips an entry with no classes. It reads the older single class key as the
 * browser class. The second test saves a server-only plugin with savePlugins and loads it back.
 */
package com.dorvaza.o3.plugin.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Properties;

import org.junit.Test;

public class PluginInfoLoaderTest {

    /** plugin.N.* entries load in order until the first missing number; one without classes is skipped. */
    @Test
    public void loadsConfiguredPlugins() {
        Properties props = new Properties();
        props.setProperty("plugin.0.name", "Flat");
        props.setProperty("plugin.0.dsc", "Flat view");
        props.setProperty("plugin.0.browser.class", "com.dorvaza.o3.plugin.flat.FlatBrowserPlugin");
        props.setProperty("plugin.0.server.class", "com.dorvaza.o3.plugin.flat.FlatServerPlugin");
        props.setProperty("plugin.0.args", "map=world");
        props.setProperty("plugin.1.name", "Old");
        props.setProperty("plugin.1.class", "com.dorvaza.o3.plugin.test.DummyPlugin");
        // "Empty" has a name but no classes, so it is left out of the result.
        props.setProperty("plugin.2.name", "Empty");
        // plugin.3 is missing, so loading stops there and this entry is never read; that leaves
        // two plugins.
        props.setProperty("plugin.4.name", "After a gap");
        props.setProperty("plugin.4.class", "x.Y");

        PluginInfo[] plugins = PluginInfoLoader.loadPlugins(props);

        assertEquals(2, plugins.length);
        assertEquals("Flat", plugins[0].getName());
        assertEquals("Flat view", plugins[0].getDescription());
        assertEquals("com.dorvaza.o3.plugin.flat.FlatServerPlugin", plugins[0].getServerClassName());
        assertEquals("map=world", plugins[0].getArgs());
        assertEquals("com.dorvaza.o3.plugin.test.DummyPlugin", plugins[1].getBrowserClassName());
        assertNull(plugins[1].getServerClassName());
    }

    /** A server-only plugin is saved and loads back. */
    @Test
    public void serverOnlyPluginIsSaved() {
        Properties props = new Properties();
        // Only the name and the server class are given; the load below must still return it.
        PluginInfoLoader.savePlugins(props, new PluginInfo[] {
            new PluginInfo("Flat", null, null, "com.dorvaza.o3.plugin.flat.FlatServerPlugin", null)});
        PluginInfo[] plugins = PluginInfoLoader.loadPlugins(props);
        assertEquals(1, plugins.length);
        assertEquals("com.dorvaza.o3.plugin.flat.FlatServerPlugin", plugins[0].getServerClassName());
    }
}
