/*
 * Runs the client in a child JVM whose main method starts it the way AppMain does and fires its
 * Exit action, then expects that process to end on its own with status 0. The child runs in a
 * fresh temporary directory, and its merged output goes to client.log there.
 */
package com.dorvaza.app.gclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.actions.GExitAction;
import com.dorvaza.app.gclient.xmlbuilder.XmlIntegratorLauncher;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * File → Exit of the client started through AppMain ends its process (in a JVM of its own).
 */
public class ClientExitTest {

    /** Starts the client as AppMain does and runs its Exit action. */
    public static void main(String[] args) throws Exception {
        AppMain.main(new String[] {XmlIntegratorLauncher.class.getName()});
        final GLauncher launcher = (GLauncher) Context.applications.get(XmlIntegratorLauncher.class.getName());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The Exit action is looked up in the frame's program commander by its class name
                // and invoked on the event thread with an event whose source is the frame.
                launcher.gFrame.getGProgramModel().getCommander().getProgramAction(GExitAction.class.getName())
                        .actionPerformed(new ActionEvent(launcher.gFrame, 0, null));
            }
        });
    }

    @Test
    public void exitEndsTheProcess() throws Exception {
        File home = Files.createTempDirectory("home05").toFile();
        // The child uses this JVM's java executable and class path, with this class's main as its
        // entry point.
        Process client = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), ClientExitTest.class.getName())
                .directory(home).redirectErrorStream(true).redirectOutput(new File(home, "client.log")).start();
        try {
            // waitFor returns false if 90 seconds pass first, and the finally block kills the
            // child either way, so a hung client cannot outlive the test.
            assertTrue("still running after Exit", client.waitFor(90, TimeUnit.SECONDS));
            assertEquals(0, client.exitValue());
        } finally {
            client.destroyForcibly();
        }
    }
}
