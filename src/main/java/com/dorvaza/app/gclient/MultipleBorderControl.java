package com.dorvaza.app.gclient;

import dorvaza.util.DPT;

import java.awt.LayoutManager;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** A container rendering with straight bands using BoxLayout
*/
public class MultipleBorderControl extends JPanel {
/**
 * Construct a control whose BoxLayout axis is derived from the given border
 * @param axis border: 0 or 1 give a horizontal axis, 2 or 3 a vertical one
 */

public MultipleBorderControl(int axis) {
  // An invalid border gives -1, which BoxLayout rejects, so construction fails after the abnormal
  // report.
  setLayout(new BoxLayout(this, toBoxAxis(axis)));
}

/** Build a new one with the specified Layout
 */
public MultipleBorderControl(LayoutManager layout) {
  super(layout);
}

/** Converts the indicated border into the respective BoxLayout axis.
 * If it is not valid DPT.abnormal is called and -1 returned
* @return Int BoxLayout.X_AXIS or BoxLayout.Y_AXIS
*
*/
	static int toBoxAxis(int edge) {
	  switch (edge) {
	  case MultipleSplitControl.EAST:
	  case MultipleSplitControl.WEST:
	    return BoxLayout.X_AXIS;
	  case MultipleSplitControl.SOUTH:
	  case MultipleSplitControl.NORTH:
	    return BoxLayout.Y_AXIS;
	  }
	  DPT.abnormal("Invalid border");
	  return -1;
	}

}
