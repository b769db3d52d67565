/*
 * Starts the viewer application on a fresh temporary home and opens the editInitiative task
 * through OpenAction on the event thread, with initiative id 2 and, when given, a .bsDat file as
 * its initial instance. The first test adds an initiative, submits it, checks the file written
 * beside the scorecard, then reopens the task and reads the initiative back through its table. The
 * second test opens the task without a file and expects the undefined status.
 */
package com.dorvaza.scorecard.initiatives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.FormProcessor;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.app.actions.OpenAction;
import com.dorvaza.edf.tech.jeff.ui.table.XTable;
import com.dorvaza.scorecard.viewer.ViewerJobTest;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * An indicator's action plan, behind the viewer's licence check (its initiatives open from an
 * open scorecard): written in the editInitiative task, saved beside the .bsDat and read back.
 */
public class InitiativeJobTest {

  /**
   * invokeAndWait makes openTask run on the event thread yet still hand its task back here,
   * through the one-element array.
   */
  static TaskContext open(final GProgramFrame frame, final String dat) throws Exception {
    final TaskContext[] task = new TaskContext[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Map args = new HashMap();
        args.put("initial.instance", dat);
        args.put("idInitiative", "2");
        task[0] = OpenAction.openTask(frame, "editInitiative", args);
      }
    });
    return task[0];
  }

  @Test
  public void actionPlanIsSavedAndReadBack() throws Exception {
    // A new temporary home for each test means no initiative file exists yet, which the "add"
    // status below depends on.
    File home = Files.createTempDirectory("home12ini").toFile();
    Context.getGlobalProperties().put("dorvaza.home", home.getPath());
    Context.getGlobalProperties().put("application.xmlFile", "launcher/scorecard.xml");
    ViewerJobTest.Launcher launcher = new ViewerJobTest.Launcher();
    AppMain.execute(launcher, new String[0], false, false);
    GProgramFrame frame = launcher.frame();
    File dat = new File(home, "demo.bsDat");
    Files.write(dat.toPath(), "<scorecard id='0' label='demo'/>".getBytes("UTF-8"));

    FormModel form = open(frame, "file:" + dat.getPath()).getDefaultForm();
    assertEquals("add", form.getInstanceModelItem("/initiative.status.status").getTextValue());
    // an initiative as its definition dialog writes it: its title (the name) typed in the third field
    InitiativeDefinitionPanel dialog = new InitiativeDefinitionPanel();
    ((JTextField) dialog.getComponent(5)).setText("Open a store in Salto");
    dialog.apply(form.getInstanceModelItem("/initiative").addChild("initiativeGroup"));
    assertTrue(((FormProcessor) form).submit("addInitiative"));
    // The name 2.initiatives matches the idInitiative the helper passes, and the file sits in
    // demo_bsDat beside demo.bsDat.
    assertTrue(new File(home, "demo_bsDat/initiative/2.initiatives").isFile());

    form = open(frame, "file:" + dat.getPath()).getDefaultForm();
    // Reopening the same file now finds the saved initiative, so the status becomes modify_delete.
    assertEquals("modify_delete", form.getInstanceModelItem("/initiative.status.status").getTextValue());
    // the reopened form's table: its headers and the initiative's name in its row
    JTable table = ((XTable) ((Container) ((Container) frame.getBook().getCourrentView().getComp(0)).getComponent(0)).getComponent(0)).getTable();
    String headers = "";
    for (int i = 0; i < table.getColumnCount(); i++)
      headers += table.getColumnName(i) + ";";
    assertEquals("Date;Responsible;Title;State;", headers);
    // Column 2 of the first row is the Title column among the headers checked above.
    assertEquals("Open a store in Salto", table.getValueAt(0, 2));
    frame.getFrame().dispose();
  }

  @Test
  public void withoutScorecardSessionTheActionPlanOpensEmpty() throws Exception {
    Context.getGlobalProperties().put("dorvaza.home", Files.createTempDirectory("home12ini").toString());
    Context.getGlobalProperties().put("application.xmlFile", "launcher/scorecard.xml");
    ViewerJobTest.Launcher launcher = new ViewerJobTest.Launcher();
    AppMain.execute(launcher, new String[0], false, false);
    GProgramFrame frame = launcher.frame();
    FormModel form = open(frame, null).getDefaultForm();
    assertEquals("undefined", form.getInstanceModelItem("/initiative.status.status").getTextValue());
    frame.getFrame().dispose();
  }
}
