/*
 * Starts the browser through AppMain with its launcher, then inspects the frame. It checks the
 * menu titles, an empty list from the viewer test's emptyItems helper, the program instance and
 * model the frame holds, the registered open action, and the title of the open dialog.
 */
package dorvaza.o3.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.scorecard.viewer.ViewerJobTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The browser starts through AppMain from launcher/browser.xml: its frame shows the browser menus
 * and holds the O3Browser program instance with its model; its open dialog is titled in words.
 */
public class BrowserStartTest {

	@Test
	public void browserOpensItsFrameWithTheBrowserMenus() throws Exception {
		// Points the home property at a new temporary directory so each run starts from an empty
		// home.
		File home = Files.createTempDirectory("home07").toFile();
		Context.getGlobalProperties().put("dorvaza.home", home.getPath());
		BrowserLauncher launcher = new BrowserLauncher();
		// A result of zero is what the test takes as a successful start.
		assertEquals(0, AppMain.execute(launcher, new String[0], false, false));
		final GProgramFrame frame = launcher.getGProgramFrame();
		assertNotNull(frame);
		final List labels = new ArrayList();
		// Reads the menu bar on the event dispatch thread, as Swing needs, and waits until that is
		// done before checking the labels.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JMenuBar bar = frame.getJMenuBar();
				for (int i = 0; i < bar.getMenuCount(); i++)
					labels.add(bar.getMenu(i).getText());
			}
		});
		assertEquals("[File, Edit, View, Chart, Rules, Options, Windows, Help]", labels.toString());
		assertEquals("[]", ViewerJobTest.emptyItems(frame).toString());
		BrowserProgramInstance bpi = BrowserProgramInstance.getBrowserProgramInstance(frame);
		assertNotNull(bpi);
		// The frame lookup and the instance must hand out the same model object.
		assertSame(bpi.getBrowserModel(), BrowserProgramInstance.getBrowserModel(frame));
		assertSame(frame, bpi.getGProgramFrame());
		// Open is registered with the commander under its class name.
		assertNotNull(frame.getGProgramModel().getCommander().getProgramAction(OpenAction.class.getName()));
		assertTrue(frame.getFrame().isVisible());
		// File > Open builds its dialog from the open dialog's own bundle
		BrowserModel model = bpi.getBrowserModel();
		// The chooser is given the model's lists of last files and last servers and its default
		// directory.
		URLChooser chooser = new URLChooser(frame.getFrame(), model.lastFiles.elements(), model.lastServers.elements(),
				null, model.getDefaultFileDialogDir(), model);
		assertEquals("Open a cube or a view", chooser.getTitle());
		// Both windows are disposed so they do not outlive the test.
		chooser.dispose();
		frame.getFrame().dispose();
	}
}
