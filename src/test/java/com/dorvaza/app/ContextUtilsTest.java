/*
 * Checks that an environment set with Context.setThreadIEnv takes over property lookups only on
 * the thread that set it, while other threads and later lookups with no environment see the global
 * properties. Setup and teardown clear Context.properties, and teardown also unsets both thread
 * environments, so each test starts with global lookups only and leaves no state behind.
 */
package com.dorvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The environment of a thread: its own properties hide the global ones.
 */
public class ContextUtilsTest {
    @Before
    public void clear() {
        Context.properties.clear();
    }

    @After
    public void reset() {
        Context.setThreadIEnv(null);
        ContextUtils.setThreadIEnvUtils(null);
        Context.properties.clear();
    }

    @Test
    public void aThreadEnvironmentHidesTheGlobalProperties() throws Exception {
        Context.setProperty("k", "global");
        Properties own = new Properties();
        own.put("k", "session");
        IEnv env = new IEnv(own);
        Context.setThreadIEnv(env);
        ContextUtils.setThreadIEnvUtils(IEnvUtils.getInstance(env));
        assertEquals("session", Context.getProperty("k"));
        assertEquals("session", ContextUtils.getOption("k"));

        // The one-element array lets the anonymous thread pass its lookup back, and join makes
        // that write visible before the assertion reads it.
        final String[] other = new String[1];
        Thread t = new Thread() {
            public void run() {
                other[0] = Context.getProperty("k");
            }
        };
        t.start();
        t.join();
        assertEquals("global", other[0]);

        // Once the thread environment is unset, lookups fall back to the global value and getIEnv
        // no longer returns the session's environment.
        Context.setThreadIEnv(null);
        assertEquals("global", Context.getProperty("k"));
        assertFalse(Context.getIEnv() == env);
    }
}
