/*
 * Builds a panel with a label over a scrollable text area, laid out in two rows of a GridBagLayout
 * through GridBagUtilities.addComponent. The constructor calls createLogPanel, which is the only
 * place logTextArea is created, so clear depends on that call having run, and a subclass
 * overriding createLogPanel must still assign logTextArea.
 */
package dorvaza.util.swing;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Logging panel
 */
public class LoginPanel extends JPanel {
	
	/**
	 * Log label
	 */
	protected JLabel logLabel;
	/**
	 * Text area
	 */
	protected JTextArea logTextArea;

	/**
	 * Constructs default login panel
	 */
	public LoginPanel() {
	        GridBagLayout gridBag = new GridBagLayout();
        	this.setLayout(gridBag);
	        
	        logLabel = new JLabel("Log :");
	        
		GridBagUtilities.addComponent(this, logLabel, 0, 0, 1, 1, 
			GridBagConstraints.NONE, GridBagConstraints.WEST, 1.0, 1.0);
			
		GridBagUtilities.addComponent(this, createLogPanel(), 0, 1, 1, 1, 
			GridBagConstraints.BOTH, GridBagConstraints.WEST, 1.0, 1.0);

		this.setPreferredSize(new Dimension(380, 300));
	}
	
	/**
	 * Clears log
	 */
	public void clear() {
		logTextArea.setText("");
	}
	
	/**
	 * Changes label above area
	 * @param str new label
	 */
	public void setLogLabelText(String str) {
		logLabel.setText(str);
	}
	
	protected JPanel createLogPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		
		logTextArea = new JTextArea(30, 20);
		
		JScrollPane pane = new JScrollPane();
		pane.getViewport().setView(logTextArea);
		// The minimum size keeps the scroll pane from collapsing when the layout gives the panel
		// less room than the 30-row area prefers.
		pane.setMinimumSize(new Dimension(300, 150));
		
		GridBagUtilities.addComponent(panel, pane, 0, 0, 2, 1, 
			GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0, 1.0);
		
		return panel;
	}
	
}
