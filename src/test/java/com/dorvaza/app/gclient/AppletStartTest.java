package com.dorvaza.app.gclient;

import static org.junit.Assert.assertEquals;

import com.dorvaza.app.BasicApplication;
import com.dorvaza.app.Context;
import com.dorvaza.app.DefaultAppletMain;
import com.dorvaza.app.DefaultJAppletMain;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * The applet starts launch the application named by class.name with its argN parameters; the
 * host's part (stub and context) is played here.
 */
public class AppletStartTest {

    /** The application the applets start: it keeps its name and the count of its arguments. */
    public static class ArgsApplication extends BasicApplication {
        static String started;

        public void run() {
            started = getClass().getName() + " " + Context.getParametersCount();
        }
    }

    static class Host implements AppletStub, AppletContext {
        Hashtable params = new Hashtable();

        Host(String[] nameValues) {
            for (int i = 0; i < nameValues.length; i += 2)
                params.put(nameValues[i], nameValues[i + 1]);
        }

        public boolean isActive() { return true; }
        public URL getDocumentBase() { return getCodeBase(); }
        public URL getCodeBase() {
            try {
                return new URL("file:/tmp/");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        public String getParameter(String name) { return (String) params.get(name); }
        public AppletContext getAppletContext() { return this; }
        public void appletResize(int width, int height) { }
        public AudioClip getAudioClip(URL url) { return null; }
        public Image getImage(URL url) { return null; }
        public Applet getApplet(String name) { return null; }
        public Enumeration getApplets() { return new Vector().elements(); }
        public void showDocument(URL url) { }
        public void showDocument(URL url, String target) { }
        public void showStatus(String status) { }
        public void setStream(String key, InputStream stream) { }
        public InputStream getStream(String key) { return null; }
        public Iterator getStreamKeys() { return null; }
    }

    @After
    public void leaveAppletMode() {
        Context.setApplet(null);
    }

    @Test
    public void appletsStartTheNamedApplicationWithItsArguments() {
        String[] params = {"class.name", ArgsApplication.class.getName(), "arg0", "sales.cube", "arg1", "-debug"};

        // an option left by another start would stop this one
        Context.getGlobalProperties().remove("help");
        ArgsApplication.started = null;
        DefaultAppletMain applet = new DefaultAppletMain();
        applet.setStub(new Host(params));
        applet.init();
        applet.start();
        assertEquals(ArgsApplication.class.getName() + " 2", ArgsApplication.started);

        ArgsApplication.started = null;
        DefaultJAppletMain japplet = new DefaultJAppletMain();
        japplet.setStub(new Host(params));
        japplet.init();
        japplet.start();
        assertEquals(ArgsApplication.class.getName() + " 2", ArgsApplication.started);
    }
}
