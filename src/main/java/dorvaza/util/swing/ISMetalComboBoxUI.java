/*
 * Metal combo box UI that gives each component a new instance from createUI and builds an
 * ISBasicComboPopup as its popup instead of the Metal one.
 */
package dorvaza.util.swing;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class ISMetalComboBoxUI extends MetalComboBoxUI
{
	public static ComponentUI createUI(JComponent c) {
			return new ISMetalComboBoxUI();
	}

	protected ComboPopup createPopup() {
		return new ISBasicComboPopup(comboBox);
	}


	protected static class MetalComboPopup extends ISBasicComboPopup 
	{
		public MetalComboPopup(JComboBox combo) {
			super(combo);
		}
	}

}
