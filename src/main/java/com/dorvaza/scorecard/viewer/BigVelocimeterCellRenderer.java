/*
 * Shows the velocimeter at half scale with its label and value, leaving space on the right for a
 * scroll bar.
 */
package com.dorvaza.scorecard.viewer;

import javax.swing.UIManager;

public class BigVelocimeterCellRenderer extends VelocimeterTableCellRenderer {
	public BigVelocimeterCellRenderer() {
		super();
		velocimeter.setScale(0.5);
		velocimeter.showLabel(true);
		velocimeter.showValue(true);
		velocimeter.setRightSpace(UIManager.getInt("ScrollBar.width"));
	}

}
