package dorvaza.util.swing;

import javax.swing.JToolTip;

/**
 * Class allows to use multi-line tooltips
 */
public class MultiLineToolTip extends JToolTip {

	/**
	 * Constructs multi-line tooltip
	 */
	public MultiLineToolTip() {
		// Setting the UI in the constructor makes line breaks in the tip text render as separate
		// lines.
		setUI(new MultiLineToolTipUI());
	}
}
