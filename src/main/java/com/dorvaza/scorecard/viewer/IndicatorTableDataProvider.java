/*
 * Builds a read-only indicator table whose columns depend on two settings read from the form
 * model: the visualization (gauge or semaphore) and the comparison method (Range or GT).
 * setXControlModel registers a listener on the control model and runs updateTable once. After
 * that, each property change on that model whose new value is a FormControl reruns updateTable for
 * that control's model item. updateTable rebuilds column keys, widths, short descriptions,
 * renderer references and masks, and pushes them into the one XTable. It then rebinds the table to
 * the control's node through the task context's bind manager, which only happens once
 * setTaskContext has supplied a context.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;
import com.dorvaza.edf.tech.jeff.ui.SimpleXComponent;
import com.dorvaza.edf.tech.jeff.ui.SimpleXComponentModel;
import com.dorvaza.edf.tech.jeff.ui.XControlModel;
import com.dorvaza.edf.tech.jeff.ui.table.XTable;
import com.dorvaza.edf.tech.jeff.ui.table.XTableColumnModel;

import dorvaza.util.log.Log;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

import javax.swing.JTable;

import org.w3c.dom.Node;

/**
 * A Swing component holding one XTable in its center; the visualization field below keeps its
 * value between updateTable calls.
 */
public class IndicatorTableDataProvider extends SimpleXComponent implements JeffBean {
  
  /**
   * Created in init, so it already exists when setXControlModel registers it; it casts each
   * event's new value to FormControl, and the cast throws for any other type.
   */
  private PropertyChangeListener propertyChangeListener = null;
  /**
   * Null until setTaskContext is called; while null, rebind does nothing.
   */
  private TaskContext task;
  /**
   * Current mode, GAUGE or SEMAPHORE. It starts as GAUGE and keeps its last value when the form
   * has no visualization item, so a later call can reuse an earlier mode.
   */
  private int visualization = 0;
  public static final int GAUGE = 0;
  public static final int SEMAPHORE = 1;
  /**
   * The only table; every updateTable call reconfigures this same instance rather than replacing
   * it.
   */
  private XTable table = new XTable();
  
  /**
   * Any exception while building the layout is logged and swallowed, which leaves a partly built
   * component.
   */
  public IndicatorTableDataProvider() {
    try {
      init();
    } catch (Exception e) {
      Log.debug(e);
    }
  }

  /**
   * Turns off auto-resize so that the per-column widths set in updateTable are kept, points the
   * table at dataConcept1, and prepares the listener that drives later refreshes.
   */
  private void init() {
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    setLayout(new BorderLayout());
    table.setRef("dataConcept1");
    add(table, BorderLayout.CENTER);
        
    propertyChangeListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        // The event's new value is taken as the FormControl whose model item is to be shown.
        FormControl control = (FormControl)evt.getNewValue();   
        updateTable(control.getModelItem());
      }
    };
  }
  
  /**
   * On a missing model item this logs and returns before the listener is added, so nothing is
   * registered or drawn for that model.
   */
  public void setXControlModel(XControlModel xc) {
    super.setXControlModel(xc);

    ModelItem mi = getModelItem();
    if (mi == null) {
      Log.debug("Error: Model Item is null");
      return;
    }

    SimpleXComponentModel model = (SimpleXComponentModel)xc;
    model.addPropertyChangeListener(propertyChangeListener);
    
    updateTable(mi);
  }
  
  /**
   * Rebuilds the table for a model item and ignores null. The item must sit at least three levels
   * below the concepts item that holds visualization, method, outputMask and concept1, because the
   * code walks up three parents without checks.
   */
  public void updateTable(ModelItem mi) {
    
    if (mi == null) return;
    
    // For example, for an item at concepts/a/b/mi, miConcepts is concepts and miControl is b.
    final ModelItem miConcepts = mi.getParent().getParent().getParent();
    final ModelItem miControl  = mi.getParent();

    ModelItem miItem = miConcepts.getFormModel().getInstanceModelItem(miConcepts.getNode(), "visualization");
    if (miItem != null) {
      // String.valueOf turns a null value into the text "null", which, like any text other than
      // Gauge, selects the semaphore.
      String visuals = String.valueOf(miItem.getValue());      
      if (visuals.equals("Gauge")) {
        visualization = GAUGE;
      } else {
        visualization = SEMAPHORE;
      }
    }
    
    String method = null;
    miItem = miConcepts.getFormModel().getInstanceModelItem(miConcepts.getNode(), "method");
    // method stays null when the item is absent: the gauge then sets up no columns, while the
    // semaphore, as for an unknown method, throws below.
    if (miItem != null) {
      // Only the names Range and GT are matched below, case-sensitively.
      method = String.valueOf(miItem.getChildbyName("name").getValue());
    }
    
    String outputMask = null;
    miItem = miConcepts.getFormModel().getInstanceModelItem(miConcepts.getNode(), "outputMask");
    if (miItem != null)
      outputMask = String.valueOf(miItem.getValue());

    // Every array stays null unless a method branch fills it. Within a branch all arrays have one
    // entry per column, and index 0 is the graphic column drawn by a renderer.
    String[] columnWidth = null;
    String[] headers = null;//text for header
    String[] keys = null;//keys for labels of forms
    String[] labels= null;//short descriptions of the columns
    boolean[] showLabel = null;
    boolean[] resizing = null;
    String[] columnName = null;
    String[] columnType = null;
    String[] columnRenderer = null;
    XTableColumnModel[] columns = null;

    
    switch (visualization) {
      case GAUGE:
        // Gauge rows are 42 pixels high, against 26 for the semaphore.
        table.getTable().setRowHeight(42);
        if ("Range".equals(method)) {
          // Range has six columns: graphic, label, value, goal, goal radius and tolerance radius.
          // The graphic column reads the value key like the value column but draws it through the
          // velocimeter renderer.
          columnWidth = new String[] { "65", "120",    "90",    "90",       "90",              "90"};
          showLabel  = new boolean[] { false, true,     true,    true,       true,             true };
          resizing   = new boolean[] { false, true,     true,    true,       true,             true };
          labels     = new String[]  { null,   null,     null,    null,       null,               null };
          columnName = new String[]  { "value", "key",  "value", "goal_value", "goal_radius", "tolerance_radius" }; //keys in indicatorConcept
          
          ModelItem concept1 = miConcepts.getChildbyName("concept1");
          String _label = "dataConcept1Label.label";
          // The label key defaults to dataConcept1Label.label and is replaced by concept1's value
          // when that value is set.
          if (concept1 != null && concept1.getValue() != null) {
            _label = concept1.getValue().toString();
          }
          
          headers   = new String[] { "", "Label", "Value", "Goal", "Goal Radius", "Tol. Radius" };
          keys      = new String[] { "    ", _label, "dataConcept1Value.label", "dataConcept1Goal.label", "dataConcept1GoalRadius.label", "dataConcept1Tolerance.label" }; //key for labels of forms
          columnType =  new String[] { "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField" };
          columnRenderer = new String[] { "com.dorvaza.scorecard.viewer.VelocimeterTableCellRenderer", null, null, null, null, null };
          
          columns = new XTableColumnModel[columnType.length];
          for(int i=0; i<columnName.length; i++)
            columns[i] = new XTableColumnModel(columnName[i], columnType[i], columnRenderer[i]);
            
          // Renderer references tie renderer property names to model keys, here the goal and both
          // radii for the graphic column.
          columns[0].addRendererRef("vGoal", "goal_value");
          columns[0].addRendererRef("vGoalRadius", "goal_radius");
          columns[0].addRendererRef("vTolerance", "tolerance_radius");
          
          // A true percentage flag appends " %" to the short description of the tolerance radius
          // column (index 5), and percentageRadius does the same for the goal radius (index 4). A
          // missing or non-Boolean value leaves the description null.
          ModelItem percentage = miConcepts.getChildbyName("method").getChildbyName("goal_radius_and_tolerance").getChildbyName("percentage");
          if (percentage != null && percentage.getValue() != null && percentage.getValue() instanceof Boolean && (Boolean) percentage.getValue()) {
            labels[5] = " %";
          }

          percentage = miConcepts.getChildbyName("method").getChildbyName("goal_radius_and_tolerance").getChildbyName("percentageRadius");
          if (percentage != null && percentage.getValue() != null && percentage.getValue() instanceof Boolean && (Boolean) percentage.getValue()) {
            labels[4] = " %";
          }
        } else if ("GT".equals(method)) {
          // GT has five columns: the Range layout without the goal radius, and with
          // tolerance_value in place of tolerance_radius.
          columnWidth = new String[] { "65", "120",    "90",    "90",       "90"};
          showLabel  = new boolean[] { false, true,     true,    true,       true};
          resizing   = new boolean[] { false, true,     true,    true,       true};
          labels     = new String[]  { null,   null,     null,    null,       null};
          columnName = new String[]  { "value", "key",  "value", "goal_value", "tolerance_value" }; //keys in indicatorConcept
        
          ModelItem concept1 = miConcepts.getChildbyName("concept1");
          String _label = "dataConcept1Label.label";
          if (concept1 != null && concept1.getValue() != null) {
            _label = concept1.getValue().toString();
          }
        
          headers   = new String[] { "", "Label", "Value", "Goal", "Tolerance" };
          keys      = new String[] { "    ", _label, "dataConcept1Value.label", "dataConcept1Goal.label", "dataConcept1Tolerance.label" }; //key for labels of forms
          columnType =  new String[] { "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField" };
          columnRenderer = new String[] { "com.dorvaza.scorecard.viewer.VelocimeterTableCellRenderer", null, null, null, null };
          
          columns = new XTableColumnModel[columnType.length];
          for(int i=0; i<columnName.length; i++)
            columns[i] = new XTableColumnModel(columnName[i], columnType[i], columnRenderer[i]);

          columns[0].addRendererRef("vTolerance", "tolerance_value");
          columns[0].addRendererRef("vGoal", "goal_value");
          // Unlike the other references, the operation is given as a relative path into the method
          // settings rather than a plain row key.
          columns[0].addRendererRef("vOperation", "../../../method.goal_and_tolerance.operation");

          ModelItem percentage = miConcepts.getChildbyName("method").getChildbyName("goal_and_tolerance").getChildbyName("percentage");
          if (percentage != null && percentage.getValue() != null && percentage.getValue() instanceof Boolean && (Boolean) percentage.getValue()) {
            labels[4] = " %";
          }
        }
        
        // Null only when the method is missing or unrecognised, in which case the gauge gets no
        // columns; otherwise both gauge layouts share these three references.
        if (columns != null) {
          columns[0].addRendererRef("vMethod", "method");
          columns[0].addRendererRef("vLabel", "key");
          columns[0].addRendererRef("vValue", "value");
        }
        
        break;
        
      case SEMAPHORE:
        table.getTable().setRowHeight(26);
        if (method.equals("GT")) {
          // Semaphore GT uses the same five keys as the gauge GT, with a 30-pixel graphic column
          // drawn by the semaphore renderer and a 100-pixel tolerance column.
          columnWidth = new String[] { "30", "120",    "80",    "80",       "100"};
          showLabel  = new boolean[] { false, true,     true,    true,       true};
          resizing   = new boolean[] { false, true,     true,    true,       true};
          labels     = new String[]  { null,   null,     null,    null,       null};
          columnName = new String[]  { "value", "key",  "value", "goal_value", "tolerance_value" }; //keys in indicatorConcept
        
          ModelItem concept1 = miConcepts.getChildbyName("concept1");
          String _label = "dataConcept1Label.label";
          if (concept1 != null && concept1.getValue() != null) {
            _label = concept1.getValue().toString();
          }
          
          headers   = new String[] { "", "Label", "Value", "Goal", "Tolerance" };
          keys      = new String[] { "    ", _label, "dataConcept1Value.label", "dataConcept1Goal.label", "dataConcept1Tolerance.label" }; //key for labels of forms
          columnType =  new String[] { "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField" };
          columnRenderer = new String[] { "com.dorvaza.scorecard.viewer.SemaphoreCellRenderer", null, null, null, null };
          
          ModelItem percentage = miConcepts.getChildbyName("method").getChildbyName("goal_and_tolerance").getChildbyName("percentage");
          if (percentage != null && percentage.getValue() != null && percentage.getValue() instanceof Boolean && (Boolean) percentage.getValue()) {
            labels[4] = " %";
          }
          
          columns = new XTableColumnModel[columnType.length];
          for(int i=0; i<columnName.length; i++)
            columns[i] = new XTableColumnModel(columnName[i], columnType[i], columnRenderer[i]);
        } else if (method.equals("Range")) {
          // Semaphore Range mirrors the gauge Range layout except for the 30-pixel graphic column
          // and the renderer; no goal or radius references are added.
          columnWidth = new String[] { "30", "120",    "90",    "90",       "90",              "90"};
          showLabel  = new boolean[] { false, true,     true,    true,       true,             true };
          resizing   = new boolean[] { false, true,     true,    true,       true,             true };
          labels     = new String[]  { null,   null,     null,    null,       null,             null };
          columnName = new String[]  { "value", "key",  "value", "goal_value", "goal_radius", "tolerance_radius" }; //keys in indicatorConcept
          
          ModelItem concept1 = miConcepts.getChildbyName("concept1");
          String _label = "dataConcept1Label.label";
          if (concept1 != null && concept1.getValue() != null) {
            _label = concept1.getValue().toString();
          }
          
          headers   = new String[] { "", "Label", "Value", "Goal", "Goal Radius", "Tol. Radius" };
          keys      = new String[] { "    ", _label, "dataConcept1Value.label", "dataConcept1Goal.label", "dataConcept1GoalRadius.label", "dataConcept1Tolerance.label" }; //key for labels of forms
          columnType =  new String[] { "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField" };
          columnRenderer = new String[] { "com.dorvaza.scorecard.viewer.SemaphoreCellRenderer", null, null, null, null, null };
          
          columns = new XTableColumnModel[columnType.length];
          for(int i=0; i<columnName.length; i++)
            columns[i] = new XTableColumnModel(columnName[i], columnType[i], columnRenderer[i]);
            
          ModelItem percentage = miConcepts.getChildbyName("method").getChildbyName("goal_radius_and_tolerance").getChildbyName("percentage");
          if (percentage != null && percentage.getValue() != null && percentage.getValue() instanceof Boolean && (Boolean) percentage.getValue()) {
            labels[5] = " %";
          }

          percentage = miConcepts.getChildbyName("method").getChildbyName("goal_radius_and_tolerance").getChildbyName("percentageRadius");
          if (percentage != null && percentage.getValue() != null && percentage.getValue() instanceof Boolean && (Boolean) percentage.getValue()) {
            labels[4] = " %";
          }
        }
        
        // Both semaphore layouts give the renderer sStatus from the state key, and sLabel points
        // at the key none.
        columns[0].addRendererRef("sLabel", "none");
        columns[0].addRendererRef("sStatus", "state");
        
        break;
    }
    
    String[] _outputMask = null;
    
    if (outputMask != null && headers != null) {
      // The same mask is repeated for every column; without columns no mask is set.
      _outputMask = new String[headers.length];
      for (int i = 0; i < _outputMask.length; i++)
        _outputMask[i] = outputMask;
      table.setOutputMask(_outputMask);
    }

    // Each array is handed over even when null, as happens for a gauge with an unrecognised
    // method.
    table.setColumnKeys(keys);
    table.setColumnWidths(columnWidth);
    table.shortDescription(labels);
    table.setShowLabels(showLabel);
    table.setResizingAllowed(resizing);

    table.setColumsObject(columns);
    
    table.setReadOnly(true);

    // The table is bound to miControl's node, the parent of the item passed in, not to that item
    // itself.
    rebind(table, miControl);
    
    table.revalidate();
  }
  
  /**
   * Looks up the task context stored under the jeffTask property and asks its bind manager to
   * rebind the component to the item's node. Without a task context the new column settings still
   * apply, but nothing is rebound.
   */
  private void rebind(Component comp, ModelItem miSelected) {
    if (task != null) {
      JeffTaskContext jtc = (JeffTaskContext) task.getContextProperty("jeffTask");
      Node fromNode = miSelected.getNode();
      jtc.getBindManager().rebindComponent(fromNode, comp);
    }
  }

  public XTable getTable() {
    return table;
  }
  
  public void setTaskContext(TaskContext taskContext) {
    this.task = taskContext;
  }
  
  /**
   * Standalone check of DecimalFormat with the pattern 0.00, which always prints two decimals:
   * 12.456 gives 12.46, 2.454 gives 2.45, 0.5 gives 0.50, 2.01 gives 2.01 and -2.1 gives -2.10. It
   * does not touch the table and ends the JVM.
   */
  public static void main(String[] args) {
    DecimalFormat df = new DecimalFormat("0.00");
    double value = 12.456;
    System.out.println("value: " + value + ", formatted: " + df.format(value));
    
    value = 2.454;
    System.out.println("value: " + value + ", formatted: " + df.format(value));
    
    value = 0.5;
    System.out.println("value: " + value + ", formatted: " + df.format(value));
    
    value = 2.01;
    System.out.println("value: " + value + ", formatted: " + df.format(value));
    
    value = -2.1;
    System.out.println("value: " + value + ", formatted: " + df.format(value));
    
    System.exit(0);
  }
}
