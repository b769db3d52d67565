package com.dorvaza.scorecard.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.xmlbuilder.XmlIntegratorLauncher;
import com.dorvaza.edf.core.env.basic.BasicApplicationContextFactory;
import com.dorvaza.edf.core.env.basic.BasicSessionPrivileges;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.scorecard.viewer.actions.EDFViewerOpenAction;

import java.awt.Dialog;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

import org.junit.Test;

/**
 * The viewer (licence module 8) starts from launcher/scorecard.xml with the texts of its Scorecard
 * menu; its Open, which opens the viewer_bsc task, stops at the licence check when the home folder
 * holds no licence.
 */
public class ViewerJobTest {
    /**
     * Launcher that gives the frame back and reads the home's XmlIntegratorLauncher.properties as
     * the README's start does; its version label is left out, as the jeff instance has none.
     */
    public static class Launcher extends XmlIntegratorLauncher {
        /**
         * The launcher's name is the base of the properties file it reads from the home, here
         * XmlIntegratorLauncher.properties.
         */
        public Launcher() {
            setName("XmlIntegratorLauncher");
        }

        public GProgramFrame frame() {
            return gFrame;
        }

        /**
         * An empty label, so the frame's title gets no version text.
         */
        public String getVersionLabel(boolean verbose) {
            return "";
        }
    }

    @Test
    public void viewerOpenStopsAtItsLicenceCheck() throws Exception {
        // started as the README starts it: from home/ (its sample desktop, jasper.context), no desktop
        Context.getGlobalProperties().put("dorvaza.home", new File("home").getAbsolutePath());
        Context.getGlobalProperties().put("desktop", "");
        Context.getGlobalProperties().put("application.xmlFile", "launcher/scorecard.xml");
        Launcher launcher = new Launcher();
        AppMain.execute(launcher, new String[0], false, false);
        final GProgramFrame frame = launcher.frame();
        // Runs only after the event-thread work that start queued, so the menus and actions read
        // below are in place.
        desktopOpened();
        assertNotNull(frame.getGProgramModel().getCommander().getProgramAction(EDFViewerOpenAction.class.getName()));
        // the viewer's Scorecard menu and the texts of its items
        JMenu menu = frame.getFrame().getJMenuBar().getMenu(0);
        String items = menu.getText() + ":";
        // JMenu.getItem gives null for a separator, which is skipped rather than read as an item
        // without text.
        for (int i = 0; i < menu.getItemCount(); i++)
            if (menu.getItem(i) != null)
                items += " " + menu.getItem(i).getText();
        assertEquals("Scorecard: Open... Page setup... Print preview Print... Export to PDF...", items);
        // every bar the frame shows (the desktop's, the cube browser's for a cube view) in words
        assertEquals("[]", emptyItems(frame).toString());
        // invokeLater, not invokeAndWait: the Open shows a modal dialog and does not return until
        // it closes, so waiting here would never end.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                EDFViewerOpenAction.OpenBSDef("file:" + new File("demo.bsDat").getAbsolutePath(), frame);
            }
        });
        // The screen is captured after the dialog is found and painted, for a look at the run
        // afterwards.
        Dialog licence = licenceDialog();
        ImageIO.write(new Robot().createScreenCapture(frame.getFrame().getGraphicsConfiguration().getBounds()), "png",
                new File(System.getProperty("java.io.tmpdir"), "viewer-job.png"));
        licence.dispose();
        // An empty task on the event thread: it returns once the dispose and the Open's return
        // have been handled, before the view is checked.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        // The Open stopped at the check, so no view was added to the book.
        assertNull(frame.getBook().getCourrentView());
        frame.getFrame().dispose();
    }

    /** Waits for the desktop that the frame opens on the event thread once started. */
    public static void desktopOpened() throws Exception {
        // An empty task: invokeAndWait returns only after every event queued before it has run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /** The menu items without words and the tool bar buttons without a tip in the bars of the frame's instances. */
    public static List emptyItems(GProgramFrame frame) {
        List found = new ArrayList();
        for (Iterator it = frame.getGProgramModel().getProgramInstances().iterator(); it.hasNext();) {
            GProgramInstance instance = (GProgramInstance) it.next();
            // An instance may have no menu bar; it is then skipped.
            if (frame.searchMenuBar(instance.getMenuBarName()) != null)
                emptyItems(frame.searchMenuBar(instance.getMenuBarName()), instance.getName(), found);
            JToolBar tools = frame.searchToolBar(instance.getToolBarName());
            // A null tool bar ends the loop at once.
            for (int i = 0; tools != null && i < tools.getComponentCount(); i++)
                if (tools.getComponent(i) instanceof AbstractButton && !words(((AbstractButton) tools.getComponent(i)).getToolTipText()))
                    found.add(instance.getName() + " tool bar button " + i);
        }
        return found;
    }

    private static void emptyItems(MenuElement menu, String path, List found) {
        MenuElement[] items = menu.getSubElements();
        for (int i = 0; i < items.length; i++) {
            // Elements that are not items, such as a menu's popup, keep their parent's path, so an
            // item reads "instance > Menu > Item".
            String item = items[i] instanceof JMenuItem ? path + " > " + ((JMenuItem) items[i]).getText() : path;
            if (items[i] instanceof JMenuItem && !words(((JMenuItem) items[i]).getText()))
                found.add(item);
            // Every element is walked, items too; an item without sub elements adds nothing more.
            emptyItems(items[i], item, found);
        }
    }

    /** Neither nothing nor an action's class name. */
    private static boolean words(String text) {
        // A text ending in "Action" stands for a class name shown instead of a label:
        // "EDFViewerOpenAction" fails, "Open..." passes.
        return text != null && text.trim().length() > 0 && !text.endsWith("Action");
    }

    /** Waits for the licence dialog the check shows when no licence is found. */
    public static Dialog licenceDialog() throws InterruptedException {
        // 100 rounds of 100 ms: about ten seconds before the run fails.
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
                if (windows[j] instanceof Dialog && windows[j].isShowing() && ((Dialog) windows[j]).isModal()) {
                    // Half a second for the dialog to be painted before the caller captures the
                    // screen.
                    Thread.sleep(500);
                    return (Dialog) windows[j];
                }
            Thread.sleep(100);
        }
        throw new AssertionError("no licence dialog");
    }

    @Test
    public void theGaugeTablesOfAnIndicatorWithoutMethodAreBuilt() throws Exception {
        ModelItem indicator = BasicApplicationContextFactory.getInstance().createApplicationContext(new File("home").getPath())
                .createSession(new BasicSessionPrivileges("guest")).createTask("viewer_bsc", "Scorecard").getDefaultForm()
                .getInstanceModelItem("/scorecard").addChild("indicator");
        ((Element) indicator.getNode()).setAttribute("outputMask", "#,##0.00");
        indicator.addChild("visualization").setTextValue("Gauge");
        // The innermost item of data/dataConcept2/dataConcept1 is handed to both providers.
        ModelItem value = indicator.addChild("data").addChild("dataConcept2").addChild("dataConcept1");
        GroupTableDataProvider group = new GroupTableDataProvider();
        group.updateTable(value);
        IndicatorTableDataProvider values = new IndicatorTableDataProvider();
        values.updateTable(value);
        // The group table's gauge rows are taller than the indicator table's rows.
        assertEquals("78 42", group.getTable().getTable().getRowHeight() + " " + values.getTable().getTable().getRowHeight());
    }
}
