package dorvaza.o3.report;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.Test;

/**
 * Zoom of the report designer: each step in or out is 25% between 25% and 200%, the components of
 * the page are laid out at the new scale, and the zoom box of the status bar follows.
 */
public class ReportZoomTest {

	@Test
	public void zoomStepsScaleThePageAndTheZoomBoxFollows() throws Exception {
		RPanelPageStorage storage = new RPanelPageStorage();
		storage.setModel(new RPanelPageStorageModel());
		storage.addNewPanelPage();
		RTextComponentModel text = new RTextComponentModel();
		text.setRectangle(new Rectangle(40, 40, 200, 80));
		storage.getActualRPanel().addRComponent(text);
		JComboBox box = (JComboBox) new ZoomComboBoxPnl(new RCommander(new O3ReportModel())).getComponent(0);
		storage.zoomIn(this);
		assertEquals(125, storage.getActualZoomFactor());
		assertEquals(new Rectangle(50, 50, 250, 100), text.getRectangle());
		assertEquals(new Integer(125), box.getSelectedItem());
		for (int i = 0; i < 3; i++)
			storage.zoomOut(this);
		assertEquals(new Rectangle(20, 20, 100, 40), text.getRectangle());
		assertEquals(new Integer(50), box.getSelectedItem());
		// 25% is the smallest step
		storage.zoomOut(this);
		storage.zoomOut(this);
		assertEquals(25, storage.getActualZoomFactor());
		assertEquals(new Integer(25), box.getSelectedItem());
	}

	@Test
	public void textOfElevenPointsZoomsToHalfItsSize() throws Exception {
		RTextComponentModel text = new RTextComponentModel();
		SimpleAttributeSet eleven = new SimpleAttributeSet();
		StyleConstants.setFontSize(eleven, 11);
		text.getDocument().insertString(0, "Total", eleven);
		DefaultStyledDocument half = text.reDimension(50);
		assertEquals(5, StyleConstants.getFontSize(half.getCharacterElement(0).getAttributes()));
	}
}
