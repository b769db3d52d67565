/*
 * Opens two login dialogs with no owner, sets a different login in each, and checks that the first
 * still returns its own after the second is set.
 */
package com.dorvaza.o3.plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class O3PluginUtilitiesTest {

    /** Each login dialog gives back the login typed into it. */
    @Test
    public void twoLoginDialogsKeepTheirOwnLogins() {
        O3PluginUtilities.LoginDialog first = new O3PluginUtilities.LoginDialog(null, "First");
        first.setLogin("admin");
        O3PluginUtilities.LoginDialog second = new O3PluginUtilities.LoginDialog(null, "Second");
        second.setLogin("demo");
        assertEquals("admin", first.getLogin());
        first.dispose();
        second.dispose();
    }
}
