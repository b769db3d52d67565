/*
 * Builds the report designer's frame directly from its launcher and checks its texts. Every menu
 * item must be non-blank, including those of the customize menus that each kind of selected
 * component swaps in, and so must every tool bar tip. A second test asks the frame to open a
 * report file that does not exist and expects exactly one dialog left showing, with the
 * corrupt-file message. Both tests first point dorvaza.home at a new temporary directory and
 * dispose the frame at the end.
 */
package dorvaza.o3.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dorvaza.app.Context;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * The report designer's frame, as its launcher builds it past the licence check: every item of its
 * menus reads as words, with the customize menu that a selected text, cube view or image swaps in,
 * and so does every tip of its tool bar.
 */
public class ReportStartTest {

	@Test
	public void menusAndToolBarTipsReadAsWords() throws Exception {
		Context.getGlobalProperties().put("dorvaza.home", Files.createTempDirectory("home22").toFile().getPath());
		O3ReportFrame frame = new O3ReportFrame(new ReportLauncher());
		RMenuBar bar = (RMenuBar) frame.getJMenuBar();
		// Each model is paired by index with the customize menu it should bring: text with the
		// style menu, cube view with o3CompMenu, image with imageMenu.
		RComponentModel[] selected = { new RTextComponentModel(), new RO3ComponentModel(), new RImageComponentModel() };
		JMenu[] customize = { bar.styleMenu, bar.o3CompMenu, bar.imageMenu };
		List empty = new ArrayList();
		for (int i = 0; i < bar.getMenuCount(); i++)
			addEmptyItems(bar.getMenu(i), empty);
		for (int s = 0; s < selected.length; s++) {
			bar.setCustomizeMenu(selected[s]);
			// The swapped-in menu sits at custIndex of the bar.
			assertSame(customize[s], bar.getMenu(bar.custIndex));
			addEmptyItems(customize[s], empty);
		}
		// A button whose tip is blank is recorded by its index in the tool bar.
		for (Component c : frame.getToolBar().getComponents())
			if (c instanceof AbstractButton && ("" + ((AbstractButton) c).getToolTipText()).trim().length() == 0)
				empty.add("tool bar button " + frame.getToolBar().getComponentIndex(c));
		assertEquals("[]", empty.toString());
		frame.getFrame().dispose();
	}

	@Test
	public void reportNamedAtStartThatCannotBeReadSaysSoAndLeavesNoWaitDialog() throws Exception {
		Context.getGlobalProperties().put("dorvaza.home", Files.createTempDirectory("home22").toFile().getPath());
		final O3ReportFrame frame = new O3ReportFrame(new ReportLauncher());
		final String missing = new File(Files.createTempDirectory("report41").toFile(), "missing.orp").getPath();
		// Opening runs on its own thread so that a dialog it shows cannot hold up the test. The
		// join waits up to ten seconds.
		Thread open = new Thread() {
			public void run() {
				OpenAction.openReport(missing, frame, (O3ReportModel) frame.getProgramModel());
			}
		};
		open.start();
		open.join(10000);
		// A short pause lets dialogs raised on the event thread appear before the windows are
		// counted.
		Thread.sleep(500);
		List shown = new ArrayList();
		// Each showing dialog is read through the first component of its content pane, a label,
		// and then disposed. A wait dialog still open would add a second entry.
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JDialog) {
				shown.add(((JLabel) ((JDialog) w).getContentPane().getComponent(0)).getText());
				w.dispose();
			}
		assertEquals("[" + O3ReportModel.getRI18N().getString("Open.CorruptFileMessage") + "]", shown.toString());
		frame.getFrame().dispose();
	}

	/**
	 * Walks a menu and its submenus, recording each item with blank text by the menu's text and
	 * the item's position. Separators are not menu items and are passed over.
	 */
	private static void addEmptyItems(JMenu menu, List empty) {
		Component[] items = menu.getMenuComponents();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof JMenu)
				addEmptyItems((JMenu) items[i], empty);
			else if (items[i] instanceof JMenuItem && ((JMenuItem) items[i]).getText().trim().length() == 0)
				empty.add(menu.getText() + " item " + i);
		}
	}
}
