/*
 * Keeps a menu's recently used file entries in step with the browser model by listening for
 * "recentlyUsedFiles" changes and rebuilding the items each time, in reverse of lastFiles order.
 * Each item label starts with its index. The click handler reads that index to look up the full
 * path in filesToReopen and opens the file through the browser program instance.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.gclient.GProgramFrame;

import dorvaza.util.Constants;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Menu;
import dorvaza.util.swing.MultiLineToolTip;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JToolTip;

public class ViewRecentlyUsedFilesModel implements PropertyChangeListener {
  /**
   * Indexed by the number shown at the start of each item label; it holds ten paths.
   */
  protected String[] filesToReopen = new String[10];
  protected Menu menu;
  protected Commander commander;
  protected BrowserModel browserModel;
  protected BrowserProgramInstance browserProgram;
  protected Vector itemList = new Vector();
  public static final int MAX_CHARACTERS_IN_REOPEN_FILES = 60;

  public ViewRecentlyUsedFilesModel(GProgramFrame gprogramFrame, Menu menu) {
    this.menu = menu;
    this.commander = gprogramFrame.getProgramModel().getCommander();
    this.browserModel = BrowserProgramInstance.getBrowserModel(gprogramFrame);
    this.browserModel.addPropertyChangeListener(this);
    this.browserProgram = (BrowserProgramInstance)gprogramFrame.getGProgramModel().getProgramInstance("O3Browser");
    updateValues();
  }

  /**
   * property change listener, updates the menu items when the recently used files change
   */
  public void propertyChange(PropertyChangeEvent evt) {
    if (evt.getPropertyName().equals("recentlyUsedFiles")) {
      updateValues();
    }
  }

  public String[] getRecentlyFiles() {
    return filesToReopen;
  }

  /**
   * rebuilds the menu items from the recently used files
   */
  public void updateValues() {
    this.removeOldItem();
    // Pushing onto a stack and popping reverses the order, so the last entry of lastFiles becomes
    // item 0.
    Enumeration e = this.browserModel.lastFiles.elements();
    Stack reversed = new Stack();
    while (e.hasMoreElements()) {
      reversed.push(e.nextElement());
    }
    int i = 0;
    PressedMenuItemListener menuItemListener = new PressedMenuItemListener();
    while (!reversed.empty()) {
      Object obj = reversed.pop();
      String fileName = (String)obj;
      filesToReopen[i] = (String)obj;
      StringBuffer strTooltip = new StringBuffer();
      boolean isLargeFile = false;
      // A name over 60 characters is cut to 60 characters plus "..." in the label, and the full
      // path goes into a tooltip split into 60-character lines.
      if (fileName.length() > MAX_CHARACTERS_IN_REOPEN_FILES) {
        fileName = fileName.substring(0, MAX_CHARACTERS_IN_REOPEN_FILES) + "...";
        isLargeFile = true;
        String fullName =obj.toString();
        int starIndex = 0,endIndex=0;
        int fullNameLength = fullName.length();
        // For a 130-character path, the loop emits characters 0 to 59 at index 60 and characters
        // 60 to 119 at index 120; the append after the loop adds the last 10.
        for(int index = 1; index < fullNameLength ; index++) {
          if ((index % MAX_CHARACTERS_IN_REOPEN_FILES) == 0) {
            endIndex = index;
            strTooltip.append(fullName.substring(starIndex, endIndex) + Constants.LINE_SEPARATOR);
            starIndex += MAX_CHARACTERS_IN_REOPEN_FILES;
          }
        }
        strTooltip.append(fullName.substring(starIndex));
      }
      JMenuItem cubeMenutem = new MultiTooltipMenuItem(i + "  " + fileName);
      if (isLargeFile){
        cubeMenutem.setToolTipText(strTooltip.toString());
      }
      cubeMenutem.addActionListener(menuItemListener);

      if (i < 10) {
        // The mnemonic is the item's index digit, the same character the click handler reads back.
        cubeMenutem.setMnemonic( (i + "").charAt(0));
      }
      this.menu.add(cubeMenutem);
      this.itemList.addElement(cubeMenutem);
      i++;
    }
  }

  /**
   * remove the last menuitems added to the menu
   */
  protected void removeOldItem() {
    // Takes every previously added item off the menu before the new ones are added.
    for (int i = 0, k = itemList.size(); i < k; i++) {
      JMenuItem menuItem = (JMenuItem) itemList.elementAt(i);
      this.menu.remove(menuItem);
    }
  }
  
  
  class MultiTooltipMenuItem extends JMenuItem {
    public MultiTooltipMenuItem(String text) {
      super(text);
    }
    /**
     * Supplies a MultiLineToolTip for the item, whose long-path tooltip text contains line
     * separators.
     */
    public JToolTip createToolTip() {
      MultiLineToolTip tip = new MultiLineToolTip();
      tip.setComponent(this);
      return tip;
    }
  }

  private class PressedMenuItemListener implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      Integer val;
      String lastCubeName = ( (JMenuItem) evt.getSource()).getText();
      try {
        // Only the first character of the label is read, so "3  report.cube" gives 3; a non-digit
        // falls back to 0.
        val = new Integer(lastCubeName.substring(0, 0 + 1));
      }
      catch (java.lang.NumberFormatException e) {
        val = new Integer(0);
      }
      String fileName = filesToReopen[val.intValue()];
      // A leading "file:/" is stripped, so "file:/C:/data/a.cube" becomes "C:/data/a.cube".
      if (fileName.startsWith("file:/")) {
        fileName = fileName.substring(6);
      }
      browserProgram.openCube(fileName);
    }
  }
}
