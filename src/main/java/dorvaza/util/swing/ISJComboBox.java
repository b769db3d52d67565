package dorvaza.util.swing;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

/**
 * Combo box that replaces the Windows, Motif and Metal UIs with the IS variants.
 * @see javax.swing.JComboBox
 */

public class ISJComboBox extends javax.swing.JComboBox
{
/**
 * Creates a JComboBox with a default data model.
 */
public ISJComboBox()
{
}

/**
 * Creates a JComboBox with the specified <code>ComboBoxModel</code>.
 */
public ISJComboBox(ComboBoxModel aModel) {
	super(aModel);
}


/**
 * Creates a Jcombo box based on the objects in the array.
 */
public ISJComboBox(final Object[] items) {
	super(items);
}

/**
 * Creates a Jcombo box based on the objects in the Vector.
 */
public ISJComboBox(Vector items) {
	super(items);
}

/**
 * Resets the UI property with the value from the current look and feel.
 *
 * @see javax.swing.JComponent#updateUI()
 */
public void updateUI() {
	javax.swing.plaf.ComboBoxUI cbui = (javax.swing.plaf.ComboBoxUI)UIManager.getUI(this);
	// The UI chosen by the look and feel is swapped for the matching IS variant; any other look
	// and feel keeps its own UI unchanged.
	if ( cbui instanceof com.sun.java.swing.plaf.windows.WindowsComboBoxUI ) {
		cbui = (javax.swing.plaf.ComboBoxUI)ISWindowsComboBoxUI.createUI(this);
	}
	else if ( cbui instanceof com.sun.java.swing.plaf.motif.MotifComboBoxUI ) {
		cbui = (javax.swing.plaf.ComboBoxUI)ISMotifComboBoxUI.createUI(this);
	}
	else if ( cbui instanceof javax.swing.plaf.metal.MetalComboBoxUI ) {
		cbui = (javax.swing.plaf.ComboBoxUI)ISMetalComboBoxUI.createUI(this);
	}
	// Without this override the default UI would be installed, and the popups would be the stock
	// ones rather than ISBasicComboPopup.
	setUI(cbui);
}
}
