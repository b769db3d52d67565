/*
 * Owns an XTable and rebuilds its column setup for one indicator's data. updateTable reads
 * "visualization" and "method" from the item three parent steps above the given item. It then sets
 * up a single read-only "value" column, drawn either by a gauge renderer with goal and tolerance
 * refs or by a semaphore renderer with key and state refs. The chosen visualization is kept in a
 * field, so it carries over to later calls that find no visualization item.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.ui.table.XTable;
import com.dorvaza.edf.tech.jeff.ui.table.XTableColumnModel;

import dorvaza.util.log.Log;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class GroupTableDataProvider
{
  /**
   * Values of the visualization field, matching the switch cases in updateTable.
   */
  public static final int GAUGE = 0;
  public static final int SEMAPHORE = 1;
  private PropertyChangeListener propertyChangeListener = null;
  private TaskContext task;
  private String methodField;
  /**
   * Starts as GAUGE and keeps its last value when an update finds no visualization item.
   */
  private int visualization = 0;
  private XTable table = new XTable();
  
  public GroupTableDataProvider()
  {
    try
    {
      init();
    }
    catch (Exception e)
    {
      Log.debug(e);
    }
  }
  
  private void init()
  {
    this.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    // Placeholder ref; GroupIndicatorPanel replaces it with a concrete ref for each filter value.
    this.table.setRef("indicator.data.dataConcept2.dataConcept1");
  }
  
  /**
   * A null item is logged and ignored, leaving the table as it was.
   */
  public void updateTable(ModelItem miData)
  {
    if (miData == null)
    {
      Log.debug("<GroupTableDataProvider> Error: Model Item is null");
      return;
    }
    ModelItem miBase = miData.getParent().getParent().getParent();
    ModelItem miIndicator = miData.getParent();
    
    ModelItem mi = miBase.getFormModel().getInstanceModelItem(miBase.getNode(), "visualization");
    if (mi != null) {
      // Only the exact text "Gauge" selects GAUGE. Any other value, including the text "null" that
      // String.valueOf gives for a null value, selects SEMAPHORE.
      this.visualization = (String.valueOf(mi.getValue()).equals("Gauge") ? 0 : 1);
    }
    mi = miBase.getFormModel().getInstanceModelItem(miBase.getNode(), "method");
    
    String vMethod = null;
    if (mi != null) {
      // vMethod stays null when there is no "method" item, which sends the gauge case to neither
      // branch below.
      vMethod = String.valueOf(mi.getChildbyName("name").getValue());
    }
    // With rowHeight 0 and 16 subtracted in both cases, the table's fixed size ends up 104 by 0.
    int columnWidths = 120;int rowHeight = 0;
    String[] primaryColumnWidth = null;String[] primaryColumnNames = null;
    String[] primaryColumnClasses = null;String[] primaryRender = null;
    boolean[] showLabels = null;
    boolean[] resizing = null;
    XTableColumnModel[] columnModel = null;
    
    Dimension maxSize = new Dimension(columnWidths, rowHeight);
    switch (this.visualization)
    {
    case 0: 
      // Gauge rows are 78 pixels tall, and the header is removed.
      this.table.getTable().setRowHeight(78);
      this.table.getTable().setTableHeader(null);
      
      maxSize = new Dimension(columnWidths - 16, rowHeight);
      
      // vMethod is null when there is no "method" item; that case and methods other
      // than "Range" and "GT" leave columnModel null, so no gauge column is set up.
      if ("Range".equals(vMethod))
      {
        primaryColumnWidth = new String[] { "100" };
        showLabels = new boolean[] { false };
        resizing = new boolean[] { false };
        
        primaryColumnNames = new String[] { "value" };
        primaryColumnClasses = new String[] { "com.dorvaza.edf.tech.jeff.ui.text.XTextField" };
        primaryRender = new String[] { "com.dorvaza.scorecard.viewer.BigVelocimeterCellRenderer" };
        columnModel = new XTableColumnModel[1];
        for (int i = 0; i < primaryColumnNames.length; i++) {
          columnModel[i] = new XTableColumnModel(primaryColumnNames[i], primaryColumnClasses[i], primaryRender[i]);
        }
        // Range gauges get refs to the goal value, goal radius and tolerance radius.
        columnModel[0].addRendererRef("vGoal", "goal_value");
        columnModel[0].addRendererRef("vGoalRadius", "goal_radius");
        columnModel[0].addRendererRef("vTolerance", "tolerance_radius");
      }
      else if ("GT".equals(vMethod))
      {
        primaryColumnWidth = new String[] { "100" };
        showLabels = new boolean[] { false };
        resizing = new boolean[] { false };
        
        primaryColumnNames = new String[] { "value" };
        primaryColumnClasses = new String[] { "com.dorvaza.edf.tech.jeff.ui.text.XTextField" };
        primaryRender = new String[] { "com.dorvaza.scorecard.viewer.BigVelocimeterCellRenderer" };
        columnModel = new XTableColumnModel[1];
        for (int i = 0; i < primaryColumnNames.length; i++) {
          columnModel[i] = new XTableColumnModel(primaryColumnNames[i], primaryColumnClasses[i], primaryRender[i]);
        }
        columnModel[0].addRendererRef("vTolerance", "tolerance_value");
        columnModel[0].addRendererRef("vGoal", "goal_value");
        // The operation ref climbs three levels with "../" before reaching
        // method.goal_and_tolerance.operation.
        columnModel[0].addRendererRef("vOperation", "../../../method.goal_and_tolerance.operation");
      }
      // These shared gauge refs are added only when one of the two method branches built the
      // column.
      if (columnModel != null)
      {
        columnModel[0].addRendererRef("vMethod", "method");
        columnModel[0].addRendererRef("vLabel", "key");
        columnModel[0].addRendererRef("vValue", "value");
      }
      break;
    case 1: 
      // Semaphore rows are 26 pixels tall with labels shown, and each cell is drawn from the "key"
      // and "state" refs.
      this.table.getTable().setRowHeight(26);
      this.table.getTable().setTableHeader(null);
      
      maxSize = new Dimension(columnWidths - 16, rowHeight);
      
      primaryColumnWidth = new String[] { "100" };
      showLabels = new boolean[] { true };
      resizing = new boolean[] { false };
      
      primaryColumnNames = new String[] { "value" };
      primaryColumnClasses = new String[] { "com.dorvaza.edf.tech.jeff.ui.text.XTextField" };
      primaryRender = new String[] { "com.dorvaza.scorecard.viewer.SemaphoreCellRenderer" };
      columnModel = new XTableColumnModel[1];
      for (int i = 0; i < primaryColumnNames.length; i++) {
        columnModel[i] = new XTableColumnModel(primaryColumnNames[i], primaryColumnClasses[i], primaryRender[i]);
      }
      columnModel[0].addRendererRef("sLabel", "key");
      columnModel[0].addRendererRef("sStatus", "state");
    }
    this.table.setPreferredSize(maxSize);
    this.table.setMinimumSize(maxSize);
    this.table.setMaximumSize(maxSize);
    this.table.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // In the gauge case with any other method, these arrays and the column model are still null
    // when passed here.
    this.table.setColumnWidths(primaryColumnWidth);
    this.table.setShowLabels(showLabels);
    this.table.setResizingAllowed(resizing);
    this.table.setColumsObject(columnModel);
    this.table.setReadOnly(true);
    this.table.setShowReadOnly(true);
    this.table.setShowTableHeader(false);
    // The etched border goes on the first child only when it is a JScrollPane.
    if ((this.table.getComponent(0) instanceof JScrollPane)) {
      ((JScrollPane)this.table.getComponent(0)).setBorder(BorderFactory.createEtchedBorder());
    }
    this.table.setBackground(Color.lightGray);
    // The selection background equals the normal background, so selected rows look unselected
    // apart from their black text.
    this.table.getTable().setSelectionBackground(this.table.getTable().getBackground());
    this.table.getTable().setSelectionForeground(Color.black);
  }
  
  public XTable getTable()
  {
    return this.table;
  }
  
  /**
   * Only stores the context.
   */
  public void setTaskContext(TaskContext task)
  {
    this.task = task;
  }
}
