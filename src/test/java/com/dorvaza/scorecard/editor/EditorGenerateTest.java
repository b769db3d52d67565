package com.dorvaza.scorecard.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.app.actions.OpenAction;
import com.dorvaza.scorecard.batch.Generator;
import com.dorvaza.scorecard.batch.GeneratorCubeTest;
import com.dorvaza.scorecard.editor.actions.EDFEditorSaveAction;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorEvent;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorListener;
import com.dorvaza.scorecard.istore.IStoreUtilities;
import com.dorvaza.scorecard.viewer.ViewerJobTest;
import com.dorvaza.xml.util.ParseUtilities;

import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.O3View;

import com.dorvaza.o3.plugin.O3ViewModel;

import java.awt.Robot;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Behind the editor's licence check (what its Open does once the check passes): a .bsDef with a
 * cube source opens in the editor_bsc task, is saved and opened again, and its Generate (once a
 * target is chosen) writes a .bsDat whose states follow from the cube's values.
 */
public class EditorGenerateTest {

  static TaskContext open(final GProgramFrame frame, final String location) throws Exception {
    final TaskContext[] task = new TaskContext[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Map context = new HashMap();
        context.put("mode", String.valueOf(1));
        context.put("initial.instance", location);
        task[0] = OpenAction.openTask(frame, "editor_bsc", context);
      }
    });
    return task[0];
  }

  @Test
  public void generateWritesStatesFromTheCube() throws Exception {
    File home = Files.createTempDirectory("home12gen").toFile();
    Context.getGlobalProperties().put("dorvaza.home", home.getPath());
    String cubeUrl = new File(home, "sales.cube").toURI().toString();
    O3ViewModel model = GeneratorCubeTest.openCube(home, Generator.createGFrameInstance(), cubeUrl);
    GeneratorCubeTest.cache(cubeUrl, model, true);
    new File(home, "demo_bsDef").mkdir();
    O3View.serialize(((CubeViewModel) model.getAnalisisModel()).createO3View("O3View", false, true),
        new File(home, "demo_bsDef/sales.view").getPath());
    String def = ("<scorecard id='0' label='demo' maxIdGenerator='3'><group id='1' label='Sales' weight='1'>"
        + "<groupAggregation><aggregation><method>Best Case</method></aggregation></groupAggregation>"
        + GeneratorCubeTest.indicator(2, "Worst Case", 30) + "</group></scorecard>").replaceAll("%CUBE%", cubeUrl);
    File defFile = new File(home, "demo.bsDef");
    Files.write(defFile.toPath(), def.getBytes("UTF-8"));

    Context.getGlobalProperties().put("application.xmlFile", "com/dorvaza/scorecard/editor/editor.xml");
    ViewerJobTest.Launcher launcher = new ViewerJobTest.Launcher();
    AppMain.execute(launcher, new String[0], false, false);
    final GProgramFrame frame = launcher.frame();
    final String location = "file:" + defFile.getPath();
    TaskContext task = open(frame, location);
    // a change saved with the editor's Save is there when the definition is opened again
    task.getDefaultForm().setValue("/scorecard.label", "demo2");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((EDFEditorSaveAction) frame.getGProgramModel().getCommander()
            .getProgramAction(EDFEditorSaveAction.class.getName())).actionPerformed(null);
      }
    });
    task = open(frame, location);
    assertEquals("demo2", task.getDefaultForm().getInstanceModelItem("/scorecard.label").getTextValue());
    // a filter chosen for the indicator's aggregation gets its weights definition
    task.getDefaultForm().setValue("/scorecard.group.indicator.aggregation.chooseFilter", "AR");
    assertEquals("AR", task.getDefaultForm()
        .getInstanceModelItem("/scorecard.group.indicator.aggregation.weights_definition.key").getTextValue());
    Thread.sleep(1000);
    ImageIO.write(new Robot().createScreenCapture(frame.getFrame().getBounds()), "png",
        new File(System.getProperty("java.io.tmpdir"), "editor-generate.png"));

    // Generate, once the target is chosen
    final File dat = new File(home, "demo.bsDat");
    final IndicatorEvent[] done = new IndicatorEvent[1];
    IEnv env = task.getSessionContext().getApplicationContext().getContext();
    new Generator(IStoreUtilities.ensureIStoreResolver(task.getSessionContext()), env).generateData(
        task.getDefaultForm().getInstanceDocument(), location, "file:" + dat.getPath(), frame,
        new IndicatorListener() {
          public void indicatorEvent(IndicatorEvent event) {
            synchronized (done) {
              done[0] = event;
              done.notifyAll();
            }
          }
        });
    synchronized (done) {
      if (done[0] == null)
        done.wait(60000);
    }
    assertFalse(String.valueOf(done[0].getErrorException()), done[0].hasErrorException());
    Document out = ParseUtilities.parse(ParseUtilities.createDocumentBuilder(false, true), new FileInputStream(dat));
    assertEquals("0", ((Element) out.getElementsByTagName("indicator").item(0)).getAttribute("state"));
    assertEquals("0", ((Element) out.getElementsByTagName("group").item(0)).getAttribute("state"));
    frame.getFrame().dispose();
  }
}
