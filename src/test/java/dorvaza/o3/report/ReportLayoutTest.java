package dorvaza.o3.report;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;

import org.junit.Test;

/**
 * A text box inserted on a page (Insert menu) is placed inside the page margins and sized to half
 * the width and a tenth of the height of the page space; one placed before keeps its place.
 */
public class ReportLayoutTest {

	@Test
	public void newTextBoxIsPlacedInsideTheMarginsAndPlacedOneStays() {
		RPanelPageStorage storage = new RPanelPageStorage();
		storage.setModel(new RPanelPageStorageModel());
		storage.addNewPanelPage();
		RPanelPage page = (RPanelPage) storage.getActualRPanel();
		RTextComponentModel inserted = new RTextComponentModel();
		// This box has no rectangle of its own, so the page places and sizes it.
		page.addRComponent(inserted);
		RTextComponentModel placed = new RTextComponentModel();
		placed.setRectangle(new Rectangle(40, 300, 200, 80));
		page.addRComponent(placed);

		// The border of the inserted box, the component at index 0.
		int border = ((RComponent) page.getComponent(0)).getAroundBorderWidth();
		// Sizes are truncated: a width space of 501 gives a width of 250.
		assertEquals(new Rectangle(page.getLeftMargin() + 3 + border, page.getTopMargin() + 3 + border,
				(int) (page.getWidthSpace() * 0.5), (int) (page.getHeightSpace() * 0.1)), inserted.getRectangle());
		assertEquals(new Rectangle(40, 300, 200, 80), placed.getRectangle());
	}
}
