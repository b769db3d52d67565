package com.dorvaza.scorecard.viewer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.app.JeffViewModel;
import com.dorvaza.scorecard.batch.GeneratorCubeTest;
import com.dorvaza.scorecard.print.model.BSDataSource;
import com.dorvaza.scorecard.print.ui.PageFormatDialog;
import com.dorvaza.scorecard.tree.TreeIterator;
import com.dorvaza.scorecard.viewer.actions.PageSetupAction;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import com.lowagie.text.pdf.PdfReader;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Test;

/**
 * The viewer's PDF, of a .bsDat the batch generator wrote, with "detailed indicators" chosen in its
 * page setup holds the report page: the design named by jasper.context (built from the .jrxml at
 * build time) with one row per indicator value.
 */
public class ViewerPrintTest {

  @Test
  public void pdfHoldsTheIndicatorRows() throws Exception {
    // A new home for each run; the generated .bsDat and the PDF are written only there.
    File home = Files.createTempDirectory("home12print").toFile();
    Context.getGlobalProperties().put("dorvaza.home", home.getPath());
    // the .bsDat the batch generator writes from a .bsDef over the cube
    File file = new File(home, "demo.bsDat");
    // The generator's settings as a properties text, one line each, both given as file: URLs.
    GeneratorCubeTest.generate(home, "indicatorsXML=file:" + GeneratorCubeTest.definition(home).getPath()
        + "\nresultFileName=file:" + file.getPath() + "\n");
    Context.getGlobalProperties().put("application.xmlFile", "launcher/scorecard.xml");
    // the setting as a home gives it: the folder of the built designs
    Context.getGlobalProperties().put("jasper.context",
        new File(getClass().getResource("/com/dorvaza/scorecard/print/o3portrait.jasper").toURI()).getParent());
    ViewerJobTest.Launcher launcher = new ViewerJobTest.Launcher();
    AppMain.execute(launcher, new String[0], false, false);
    final GProgramFrame frame = launcher.frame();

    ViewerDatTest.openDat(frame, "file:" + file.getPath());
    // no demo.bsMap beside it: no strategy map to open
    assertFalse(ViewerDatTest.button(frame.getBook().getCourrentView().getComp(0), "openStrategyMap").isEnabled());

    // page setup: the contents tab's "detailed indicators", then the dialog is closed
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ((PageSetupAction) frame.getGProgramModel().getCommander().getProgramAction(PageSetupAction.class.getName()))
            .actionPerformed(null);
      }
    });
    final Window setup = ViewerDatTest.window(PageFormatDialog.class);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // The check box is clicked and the dialog hidden on the event thread; hiding the modal
        // dialog lets the action return.
        JCheckBox details = detailed(setup);
        details.doClick();
        setup.setVisible(false);
      }
    });

    File pdf = new File(home, "demo.pdf");
    ViewerDatTest.previewAndExportToPdf(frame, "viewer-print-preview.png", pdf);
    Thread.sleep(500);
    // the report page is drawn into the PDF (its text as outlines: far more than a header and footer)
    PdfReader reader = new PdfReader(pdf.getPath());
    int size = reader.getPageContent(1).length;
    reader.close();
    assertTrue("page content " + size, size > 10000);

    // what that page holds: the design the setting names filled with the viewer's scorecard
    TaskContext task = ((JeffViewModel) frame.getBook().getCourrentView().getViewModel()).getTask();
    // The data source the report is filled from, built over the viewer's open task.
    BSDataSource ds = new BSDataSource(new TreeIterator(task), 0, true, false);
    JasperPrint jp = JasperFillManager.fillReport(
        JasperManager.loadReport(Context.getProperty("jasper.context") + "/o3portrait.jasper"), ds.getParameters(), ds);
    String text = "";
    List elements = ((JRPrintPage) jp.getPages().get(0)).getElements();
    for (int i = 0; i < elements.size(); i++)
      if (elements.get(i) instanceof JRPrintText)
        text += ((JRPrintText) elements.get(i)).getText() + "|";
    // Every text is followed by "|", so "|AR|18.00|15.00|10.00|" matches four whole texts in that
    // order.
    assertTrue(text, text.contains("|Sales Worst Case|") && text.contains("|AR|18.00|15.00|10.00|"));
    frame.getFrame().dispose();
  }

  /**
   * Depth-first search of a component tree for the detailed indicators box; null when there is
   * none.
   */
  static JCheckBox detailed(java.awt.Component c) {
    if (c instanceof JCheckBox && "Print the detailed indicators".equals(((JCheckBox) c).getText()))
      return (JCheckBox) c;
    if (c instanceof java.awt.Container)
      for (int i = 0; i < ((java.awt.Container) c).getComponentCount(); i++) {
        JCheckBox b = detailed(((java.awt.Container) c).getComponent(i));
        if (b != null)
          return b;
      }
    return null;
  }
}
