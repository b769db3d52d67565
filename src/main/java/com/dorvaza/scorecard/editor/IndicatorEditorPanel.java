package com.dorvaza.scorecard.editor;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.control.FormControlImpl;
import com.dorvaza.edf.form.util.ModelItemUtilities;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.api.JeffBindListener;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;
import com.dorvaza.edf.tech.jeff.ui.label.XOutput;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The editor of an indicator: its name above a tab for each of its panels (cube source, goal and
 * tolerance, goal radius and tolerance, data, aggregation). All but the cube source editor are
 * bound to the indicator; it is bound to the indicator's source cube.
 */
public class IndicatorEditorPanel extends JPanel implements JeffBean, JeffBindListener {

  /**
   * Key under which ensureIndicatorContext keeps the shared map on the indicator's model item.
   */
  private static final String CONTEXT_KEY = "indicatorContext";

  private TaskContext task;
  private XOutput label = new XOutput();
  private JTabbedPane tabPane = new JTabbedPane();
  /**
   * Not added in the constructor: bindFinished inserts it at index 0, and only when the
   * indicator's source has a cube.
   */
  private CubeSourceEditorPanel cubeEditor = new CubeSourceEditorPanel();
  private int selected;

  public IndicatorEditorPanel() {
    super(new BorderLayout());
    label.setRef("label");
    // Order matters: bindFinished finds the goal and tolerance tab and the goal radius tab by
    // counting back from the end (count - 4 and count - 3), so a tab added after these four shifts
    // them.
    tabPane.addTab(BSCEditor.i18n.getString("editor.gtPanel"), new GTEditorPanel());
    tabPane.addTab(BSCEditor.i18n.getString("editor.grvPanel"), new GRVEditorPanel());
    tabPane.addTab(BSCEditor.i18n.getString("editor.dataPanel"), new DataEditorPanel());
    tabPane.addTab(BSCEditor.i18n.getString("editor.aggregationPanel"), new AggregationIndicatorPanel());
    add(label, BorderLayout.NORTH);
    add(tabPane, BorderLayout.CENTER);
  }

  /**
   * The resources (source helpers by "source.<id>", cubes...) the panels of one indicator share,
   * kept with the indicator's model item while the form lives.
   */
  public static Map ensureIndicatorContext(ModelItem indicator) {
    // The first call stores an empty map; later calls on the same item return that same map.
    Map context = (Map) indicator.getObject(CONTEXT_KEY);
    if (context == null) {
      context = new HashMap();
      indicator.setObject(CONTEXT_KEY, context);
    }
    return context;
  }

  public void setTaskContext(TaskContext task) {
    this.task = task;
  }

  /** The cube source editor is taken out while the indicator's panels are bound. */
  public void bindStarted() {
    // Taken before the cube tab is removed; no selection (-1) becomes 0.
    selected = Math.max(tabPane.getSelectedIndex(), 0);
    tabPane.remove(cubeEditor);
  }

  /**
   * Binds the cube source editor to the indicator's source cube and enables the method tab of the
   * indicator's method ("GT" or "Range"); the tab shown before stays shown unless it is disabled.
   */
  public void bindFinished() {
    // The indicator is the context node of the label's form control.
    ModelItem indicator = ModelItemUtilities.getModelItemFromNode(
        ((FormControlImpl) label.getXControlModel().getFormControl()).getSpec().getContextNode());
    ModelItem source = indicator.getChildbyName("source");
    if (source != null && source.getChildbyName("cube") != null) {
      tabPane.insertTab(BSCEditor.i18n.getString("editor.cubePanel"), null, cubeEditor, null, 0);
      ((JeffTaskContext) task.getContextProperty("jeffTask")).getBindManager()
          .rebindComponent(source.getChildbyName("cube").getNode(), cubeEditor);
    }
    boolean range = "Range".equals(indicator.getChildbyName("method").getChildbyName("name").getTextValue());
    // With four tabs these are indices 0 and 1; with the cube tab in front they are 1 and 2.
    tabPane.setEnabledAt(tabPane.getTabCount() - 4, !range);
    tabPane.setEnabledAt(tabPane.getTabCount() - 3, range);
    // Without the cube tab the remembered index can be past the end, e.g. 4 with four tabs becomes
    // 3.
    selected = Math.min(selected, tabPane.getTabCount() - 1);
    // A disabled method tab hands the selection to its neighbour: from the goal tab on to the
    // radius tab for "Range", back from the radius tab otherwise.
    tabPane.setSelectedIndex(tabPane.isEnabledAt(selected) ? selected : selected + (range ? 1 : -1));
  }

  public void rebindStarted() {
    bindStarted();
  }

  public void rebindFinished() {
    bindFinished();
  }
}
