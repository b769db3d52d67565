/*
 * Panel that shows a read-only table of program instances, one row per instance with its display
 * label and complete version number. The constructor builds the table, a title and an optional OK
 * button, then sets the panel's sizes to 250 by 300 pixels. Pressing OK fires a close property
 * change that the owner can listen for to dismiss the panel.
 */
package com.dorvaza.app.gclient.actions;

import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GVersionInfo;

import dorvaza.util.log.Log;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * This panel displays a table of program instances.
 */

public class ProgramInstancesList extends JPanel {
  public static final String COLUMN_NAME_IDENTIFIER = "Name";
  public static final String COLUMN_VERSION_IDENTIFIER = "Version";
  public static final String[] COLUMNS_NAMES = {
          COLUMN_NAME_IDENTIFIER, COLUMN_VERSION_IDENTIFIER};
  /**
   * Property name of the change fired when OK is pressed.
   */
  public static final String CLOSE_PROPERTY = "close";

  /**
   * Decides whether buildLayout adds the OK button to the panel.
   */
  private boolean showOkButton;
  private ArrayList programInstances;
  private JTable instancesTable;
  private JButton okButton;

  public ProgramInstancesList(ArrayList programInstances) {
    this(programInstances, false);
  }
  
  public ProgramInstancesList(ArrayList programInstances, boolean showOkButton) {
    super(new GridBagLayout());
    this.showOkButton = showOkButton;
    try {
      // Errors while building are logged at debug level rather than thrown.
      buildLayout(programInstances);
    } catch (Exception e) {
      Log.debug(e);
    }
    // The listener is attached even when the button is not shown.
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // notify listeners that we're closing
        firePropertyChange(CLOSE_PROPERTY, false, true);
      }
    });
    // Preferred, minimum and maximum sizes are all set to the same 250 by 300.
    Dimension dim = new Dimension(250, 300);
    setPreferredSize(dim);
    setMaximumSize(dim);
    setMinimumSize(dim);
  }

  void buildLayout(ArrayList programInstances) {
    instancesTable = new JTable(createTableModel(programInstances));
    instancesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    // Columns are looked up by their header identifiers, which must match COLUMNS_NAMES.
    TableColumn col = instancesTable.getColumn(COLUMN_NAME_IDENTIFIER);
    col.setMinWidth(80);
    col.setPreferredWidth(80);
    col = instancesTable.getColumn(COLUMN_VERSION_IDENTIFIER);
    col.setMinWidth(60);
    col.setPreferredWidth(60);
    
    okButton = new JButton("Ok");
    okButton.setFocusPainted(false);
    // The mnemonic is the first letter of the label, O.
    okButton.setMnemonic(okButton.getText().charAt(0));

    JLabel l = new JLabel("Program Instances:");
    l.setFont(l.getFont().deriveFont(13f));
    // The font is first enlarged to 13 points and then made bold on top of that.
    l.setFont(l.getFont().deriveFont(Font.BOLD));
    // Grid rows 1, 2 and 4 hold the title, the table filling spare space, and the right-aligned OK
    // button.
    add(l, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, 0, new Insets(5,5,2,5), 0, 0));
    add(new JScrollPane(instancesTable), new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,5,5,5), 0, 0));
    if (showOkButton) {
      add(okButton, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 0, new Insets(0,5,5,5), 0, 0));
    }
  }

  TableModel createTableModel(ArrayList programInstances) {
    // There is one row per list entry, in list order; an empty list gives an empty table.
    String[][] data = new String[programInstances.size()][2];
    int i = 0;
    for (Iterator iter = programInstances.iterator(); iter.hasNext();) {
      GProgramInstance programInstance = (GProgramInstance) iter.next();
      String label = programInstance.getLabel();
      // The instance name stands in when there is no label, e.g. an instance named core with no
      // label shows as core.
      if (label == null) label = programInstance.getName();
      GVersionInfo versionInfo = programInstance.getVersionInfo();
      
      data[i][0] = label;
      data[i][1] = versionInfo.getCompleteVersionNumber();

      i++;
    }
    // Overriding isCellEditable keeps every cell read-only.
    return new DefaultTableModel(data, COLUMNS_NAMES) {
      public boolean isCellEditable(int row, int column) {return false;}
    };
  }

  /**
   * For testing only.
   */
  public static void main(String[] args) {
    // Test harness showing an empty list; any property change from the panel hides the frame.
    JFrame frame = new JFrame("Test");
    JComponent gui = new ProgramInstancesList(new ArrayList());
    gui.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        frame.setVisible(false);
      }
    } );
    frame.getContentPane().add(gui);
    frame.pack();
    frame.setVisible(true);    
  }
}
