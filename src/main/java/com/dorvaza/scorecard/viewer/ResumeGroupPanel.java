/*
 * Shows two stacked, read-only lists of semaphore status rows, one with the ref group and one with
 * the ref indicator, each under a painted title bar. init gives both tables one shared column
 * setup: a semaphore state column and a label column. It wraps each table and its title in a panel
 * and stacks the two panels vertically. configureTable removes headers and grid and makes
 * selection invisible. A property listener on each JTable hides that table's panel while the table
 * has no rows.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.ui.table.XTable;
import com.dorvaza.edf.tech.jeff.ui.table.XTableColumnModel;

import dorvaza.util.log.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;

public class ResumeGroupPanel extends JPanel implements JeffBean {

  /**
   * Section wrappers holding a title and a table; the row-count listener toggles their visibility.
   */
  private JPanel pnlIndicators;
  private JPanel pnlGroups;
  private TaskContext task;
  private XTable tableGroups     = new XTable();
  private XTable tableIndicators = new XTable();
  /**
   * Bold 12-point Dialog, used for both title bars.
   */
  public static final Font DEFAULT_FONT = new Font("Dialog", Font.BOLD, 12);
  
  /**
   * Exceptions during construction are logged and swallowed; the refs are set only if init
   * finishes without throwing.
   */
  public ResumeGroupPanel() {
    try {
      init();
      
      edfBind();
    } catch (Exception e) {
      Log.debug(e);
    }
  }
  
  private void edfBind() {
    tableGroups.setRef("group");
    tableIndicators.setRef("indicator");
  }

  public void setTaskContext(TaskContext taskContext) { this.task = taskContext; }

  private void init() {
    this.setLayout(new BorderLayout());

    // Both tables get these settings: a 30-pixel state column and a 460-pixel label column,
    // neither resizable nor labelled.
    String[] columnWidth = new String[] { "30", "460"};
    boolean[] showLabel  = new boolean[] { false, false };
    boolean[] resizing   = new boolean[] { false, false };
    String[] keys        = new String[]  { "state", "label" };
    String[] columnType  = new String[]  { "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField" };
    String[] columnRenderer = new String[] { "com.dorvaza.scorecard.viewer.SemaphoreCellRenderer", null };
    
    // One array of column models is built and given to both tables, so they share the same
    // objects.
    XTableColumnModel[] columns = new XTableColumnModel[columnType.length];
    for(int i=0; i<keys.length; i++)
      columns[i] = new XTableColumnModel(keys[i], columnType[i], columnRenderer[i]);
      
    // The semaphore renderer takes its sStatus property from the state key.
    columns[0].addRendererRef("sStatus", "state");
    
    tableGroups.setColumnWidths(columnWidth);
    tableGroups.setShowLabels(showLabel);
    tableGroups.setResizingAllowed(resizing);
    tableGroups.setColumsObject(columns);

    tableGroups.setReadOnly(true);
    
    configureTable(tableGroups.getTable());
    
    tableIndicators.setColumnWidths(columnWidth);
    tableIndicators.setShowLabels(showLabel);
    tableIndicators.setResizingAllowed(resizing);
    tableIndicators.setColumsObject(columns);

    tableIndicators.setReadOnly(true);
    
    configureTable(tableIndicators.getTable());
    
    pnlGroups = new JPanel(new BorderLayout());
    JLabel comp = new JLabel("Grupos") {
      // Paints the whole label itself: a horizontal gradient from gray at the left edge to the
      // background colour at the right, then the text, then the border. The default label painting
      // is not called.
      public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        
        //bg
        Rectangle bounds = this.getBounds();
        GradientPaint gp = new GradientPaint(0, bounds.height/2, Color.gray, bounds.width, bounds.height/2, this.getBackground());
        g2.setPaint(gp);
        g2.fill(new Rectangle(0, 0, bounds.width, bounds.height));
        
        String title = this.getText();
        if (title != null) {
          g2.setColor(Color.white);
          g2.setFont(DEFAULT_FONT);
          // The text starts at x 10 with its baseline at height/2 + fontHeight/2 - 3; with the
          // 26-pixel bar and a font height of 15, that gives 13 + 7 - 3 = 17.
          g2.drawString(title, 10, bounds.height/2 + (int)(g2.getFontMetrics().getHeight()/2) - 3);
        }
        paintBorder(g2);
      }
    };
    
    // A width of 0 suffices because BorderLayout's NORTH slot stretches the label across the
    // panel; 26 sets its height.
    comp.setPreferredSize(new Dimension(0, 26));
    comp.setBorder(BorderFactory.createEtchedBorder());
    
    pnlGroups.add(comp, BorderLayout.NORTH);
    pnlGroups.add(tableGroups, BorderLayout.CENTER);
    
    pnlIndicators = new JPanel(new BorderLayout());
    // The same painted title as above, for the indicator list.
    comp = new JLabel("Indicadores") {
      public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        
        //bg
        Rectangle bounds = this.getBounds();
        GradientPaint gp = new GradientPaint(0, bounds.height/2, Color.gray, bounds.width, bounds.height/2, this.getBackground());
        g2.setPaint(gp);
        g2.fill(new Rectangle(0, 0, bounds.width, bounds.height));
        
        String title = this.getText();
        if (title != null) {
          g2.setColor(Color.white);
          g2.setFont(DEFAULT_FONT);
          g2.drawString(title, 10, bounds.height/2 + (int)(g2.getFontMetrics().getHeight()/2) - 3);
        }
        paintBorder(g2);
      }
    };
    
    comp.setPreferredSize(new Dimension(0, 26));
    comp.setBorder(BorderFactory.createEtchedBorder());
    pnlIndicators.add(comp, BorderLayout.NORTH);
    pnlIndicators.add(tableIndicators, BorderLayout.CENTER);
    
    // A 10-pixel empty gap above each section.
    pnlGroups.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    pnlIndicators.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    
    Box b = Box.createVerticalBox();
    b.add(pnlGroups);
    b.add(pnlIndicators);
    
    this.add(b, BorderLayout.CENTER);

    // The etched border is set only when the table's first child is a scroll pane.
    if(tableGroups.getComponent(0) instanceof JScrollPane) {
      JScrollPane c = (JScrollPane) tableGroups.getComponent(0);
      c.setBorder(BorderFactory.createEtchedBorder());
    }
    
    if(tableIndicators.getComponent(0) instanceof JScrollPane) {
      JScrollPane c = (JScrollPane)tableIndicators.getComponent(0);
      c.setBorder(BorderFactory.createEtchedBorder());
    }
    
    tableGroups.setShowTableHeader(false);
    
    // Setting the background explicitly to its current value, and copying it into the JTable and
    // its selection colour, makes selected rows look like unselected ones.
    tableGroups.setBackground(tableGroups.getBackground());
    tableGroups.getTable().setBackground(tableGroups.getBackground());
    tableGroups.getTable().setSelectionBackground(tableGroups.getBackground());
    
    tableIndicators.setShowTableHeader(false);
    tableIndicators.getTable().setBackground(tableIndicators.getBackground());
    tableIndicators.setBackground(tableIndicators.getBackground());
    tableIndicators.getTable().setSelectionBackground(tableIndicators.getBackground());
  }
  
  /**
   * Removes header and grid, keeps the selection text at the normal table foreground and turns off
   * focus, so the rows read as a static list.
   */
  private void configureTable(final JTable table) { 
    table.setTableHeader(null);
    table.setShowGrid(false);
    table.setSelectionForeground( UIManager.getColor("Table.foreground") );
    table.setFocusable(false);
    table.setRowHeight(26);
    
    // hide a panel while its table has no rows
    table.addPropertyChangeListener(new PropertyChangeListener() {
      // The listener is added after the setters above, which fire JTable property changes, so it
      // does not run while pnlGroups and pnlIndicators are still unassigned. After that it reacts
      // to any JTable property change.
      public void propertyChange(PropertyChangeEvent e) {
        // The table is matched by identity to pick which section to show. A table with zero rows
        // hides its whole section, title included.
        if (table == tableGroups.getTable()) {
          pnlGroups.setVisible(table.getRowCount() > 0);
        }
        else if (table == tableIndicators.getTable()) {
          pnlIndicators.setVisible(table.getRowCount() > 0);          
        }
      }
    });
  }
}
