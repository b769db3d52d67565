package dorvaza.o3.browser.print;

import javax.swing.JPanel;

/**
 * Has no components or layout settings of its own.
 */
public class HeaderAndFooterPanel extends JPanel {
	public HeaderAndFooterPanel() {
	}// END Constructor
}// END HeaderAndFooterPanel
