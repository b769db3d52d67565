package com.dorvaza.scorecard.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;
import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.app.actions.OpenAction;
import com.dorvaza.edf.tech.jeff.ui.Option;
import com.dorvaza.edf.tech.jeff.ui.XControl;
import com.dorvaza.edf.tech.jeff.ui.button.XButton;
import com.dorvaza.edf.tech.jeff.ui.checkbox.XCheckBox;
import com.dorvaza.edf.tech.jeff.ui.combo.XComboBox;
import com.dorvaza.edf.tech.jeff.ui.label.XLabel;
import com.dorvaza.edf.tech.jeff.ui.label.XOutput;
import com.dorvaza.edf.tech.jeff.ui.table.XTable;
import com.dorvaza.edf.tech.jeff.ui.text.XTextField;
import com.dorvaza.scorecard.batch.Generator;
import com.dorvaza.scorecard.batch.GeneratorCubeTest;
import com.dorvaza.scorecard.editor.actions.EDFEditorSaveAction;
import com.dorvaza.scorecard.editor.edf.logic.BSCEditorSave;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorEvent;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorListener;
import com.dorvaza.scorecard.istore.IStoreUtilities;
import com.dorvaza.scorecard.viewer.ViewerJobTest;

import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.O3View;

import com.dorvaza.o3.plugin.O3ViewModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Behind the editor's licence check (what its Open does once the check passes): a .bsDef with a
 * cube source opens in the editor_bsc task, is saved and opened again, and its Generate (once a
 * target is chosen) writes a .bsDat whose states follow from the cube's values, the weights and the
 * group's aggregation method chosen in the editor.
 */
public class EditorGenerateTest {

  /**
   * A new scorecard gets mode 0 and no initial.instance; a location gives mode 1 and names the
   * definition to open. The task comes back through a one-slot array, as the Runnable can only
   * write to final locals.
   */
  static TaskContext open(final GProgramFrame frame, final String location) throws Exception {
    final TaskContext[] task = new TaskContext[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Map context = new HashMap();
        context.put("mode", String.valueOf(location == null ? 0 : 1));
        if (location != null)
          context.put("initial.instance", location);
        task[0] = OpenAction.openTask(frame, "editor_bsc", context);
      }
    });
    return task[0];
  }

  /** The first component of that class (and bound to that ref) shown in an editor of that class, or the tree. */
  static Component find(Container parent, Class type, String ref, Class editor) {
    Component[] children = parent.getComponents();
    for (int i = 0; i < children.length; i++) {
      // With a ref given, type must be an XControl class or the cast fails, and the match must sit
      // inside an editor of that class. With a null ref, editor is never read and may be null.
      if (type.isInstance(children[i]) && (ref == null || (ref.equals(((XControl) children[i]).getXControlModel().getRef())
          && SwingUtilities.getAncestorOfClass(editor, children[i]) != null)))
        return children[i];
      // Depth first: a match nested in an earlier child wins over a later sibling.
      Component found = children[i] instanceof Container ? find((Container) children[i], type, ref, editor) : null;
      if (found != null)
        return found;
    }
    // Null when nothing matches; callers that cast and use the result then fail with a
    // NullPointerException.
    return null;
  }

  /** Runs the editor's Generate on the task's definition; the states of the .bsDat it writes. */
  static String generate(TaskContext task, GProgramFrame frame, String location, File dat) throws Exception {
    // The listener may fire on another thread, so the one-slot array is both the holder of the
    // event and the monitor.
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
      // Checked before waiting, so an event that came before this block is not missed. On the 60 s
      // timeout done[0] stays null and the next line fails with a NullPointerException.
      if (done[0] == null)
        done.wait(60000);
    }
    // The failure message is the generator's own error.
    assertFalse(String.valueOf(done[0].getErrorException()), done[0].hasErrorException());
    return GeneratorCubeTest.states(Files.readAllBytes(dat.toPath()));
  }

  /** The sales cube in the home folder, opened, with its view "sales" beside the definition of that name. */
  static String cube(File home, String definition) throws Exception {
    Context.getGlobalProperties().put("dorvaza.home", home.getPath());
    String cubeUrl = new File(home, "sales.cube").toURI().toString();
    O3ViewModel model = GeneratorCubeTest.openCube(home, Generator.createGFrameInstance(), cubeUrl);
    GeneratorCubeTest.cache(cubeUrl, model, true);
    // The view is written as <definition>_bsDef/sales.view, so its folder is made first; mkdir on
    // an existing folder just returns false.
    new File(home, definition + "_bsDef").mkdir();
    O3View.serialize(((CubeViewModel) model.getAnalisisModel()).createO3View("O3View", false, true),
        new File(home, definition + "_bsDef/sales.view").getPath());
    return cubeUrl;
  }

  /** Picks the item of that text in the popup menu of the editor tree's node on that row. */
  static void popup(final GProgramFrame frame, final int row, final String text) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        JTree tree = (JTree) find(frame.getFrame(), JTree.class, null, null);
        Rectangle r = tree.getRowBounds(row);
        // A right-button press 5 px inside the row's bounds, which opens the node's popup.
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
            r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          Container menu = (Container) find(windows[i], JPopupMenu.class, null, null);
          // Every component of a showing popup is cast to JMenuItem, so anything else ahead of the
          // match fails the cast.
          for (int j = 0; menu != null && menu.isShowing() && j < menu.getComponentCount(); j++)
            if (text.equals(((JMenuItem) menu.getComponent(j)).getText())) {
              menu.setVisible(false);
              ((JMenuItem) menu.getComponent(j)).doClick();
              return;
            }
        }
        // Thrown on the event thread, it reaches the caller wrapped by invokeAndWait.
        throw new AssertionError("no " + text + " on row " + row);
      }
    });
  }

  /** The refs of the labels and buttons under parent shown without words, and its tables' empty column headers. */
  static String unread(Container parent) {
    // Counts a visible label or button as unread when its text is empty or is the tail of its ref.
    // A ref "aggregation.method" showing "method" is one. Whitespace-only headers count too.
    // Returns "" when all read.
    String found = "";
    Component[] children = parent.getComponents();
    for (int i = 0; i < children.length; i++) {
      String ref = children[i] instanceof XControl ? ((XControl) children[i]).getXControlModel().getRef() : null;
      String text = children[i] instanceof XLabel ? ((XLabel) children[i]).getText()
          : children[i] instanceof XButton ? ((XButton) children[i]).getText() : null;
      if (ref != null && (children[i] instanceof XLabel || children[i] instanceof XButton) && children[i].isVisible()
          && (text == null || text.length() == 0 || ref.endsWith(text)))
        found += " " + ref;
      for (int c = 0; children[i] instanceof JTable && c < ((JTable) children[i]).getColumnCount(); c++)
        if (((JTable) children[i]).getColumnName(c).trim().length() == 0)
          found += " header " + c;
      if (children[i] instanceof Container)
        found += unread((Container) children[i]);
    }
    return found;
  }

  /** The rows of the aggregation table of the group on the tree's row 1, as "name | weight | percentage; ...". */
  static String groupRows(final GProgramFrame frame) throws Exception {
    final String[] rows = { "" };
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((JTree) find(frame.getFrame(), JTree.class, null, null)).setSelectionRow(1);
        JTable table = ((XTable) find(frame.getFrame(), XTable.class, "indicator", AggregationPanel.class)).getTable();
        for (int r = 0; r < table.getRowCount(); r++)
          rows[0] += table.getValueAt(r, 0) + " | " + table.getValueAt(r, 1) + " | " + table.getValueAt(r, 2) + "; ";
      }
    });
    return rows[0];
  }

  /** The question a dialog of the editor asks, once it shows. */
  static JOptionPane question() throws Exception {
    JOptionPane question = null;
    // Polls showing windows up to 100 times, 100 ms apart (about 10 s); null if none shows, and
    // callers then fail on getMessage.
    for (int i = 0; question == null && i < 100; i++, Thread.sleep(100)) {
      Window[] windows = Window.getWindows();
      for (int j = 0; j < windows.length && question == null; j++)
        question = windows[j].isShowing() ? (JOptionPane) find(windows[j], JOptionPane.class, null, null) : null;
    }
    return question;
  }

  /**
   * Behind New's licence check: a scorecard made from nothing in the tree's popups (a group, an
   * indicator and its copy, another indicator deleted again), its goals set, is saved and generates.
   */
  @Test(timeout = 120000) // a save that fails waits on its error dialog
  public void newScorecardIsBuiltInTheTree() throws Exception {
    File home = Files.createTempDirectory("home12new").toFile();
    String cubeUrl = cube(home, "ops");
    Context.getGlobalProperties().put("application.xmlFile", "launcher/scorecardeditor.xml");
    ViewerJobTest.Launcher launcher = new ViewerJobTest.Launcher();
    AppMain.execute(launcher, new String[0], false, false);
    final GProgramFrame frame = launcher.frame();
    final TaskContext task = open(frame, null);
    // the view opens wide enough for the form beside the tree to show
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    assertTrue(find(frame.getFrame(), GeneralEditorPanel.class, null, null).getWidth() > 300);
    FormModel form = task.getDefaultForm();
    form.setValue("/scorecard.label", "Operations");
    // Row 0 is the scorecard; the new group becomes row 1 and its first indicator row 2.
    popup(frame, 0, "New group");
    // renamed in the tree
    popup(frame, 1, "Rename");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        JTree tree = (JTree) find(frame.getFrame(), JTree.class, null, null);
        ((JTextField) find(tree, JTextField.class, null, null)).setText("Sales");
        tree.stopEditing();
      }
    });
    assertEquals("Sales", form.getInstanceModelItem("/scorecard.group.label").getTextValue());
    popup(frame, 1, "New indicator");
    String ind = "/scorecard.group.indicator";
    // its cube mapping names read "not defined" until chosen
    assertEquals("-- Not Defined -- -- Not Defined --", form.getInstanceModelItem(ind + ".source.cube.dimensions.dimension.name")
        .getTextValue() + " " + form.getInstanceModelItem(ind + ".source.cube.measures.measure.name").getTextValue());
    // concept 1's scope check boxes are enabled once concept 1 has a name
    final boolean[] scope = new boolean[2];
    // The first pass reads the box before concept1 is named and then names it; the second reads it
    // after, hence "false true".
    for (int i = 0; i < 2; i++) {
      final int n = i;
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          ((JTree) find(frame.getFrame(), JTree.class, null, null)).setSelectionRow(2);
          XCheckBox box = (XCheckBox) find(frame.getFrame(), XCheckBox.class, "method.goal_and_tolerance.goal.scope.concept1", GTEditorPanel.class);
          scope[n] = box.isEnabled();
          XTextField concept = (XTextField) find(frame.getFrame(), XTextField.class, "concept1", GTEditorPanel.class);
          concept.setText("Country");
          concept.postActionEvent();
        }
      });
    }
    assertEquals("false true", scope[0] + " " + scope[1]);
    // its dimension's mapping follows concept1
    assertEquals("Country", form.getInstanceModelItem(ind + ".concept1").getTextValue());
    form.setValue(ind + ".source.cube.cubeURL", cubeUrl);
    // "sales" is the view cube() wrote beside the definition.
    form.assureModelItem(ind + ".source.cube.viewURL").setTextValue("sales");
    form.setValue(ind + ".source.cube.dimensions.dimension.name", "Region");
    form.setValue(ind + ".source.cube.measures.measure.name", "Amount");
    // With percentage true the tolerance 10 is read as 10 % of the goal 15.
    form.setValue(ind + ".method.goal_and_tolerance.goal.scope.constant", "15");
    form.setValue(ind + ".method.goal_and_tolerance.tolerance.scope.constant", "10");
    form.setValue(ind + ".method.goal_and_tolerance.percentage", "true");
    // The copy becomes indicator[2]; only it gets "max" and Best Case.
    popup(frame, 2, "Duplicate");
    form.setValue(ind + "[2].method.goal_and_tolerance.operation", "max");
    form.setValue(ind + "[2].aggregation.method", "Best Case");
    // the group's aggregation table: the indicators' names, and their weights' shares, the copy's weight set in it
    form.setValue(ind + ".label", "Sales by country");
    form.setValue(ind + "[2].label", "Sales cap");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((JTree) find(frame.getFrame(), JTree.class, null, null)).setSelectionRow(1);
        ((XTable) find(frame.getFrame(), XTable.class, "indicator", AggregationPanel.class)).getTable().setValueAt("3", 1, 1);
      }
    });
    assertEquals("Sales by country | 1 | 25; Sales cap | 3 | 75; ", groupRows(frame));
    // The new indicator is row 4, after the first indicator and its copy; deleting it leaves no
    // indicator[3].
    popup(frame, 1, "New indicator");
    popup(frame, 4, "Delete");
    // the copy's ids are new ones
    assertEquals("1 2 3 4 5 null", form.getInstanceModelItem("/scorecard.group.id").getTextValue() + " "
        + form.getInstanceModelItem(ind + ".id").getTextValue() + " " + form.getInstanceModelItem(ind + ".source.cube.id").getTextValue()
        + " " + form.getInstanceModelItem(ind + "[2].id").getTextValue() + " "
        + form.getInstanceModelItem(ind + "[2].source.cube.id").getTextValue() + " " + form.getInstanceModelItem(ind + "[3]"));
    final String location = "file:" + new File(home, "ops.bsDef").getPath();
    final boolean[] saved = new boolean[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        saved[0] = new BSCEditorSave(frame).bscSaveNoValidate(task, null, location);
      }
    });
    assertTrue(saved[0]);
    // the view's title, and the labels, buttons and column headers of the scorecard's, the group's
    // and the indicator's editors (all their tabs) read as words
    final String[] unread = { ((JInternalFrame) find(frame.getFrame(), JInternalFrame.class, null, null)).getTitle() + ":" };
    // Rows 0 to 2 show the scorecard's, group's and indicator's editors; only the title is
    // expected, so anything unread fails the assert.
    for (int row = 0; row < 3; row++) {
      final int r = row;
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          ((JTree) find(frame.getFrame(), JTree.class, null, null)).setSelectionRow(r);
          unread[0] += unread(frame.getFrame());
        }
      });
    }
    assertEquals("Scorecard editor:", unread[0]);
    // The screenshot is only written to the temp folder, never compared; the pause lets the frame
    // paint first.
    Thread.sleep(500);
    ImageIO.write(new Robot().createScreenCapture(frame.getFrame().getBounds()), "png",
        new File(System.getProperty("java.io.tmpdir"), "editor-new.png"));
    // AR 18 is green and UY 9 red against the goal 15 (the worst case red), the other way round for
    // the copy's max (the best case green); the group's worst case red
    final TaskContext opened = open(frame, location);
    assertEquals("Sales by country | 1 | 25; Sales cap | 3 | 75; ", groupRows(frame));
    assertEquals("0 2 group 0", generate(opened, frame, location, new File(home, "ops.bsDat")));
    // closing the view asks whether to save the scorecard; Yes saves it
    opened.getDefaultForm().setValue("/scorecard.label", "Operations 2");
    final JInternalFrame view = (JInternalFrame) frame.getBook().getCourrentView();
    // invokeLater, not invokeAndWait: the close blocks on its modal question, which this thread
    // must answer.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        view.doDefaultCloseAction();
      }
    });
    final JOptionPane question = question();
    assertEquals("Desea salvar el scorecard?", question.getMessage());
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // Setting the pane's value ends its dialog, as a click on Yes would.
        question.setValue(JOptionPane.YES_OPTION);
      }
    });
    // Gives the event thread a turn after Yes before the file and the view are checked.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    assertTrue(new String(Files.readAllBytes(new File(home, "ops.bsDef").toPath()), "UTF-8").contains("label=\"Operations 2\""));
    assertTrue(view.isClosed());
    frame.getFrame().dispose();
  }

  @Test
  public void generateWritesStatesFromTheCube() throws Exception {
    File home = Files.createTempDirectory("home12gen").toFile();
    String cubeUrl = cube(home, "demo");
    // the option lists a scorecard made in the editor carries (its new instance's config)
    String config = new String(EditorGenerateTest.class.getResourceAsStream("/form/editor_bsc.dfm").readAllBytes(), "UTF-8")
        .replaceAll("(?s).*(<config>.*</config>).*", "$1");
    String def = ("<scorecard id='0' label='demo' maxIdGenerator='3'>" + config + "<group id='1' label='Sales' weight='1'>"
        + "<aggregation><method>Best Case</method></aggregation>"
        + GeneratorCubeTest.indicator(2, "Worst Case", 30) + GeneratorCubeTest.indicator(3, "Best Case", 20)
        + GeneratorCubeTest.indicator(4, "Weights", 10).replace("<dataschema/>", "<dataschema><members1><member1><name>AR</name>"
            + "<description>Argentina</description></member1><member1><name>UY</name><description>Uruguay</description>"
            + "</member1></members1></dataschema>")
        + "</group></scorecard>").replaceAll("%CUBE%", cubeUrl);
    File defFile = new File(home, "demo.bsDef");
    // Indicators 2, 3 and 4 aggregate by Worst Case, Best Case and Weights; only 4 lists the
    // members AR and UY.
    Files.write(defFile.toPath(), def.getBytes("UTF-8"));

    Context.getGlobalProperties().put("application.xmlFile", "launcher/scorecardeditor.xml");
    ViewerJobTest.Launcher launcher = new ViewerJobTest.Launcher();
    AppMain.execute(launcher, new String[0], false, false);
    final GProgramFrame frame = launcher.frame();
    final String location = "file:" + defFile.getPath();
    TaskContext task = open(frame, location);
    // saved with its name empty, it asks whether to save all the same (No: not saved)
    task.getDefaultForm().setValue("/scorecard.label", "");
    // invokeLater: this save stops on a modal question about the empty name.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ((EDFEditorSaveAction) frame.getGProgramModel().getCommander()
            .getProgramAction(EDFEditorSaveAction.class.getName())).actionPerformed(null);
      }
    });
    JOptionPane question = question();
    assertEquals("The scorecard is not complete: a name is empty. Save it anyway?", question.getMessage());
    final JOptionPane answer = question;
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        answer.setValue(JOptionPane.NO_OPTION);
      }
    });
    // a change saved with the editor's Save is there when the definition is opened again
    task.getDefaultForm().setValue("/scorecard.label", "demo2");
    // invokeAndWait here: with the name set this save is expected to ask nothing, or this call
    // would block on its dialog.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((EDFEditorSaveAction) frame.getGProgramModel().getCommander()
            .getProgramAction(EDFEditorSaveAction.class.getName())).actionPerformed(null);
      }
    });
    // Opened again, so the label is read back from the saved file.
    task = open(frame, location);
    assertEquals("demo2", task.getDefaultForm().getInstanceModelItem("/scorecard.label").getTextValue());
    // the indicator's filter choice offers "None" (the value its aggregation holds when no filter is chosen)
    Option none = (Option) Option.getOptions(task.getDefaultForm()
        .getInstanceModelItem("/scorecard.group.indicator.aggregation.chooseFilter")).get(0);
    assertEquals("None None", none.getLabel() + " " + none.getValue());
    // a filter chosen for the indicator's aggregation gets its weights definition
    task.getDefaultForm().setValue("/scorecard.group.indicator.aggregation.chooseFilter", "AR");
    assertEquals("AR", task.getDefaultForm()
        .getInstanceModelItem("/scorecard.group.indicator.aggregation.weights_definition.key").getTextValue());
    // the weights of the countries: chosen for the weighted indicator's filter, then edited
    task.getDefaultForm().setValue("/scorecard.group.indicator[3].aggregation.chooseFilter", "_all_");
    String weights = "/scorecard.group.indicator[3].aggregation.weights_definition.weights";
    task.getDefaultForm().setValue(weights + ".weight", "10");
    task.getDefaultForm().setValue(weights + "[2].weight", "30");
    assertEquals("25", task.getDefaultForm().getInstanceModelItem(weights + ".percentage").getTextValue());
    Thread.sleep(1000);
    ImageIO.write(new Robot().createScreenCapture(frame.getFrame().getBounds()), "png",
        new File(System.getProperty("java.io.tmpdir"), "editor-generate.png"));

    // Generate, once the target is chosen: the worst case indicator is red (0, UY 9), the best case
    // one green (2, AR 18), the weighted one red (UY weighs 30 against AR's 10), the group's best case green
    File dat = new File(home, "demo.bsDat");
    assertEquals("0 2 0 group 2", generate(task, frame, location, dat));

    // the group's aggregation method picked from the method combo of its editor (the panel bound to
    // the group), which lists the methods Generate knows, is the one Generate reads
    final String[] listed = new String[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((JTree) find(frame.getFrame(), JTree.class, null, null)).setSelectionRow(1);
        XComboBox method = (XComboBox) find(frame.getFrame(), XComboBox.class, "aggregation.method", AggregationPanel.class);
        listed[0] = "";
        for (int i = 0; i < method.getItemCount(); i++)
          listed[0] += method.getItemAt(i) + ";";
        listed[0] += method.getSelectedItem();
        // Index 0 is Worst Case, so the group turns red in the next Generate.
        method.setSelectedIndex(0);
      }
    });
    // The listed items, then the item selected before the change.
    assertEquals("Worst Case;Best Case;Weights;Best Case", listed[0]);
    assertEquals("0 2 0 group 0", generate(task, frame, location, dat));

    // the weighted indicator's editor: its cube source and method tabs; "max" picked as the operation
    // of its goal and tolerance panel is saved, and Generate reads it: UY (9, weighing 30) is green now
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        JTree tree = (JTree) find(frame.getFrame(), JTree.class, null, null);
        // Expanding the group makes its indicators rows 2 to 4; row 4 is the Weights one.
        tree.expandRow(1);
        tree.setSelectionRow(4);
        JTabbedPane tabs = (JTabbedPane) find((Container) find(frame.getFrame(), IndicatorEditorPanel.class, null, null),
            JTabbedPane.class, null, null);
        // The first tab's title, whether tabs 1 and 2 are enabled, and the cube source's label.
        listed[0] = tabs.getTitleAt(0) + ";" + tabs.isEnabledAt(1) + ";" + tabs.isEnabledAt(2) + ";"
            + ((XControl) find(tabs, XOutput.class, "label", CubeSourceEditorPanel.class)).getXControlModel().getValue();
        tabs.setSelectedIndex(1);
        ((XComboBox) find(tabs, XComboBox.class, "method.goal_and_tolerance.operation", GTEditorPanel.class))
            .setSelectedIndex(1);
      }
    });
    assertEquals("Cube;true;false;Sales cube", listed[0]);
    Thread.sleep(500);
    ImageIO.write(new Robot().createScreenCapture(frame.getFrame().getBounds()), "png",
        new File(System.getProperty("java.io.tmpdir"), "editor-indicator.png"));
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((EDFEditorSaveAction) frame.getGProgramModel().getCommander()
            .getProgramAction(EDFEditorSaveAction.class.getName())).actionPerformed(null);
      }
    });
    task = open(frame, location);
    assertEquals("max", task.getDefaultForm()
        .getInstanceModelItem("/scorecard.group.indicator[3].method.goal_and_tolerance.operation").getTextValue());
    // Only the third value changes: the Weights indicator turns green.
    assertEquals("0 2 2 group 0", generate(task, frame, location, dat));
    frame.getFrame().dispose();
  }
}
