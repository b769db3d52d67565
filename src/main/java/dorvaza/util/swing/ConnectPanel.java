/*
 * Panel with labeled Host, Port and Name text fields and a Connect button laid out on a
 * GridBagLayout. Nothing here reads the fields or handles the button; all are protected fields, so
 * a subclass or owner can wire them up.
 */
package dorvaza.util.swing;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ConnectPanel extends JPanel{
	
	protected JLabel hostLabel;
	protected JLabel portLabel;
	protected JLabel nameLabel;
	
	
	protected JTextField hostTextField;
	protected JTextField portTextField;
	protected JTextField nameTextField;
	
	protected JButton connectButton;
	
	protected static final String HOST_HEAD = "Host";
	protected static final String PORT_HEAD = "Port";
	protected static final String NAME_HEAD = "Name";
	
	public ConnectPanel() {
		this.setLayout(new GridBagLayout());
		
		hostLabel = new JLabel( HOST_HEAD );
		portLabel = new JLabel( PORT_HEAD );
		nameLabel = new JLabel( NAME_HEAD );
		
		// Ten columns sets each field's preferred width.
		hostTextField = new JTextField(10);
		portTextField = new JTextField(10);
		nameTextField = new JTextField(10);
		
		connectButton = new JButton("Connect");
		
		// Labels are anchored left and not stretched, one per row down the first column.
		GridBagUtilities.addComponent(this, hostLabel, 0,0,1,1,GridBagConstraints.NONE, GridBagConstraints.WEST );
		GridBagUtilities.addComponent(this, portLabel, 0,1,1,1,GridBagConstraints.NONE, GridBagConstraints.WEST );
		GridBagUtilities.addComponent(this, nameLabel, 0,2,1,1,GridBagConstraints.NONE, GridBagConstraints.WEST );
		
		// Horizontal fill and a weight of 1 let the fields take the extra width.
		GridBagUtilities.addComponent(this, hostTextField, 1,0,1,1,GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1D, 1D );
		GridBagUtilities.addComponent(this, portTextField, 1,1,1,1,GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1D, 1D );
		GridBagUtilities.addComponent(this, nameTextField, 1,2,1,1,GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1D, 1D );
		
		// The button spans both columns below the fields, centered.
		GridBagUtilities.addComponent(this, connectButton, 0, 3, 2, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 1D, 1D);
		
		// Fixed preferred size of 380 by 300 pixels.
		this.setPreferredSize( new Dimension(380, 300 ) );
	}
	
	
	
}
