/*
 * Opens the "sample" task in a headless program frame and checks that the task, its Jeff view
 * model, the frame's book and the form panel all point at one another. The frame is built and the
 * task opened inside invokeAndWait on the Swing event thread. The test then checks that the
 * "title" argument reached the form model, which SampleScript writes on activation. Last, it edits
 * the panel's text field and checks that the model item follows.
 */
package com.dorvaza.edf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.dorvaza.app.BasicApplication;
import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.app.JeffViewModel;
import com.dorvaza.edf.tech.jeff.app.actions.OpenAction;

/**
 * A task opened in a program frame: its view (the form's JeffBean) is bound to the instance, and
 * a field edited in it changes the model.
 */
public class OpenTaskInFrameTest {

  @Test
  public void openTaskShowsBoundView() throws Exception {
    // edf.home is set to the "home" resource folder next to this test class, so that resource must
    // be on the test classpath.
    Context.getGlobalProperties().setProperty("edf.home", new File(OpenTaskInFrameTest.class.getResource("home").toURI()).getPath());
    Context.getGlobalProperties().setProperty("dorvaza.fwork.headless", "true");
    // One-element arrays carry the task and the frame out of the anonymous Runnable, which can
    // only capture final locals.
    final TaskContext[] task = new TaskContext[1];
    final GProgramFrame[] frame = new GProgramFrame[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        frame[0] = new GProgramFrame(new BasicApplication() {
          public void run() {
          }
        });
        frame[0].setAppIconFile("/dorvaza/util/swing/images/TRANSP.gif");
        frame[0].setAppTitle("edf");
        frame[0].init();
        frame[0].setUserProperty("_ons", "ons");
        Map args = new HashMap();
        args.put("title", "Order 9");
        // The "title" entry becomes a task argument, which SampleScript copies into /order.title
        // on the activate event.
        task[0] = OpenAction.openTask(frame[0], "sample", args);
      }
    });
    JeffViewModel viewModel = ((com.dorvaza.edf.tech.jeff.task.JeffTaskContext) task[0].getContextProperty("jeffTask")).getViewModel();
    assertSame(task[0], viewModel.getTask());
    assertSame(viewModel, frame[0].getBook().getView(viewModel.getID()).getViewModel());
    assertEquals("Order 9", viewModel.getUserProperty("title"));
    assertEquals("Order 9", task[0].getDefaultForm().getInstanceModelItem("/order.title").getTextValue());
    assertSame(frame[0], ((com.dorvaza.edf.tech.jeff.task.JeffTaskContext) task[0].getContextProperty("jeffTask")).getGProgramFrame());
    assertEquals("ons", task[0].getContextProperty("_ons"));

    SamplePanel panel = (SamplePanel) frame[0].getBook().getView(viewModel.getID()).getViewSpec().getComponent();
    assertSame(task[0], panel.task);
    assertEquals("Apple", panel.name.getText());
    panel.name.setText("Pear");
    // focusLost is called directly, so the field commits its text before the next assertion reads
    // the model.
    panel.name.focusLost();
    assertEquals("Pear", task[0].getDefaultForm().getInstanceModelItem("/order.item.name").getTextValue());
    // SampleScript logs each event as its type and target joined by a space, so this entry is the
    // activate event with target "task".
    assertTrue(SampleScript.events.contains("edf:activate task"));
  }
}
