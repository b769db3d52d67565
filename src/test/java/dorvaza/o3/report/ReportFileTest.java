/*
 * Checks that O3ReportModel writes a report's pages and components to an .orp file and reads them
 * back, and what a save that fails leaves behind. The round trip builds one page with two text
 * components, saves it, reads it with the same model, and compares the count, type and rectangle
 * of each component and the body's text. The two failure tests go through saveAndCloseTheDialog,
 * which watches for a dialog from a Swing timer while save runs. Each expects a dialog to have
 * appeared and the report to still be marked changed.
 */
package dorvaza.o3.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dorvaza.report.pagelayout.Mapping;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.Test;

/**
 * A report saved as .orp opens again with its pages and the place, size and kind of each
 * component.
 */
public class ReportFileTest {

	@Test
	public void reportSavedAsOrpOpensWithTheSameLayout() throws Exception {
		RPanelPageStorageModel report = new RPanelPageStorageModel();
		Mapping map = report.getMap();
		RPanelModel page = new RPanelModel(map);
		report.addRPanelModel(page);

		RTextComponentModel header = new RTextComponentModel();
		header.getDocument().insertString(0, "Sales by region", null);
		header.setRectangle(new java.awt.Rectangle(40, 30, 300, 40));
		page.addComponentModel(header);
		// The header's type is set after it has joined the page, while the body keeps whatever
		// type it starts with, which the read-back expects to be 1.
		header.setType(3);

		RTextComponentModel body = new RTextComponentModel();
		body.getDocument().insertString(0, "Body text", null);
		body.setRectangle(new java.awt.Rectangle(40, 120, 200, 80));
		page.addComponentModel(body);

		// createTempFile makes an empty file, so a length above zero after save shows that save
		// wrote to it.
		File file = File.createTempFile("report07", ".orp");
		O3ReportModel model = new O3ReportModel();
		model.save(report, file.getPath());
		assertTrue(file.length() > 0);

		RPanelPageStorageModel read = model.read(file.getPath());
		assertEquals(1, read.getRPanelsPage().length);
		RComponentModel[] comps = read.getRPanelsPage()[0].getComponents();
		assertEquals(2, comps.length);
		// Components are expected back in the order they were added, header first.
		assertEquals(3, comps[0].getType());
		assertEquals(new java.awt.Rectangle(40, 30, 300, 40), comps[0].getRectangle());
		assertEquals(1, comps[1].getType());
		assertEquals(new java.awt.Rectangle(40, 120, 200, 80), comps[1].getRectangle());
		RTextComponentModel text = (RTextComponentModel) comps[1];
		// trim makes the check ignore any whitespace the read document holds around the text.
		assertEquals("Body text", text.getDocument().getText(0, text.getDocument().getLength()).trim());
	}

	@Test
	public void aSaveThatCannotWriteIsShownAndLeavesTheReportChanged() throws Exception {
		RPanelPageStorageModel report = new RPanelPageStorageModel();
		report.addRPanelModel(new RPanelModel(report.getMap()));
		report.setChanged(true);
		// notAFolder is an ordinary file, so no file can be created beneath it and the save has to
		// fail.
		File notAFolder = File.createTempFile("notafolder", ".orp");
		assertNotNull(saveAndCloseTheDialog(report, new File(notAFolder, "sales.orp").getPath()));
		assertTrue(report.isChanged());
	}

	@Test
	public void aReportWhoseImageCannotBeWrittenIsNotSavedAsDone() throws Exception {
		File gif = File.createTempFile("damaged", ".gif");
		// The .gif file holds only text bytes, so it is not an image that can be read and written
		// out with the report.
		Files.write(gif.toPath(), "not a picture".getBytes());
		RImageComponentModel image = new RImageComponentModel(20, 20, 40, 30);
		image.setImagePath(gif.getPath());
		RPanelPageStorageModel report = new RPanelPageStorageModel();
		RPanelModel page = new RPanelModel(report.getMap());
		report.addRPanelModel(page);
		page.addComponentModel(image);
		// Adding a component already marks the report changed, so the last assertion shows that
		// the failed save did not clear the flag.
		assertTrue(report.isChanged());
		assertNotNull(saveAndCloseTheDialog(report, File.createTempFile("image", ".orp").getPath()));
		assertTrue(report.isChanged());
	}

	/** Saves the report, closing the dialog that the save shows; returns that dialog, if any. */
	static JDialog saveAndCloseTheDialog(RPanelPageStorageModel report, String fileName) {
		// A one-element array lets the timer's lambda record the dialog, because a lambda can only
		// capture effectively final locals.
		final JDialog[] shown = new JDialog[1];
		// Every 50 ms, on the event thread, the timer disposes each showing JDialog and keeps the
		// last one it finds. Disposing a modal dialog ends its wait, so save can return to the
		// test thread.
		Timer closer = new Timer(50, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					shown[0] = (JDialog) w;
					w.dispose();
				}
		});
		closer.start();
		new O3ReportModel().save(report, fileName);
		// The timer is stopped once save returns so that it cannot close windows later on;
		// shown[0] stays null if no dialog appeared.
		closer.stop();
		return shown[0];
	}
}
