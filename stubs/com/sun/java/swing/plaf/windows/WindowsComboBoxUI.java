// Stand-in for the JDK's Windows combo box UI, which only Windows builds of the JDK carry.
package com.sun.java.swing.plaf.windows;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Combo box UI of the Windows look and feel, drawn with the basic classes.
 */
public class WindowsComboBoxUI extends BasicComboBoxUI {
  public static ComponentUI createUI(JComponent c) {
    return new WindowsComboBoxUI();
  }
}
