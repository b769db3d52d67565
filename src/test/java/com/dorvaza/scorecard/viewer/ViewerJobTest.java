package com.dorvaza.scorecard.viewer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.xmlbuilder.XmlIntegratorLauncher;
import com.dorvaza.scorecard.viewer.actions.EDFViewerOpenAction;

import java.awt.Robot;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The viewer (licence module 8) starts from launcher/scorecard.xml; its Open, which opens the
 * viewer_bsc task, stops at the licence check when the home folder holds no licence.
 */
public class ViewerJobTest {
    /** Launcher that gives the frame back; its version label is left out, as the jeff instance has none. */
    static class Launcher extends XmlIntegratorLauncher {
        GProgramFrame frame() {
            return gFrame;
        }

        public String getVersionLabel(boolean verbose) {
            return "";
        }
    }

    @Test
    public void viewerOpenStopsAtItsLicenceCheck() throws Exception {
        File home = Files.createTempDirectory("home12view").toFile();
        Context.getGlobalProperties().put("dorvaza.home", home.getPath());
        Context.getGlobalProperties().put("application.xmlFile", "launcher/scorecard.xml");
        Launcher launcher = new Launcher();
        AppMain.execute(launcher, new String[0], false, false);
        final GProgramFrame frame = launcher.frame();
        BSViewerProgramInstance viewer = (BSViewerProgramInstance) frame.getGProgramModel()
                .getProgramInstance(BSViewerProgramInstance.INSTANCE_NAME);
        assertNotNull(frame.getGProgramModel().getCommander().getProgramAction(EDFViewerOpenAction.class.getName()));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                EDFViewerOpenAction.OpenBSDef("file:" + new File("demo.bsDat").getAbsolutePath(), frame);
            }
        });
        assertNull(frame.getBook().getCourrentView());
        assertFalse(viewer.checkInstanceLicense());
        Thread.sleep(1000);
        ImageIO.write(new Robot().createScreenCapture(frame.getFrame().getBounds()), "png",
                new File(System.getProperty("java.io.tmpdir"), "viewer-job.png"));
        frame.getFrame().dispose();
    }
}
