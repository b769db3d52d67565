/*
 * Starts the editor application through AppMain from the launcher file set in the global
 * properties, checks the text of its first menu, then opens demo.bsDef on the event thread and
 * expects the licence dialog to stop the open, leaving no current view until a new scorecard is
 * opened behind it. A second test builds an editor_bsc task directly from a guest session, with no
 * frame, to check id numbering. A third shows the scorecard open dialog with no parent and hides
 * it. The GUI tests hand work to the event thread and run empty invokeAndWait calls so that work
 * is done before they assert.
 */
package com.dorvaza.scorecard.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.core.env.basic.BasicApplicationContextFactory;
import com.dorvaza.edf.core.env.basic.BasicSessionPrivileges;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.scorecard.editor.actions.EDFEditorOpenAction;
import com.dorvaza.scorecard.util.fileChooser.ScorecardFileChooserDialog;
import com.dorvaza.scorecard.util.fileChooser.ServerFileChooser;
import com.dorvaza.scorecard.viewer.ViewerJobTest;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The editor (licence module 9) starts from launcher/scorecardeditor.xml with its actions in its
 * menu; its Open, which opens the editor_bsc task, stops at the licence check when the home folder
 * holds no licence.
 */
public class EditorJobTest {

    @Test
    public void editorOpenStopsAtItsLicenceCheck() throws Exception {
        // started as the README starts it: from home/ (its sample desktop), no desktop
        Context.getGlobalProperties().put("dorvaza.home", new File("home").getAbsolutePath());
        Context.getGlobalProperties().put("desktop", "");
        Context.getGlobalProperties().put("application.xmlFile", "launcher/scorecardeditor.xml");
        ViewerJobTest.Launcher launcher = new ViewerJobTest.Launcher();
        AppMain.execute(launcher, new String[0], false, false);
        final GProgramFrame frame = launcher.frame();
        ViewerJobTest.desktopOpened();
        JMenu menu = frame.getFrame().getJMenuBar().getMenu(0);
        // Flattens the first menu into one string: its text and a colon, then each item's text
        // after a space, with a null item (a separator, which JMenu.getItem returns as null)
        // written as " |". The expected value therefore shows one separator, between Save as...
        // and Generate data....
        String items = menu.getText() + ":";
        for (int i = 0; i < menu.getItemCount(); i++)
            items += menu.getItem(i) == null ? " |" : " " + menu.getItem(i).getText();
        assertEquals("Scorecard: New scorecard Open scorecard... Save Save as... | Generate data... Strategy map", items);
        assertEquals("[]", ViewerJobTest.emptyItems(frame).toString());
        // invokeLater, not invokeAndWait, so this thread goes straight on to wait for the licence
        // dialog while the open action runs on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                EDFEditorOpenAction.OpenBSDef("file:" + new File("demo.bsDef").getAbsolutePath(), frame);
            }
        });
        Dialog licence = ViewerJobTest.licenceDialog();
        ImageIO.write(new Robot().createScreenCapture(frame.getFrame().getGraphicsConfiguration().getBounds()), "png",
                new File(System.getProperty("java.io.tmpdir"), "editor-job.png"));
        licence.dispose();
        // An empty invokeAndWait returns only after the events queued before it have run, so the
        // assertion below sees the state after the dialog was disposed.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertNull(frame.getBook().getCourrentView());
        // a new scorecard, opened behind the check as EditorGenerateTest does, titles the frame with its view
        EditorGenerateTest.open(frame, null);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertTrue(frame.getFrame().getTitle(), frame.getFrame().getTitle().startsWith("Scorecard - "));
        frame.getFrame().dispose();
    }

    @Test
    public void anItemAddedWithoutIdCounterTakesTheNextFreeId() throws Exception {
        TaskContext task = BasicApplicationContextFactory.getInstance().createApplicationContext(new File("home").getPath())
                .createSession(new BasicSessionPrivileges("guest")).createTask("editor_bsc", "Scorecard");
        FormModel form = task.getDefaultForm();
        // a scorecard whose group has the id 4, without the counter, gets a group added
        form.getInstanceModelItem("/scorecard").addChild("group").getChildbyName("id").setTextValue("4");
        // With maxIdGenerator removed from the root element, the next id cannot come from that
        // counter, so the expected 5 is one above the highest id already present, the 4 set just
        // above.
        form.getInstanceDocument().getDocumentElement().removeAttribute("maxIdGenerator");
        assertEquals("5", form.getInstanceModelItem("/scorecard").addChild("group").getChildbyName("id").getTextValue());
    }

    @Test
    public void theScorecardChooserOpensWithoutParentFrame() throws Exception {
        // A one-element array lets the anonymous Runnable hand back the dialog's result; it starts
        // as "none", so a null read later can only have come from showOpenDialog.
        final String[] chosen = { "none" };
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                chosen[0] = ScorecardFileChooserDialog.showOpenDialog(null, 1, null, null, null);
            }
        });
        Component server = null;
        // Polls the showing windows for a ServerFileChooser up to 100 times, sleeping 100 ms after
        // each pass, so the dialog has about ten seconds to appear before assertNotNull fails.
        for (int i = 0; server == null && i < 100; i++, Thread.sleep(100)) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length && server == null; j++)
                server = windows[j].isShowing() ? EditorGenerateTest.find(windows[j], ServerFileChooser.class, null, null) : null;
        }
        assertNotNull(server);
        SwingUtilities.getWindowAncestor(server).setVisible(false);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertNull(chosen[0]);
    }
}
