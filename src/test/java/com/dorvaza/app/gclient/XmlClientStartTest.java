/*
 * Starts the client described by application.xml through AppMain with a fresh temporary home, and
 * inspects the frame that the launcher leaves in its gFrame field. The first test checks the menu
 * bar, one registered action and the jdesktop program instance. The second test writes a changed
 * copy of application.xml with a tree bound to jdesktop, points the start at it, and reads the
 * tree shown in the frame's left control. Both tests write to the JVM-wide global properties, so
 * each sets the home and removes "help" before starting.
 */
package com.dorvaza.app.gclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.xmlbuilder.XmlIntegratorLauncher;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The client described in application.xml starts through AppMain and its frame shows the menus
 * and actions the XML names.
 */
public class XmlClientStartTest {

    @Test
    public void xmlClientOpensItsFrameWithTheMenusOfTheXml() throws Exception {
        File home = Files.createTempDirectory("home05").toFile();
        Context.getGlobalProperties().put("dorvaza.home", home.getPath());
        // an option left by another start would stop this one
        Context.getGlobalProperties().remove("help");
        XmlIntegratorLauncher launcher = new XmlIntegratorLauncher();
        // Runs the launcher with no arguments; a return code of 0 is what the test takes as a
        // successful start.
        int rc = AppMain.execute(launcher, new String[0], false, false);
        assertEquals(0, rc);
        // gFrame is only read after execute has returned, once the launcher has filled it in.
        final GProgramFrame frame = launcher.gFrame;
        assertNotNull(frame);
        final List labels = new ArrayList();
        // The menu texts are read on the event thread, and invokeAndWait keeps the list from being
        // checked until all of them are collected.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JMenuBar bar = frame.getJMenuBar();
                for (int i = 0; i < bar.getMenuCount(); i++)
                    labels.add(bar.getMenu(i).getText());
            }
        });
        assertEquals("[Desktop, Edit, Options, Window, Help]", labels.toString());
        // Help is index 4 in the order just asserted; only items 0 and 2 are checked, and item 1
        // is left alone.
        JMenu help = frame.getJMenuBar().getMenu(4);
        assertEquals("Info...", help.getItem(0).getText());
        assertEquals("About...", help.getItem(2).getText());
        // Index 3 is the Window menu, whose fourth item must be Tile.
        assertEquals("Tile", frame.getJMenuBar().getMenu(3).getItem(3).getText());
        assertNotNull(frame.getGProgramModel().getCommander().getProgramAction("com.dorvaza.app.gclient.actions.GLoginAction"));
        assertNotNull(frame.getGProgramModel().getProgramInstance("jdesktop"));
        assertTrue(frame.getFrame().isVisible());
        // Disposing the frame keeps it from being counted by later tests that list the open
        // windows.
        frame.getFrame().dispose();
    }

    /** A tree menu of the jdesktop instance shows its groups in that instance's language. */
    @Test
    public void treeMenuShowsTheLabelsOfItsInstance() throws Exception {
        String xml = new String(getClass().getResourceAsStream("/application.xml").readAllBytes(), "UTF-8");
        File file = Files.createTempFile("tree", ".xml").toFile();
        // String.replace inserts the tree element after every "<templates/>" in the file, not only
        // the first one.
        Files.write(file.toPath(), xml.replace("<templates/>", "<templates/><tree instanceName='jdesktop'>"
            + "<templateRef name='jdesktop.menuBar'/></tree>").getBytes("UTF-8"));
        Context.getGlobalProperties().put("dorvaza.home", Files.createTempDirectory("home05").toFile().getPath());
        // Removed again in the finally block, so later starts in the same JVM do not pick up this
        // temporary file.
        Context.getGlobalProperties().put("application.xmlURL", file.toURI().toString());
        Context.getGlobalProperties().remove("help");
        try {
            XmlIntegratorLauncher launcher = new XmlIntegratorLauncher();
            assertEquals(0, AppMain.execute(launcher, new String[0], false, false));
            // The left control is a JScrollPane, and the tree is the view of its viewport.
            JTree tree = (JTree) ((JScrollPane) launcher.gFrame.getLeftControl()).getViewport().getView();
            assertEquals("Desktop", tree.getPathForRow(0).getLastPathComponent().toString());
            // Child 2 of the root follows the menu order Desktop, Edit, Options.
            assertEquals("Options", tree.getModel().getChild(tree.getModel().getRoot(), 2).toString());
            launcher.gFrame.getFrame().dispose();
        } finally {
            Context.getGlobalProperties().remove("application.xmlURL");
        }
    }
}
