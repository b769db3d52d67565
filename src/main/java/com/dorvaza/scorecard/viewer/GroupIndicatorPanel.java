/*
 * Shows a group of indicators as a row of tabs above a card area that holds either a summary panel
 * or a detail panel for one indicator. Selecting a tab looks up the indicator model item whose
 * "label" text matches the tab title. It then rebinds the filter combo, its caption and a hidden
 * field to that item and switches to the detail card; with no match it falls back to the summary
 * card. Picking a filter value finds the indicator's "dataConcept2" entry with that key and
 * rebinds the table and chart to its "dataConcept1" data. setTaskContext must come first, since
 * rebinding does nothing without a task context, and rebindStarted detaches the detail panel and
 * caption that selectionChanged adds back.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.util.ModelItemUtilities;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.api.JeffBindListener;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;
import com.dorvaza.edf.tech.jeff.ui.combo.XComboBox;
import com.dorvaza.edf.tech.jeff.ui.label.XOutput;
import com.dorvaza.edf.tech.jeff.ui.tabbedPane.XTabbedOptions;
import com.dorvaza.edf.tech.jeff.ui.text.XTextField;

import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import org.w3c.dom.Node;

/**
 * Takes part in the bind cycle as a JeffBindListener, but only rebindStarted does any work.
 */
public class GroupIndicatorPanel
  extends JPanel
  implements JeffBean, JeffBindListener
{
  /**
   * Detail card: filter caption, combo and hidden field on the first row, table and chart below.
   * It joins the card panel only when a tab matches an indicator.
   */
  private JPanel pnlIndicator;
  /**
   * Card container that switches between the "resume" summary card and the "indicator" detail
   * card.
   */
  private JPanel tabbedPanePanel;
  /**
   * Null until setTaskContext is called; while null, rebind skips all rebinding and the tab
   * listener ignores selection changes.
   */
  private TaskContext task;
  private BSCChartComponent chart;
  /**
   * Bound to the indicator's "visualization" value but kept invisible.
   */
  private XTextField method = new XTextField();
  private XOutput lblFilter = new XOutput();
  private XComboBox cmbFilter = new XComboBox();
  private XTabbedOptions tabbedPane = new XTabbedOptions();
  private GroupTableDataProvider tableProvider = new GroupTableDataProvider();
  private ResumeGroupPanel resumePanel = new ResumeGroupPanel();
  /**
   * Card names; the code passes the same literals directly rather than these constants.
   */
  public static final String INDICATOR_TAB = "indicator";
  public static final String RESUME_TAB = "resume";
  
  /**
   * init builds the layout before edfBind sets the tabbed pane's refs. Any exception is only
   * logged at debug level, which leaves the panel partly built.
   */
  public GroupIndicatorPanel()
  {
    try
    {
      init();
      edfBind();
    }
    catch (Exception e)
    {
      Log.debug(e);
    }
  }
  
  private void edfBind()
  {
    this.tabbedPane.setImageIndexRef("state");
    this.tabbedPane.setRef("indicator_selection");
  }
  
  /**
   * Handed to the tabbed pane in init in this order, so index 0 is red, 1 is yellow and 2 is
   * green.
   */
  public ImageIcon[] images = {
    GUIUtilities.getImageIcon(GroupIndicatorPanel.class, 
    "images/Button_Red.gif"), 
    GUIUtilities.getImageIcon(GroupIndicatorPanel.class, 
    "images/Button_Yellow.gif"), 
    GUIUtilities.getImageIcon(GroupIndicatorPanel.class, 
    "images/Button_Green.gif") };
  
  /**
   * Also passes the context to the table provider, which stores it.
   */
  public void setTaskContext(TaskContext context)
  {
    this.task = context;
    this.tableProvider.setTaskContext(context);
  }
  
  private void init()
  {
    setLayout(new GridBagLayout());
    this.tabbedPane.showImages(true);
    // Preferred, minimum and maximum sizes are all set to 120x21 so GridBagLayout never stretches
    // or shrinks the combo.
    Dimension comboSize = new Dimension(120, 21);
    this.cmbFilter.setPreferredSize(comboSize);
    this.cmbFilter.setMinimumSize(comboSize);
    this.cmbFilter.setMaximumSize(comboSize);
    // The same 103x21 size fixes the caption and is also applied to the table below, until
    // updateTable sets its own size.
    Dimension labelSize = new Dimension(103, 21);
    this.lblFilter.setOpaque(true);
    this.lblFilter.setBackground(Color.gray);
    this.lblFilter.setForeground(Color.white);
    this.lblFilter.setFont(UIManager.getFont("Label.font"));
    this.lblFilter.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
    this.lblFilter.setPreferredSize(labelSize);
    this.lblFilter.setMinimumSize(labelSize);
    this.lblFilter.setMaximumSize(labelSize);
    this.cmbFilter.selectFirstOnCreate(true);
    this.chart = new BSCChartComponent();
    this.chart.setBorder(BorderFactory.createEtchedBorder());
    
    JPanel tablePanel = new JPanel(new GridBagLayout());
    int scrollBarWidth = UIManager.getInt("ScrollBar.width");
    this.tableProvider.getTable().setPreferredSize(labelSize);
    this.tableProvider.getTable().setMinimumSize(labelSize);
    this.tableProvider.getTable().setMaximumSize(labelSize);
    
    this.method.setVisible(false);
    
    this.tabbedPane.setImages(this.images);
    this.tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    
    // The table column has zero horizontal weight and the chart has weight 1.0, so all extra width
    // goes to the chart.
    tablePanel.add(this.tableProvider.getTable(), new GridBagConstraints(1, 1, 1, 1, 0.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));
    tablePanel.add(this.chart, new GridBagConstraints(2, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
    
    this.pnlIndicator = new JPanel(new GridBagLayout());
    this.pnlIndicator.add(this.cmbFilter, new GridBagConstraints(2, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    this.pnlIndicator.add(this.lblFilter, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    this.pnlIndicator.add(this.method, new GridBagConstraints(3, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    // Gridwidth 0 is GridBagConstraints.REMAINDER, so the table/chart row spans the rest of the
    // row.
    this.pnlIndicator.add(tablePanel, new GridBagConstraints(1, 2, 0, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
    // MyBorder reports zero insets, so the inner empty border alone supplies the 10-pixel padding.
    this.pnlIndicator.setBorder(BorderFactory.createCompoundBorder(new MyBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
    
    // Only the summary card is added here; the detail card is added in selectionChanged.
    this.tabbedPanePanel = new JPanel(new CardLayout());
    this.resumePanel.setBorder(BorderFactory.createCompoundBorder(new MyBorder(), BorderFactory.createEmptyBorder(0, 10, 10, 10)));
    this.tabbedPanePanel.add(this.resumePanel, "resume");
    ((CardLayout)this.tabbedPanePanel.getLayout()).show(this.tabbedPanePanel, "resume");
    add(this.tabbedPane, new GridBagConstraints(1, 1, 0, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    // The -2 top inset pulls the card area two pixels up under the tab row.
    add(this.tabbedPanePanel, new GridBagConstraints(1, 2, 0, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(-2, 0, 0, 0), 0, 0));
    
    installListeners();
  }
  
  private void installListeners()
  {
    this.tabbedPane.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent event)
      {
        // Tab changes are only acted on once a task context is set.
        if (event.getPropertyName().equals("changeSelected"))
        {
          if (GroupIndicatorPanel.this.task != null)
          {
            GroupIndicatorPanel.this.task.getDefaultForm();
            JeffTaskContext context = (JeffTaskContext)GroupIndicatorPanel.this.task.getContextProperty("jeffTask");
            
            // The new value is used as the tab title to look up.
            GroupIndicatorPanel.this.selectionChanged((String)event.getNewValue());
          }
        }
        else if (event.getPropertyName().equals("formControlChanged"))
        {
          // The parent of the changed control's model item is passed on, and selectionChanged
          // matches on its string form.
          FormControl formControl = (FormControl)event.getNewValue();
          ModelItem mi = formControl.getModelItem();
          ModelItem miI = mi.getParent(); // indicator model item
          GroupIndicatorPanel.this.selectionChanged(miI);
        }
      }
    });
    this.cmbFilter.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        Object source = e.getItemSelectable();
        // The deselect event of the previous item is ignored.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
          String item = String.valueOf(e.getItem());
          
          // The selected item's string form becomes the key that changeComboSelection matches
          // against "key" values.
          GroupIndicatorPanel.this.changeComboSelection(item, GroupIndicatorPanel.this.tabbedPane.getXControlModel().getFormControl().getModelItem());
        }
      }
    });
  }
  
  /**
   * Returns without change for a null or empty item, when no indicator matches the selected tab
   * title, or when no "dataConcept2" child has a matching key. Only the first matching child is
   * used.
   */
  private void changeComboSelection(Object item, ModelItem miBar)
  {
    if ((item == null) || (item.equals(""))) {
      return;
    }
    String title = this.tabbedPane.getTitleAt(this.tabbedPane.getSelectedIndex());
    ModelItem mi = getIndicator(title);
    if (mi == null) {
      return;
    }
    // Keeps only the last dot-separated segment of the runtime path: "a.b.c" yields "c", and an
    // empty path leaves "".
    String groupIndicRef = ModelItemUtilities.getEDFRuntimePath(mi);
    StringTokenizer tokens = new StringTokenizer(groupIndicRef, ".");
    String indicatorREF = "";
    while (tokens.hasMoreTokens()) {
      indicatorREF = tokens.nextToken();
    }
    ModelItem miData = mi.getFormModel().getInstanceModelItem(mi.getNode(), "data");
    Iterator iterator = miData.getChildsbyName("dataConcept2").iterator();
    boolean found = false;
    while ((iterator.hasNext()) && (!found))
    {
      ModelItem mib = (ModelItem)iterator.next();
      ModelItem miKey = mib.getFormModel().getInstanceModelItem(mib.getNode(), "key");
      if ((miKey != null) && (miKey.getTextValue() != null) && (miKey.getTextValue().equals(item)))
      {
        found = true;
        
        String dataConSelREF = ModelItemUtilities.getEDFRuntimePath(mib);
        StringTokenizer secondTokens = new StringTokenizer(dataConSelREF, ".");
        String dataConcept2REF = "";
        while (secondTokens.hasMoreTokens()) {
          dataConcept2REF = secondTokens.nextToken();
        }
        // With segments "ind1" and "dc3" the ref becomes "ind1.data.dc3.dataConcept1".
        String ref = indicatorREF + ".data.";
        ref = ref + dataConcept2REF + ".dataConcept1";
        
        // The relative ref is set before rebinding to mib and the full ref after it. The table's
        // columns are rebuilt by updateTable before the table itself is rebound.
        this.tableProvider.getTable().setRef("dataConcept1");
        this.chart.setRef("dataConcept1");
        
        rebind(this.chart, mib);
        
        ModelItem mi1 = mib.getFormModel().getInstanceModelItem(mib.getNode(), "dataConcept1");
        this.tableProvider.updateTable(mi1);
        
        rebind(this.tableProvider.getTable(), mib);
        
        this.tableProvider.getTable().setRef(ref);
        this.chart.setRef(ref);
      }
    }
  }
  
  /**
   * Reached from the tab listener with a tab title and from form control changes with a model
   * item; only the string form is used.
   */
  private void selectionChanged(Object object) {
	    ModelItem mi = getIndicator(object.toString());
	    if (mi != null)
	    {
	      String ref = ModelItemUtilities.getEDFRuntimePath(mi);
	      StringTokenizer tokens = new StringTokenizer(ref, ".");
	      String indicatorREF = "";
	      while (tokens.hasMoreTokens()) {
	        indicatorREF = tokens.nextToken();
	      }
	      String indicatorRef = indicatorREF;
	
	      // Each component gets a ref relative to the indicator while it is rebound, then the full
	      // ref prefixed by the indicator's last path segment, for example
	      // "ind1.group_indicator_filter".
	      this.cmbFilter.setRef("group_indicator_filter");
	
	      this.lblFilter.setRef("concept2");
	      this.method.setRef("visualization");
	      
	      // Re-adds the caption at column 1 because rebindStarted removed it from the detail
	      // panel.
	      this.pnlIndicator.add(this.lblFilter, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			
	      rebind(this.cmbFilter, mi);
	      rebind(this.lblFilter, mi);
	      rebind(this.method, mi);
	      
	      this.cmbFilter.setRef(indicatorRef + ".group_indicator_filter");
	      this.lblFilter.setRef(indicatorRef + ".concept2");
	      this.method.setRef(indicatorRef + ".visualization");
	      
	      // Re-adds the detail card that rebindStarted removed; the caption then takes on the
	      // combo's current visibility.
	      this.tabbedPanePanel.add(this.pnlIndicator, "indicator");
	      this.lblFilter.setVisible(this.cmbFilter.isVisible());
	      
	      ((CardLayout)this.tabbedPanePanel.getLayout()).show(this.tabbedPanePanel, "indicator");
	      // Hidden again so the field stays invisible after the rebind and the card switch.
	      this.method.setVisible(false);
	    }
	    else
	    {
	      ((CardLayout)this.tabbedPanePanel.getLayout()).show(this.tabbedPanePanel, "resume");
	    }
	  }
  
  /**
   * Searches the "indicator" children of the parent of the tabbed pane's model item. Returns the
   * first whose "label" text equals name, or null for a null or empty name or when nothing
   * matches.
   */
  private ModelItem getIndicator(String name)
  {
    if ((name == null) || (name.equals(""))) {
      return null;
    }
    FormControl fc = this.tabbedPane.getXControlModel().getFormControl();
    ModelItem mi = fc.getModelItem();
    mi = mi.getParent();
    for (Iterator iterator = mi.getChildsbyName("indicator").iterator(); iterator.hasNext();)
    {
      mi = (ModelItem)iterator.next();
      
      ModelItem miLabel = mi.getChildbyName("label");
      if ((miLabel != null) && (miLabel.getTextValue() != null) && (miLabel.getTextValue().equals(name))) {
        return mi;
      }
    }
    return null;
  }
  
  /**
   * Does nothing until a task context is set. Otherwise it asks the bind manager from the
   * "jeffTask" context property to rebind the component to the item's DOM node.
   */
  private void rebind(Component c, ModelItem mi)
  {
   if (this.task != null)
    {
      JeffTaskContext jeffTaskContext = (JeffTaskContext)this.task.getContextProperty("jeffTask");
      Node rawData = mi.getNode();
      jeffTaskContext.getBindManager().rebindComponent(rawData, c);
    }
  }
  
  /**
   * Detaches the detail card and its caption at the start of each rebind; neither is back in place
   * until selectionChanged adds them again.
   */
  public void rebindStarted()
  {
    this.tabbedPanePanel.remove(this.pnlIndicator);
    this.pnlIndicator.remove(this.lblFilter);
  }
  
  public void rebindFinished() {}
  
  public void bindStarted() {}
  
  public void bindFinished() {}
  
  /**
   * Draws a white line on the left edge and black lines on the bottom and right edges.
   */
  public static class MyBorder extends AbstractBorder
  {
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
      g.setColor(Color.white);
      g.drawLine(x, y, x, y + height);
      
      g.setColor(Color.black);
      g.drawLine(x, y + height - 1, x + width, y + height - 1);
      g.drawLine(x + width - 1, y, x + width - 1, y + height);
    }
    
    /**
     * Zero insets mean the border takes no space, so it needs an inner empty border for any
     * padding.
     */
    public Insets getBorderInsets(Component c)
    {
      return new Insets(0, 0, 0, 0);
    }
    
    public boolean isBorderOpaque()
    {
      return true;
    }
  }
}
