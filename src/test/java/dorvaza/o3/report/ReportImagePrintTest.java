/*
 * Checks where an image component of a report page draws when printed. A 40x30 solid red GIF is
 * placed at (200,100) on a new page, and a pixel five inside the component's bounds must be red
 * both after toPrinter on the whole page's graphics and after print on a child graphics whose
 * origin is the component's corner. The second test runs ImageFileFilter.accept on a text file in
 * its own thread and fails if that call is still running after three seconds.
 */
package dorvaza.o3.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * An image of a report page prints at its place both when the page prints its components one by
 * one (print) and when Swing prints the page, handing each child graphics that start at it (PDF).
 */
public class ReportImagePrintTest {

	@Test
	public void imagePrintsAtItsPlaceOnThePage() throws Exception {
		BufferedImage red = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D rg = red.createGraphics();
		rg.setColor(Color.red);
		rg.fillRect(0, 0, 40, 30);
		rg.dispose();
		File gif = File.createTempFile("image07", ".gif");
		// A single solid colour fits the GIF palette exactly, so the pixel can be compared with
		// Color.red without tolerance.
		ImageIO.write(red, "gif", gif);

		RPanelPageStorage storage = new RPanelPageStorage();
		storage.setModel(new RPanelPageStorageModel());
		storage.addNewPanelPage();
		RImageComponentModel model = new RImageComponentModel(200, 100, 40, 30);
		model.setImagePath(gif.getPath());
		storage.getActualRPanel().addRComponent(model);
		// addRComponent builds the view component for the model, and the cast expects it to be the
		// panel's first child.
		RImageComponent image = (RImageComponent) storage.getActualRPanel().getComponent(0);

		BufferedImage page = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics g = page.getGraphics();
		image.toPrinter(g);
		// toPrinter receives the whole page's graphics, so the image has to offset itself to the
		// component's place; the point (x+5, y+5) lies inside the 40x30 area.
		assertEquals(Color.red.getRGB(), page.getRGB(image.getX() + 5, image.getY() + 5));

		// A fresh page makes sure the second check cannot pass on pixels left by the first.
		page = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		g = page.getGraphics();
		// The child graphics starts at the component's corner, as Swing hands it to a child while
		// printing a page, so print must draw at its own (0,0).
		Graphics child = g.create(image.getX(), image.getY(), image.getWidth(), image.getHeight());
		image.print(child);
		assertEquals(Color.red.getRGB(), page.getRGB(image.getX() + 5, image.getY() + 5));
	}

	@Test
	public void theImageChooserLeavesOutOtherFilesWithoutADialog() throws Exception {
		final File notes = File.createTempFile("notes", ".txt");
		// accept runs off the test thread so that a dialog it might open cannot hang the test;
		// join then waits at most three seconds.
		Thread listing = new Thread() {
			public void run() {
				new ImageFileFilter().accept(notes);
			}
		};
		listing.start();
		listing.join(3000);
		// A thread still alive after the join means accept was waiting on something, such as a
		// dialog.
		boolean blocked = listing.isAlive();
		// Showing dialogs are disposed before the assertion so that a blocked accept is let go and
		// no window is left behind.
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing())
				w.dispose();
		assertFalse(blocked);
	}
}
