package com.dorvaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Properties and paths of the context: the home, relative paths, property files and the
 * environment of a thread.
 */
public class ContextUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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
    public void pathsAreTakenFromTheHome() throws Exception {
        String home = tmp.getRoot().getPath();
        ContextUtils.setHomePath(home);
        assertEquals(home + File.separator + "config" + File.separator + "sec",
                     ContextUtils.getFullPath("config" + File.separator + "sec"));
        String abs = new File(home, "x.cfg").getAbsolutePath();
        assertEquals(abs, ContextUtils.getFullPath(abs));

        Context.setProperty(IEnvUtils.HOME, tmp.getRoot().toURI().toString());
        assertEquals(new File(home).getPath(), ContextUtils.getHomePath());
    }

    @Test
    public void propertyFilesLoadFromTheHomeOrNotAtAll() throws Exception {
        ContextUtils.setHomePath(tmp.getRoot().getPath());
        Properties p = new Properties();
        p.put("a", "1");
        FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "App.properties"));
        p.store(out, null);
        out.close();

        assertEquals("1", ContextUtils.loadProperties("Application", "App.properties").getProperty("a"));
        assertNull(ContextUtils.loadProperties("Application", "Missing.properties"));

        Context.setProperty("b", "2");
        ContextUtils.saveGlobalProperties("Saved.properties");
        Properties saved = ContextUtils.loadProperties("Saved.properties");
        assertEquals("2", saved.getProperty("b"));
    }

    @Test
    public void typedPropertiesFallBackToTheirDefaults() {
        Context.setProperty("n", "12");
        Context.setProperty("bad", "x");
        Context.setProperty("on", "true");
        assertEquals(12, ContextUtils.getIntegerProperty("n", 5));
        assertEquals(5, ContextUtils.getIntegerProperty("bad", 5));
        assertEquals(5, ContextUtils.getIntegerProperty("none", 5));
        assertTrue(ContextUtils.getBooleanProperty("on", false));
        assertTrue(ContextUtils.getBooleanProperty("none", true));
        assertTrue(ContextUtils.isUserNull());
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

        final String[] other = new String[1];
        Thread t = new Thread() {
            public void run() {
                other[0] = Context.getProperty("k");
            }
        };
        t.start();
        t.join();
        assertEquals("global", other[0]);

        Context.setThreadIEnv(null);
        assertEquals("global", Context.getProperty("k"));
        assertFalse(Context.getIEnv() == env);
    }
}
