/*
 * Swing panel that reports Java heap usage, lists the global properties and offers a button to
 * request garbage collection. The constructor builds the layout, which fills the table and memory
 * label once. It then starts a background thread that refreshes the memory label every second
 * until close() interrupts it, so whoever shows the panel must call close() when done. close()
 * also fires a close property change for listeners such as a hosting window.
 */
package com.dorvaza.app.gclient.actions;

import com.dorvaza.app.Context;

import dorvaza.util.log.Log;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * This class reports current memory usage and lists the global properties.
 * It also lets you force a garbage collection.<P>
 */
public class HeapInstrospectorPanel extends JPanel implements ActionListener {

  JLabel memoryLabel = new JLabel();
  JLabel productLabel = new JLabel();  
  JButton refreshButton = new JButton("Refresh");
  JButton gcButton = new JButton("Force GC");
  JButton closeButton = new JButton("Close");
  /**
   * Read by buildLayout, so it must be assigned before that call.
   */
  boolean showButtons = false;
  /**
   * Set when the constructor starts the thread and cleared by close().
   */
  Thread refreshThread;
  JTable propertiesTable = new JTable();
  
  /** Instantiate.  */
  public HeapInstrospectorPanel(boolean withButtons) {
    super(new GridBagLayout());
    showButtons = withButtons;
    buildLayout();
    // There are 1000 ms between refreshes, and the first refresh runs as soon as the thread
    // starts.
    refreshThread =
            new Thread(new PrimeRunnable(1000));
    refreshThread.start();
    
    setProductName("Robin");
  }

  /** Handle button press.  */
  public void actionPerformed(ActionEvent e) {
    // A JButton's action command defaults to its text, so these strings must match the button
    // labels.
    String what = e.getActionCommand();
    if (what.equals("Force GC")) {
      runGarbageCollect();
    } else if (what.equals("Refresh")) {
      refresh();
    } else if (what.equals("Close")) {
      close();
    }
  }

  public void setProductName(String productName) {
    String message = "Product:    {0}";
    message = MessageFormat.format(message, new Object[]{productName});
    productLabel.setText(message);
  }
  
  private void buildLayout() {
    // build button panel
    JPanel rere = new JPanel(false);
    // Listeners are attached to all three buttons, but Refresh and Close are placed in the panel
    // only when showButtons is set.
    if (showButtons) {
      rere.add(refreshButton);
    }
    rere.add(gcButton);
    if (showButtons) {
      rere.add(closeButton);
    }
    gcButton.setMnemonic('G');
    // add listeners
    refreshButton.addActionListener(this);
    gcButton.addActionListener(this);
    closeButton.addActionListener(this);
    // build layout
    JPanel mainPanel = new JPanel(false);
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(rere, BorderLayout.NORTH);
    // The memory label and properties table are filled before they are laid out.
    refresh();
    storePropertiesTable();
    // Single column: product label, then the table taking all spare space, then the memory label,
    // then the right-aligned button row.
    add(productLabel, new GridBagConstraints(0,1,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
    add(new JScrollPane(propertiesTable), new GridBagConstraints(0,2,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(5,5,5,5),0,0));
    add(memoryLabel, new GridBagConstraints(0,3,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
    add(mainPanel, new GridBagConstraints(0,4,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));    
  }

  public void storePropertiesTable() {
    // Array rows are sized from the property count at this moment.
    String[][] data = new String[Context.getGlobalProperties().size()][2];
    Enumeration keys = Context.getGlobalProperties().keys();
    ArrayList orderedKeys = new ArrayList();
    while (keys.hasMoreElements()) orderedKeys.add(String.valueOf(keys.nextElement()));
    // After sorting, the four JVM keys are removed and reinserted at index 0 in reverse order.
    // This leaves them first as info, name, vendor, version, and the renderer bolds those four
    // rows.
    Collections.sort(orderedKeys);
    orderedKeys.remove("java.vm.info");
    orderedKeys.remove("java.vm.name");
    orderedKeys.remove("java.vm.vendor");
    orderedKeys.remove("java.vm.version");
    orderedKeys.add(0, "java.vm.version");
    orderedKeys.add(0, "java.vm.vendor");
    orderedKeys.add(0, "java.vm.name");
    orderedKeys.add(0, "java.vm.info");
    int i = 0;
    for (Iterator iter = orderedKeys.iterator(); iter.hasNext();) {
      String key = (String) iter.next();
      data[i][0] = key;
      data[i][1] = Context.getGlobalProperties().getProperty(key);
      i++;
    }
    TableModel model = new DefaultTableModel(data, new String[]{"Name","Value"}) {
      public boolean isCellEditable(int row, int column) {return false;}
    };
    propertiesTable.setModel(model);
    Renderer renderer = new Renderer();
    TableColumn column = propertiesTable.getColumnModel().getColumn(0);
    // Both columns share one renderer; only the name column gets a minimum width of 130.
    column.setMinWidth(130);
    column.setCellRenderer(renderer);
    propertiesTable.getColumnModel().getColumn(1).setCellRenderer(renderer);
  }
  
  class Renderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // Rows 0 to 3 hold the pinned JVM keys. The tooltip shows the full value of cells too narrow
      // to display it.
      if (row < 4) setFont(getFont().deriveFont(Font.BOLD));
      setToolTipText(String.valueOf(value));
      return this;
    }
  }
  
  /** Run GC.  */
  public void runGarbageCollect() {
    // System.gc is only a request; refreshing afterwards shows the heap as it is now.
    System.gc();
    refresh();
  }

  /** Notify listeners of closing and stop the refresh thread.  */
  public void close() {
    // Old and new values differ so that the event is actually fired; equal values would be
    // dropped.
    firePropertyChange("close", false, true);
    // Interrupts the refresh thread to end its loop; calling close() a second
    // time leaves the thread alone because the field is cleared.
    if (refreshThread != null) refreshThread.interrupt();
    refreshThread = null;
  }

  /** Update the heap usage label.  */
  public void refresh() {
    // Refresh stays disabled while the label is recomputed.
    refreshButton.setEnabled(false);
    NumberFormat f = NumberFormat.getInstance();
    f.setMaximumFractionDigits(1);
    long totalBytes = Runtime.getRuntime().totalMemory();
    // Used memory is allocated minus free. For example, 67108864 bytes allocated with 16777216
    // free gives 48MB used, 64MB allocated. Values keep at most one fraction digit in the default
    // locale's format, so 1572864 bytes shows as 1.5.
    long usedBytes = totalBytes - Runtime.getRuntime().freeMemory();
    String used = f.format(new Float(usedBytes/1024f/1024));
    String allocated = f.format(new Float(totalBytes/1024f/1024));
    String message = "Java heap:  {0}MB used, {1}MB allocated";
    message = MessageFormat.format(message, new Object[]{used, allocated});
    memoryLabel.setText(message);
    refreshButton.setEnabled(true);
  }

  /**
   * For testing only.
   */
  public static void main(String[] args) {
    // Test harness with all three buttons; any property change from the panel hides the frame.
    JFrame frame = new JFrame("Test");
    JComponent gui = new HeapInstrospectorPanel(true);
    gui.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        frame.setVisible(false);
      }
    } );
    frame.setSize(400,400);
    frame.getContentPane().add(gui);
    frame.setVisible(true);    
  }
  class PrimeRunnable implements Runnable {
    long intervalMillis;
    PrimeRunnable(long intervalMillis) {
      this.intervalMillis = intervalMillis;
    }
    public void run() {
      // Loops until close() interrupts the thread; the interrupt is logged and ends the loop.
      while (true) {
        // Runs on the background thread and refreshes once before the first sleep.
        HeapInstrospectorPanel.this.refresh();
        try {
          Log.debug("running...");
          Thread.sleep(intervalMillis);
        } catch (InterruptedException ex) {
          Log.debug(ex);
          return;
        }
      }
    }
  }
}
