package com.dorvaza.scorecard.editor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.scorecard.editor.actions.EDFEditorOpenAction;
import com.dorvaza.scorecard.viewer.BSBuilder;
import com.dorvaza.scorecard.viewer.ViewerJobTest;

import java.awt.Dialog;
import java.awt.Robot;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The editor (licence module 9) in a frame with the jeff instance; its Open, which opens the
 * editor_bsc task, stops at the licence check when the home folder holds no licence.
 */
public class EditorJobTest {
    /** BSBuilder building its editor instance. */
    public static class Builder extends BSBuilder {
        public Builder() {
            super(INSTANCE_EDITOR);
        }
    }

    @Test
    public void editorOpenStopsAtItsLicenceCheck() throws Exception {
        File home = Files.createTempDirectory("home12edit").toFile();
        Context.getGlobalProperties().put("dorvaza.home", home.getPath());
        Context.getGlobalProperties().put("application.xmlFile", "com/dorvaza/scorecard/editor/editor.xml");
        ViewerJobTest.Launcher launcher = new ViewerJobTest.Launcher();
        AppMain.execute(launcher, new String[0], false, false);
        final GProgramFrame frame = launcher.frame();
        assertNotNull(frame.getGProgramModel().getCommander().getProgramAction(EDFEditorOpenAction.class.getName()));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                EDFEditorOpenAction.OpenBSDef("file:" + new File("demo.bsDef").getAbsolutePath(), frame);
            }
        });
        Dialog licence = ViewerJobTest.licenceDialog();
        ImageIO.write(new Robot().createScreenCapture(frame.getFrame().getGraphicsConfiguration().getBounds()), "png",
                new File(System.getProperty("java.io.tmpdir"), "editor-job.png"));
        licence.dispose();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertNull(frame.getBook().getCourrentView());
        frame.getFrame().dispose();
    }
}
