package com.dorvaza.scorecard.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.app.JeffViewModel;
import com.dorvaza.edf.tech.jeff.ui.button.XButton;
import com.dorvaza.edf.tech.jeff.ui.tabbedPane.XTabbedOptions;
import com.dorvaza.edf.tech.jeff.app.actions.OpenAction;
import com.dorvaza.graph.view.GraphView;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.scorecard.batch.GeneratorCubeTest;
import com.dorvaza.scorecard.map.MapStrategyPanel;
import com.dorvaza.scorecard.map.NodeMapView;
import com.dorvaza.scorecard.viewer.actions.ExportToPDFAction;
import com.dorvaza.scorecard.viewer.actions.PrintPreviewAction;

import dorvaza.chart.BasicDataChart;
import dorvaza.chart.ChartComponent;
import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.O3View;
import dorvaza.wt.velocimeter.Velocimeter;
import dorvaza.wt.velocimeter.VelocimeterDataModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Behind the viewer's licence check (what its Open does once the check passes): a .bsDat opens in
 * the viewer_bsc task with its tree of groups and indicators, an indicator's values in gauges and
 * its source cube sent to the desktop with the view kept beside the .bsDat; print preview and PDF
 * follow, then the indicator's initiatives and the scorecard's strategy map in its states, whose
 * nodes select their items in the tree.
 */
public class ViewerDatTest {

  /**
   * An indicator's XML for one cube. AR and UY get the given values, with their own states fixed
   * at 2 and 0, goal 15 and tolerance 10, and the indicator gets the given state. %CUBE% stays
   * until the caller puts in the cube URL. Callers rewrite member names, and the operation inside
   * GeneratorCubeTest.GT, by plain string replacement.
   */
  static String indicator(int id, String label, int state, double ar, double uy) {
    return "<indicator id='" + id + "' label='" + label + "' state='" + state + "' weight='1'>"
        + "<concept1>Country</concept1><filter>0</filter>" + GeneratorCubeTest.GT
        + "<source><cube id='c" + id + "' label='Sales cube' cubeURL='%CUBE%' viewURL='sales'>"
        + "<dimensions><dimension><name>Region</name><mapping>Country</mapping></dimension></dimensions>"
        + "<measures><measure><name>Amount</name><mapping>Value</mapping></measure></measures></cube></source>"
        + "<data><dataschema><members1><member1><name>AR</name></member1><member1><name>UY</name></member1></members1></dataschema>"
        + "<dataConcept2><key>_all_</key><state>" + state + "</state>"
        + "<dataConcept1><key>AR</key><value>" + ar + "</value><state>2</state><goal_value>15</goal_value><tolerance_value>10</tolerance_value></dataConcept1>"
        + "<dataConcept1><key>UY</key><value>" + uy + "</value><state>0</state><goal_value>15</goal_value><tolerance_value>10</tolerance_value></dataConcept1>"
        + "</dataConcept2></data>"
        + "<aggregation><method>Worst Case</method><chooseFilter>None</chooseFilter><chooseCase>Worst Case</chooseCase></aggregation></indicator>";
  }

  /**
   * Polls every 100 ms, up to 100 times (about 10 s), for a showing window holding a component of
   * kind. Windows opened through invokeLater appear only some time later.
   */
  static Window window(Class kind) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      Window[] windows = Window.getWindows();
      for (int j = 0; j < windows.length; j++)
        if (windows[j].isShowing() && find(windows[j], kind) != null)
          return windows[j];
      Thread.sleep(100);
    }
    throw new AssertionError("no window with " + kind.getName());
  }

  /**
   * Depth-first in child order, with c itself checked first; returns the first match, or null.
   */
  static Component find(Component c, Class kind) {
    if (kind.isInstance(c))
      return c;
    if (c instanceof Container)
      for (int i = 0; i < ((Container) c).getComponentCount(); i++) {
        Component f = find(((Container) c).getComponent(i), kind);
        if (f != null)
          return f;
      }
    return null;
  }

  /** The button of the form control id. */
  static XButton button(Component c, String id) {
    // Matches on the form control's id, not its text, so a changed label does not break the
    // lookup.
    if (c instanceof XButton && id.equals(((XButton) c).getXControlModel().getID()))
      return (XButton) c;
    if (c instanceof Container)
      for (int i = 0; i < ((Container) c).getComponentCount(); i++) {
        XButton b = button(((Container) c).getComponent(i), id);
        if (b != null)
          return b;
      }
    return null;
  }

  /** Paints the view into a picture of the temp folder (the print preview may stand over it). */
  static void shot(final Component view, String name) throws Exception {
    // Sized from the view as it is now; a view with zero width or height makes the BufferedImage
    // constructor throw. printAll runs on the event thread and paints only the view, so windows
    // over it do not show.
    final BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        view.printAll(image.getGraphics());
      }
    });
    ImageIO.write(image, "png", new File(System.getProperty("java.io.tmpdir"), name));
  }

  /** The texts of the buttons with a text in c. */
  static String buttons(Component c) {
    // Only non-empty texts count, each followed by ";", in depth-first order.
    String texts = c instanceof AbstractButton && ((AbstractButton) c).getText() != null
        && ((AbstractButton) c).getText().length() > 0 ? ((AbstractButton) c).getText() + ";" : "";
    if (c instanceof Container)
      for (int i = 0; i < ((Container) c).getComponentCount(); i++)
        texts += buttons(((Container) c).getComponent(i));
    return texts;
  }

  /** Presses a button of the form and gives back the view it opens. */
  static JInternalFrame press(final GProgramFrame frame, final XButton button) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        button.doClick();
      }
    });
    // The click runs on the event thread and the task opens from it; the sleep gives it a second
    // before the current view is read.
    Thread.sleep(1000);
    final JInternalFrame[] opened = new JInternalFrame[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        opened[0] = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class,
            frame.getBook().getCourrentView().getComp(0));
      }
    });
    return opened[0];
  }

  /** Opens the .bsDat at location in the viewer_bsc task, as the viewer's Open does. */
  static void openDat(final GProgramFrame frame, final String location) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Map context = new HashMap();
        context.put("mode", String.valueOf(1));
        context.put("initial.instance", location);
        // The location is set on the view that openTask has just made current.
        OpenAction.openTask(frame, "viewer_bsc", context);
        ((JeffViewModel) frame.getBook().getCourrentView().getViewModel()).setFileLocation(location);
      }
    });
  }

  /**
   * The print preview (its screen saved in the temp folder under the name shot), then Export to
   * PDF into the file pdf through its file chooser, until the file has been written.
   */
  static void previewAndExportToPdf(final GProgramFrame frame, String shot, final File pdf) throws Exception {
    // invokeLater, not invokeAndWait: invokeAndWait would not return while a modal dialog opened
    // by the action is up.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ((PrintPreviewAction) frame.getGProgramModel().getCommander().getProgramAction(PrintPreviewAction.class.getName()))
            .actionPerformed(null);
      }
    });
    Thread.sleep(3000);
    // Captures the whole screen of the frame's device, not just the frame, so a preview lying
    // outside the frame is in the picture.
    ImageIO.write(new Robot().createScreenCapture(frame.getFrame().getGraphicsConfiguration().getBounds()), "png",
        new File(System.getProperty("java.io.tmpdir"), shot));

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ((ExportToPDFAction) frame.getGProgramModel().getCommander().getProgramAction(ExportToPDFAction.class.getName()))
            .actionPerformed(null);
      }
    });
    // Found by polling, since the chooser opens from the export action, which runs later on the
    // event thread.
    final JFileChooser chooser = (JFileChooser) find(window(JFileChooser.class), JFileChooser.class);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        chooser.setSelectedFile(pdf);
        chooser.approveSelection();
      }
    });
    // Waits up to 50 × 200 ms = 10 s for the PDF to have bytes; the caller asserts that it was
    // written.
    for (int i = 0; i < 50 && pdf.length() == 0; i++)
      Thread.sleep(200);
  }

  /** The value and the state of each row's gauge in the viewer's table. */
  static String gauges(final BSCViewer viewer) throws Exception {
    final StringBuffer gauges = new StringBuffer();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        JTable table = (JTable) find(viewer, JTable.class);
        for (int row = 0; row < table.getRowCount(); row++) {
          // Prepares column 0's renderer for each row to read that row's gauge model, and reads it
          // at once, before the renderer is prepared for the next row.
          VelocimeterDataModel model =
              ((Velocimeter) table.prepareRenderer(table.getCellRenderer(row, 0), row, 0)).getModel();
          // One "value state" pair per row, separated by spaces, for example "18.0 2 9.0 0".
          gauges.append(row == 0 ? "" : " ").append(model.getValue()).append(' ').append(model.getState(model.getValue()));
        }
      }
    });
    return gauges.toString();
  }

  @Test
  public void datOpensWithItsTreeAndPrintsToPdf() throws Exception {
    File home = Files.createTempDirectory("home12dat").toFile();
    Context.getGlobalProperties().put("dorvaza.home", home.getPath());
    Context.getGlobalProperties().put("application.xmlFile", "launcher/scorecard.xml");
    ViewerJobTest.Launcher launcher = new ViewerJobTest.Launcher();
    AppMain.execute(launcher, new String[0], false, false);
    final GProgramFrame frame = launcher.frame();

    // The cube lives in the temp home. Its view is serialized to demo_bsDat/sales.view, the folder
    // beside demo.bsDat, whose name matches the indicators' viewURL sales.
    String cubeUrl = new File(home, "sales.cube").toURI().toString();
    // Made first, so the folder exists when serialize writes the view into it.
    new File(home, "demo_bsDat").mkdir();
    O3View.serialize(((CubeViewModel) GeneratorCubeTest.openCube(home, frame, cubeUrl).getAnalisisModel())
        .createO3View("O3View", false, true), new File(home, "demo_bsDat/sales.view").getPath());
    // Three indicators under the group Sales. Sales cap has GT's operation turned from min to max.
    // Sales by city has its members renamed Lima and Quito, and a third member, Bogota at 33 in
    // state 2, added to both the schema and the data.
    String dat = ("<scorecard id='0' label='demo' state='1'><group id='1' label='Sales' state='0'>"
        + "<aggregation><method>Worst Case</method></aggregation>"
        + indicator(2, "Sales by country", 0, 18, 9)
        + indicator(3, "Sales cap", 2, 12, 20).replace("<operation>min<", "<operation>max<")
        + indicator(4, "Sales by city", 0, 40, 25).replace("AR", "Lima").replace("UY", "Quito")
            .replace("</members1>", "<member1><name>Bogota</name></member1></members1>").replace("</dataConcept2>",
            "<dataConcept1><key>Bogota</key><value>33.0</value><state>2</state><goal_value>15</goal_value>"
            + "<tolerance_value>10</tolerance_value></dataConcept1></dataConcept2>")
        + "</group></scorecard>")
        .replaceAll("%CUBE%", cubeUrl);
    File file = new File(home, "demo.bsDat");
    Files.write(file.toPath(), dat.getBytes("UTF-8"));
    // its strategy map beside it: a node for the group, one for each indicator, one for no item
    Files.write(new File(home, "demo.bsMap").toPath(), ("<graph name='demo'>"
        + "<swimlane id='1' label='Customer' size='200'><element id='1'/><element id='2'/><element id='3'/><element id='4'/></swimlane>"
        + "<mapStrategyNode id='1' info='' label='Sell more' hRef='demo/Sales' x='200' y='30' width='120' height='60'/>"
        + "<mapStrategyNode id='2' info='' label='By country' hRef='demo/Sales/Sales by country' x='60' y='130' width='120' height='60'/>"
        + "<mapStrategyNode id='3' info='' label='Cap' hRef='demo/Sales/Sales cap' x='340' y='130' width='120' height='60'/>"
        + "<mapStrategyNode id='4' info='' label='Margins' hRef='demo/Costs' x='480' y='30' width='120' height='60'/>"
        + "<edge from='2' to='1'/><edge from='3' to='1'/></graph>").getBytes("UTF-8"));

    final String location = "file:" + file.getPath();
    openDat(frame, location);
    final BSCViewer viewer = (BSCViewer) frame.getBook().getCourrentView().getComp(0);
    final JInternalFrame view = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, viewer);
    final JTree tree = (JTree) find(viewer, JTree.class);
    // at the size it opens with, an indicator's panel shows beside the tree, its buttons in words
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // Row 0 is the scorecard and row 1 the group Sales; once it is expanded, row 2 is its
        // first indicator, Sales by country.
        tree.expandRow(1);
        tree.setSelectionRow(2);
      }
    });
    Thread.sleep(1000);
    ImageIO.write(new Robot().createScreenCapture(frame.getFrame().getBounds()), "png",
        new File(System.getProperty("java.io.tmpdir"), "viewer-opened.png"));
    assertEquals("Scorecard viewer - demo.bsDat", view.getTitle());
    assertTrue(find(viewer, IndicatorPanel.class).getWidth() > 300);
    assertEquals("Initiatives Open view", button(viewer, "openInitiative").getText() + " "
        + button(viewer, "indicatorOpenView").getText());
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // A fixed size before the group is selected, so the group panel and its tabs are laid out
        // the same on every run.
        view.setSize(1000, 680);
        tree.setSelectionRow(1);
      }
    });
    Thread.sleep(1500);
    assertEquals("Sales", tree.getSelectionPath().getLastPathComponent().toString());
    final GroupIndicatorPanel group = (GroupIndicatorPanel) find(viewer, GroupIndicatorPanel.class);
    assertNotNull(group);
    // its summary shows; a click on the tab drawn as chosen shows that indicator's chart
    final XTabbedOptions tabs = (XTabbedOptions) find(group, XTabbedOptions.class);
    final ChartComponent chartComponent = (ChartComponent) find(group, ChartComponent.class);
    assertTrue(!chartComponent.isShowing());
    final Point tab = new Point();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // The tab's center in screen coordinates, from the pane's screen position plus the tab's
        // bounds. The Robot clicks there, so the frame must be showing and on top.
        java.awt.Rectangle bounds = tabs.getBoundsAt(tabs.getSelectedIndex());
        tab.setLocation(tabs.getLocationOnScreen());
        tab.translate((int) bounds.getCenterX(), (int) bounds.getCenterY());
      }
    });
    Robot robot = new Robot();
    robot.mouseMove(tab.x, tab.y);
    robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
    Thread.sleep(1000);
    assertTrue(chartComponent.isShowing());
    BasicDataChart chart = chartComponent.getChartView().getDataChart();
    // The chart's first label is the title of the chosen tab.
    assertEquals(tabs.getTitleAt(tabs.getSelectedIndex()), chart.getLabels()[0]);
    // its tab Sales by city: the chart gets one series for each city, named by its key, under the
    // indicator's label (its entries' group key _all_)
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        tabs.setSelectedIndex(2);
      }
    });
    Thread.sleep(1000);
    chart = chartComponent.getChartView().getDataChart();
    String series = "";
    for (int i = 0; i < chart.getSeriesCount(); i++)
      series += chart.getSerieLabels()[i] + " " + chart.getSerie(i)[0] + ";";
    // One series per city, in the members' order, with Bogota last since it was appended; each
    // value is the series' first point.
    assertEquals("Lima 40.0;Quito 25.0;Bogota 33.0;", series);
    assertEquals("Sales by city", chart.getLabels()[0]);
    ImageIO.write(new Robot().createScreenCapture(frame.getFrame().getBounds()), "png",
        new File(System.getProperty("java.io.tmpdir"), "viewer-group.png"));
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        tree.setSelectionRow(2);
      }
    });
    Thread.sleep(1500);
    ImageIO.write(new Robot().createScreenCapture(frame.getFrame().getBounds()), "png",
        new File(System.getProperty("java.io.tmpdir"), "viewer-indicator.png"));
    // each row's gauge shows that row's value, in the band of the row's state in the .bsDat: AR
    // green, UY red, both with the goal 15 as a minimum (18 and 9) and as a maximum (12 and 20)
    assertEquals("18.0 2 9.0 0", gauges(viewer));
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        tree.setSelectionRow(3);
      }
    });
    Thread.sleep(1500);
    assertEquals("12.0 2 20.0 0", gauges(viewer));

    // the indicator's source cube: its URL and view go to the desktop, which opens it in the browser
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        button(viewer, "indicatorOpenView").doClick();
      }
    });
    OnsContext ons = (OnsContext) frame.getUserProperty("_ons");
    // The .bsDat location and the cube URL both become names in the path with '/' turned into '_',
    // since '/' separates the path's steps.
    String target = "/app[@name='bsViewerType']/scorecard[@name='" + location.replace('/', '_') + "']/cube[@name='"
        + cubeUrl.replace('/', '_') + "']";
    assertEquals(cubeUrl, ons.getValue(target, "cubeURL"));
    assertNotNull(ons.getValue(target, "o3View"));

    File pdf = new File(home, "demo.pdf");
    previewAndExportToPdf(frame, "viewer-preview.png", pdf);
    assertTrue(pdf.length() > 0);
    // A PDF starts with the bytes "%PDF". ISO-8859-1 maps each byte to one char, so these four
    // chars are the file's first four bytes.
    assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));

    // the indicator's initiatives: the editInitiative task of Sales cap (id 3), its table and buttons
    JInternalFrame initiatives = press(frame, button(viewer, "openInitiative"));
    shot(initiatives, "viewer-initiatives.png");
    assertEquals("Initiatives - demo.bsDat", initiatives.getTitle());
    TaskContext task = ((JeffViewModel) frame.getBook().getCourrentView().getViewModel()).getTask();
    assertEquals("editInitiative 3", task.getTaskName() + " " + task.getTaskArgument("idInitiative"));
    JTable table = (JTable) find(initiatives, JTable.class);
    String headers = "";
    for (int i = 0; i < table.getColumnCount(); i++)
      headers += table.getColumnName(i) + ";";
    assertEquals("Date;Responsible;Title;State;", headers);
    // The button texts as the form shows them, in depth-first order.
    assertEquals("Add;Remove;Aplicar;Modificar;Borrar;Cancelar;", buttons(initiatives));

    // the strategy map beside the .bsDat in viewer mode, each node in the state of its item:
    // Sales 0 (failed), Sales by country 0 (failed), Sales cap 2 (ok), no item (default)
    assertTrue(button(viewer, "openStrategyMap").isEnabled());
    JInternalFrame map = press(frame, button(viewer, "openStrategyMap"));
    shot(map, "viewer-map.png");
    final GraphView graphView = ((MapStrategyPanel) frame.getBook().getCourrentView().getComp(0))
        .getGraphViewSwimlane().getGraphView();
    final BasicGraphViewModel graph = graphView.getGraphViewModel();
    // Node states are the map's own codes: items in states 0, 0 and 2 show as 2, 2 and 3, and the
    // node with no item as 0.
    String states = graph.getGraphMode() + ":";
    for (int id = 1; id <= 4; id++)
      states += " " + ((NodeMapView) graph.getViewNode(new Integer(id))).getState();
    assertEquals("1: 2 2 3 0", states);
    // a click on the map's By country selects its indicator in the viewer's tree
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // The press goes straight to the graph view, at the node center in the view's own
        // coordinates, so no screen position is needed. The tree is checked right after, without
        // waiting.
        Point center = graph.getViewNode(new Integer(2)).getCenter();
        graphView.dispatchEvent(new MouseEvent(graphView, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
            center.x, center.y, 1, false, MouseEvent.BUTTON1));
      }
    });
    assertEquals("Sales by country", tree.getSelectionPath().getLastPathComponent().toString());
    frame.getFrame().dispose();
  }
}
