// Stand-in for the JDK's Windows look and feel, which only Windows builds of the JDK carry.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Windows look and feel as seen from a JDK without it: supported only on Windows, drawn with the
 * Metal classes.
 */
public class WindowsLookAndFeel extends MetalLookAndFeel {
  public String getName() {
    return "Windows";
  }

  public String getID() {
    return "Windows";
  }

  public String getDescription() {
    return "The Microsoft Windows Look and Feel";
  }

  public boolean isNativeLookAndFeel() {
    return System.getProperty("os.name", "").startsWith("Windows");
  }

  public boolean isSupportedLookAndFeel() {
    return isNativeLookAndFeel();
  }
}
