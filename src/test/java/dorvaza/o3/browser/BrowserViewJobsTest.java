/*
 * Drives a running browser program over a small sales cube to check jobs on its views: copying,
 * drilling, charts, PDF, saving and reopening views, rules, sorting, print headers and the save
 * dialog. openCube runs once per class. It writes five rows to a temporary home directory, builds
 * and opens the cube, and starts the browser. Most tests then open their own view through view, so
 * views pile up in the same frame. Swing work runs through invokeAndWait, or through invokeLater
 * when it opens a modal dialog, which the test thread finds by polling and hides.
 */
package dorvaza.o3.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;

import dorvaza.o3.browser.impl.LocalO3Cube;
import dorvaza.o3.browser.print.BrowserPrintManager;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdm.SalesModel;
import dorvaza.olap.query.LocalHyperCube;
import dorvaza.util.env.AccessReq;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs on a cube view in the browser's frame: copy as text, the chart saved as GIF and JPEG, the
 * view written as PDF, and the view saved as .view and shown again.
 */
public class BrowserViewJobsTest {
	/**
	 * Temporary home directory holding the rows, the cube and the files the tests write.
	 */
	static File dir;
	static BrowserLauncher launcher;
	static BrowserProgramInstance bpi;
	/**
	 * The opened cube and its name, shared by every view that view creates.
	 */
	static LocalHyperCube hyperCube;
	static SName name;

	/** Region (country) by Product, Amount and Units summed, built from rows, in the browser. */
	@BeforeClass
	public static void openCube() throws Exception {
		dir = Files.createTempDirectory("views07").toFile();
		// The home property points the program at the temporary directory before anything is built
		// or launched.
		Context.getGlobalProperties().put("dorvaza.home", dir.getPath());
		// a second measure for the two-measures chart
		Cube2 cube = SalesModel.build(SalesModel.productModel(SalesModel.writeRows(dir,
				"AR;Food;10;1\nAR;Food;5;2\nUY;Drinks;7;3\nAR;Drinks;3;4\nUY;Food;2;5\n"),
				new String[] { "country" }, new String[] { "Amount", "Units" }), dir);
		// The five rows sum in Amount to AR Food 15, AR Drinks 3, UY Drinks 7 and UY Food 2, the
		// cells the grid assertions expect.
		name = new SName(null, new File(dir, "sales.cube").toURI().toString());
		hyperCube = SalesModel.open(cube, new AccessReq(null, null), name);

		launcher = new BrowserLauncher();
		// execute must return 0 for the launch to count. The program instance that views are
		// created in is then taken from the launcher's frame.
		assertEquals(0, AppMain.execute(launcher, new String[0], false, false));
		bpi = BrowserProgramInstance.getBrowserProgramInstance(launcher.getGProgramFrame());
	}

	@AfterClass
	public static void close() {
		// Disposes the frame so the launch's window does not outlive the class.
		launcher.getGProgramFrame().getFrame().dispose();
	}

	/** The cube opened again in a new view of the frame, of the given type, once it is shown. */
	private static CubeViewModel view(final int type) throws Exception {
		final BrowserCube cube = new BrowserCube(new LocalO3Cube(hyperCube, bpi));
		cube.setSName(name);
		cube.setObjectInfo(new CubeInfo(name));
		final CubeViewModel[] cvm = new CubeViewModel[1];
		// The view is created and its type set on the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				cvm[0] = new CubeViewModel(cube, bpi);
				bpi.createView(cvm[0]);
				cvm[0].setViewType(type);
			}
		});
		// An empty task queued after the first returns only once the event queue has run what the
		// first one queued, so the view is shown by the time this returns.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		return cvm[0];
	}

	@Test
	public void copyAsTextPutsTheGridOnTheClipboard() throws Exception {
		final CubeViewModel cvm = view(CubeViewModel.GRID_VIEW);
		// the frame's title names the current view
		String title = launcher.getGProgramFrame().getFrame().getTitle();
		assertTrue(title, title.startsWith("Browser - "));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				bpi.getPanelView(cvm).copyData();
			}
		});
		// The clipboard is read as plain text: a header line with AR and UY, then one line per
		// product, with tab-separated sums written as integers.
		String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(text, text.endsWith("\n\tAR\tUY\nFood\t15\t2\nDrinks\t3\t7\n"));
	}

	/**
	 * A double click on UY's column drills into UY. The drill's query runs off the event thread:
	 * a repaint meanwhile must not read the new member.
	 */
	@Test
	public void doubleClickOnAColumnDrillsIntoItWhileTheGridRepaints() throws Exception {
		final CubeViewModel cvm = view(CubeViewModel.GRID_VIEW);
		final CubeGridPanel panel = (CubeGridPanel) bpi.getPanelView(cvm);
		// The grid's first child is a scroll pane, and the view in its column header receives the
		// mouse event.
		final java.awt.Component columns = ((javax.swing.JScrollPane) panel.grid.getComponent(0)).getColumnHeader().getView();
		// The first member before the drill; the wait below spins until the model's member 0 is a
		// different object.
		final dorvaza.o3.schema.Member top = cvm.getMember(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A button-1 release with click count 2 at x 120, y 8, the point the test treats
				// as UY's column.
				columns.dispatchEvent(new java.awt.event.MouseEvent(columns, java.awt.event.MouseEvent.MOUSE_RELEASED,
						0, 0, 120, 8, 2, false, java.awt.event.MouseEvent.BUTTON1));
				// the query has the new member; its result waits for this thread
				for (long end = System.currentTimeMillis() + 10000; cvm.getMember(0) == top && System.currentTimeMillis() < end;)
					Thread.yield();
				// Paints while still on the event thread, so the drill's result cannot yet have
				// been delivered, which is the repaint the method comment describes.
				panel.paint(new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
			}
		});
		// Each empty invokeAndWait lets the event thread deliver pending work. The loop ends when
		// the view is no longer frozen and AR is gone from its data, or after 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; (cvm.isFreezed() || cvm.getDataAsString(null).indexOf("AR") >= 0)
				&& System.currentTimeMillis() < end;)
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		// Only UY remains, with Food 2 and Drinks 7, now written as doubles.
		assertEquals("\tUY\nFood\t2.0\nDrinks\t7.0\n", cvm.getDataAsString(null));
	}

	@Test
	public void chartIsSavedAsGifAndJpeg() throws Exception {
		CubeViewModel cvm = view(CubeViewModel.CHART_VIEW);
		CubeChartPanel chart = (CubeChartPanel) bpi.getPanelView(cvm);
		File gif = new File(dir, "chart.gif");
		File jpg = new File(dir, "chart.jpg");
		chart.createGif(gif.getPath());
		chart.createJPEG(jpg.getPath());
		// Only the leading bytes are checked: GIF8 for the GIF, and 0xFF 0xD8 for the JPEG.
		assertEquals("GIF8", new String(head(gif, 4), "ISO-8859-1"));
		byte[] j = head(jpg, 2);
		assertTrue((j[0] & 0xff) == 0xff && (j[1] & 0xff) == 0xd8);
	}

	@Test
	public void eachChartKindIsDrawn() throws Exception {
		final CubeViewModel cvm = view(CubeViewModel.CHART_VIEW);
		// Graph types 1 to 14 are set one at a time. Each is drawn into an in-memory JPEG that
		// must not be empty.
		for (int type = 1; type <= 14; type++) {
			final int t = type;
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					cvm.setGraphType(t);
				}
			});
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			((CubeChartPanel) bpi.getPanelView(cvm)).createJPEG(out);
			assertTrue("chart " + type, out.size() > 0);
		}
	}

	@Test
	public void viewIsWrittenAsPdf() throws Exception {
		CubeViewModel cvm = view(CubeViewModel.GRID_VIEW);
		File pdf = new File(dir, "view.pdf");
		// The print manager writes the grid view straight to a file, and its first four bytes must
		// read %PDF.
		new BrowserPrintManager(bpi, bpi.getGProgramFrame().getFrame(), cvm).generatePDF(pdf);
		assertEquals("%PDF", new String(head(pdf, 4), "ISO-8859-1"));
	}

	@Test
	public void viewSavedAsFileIsShownAgain() throws Exception {
		final CubeViewModel cvm = view(CubeViewModel.GRID_VIEW);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Food hidden
				cvm.hideItemInDimension(cvm.getAxisDimensions(1)[0], 0);
			}
		});
		final String url = new File(dir, "sales.view").toURI().toString();
		// save must report success, and the saved view is then looked up through the browser
		// model's resolver by the same URL.
		assertTrue(SaveAction.save(bpi.getGProgramFrame().getFrame(), cvm, bpi.getBrowserModel(), url, true));
		final O3View saved = (O3View) bpi.getBrowserModel().getClientResolver().lookup(new SName(null, url));
		// A new view shows the saved one and must also hide Food, leaving only the Drinks row.
		final CubeViewModel other = view(CubeViewModel.GRID_VIEW);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				other.showView(saved);
			}
		});
		assertEquals("\tAR\tUY\nDrinks\t3.0\t7.0\n", other.getDataAsString(null));
	}

	@Test
	public void viewSortsAfterACopyOfItIsClosed() throws Exception {
		final CubeViewModel cvm = view(CubeViewModel.GRID_VIEW);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A copy of the view is made and closed first. unSort on the original must still
				// work afterwards and give the grid in the order Food, Drinks.
				new CubeViewModel(cvm).close();
				((dorvaza.wt.grid.GridModel) cvm.getAnalisisModel()).unSort();
			}
		});
		assertEquals("\tAR\tUY\nFood\t15.0\t2.0\nDrinks\t3.0\t7.0\n", cvm.getDataAsString(null));
	}

	/** A condition's relative comparison shows again in the rule's compare-with panel. */
	@Test
	public void compareWithPanelShowsTheRelativeAtomItIsGiven() throws Exception {
		final CubeViewModel cvm = view(CubeViewModel.GRID_VIEW);
		final String[] shown = new String[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				CompareWithPanel panel = new CompareWithPanel(null, new CubeDimensionModel(cvm));
				// the user last chose the relative entry for the columns
				panel.columnCombo.setSelectedItem("AR");
				// The combo is left on the relative entry, after AR, before setAtom is called.
				panel.columnCombo.setSelectedItem(CompareWithPanel.RELATIVE_VALUE);
				// The atom relates the column dimension to UY, and after setAtom the panel must
				// give back an atom with the same expression.
				dorvaza.o3.rules.Atom atom = new dorvaza.o3.rules.RelativeAtom(panel.axis0Dimension, "UY");
				panel.setAtom(atom);
				shown[0] = atom.getExpression();
				shown[1] = panel.getAtom().getExpression();
			}
		});
		assertEquals(shown[0], shown[1]);
	}

	/** A view opened without a saved view has no grid format: its clone opens and shows its grid. */
	@Test
	public void cloneOfAViewOpensWithItsGrid() throws Exception {
		final CubeViewModel cvm = view(CubeViewModel.GRID_VIEW);
		final String[] shown = new String[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The clone is read as the book model's current view. If that is still the
				// original, null is recorded and the assertion fails.
				bpi.createCloneView(cvm);
				CubeViewModel clone = ((BrowserViewModel) bpi.getBrowserModel().getBookModel().getCurrentViewModel()).getCubeViewModel();
				shown[0] = clone == cvm ? null : clone.getDataAsString(null);
			}
		});
		assertEquals("\tAR\tUY\nFood\t15.0\t2.0\nDrinks\t3.0\t7.0\n", shown[0]);
	}

	/** A synchronized view of a view without grid format, shown as a grid, paints its cells. */
	@Test
	public void synchronizedViewPaintsItsCells() throws Exception {
		final CubeViewModel cvm = view(CubeViewModel.GRID_VIEW);
		final CubeViewModel[] copy = new CubeViewModel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				bpi.createSynchronizedView(cvm);
				copy[0] = ((BrowserViewModel) bpi.getBrowserModel().getBookModel().getCurrentViewModel()).getCubeViewModel();
				copy[0].setViewType(CubeViewModel.GRID_VIEW);
			}
		});
		// Painting the copy's grid into an off-screen image must finish without an exception;
		// there is no other check.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((CubeGridPanel) bpi.getPanelView(copy[0])).grid.paint(
						new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
			}
		});
	}

	/** A rule saved on a region the cube no longer has applies to the regions it still has. */
	@Test
	public void ruleScopeKeepsOnlyTheRegionsStillInTheCube() throws Exception {
		final CubeViewModel cvm = view(CubeViewModel.GRID_VIEW);
		final String[] scope = new String[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				CheckRulesPanel panel = new CheckRulesPanel(new CubeDimensionModel(cvm), cvm.getAnalisisModel());
				// BR is not a region of the cube, so only UY must remain in the first axis's
				// scope.
				panel.setAxisScopes(new dorvaza.o3.rules.AxisScope[] {
						new dorvaza.o3.rules.AxisScope(cvm.getAxisDimensions(0)[0], new String[] { "UY", "BR" }),
						new dorvaza.o3.rules.AxisScope(cvm.getAxisDimensions(1)[0], new String[] { "Food" }) });
				scope[0] = java.util.Arrays.asList(panel.getAxisScope(0).getValues()).toString();
			}
		});
		assertEquals("[UY]", scope[0]);
	}

	/** A view saved by version 1.0 without a percentMode attribute is read. */
	@Test
	public void versionOneViewWithoutPercentModeIsRead() throws Exception {
		// The text is a header line and an O3View that sets only name='old'. Reading it must still
		// give a cube view with that name.
		O3View view = O3View.deserializeView(new java.io.StringReader(
				"com.dorvaza.syntax.IntrospectorSTB 1.0 dorvaza.o3.browser.O3View {\n\tname='old'\n}\n"));
		assertEquals("old", ((dorvaza.o3.browser.impl.DefaultAnalisisView) view.getAnalisisView()).getCubeView().getName());
	}

	/** OK in the rule dialog keeps the rule's conditions and scopes when their tabs were not opened. */
	@Test
	public void ruleKeepsItsConditionsAndScopesWhenTheirTabsWereNotOpened() throws Exception {
		final CubeViewModel cvm = view(CubeViewModel.GRID_VIEW);
		final dorvaza.o3.rules.Rule rule = new dorvaza.o3.rules.Rule("small", "totals under 10");
		rule.setAxisScopes(new dorvaza.o3.rules.AxisScope[] {
				new dorvaza.o3.rules.AxisScope(cvm.getAxisDimensions(0)[0], new String[] { "UY" }),
				new dorvaza.o3.rules.AxisScope(cvm.getAxisDimensions(1)[0], new String[] { "Drinks" }) });
		rule.setConditions(new dorvaza.o3.rules.Condition[] { new dorvaza.o3.rules.Condition("small",
				new dorvaza.o3.rules.SubCondition[] { new dorvaza.o3.rules.UnarySubCondition(
						dorvaza.o3.rules.SubCondition.AND_LOGIC_OPER, dorvaza.o3.rules.SubCondition.LESS_THAN,
						new dorvaza.o3.rules.AbsoluteAtom(10)) }) });
		// The dialog is built and getRule is called without visiting its tabs, and the rule must
		// keep its one condition and its UY scope.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new RulesDialog(bpi.getGProgramFrame().getFrame(), new CubeDimensionModel(cvm), bpi.getBrowserModel(),
						cvm, rule).getRule();
			}
		});
		assertEquals(1, rule.getConditions().length);
		assertEquals("[UY]", java.util.Arrays.asList(rule.getAxisScopes(0).getValues()).toString());
	}

	/** Top N by accumulated value, switched to All and back to Top, sorts by that value again. */
	@Test
	public void sortShowsTheTopAccumulatedValueAgainAfterAll() throws Exception {
		final CubeViewModel cvm = view(CubeViewModel.GRID_VIEW);
		final dorvaza.util.SortDefinition sort = new dorvaza.util.SortDefinition();
		// Top with argument 5, by accumulated value.
		sort.setShowType(dorvaza.util.SortDefinition.TOP_SUM, 5);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The first combo box found in the panel is taken as the show selector, and index
				// 0 then index 1 are selected.
				javax.swing.JComboBox show = (javax.swing.JComboBox) find(new ViewPanel(new CubeDimensionModel(cvm), sort),
						javax.swing.JComboBox.class);
				show.setSelectedIndex(0);
				show.setSelectedIndex(1);
			}
		});
		// After switching away and back, the type must be TOP_SUM again with its argument 5 kept.
		assertEquals(dorvaza.util.SortDefinition.TOP_SUM, sort.getShowType());
		assertEquals(5, sort.getShowArg());
	}

	/** A server whose views cannot be fetched shows the error, and its browse dialog is not opened. */
	@Test
	public void serverBrowseShowsTheErrorWhenTheViewsCannotBeFetched() throws Exception {
		// A client manager on the loopback address whose session is a proxy. getAvailableViews
		// throws a RemoteException whose cause says the view service is not found, and every other
		// call returns null.
		final com.dorvaza.cs.client.ClientManager server = new com.dorvaza.cs.client.ClientManager("127.0.0.1") {
			public com.dorvaza.cs.Session getSession(String name, Object args) {
				return (com.dorvaza.cs.Session) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class[] { dorvaza.olap.mdserver.rules.ViewSession.class }, new java.lang.reflect.InvocationHandler() {
							public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] a) throws Exception {
								if (m.getName().equals("getAvailableViews"))
									throw new java.rmi.RemoteException("Error while retrieving the available views.",
											new Exception("View service not found"));
								return null;
							}
						});
			}
		};
		final Object[] panel = new Object[1];
		// The panel is built with invokeLater because it can show a modal error dialog. A
		// RuntimeException is stored in its place so the waits below still end.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					panel[0] = new BrowseServerPanel(server, "O3Server");
				} catch (RuntimeException e) {
					panel[0] = e;
				}
			}
		});
		String shown = null;
		// Until the panel slot is filled or 10 seconds pass, any showing window holding a
		// JOptionPane has its message recorded and is hidden, which lets the construction
		// continue.
		for (long end = System.currentTimeMillis() + 10000; panel[0] == null && System.currentTimeMillis() < end;)
			for (final java.awt.Window w : java.awt.Window.getWindows())
				if (w.isShowing() && find((java.awt.Container) w, javax.swing.JOptionPane.class) != null) {
					shown = ((javax.swing.JOptionPane) find((java.awt.Container) w, javax.swing.JOptionPane.class)).getMessage().toString();
					hide(w);
				}
		for (long end = System.currentTimeMillis() + 10000; panel[0] == null && System.currentTimeMillis() < end;)
			Thread.yield();
		// The message shown must include the cause's text, and the panel must report that the
		// connection is not working.
		assertTrue(String.valueOf(shown), String.valueOf(shown).contains("View service not found"));
		assertTrue(!((BrowseServerPanel) panel[0]).isConnectionOk());
	}

	/**
	 * Depth-first search returning the first component that is an instance of type. Each child is
	 * checked, then its subtree, before the next child, and null is returned when nothing matches.
	 */
	private static java.awt.Component find(java.awt.Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			java.awt.Component f = type.isInstance(c.getComponent(i)) ? c.getComponent(i)
					: c.getComponent(i) instanceof java.awt.Container ? find((java.awt.Container) c.getComponent(i), type) : null;
			if (f != null)
				return f;
		}
		return null;
	}

	/** %Time% in a header prints the time of printing. */
	@Test
	public void timePlaceholderPrintsTheCurrentTime() throws Exception {
		// A first call, then a sleep of over a second, so a time fixed at that first call would be
		// stale. The second call must match the clock read just before or just after it.
		dorvaza.o3.browser.print.PrintUtilities.processToken(null, "%Time%");
		Thread.sleep(1100);
		java.text.SimpleDateFormat hms = new java.text.SimpleDateFormat("HH:mm:ss");
		String before = hms.format(new java.util.Date());
		String time = dorvaza.o3.browser.print.PrintUtilities.processToken(null, "%Time%");
		String after = hms.format(new java.util.Date());
		assertTrue(time, time.equals(before) || time.equals(after));
	}

	/** A header and footer model read back from a stream takes a change of its default header. */
	@Test
	public void headerAndFooterReadBackFromAStreamTakesEdits() throws Exception {
		// A default model goes through Java serialization. The copy must accept an edit at 3, 2
		// and then no longer count as the default header.
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
		out.writeObject(new dorvaza.o3.browser.print.model.HeaderAndFooterModel());
		out.close();
		dorvaza.o3.browser.print.model.HeaderAndFooterModel model = (dorvaza.o3.browser.print.model.HeaderAndFooterModel)
				new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
		model.setValueAtInHeader(3, 2, "Sales");
		assertTrue(!model.isDefaultHeader());
	}

	/** Page setup moved to another view shows that view's header and footer, and OK writes the edits to it. */
	@Test
	public void pageSetupMovedToAnotherViewEditsItsHeaderAndFooter() throws Exception {
		final CubeViewModel first = view(CubeViewModel.GRID_VIEW);
		final CubeViewModel other = view(CubeViewModel.GRID_VIEW);
		// other's header separator is flipped, and the panel, once moved to other, must show the
		// flipped value.
		final boolean separator = !other.getHeaderAndFooterModel().hasHeaderSeparator();
		other.getHeaderAndFooterModel().setHasHeaderSeparator(separator);
		// first's footer state is kept to check that updateData writes the edit to other only.
		final boolean footer = first.getHeaderAndFooterModel().hasFooterSeparator();
		final boolean[] shown = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dorvaza.o3.browser.print.PageFormatPanel panel = new dorvaza.o3.browser.print.PageFormatPanel(first);
				panel.setCubeModel(other);
				shown[0] = panel.getHeaderAndFooterInfo().hasHeaderSeparator();
				panel.getHeaderAndFooterInfo().setHasFooterSeparator(!footer);
				panel.updateData();
			}
		});
		assertEquals(separator, shown[0]);
		assertEquals(!footer, other.getHeaderAndFooterModel().hasFooterSeparator());
		assertEquals(footer, first.getHeaderAndFooterModel().hasFooterSeparator());
	}

	/** Browse in the save dialog opens its file chooser from a bare file name or a backslash-separated path. */
	@Test
	public void saveDialogBrowseOpensTheChooserFromAFileNameOrABackslashPath() throws Exception {
		// A backslash-separated path must open the chooser in the folder src. A bare file name
		// only needs the chooser to open.
		assertEquals("src", browseFrom("src\\sales.view"));
		assertTrue(browseFrom("sales.view") != null);
	}

	/** On the server with no role to share with, sharing with a role keeps the view's own path. */
	@Test
	public void saveDialogSharedWithARoleWhenThereIsNoneKeepsTheOwnPath() throws Exception {
		final String[] paths = new String[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SaveAsDialog dialog = new SaveAsDialog(bpi.getGProgramFrame().getFrame(), "otp://localhost/sales", true,
						new String[0], bpi.getBrowserModel().getClientResolver(), false);
				// The field panel is the parent of the first combo box. The test clicks its child
				// 3, a check box, then the second radio button inside child 4.
				java.awt.Container fields = find(dialog, javax.swing.JComboBox.class).getParent();
				paths[0] = dialog.txtFilePath.getText();
				((javax.swing.JCheckBox) fields.getComponent(3)).doClick();
				((javax.swing.JRadioButton) ((java.awt.Container) fields.getComponent(4)).getComponent(1)).doClick();
				// With an empty role list, the path text after both clicks must equal the text
				// before them.
				paths[1] = dialog.txtFilePath.getText();
				dialog.dispose();
			}
		});
		assertEquals(paths[0], paths[1]);
	}

	/** The folder that the save dialog's file chooser opens in, with the given text in its path field. */
	private static String browseFrom(final String path) throws Exception {
		final SaveAsDialog[] dialog = new SaveAsDialog[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog[0] = new SaveAsDialog(bpi.getGProgramFrame().getFrame(), "sales.view", false, null,
						bpi.getBrowserModel().getClientResolver(), false);
			}
		});
		final Object[] done = new Object[1];
		// The chooser is modal, so the click runs through invokeLater and the test thread polls
		// for its window.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					dialog[0].txtFilePath.setText(path);
					dialog[0].chooseFile.doClick();
					done[0] = "closed";
				} catch (RuntimeException e) {
					done[0] = e;
				}
			}
		});
		String folder = null;
		// Records the chooser's current folder name and hides its window so doClick can return.
		// The loop stops when done is set or after 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; done[0] == null && System.currentTimeMillis() < end;)
			for (final java.awt.Window w : java.awt.Window.getWindows())
				if (w.isShowing() && find((java.awt.Container) w, javax.swing.JFileChooser.class) != null) {
					folder = ((javax.swing.JFileChooser) find((java.awt.Container) w, javax.swing.JFileChooser.class)).getCurrentDirectory().getName();
					hide(w);
				}
		// The dialog is disposed whether or not a chooser appeared; folder stays null if none did.
		dialog[0].dispose();
		return folder;
	}

	/** Closes a dialog that a test opened, on the event thread. */
	private static void hide(final java.awt.Window w) throws Exception {
		// invokeAndWait returns only after the window is hidden, so the polling loops in the
		// callers do not find it showing again.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				w.setVisible(false);
			}
		});
	}

	/**
	 * One read of up to n bytes from the start of the file; any bytes it leaves unfilled stay
	 * zero.
	 */
	private static byte[] head(File f, int n) throws Exception {
		byte[] b = new byte[n];
		FileInputStream in = new FileInputStream(f);
		in.read(b);
		in.close();
		return b;
	}
}
