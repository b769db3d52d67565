/*
 * Starts the client twice in applet mode, first through the AWT DefaultAppletMain and then through
 * the Swing DefaultJAppletMain, with a Host object playing the browser as both AppletStub and
 * AppletContext. Each start reads class.name and the argN parameters from the host. The test
 * checks the parameter count, and for the Swing start it reads the menu bar titles and the showing
 * views on the event thread. Teardown unsets the applet in Context and disposes every window, so
 * no frame from one start stays open into another test.
 */
package com.dorvaza.app.gclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.Context;
import com.dorvaza.app.DefaultAppletMain;
import com.dorvaza.app.DefaultJAppletMain;
import com.dorvaza.app.gclient.xmlbuilder.XmlIntegratorLauncher;

import dorvaza.util.app.program.View;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The applet starts launch the application named by class.name with its argN parameters; the
 * host's part (stub and context) is played here, the Swing applet shown in a frame as a browser
 * page shows it.
 */
public class AppletStartTest {

    /**
     * Serves parameters from a name/value array and answers the context calls with empty or null
     * results; both the document base and the code base resolve to one fixed file URL.
     */
    static class Host implements AppletStub, AppletContext {
        Hashtable params = new Hashtable();

        /**
         * The array holds pairs, a name and then its value; an odd length makes the last name read
         * past the end and throw ArrayIndexOutOfBoundsException.
         */
        Host(String[] nameValues) {
            for (int i = 0; i < nameValues.length; i += 2)
                params.put(nameValues[i], nameValues[i + 1]);
        }

        public boolean isActive() { return true; }
        public URL getDocumentBase() { return getCodeBase(); }
        public URL getCodeBase() {
            try {
                // The URL constructor declares the checked MalformedURLException, which the
                // AppletStub signature cannot throw, so it is wrapped in an unchecked exception.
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
        // Window.getWindows returns every window the application created, so this closes both the
        // launcher's frame and the test page.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
            windows[i].dispose();
    }

    @Test
    public void appletsStartTheClientWithItsMenusAndViews() throws Exception {
        // A fresh temporary home gets copies of the sample desktop, the application types and the
        // launcher properties from the working directory's home folder, and the home property then
        // points the client at it.
        File home = Files.createTempDirectory("home05").toFile();
        new File(home, "jdesktop/desktops").mkdirs();
        String[] files = {"jdesktop/desktops/sample.xml", "jdesktop/appTypes.xml", "XmlIntegratorLauncher.properties"};
        for (int i = 0; i < files.length; i++)
            Files.copy(new File("home", files[i]).toPath(), new File(home, files[i]).toPath());
        Context.getGlobalProperties().put("dorvaza.home", home.getPath());
        // an option left by another start would stop this one
        Context.getGlobalProperties().remove("help");
        // arg0 and arg1 are the two launch arguments, which is the count of 2 asserted after each
        // start.
        String[] params = {"class.name", XmlIntegratorLauncher.class.getName(), "arg0", "sales.cube", "arg1", "-debug"};

        DefaultAppletMain applet = new DefaultAppletMain();
        applet.setStub(new Host(params));
        applet.init();
        applet.start();
        assertEquals(2, Context.getParametersCount());
        // The launcher is looked up in Context.applications under its class name, and its visible
        // frame shows that the AWT start reached the GUI.
        GLauncher launcher = (GLauncher) Context.applications.get(XmlIntegratorLauncher.class.getName());
        assertTrue(launcher.gFrame.getFrame().isVisible());

        final DefaultJAppletMain japplet = new DefaultJAppletMain();
        japplet.setStub(new Host(params));
        final JFrame page = new JFrame();
        // The page is built and shown on the event thread, as Swing requires, so the applet has a
        // displayed parent before init and start run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                page.getContentPane().add(japplet);
                page.setSize(900, 700);
                page.setVisible(true);
            }
        });
        japplet.init();
        japplet.start();
        assertEquals(2, Context.getParametersCount());
        // the desktop opens its views on the event thread
        final List labels = new ArrayList();
        // Each invokeAndWait returns only after the events already queued, including those posted
        // during start, have run, so the layout and the reading below see the views that were
        // opened.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                page.validate();
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JMenuBar bar = japplet.getJMenuBar();
                for (int i = 0; i < bar.getMenuCount(); i++)
                    labels.add(bar.getMenu(i).getText());
                collectViews(japplet.getContentPane(), labels);
            }
        });
        // Menu titles come first in bar order, followed by the titles of the views found by
        // collectViews, so an extra or missing view changes this list.
        assertEquals("[Desktop, Edit, Options, Window, Help, Messages]", labels.toString());
    }

    /** Adds the titles of the views showing under the container. */
    static void collectViews(Container parent, List titles) {
        // The walk is depth-first in component order: a showing View's title is added, and then
        // any Container is searched, Views included, so views nested inside views are collected
        // too.
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof View && children[i].isShowing())
                titles.add(((View) children[i]).getTitle());
            if (children[i] instanceof Container)
                collectViews((Container) children[i], titles);
        }
    }
}
