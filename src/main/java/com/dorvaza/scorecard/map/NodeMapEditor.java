/*
 * Swing form for editing a map node's label and reference. The constructor builds a grid-bag panel
 * with two caption/text-field rows and wraps it in the ButtonsPanel that getComponent returns.
 * setData copies a SimpleNodeMap into the fields and remembers it. getData writes the field text
 * back into that same node and returns it, or null if no SimpleNodeMap was ever set.
 */
package com.dorvaza.scorecard.map;

import com.dorvaza.graph.basic.simple.SimpleNode;
import com.dorvaza.graph.model.GraphNodeEditor;

import dorvaza.wt.basic.ButtonsPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class NodeMapEditor implements GraphNodeEditor {

	ButtonsPanel panel;
	JTextField txtLabel = new JTextField();
	JTextField txtHRef = new JTextField();
	/**
	 * Node last accepted by setData; getData changes this object in place rather than returning a
	 * new one.
	 */
	SimpleNode data;

	/**
	 * Constructor for NodeMapEditor.
	 */
	public NodeMapEditor() {
		panel = new ButtonsPanel(false);
		panel.setPanel(getGeneralPanel());
	}
	
	public String getTitle() {
		return new String("Detalle");
	}

	/**
	 * Returns the defaultBorder.
	 * @return Border
	 */
	private static Border getDefaultBorder() {
		return BorderFactory.createEtchedBorder();
	}
	
	public void startEdition(){
		
	}

	/**
	 * Row 1 holds the label caption and field, row 2 the reference; captions sit in column 0 with
	 * no weight, fields in column 1 with weightx 1.0 and horizontal fill so only the fields take
	 * extra width.
	 */
	private JPanel getGeneralPanel() {
		JPanel configPanel = new JPanel(new GridBagLayout());
		configPanel.setBorder(getDefaultBorder());

		JLabel lblLabel = new JLabel("Etiqueta: ");
		JLabel lblHRef = new JLabel("Referencia: ");
		
		configPanel.add(
			lblLabel,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(5, 5, 5, 0),
				0,
				0));
			configPanel.add(
						txtLabel,
						new GridBagConstraints(
							1,
							1,
							3,
							1,
							1.0,
							0.0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL,
							new Insets(5, 0, 5, 5),
							0,
							0));							
					configPanel.add(lblHRef,
						new GridBagConstraints(
							0,
							2,
							1,
							1,
							0.0,
							0.0,
							GridBagConstraints.WEST,
							GridBagConstraints.NONE,
							new Insets(5, 5, 5, 0),
							0,
							0));
					configPanel.add(
								txtHRef,
								new GridBagConstraints(
									1,
									2,
									1,
									1,
									1.0,
									0.0,
									GridBagConstraints.NORTHWEST,
									GridBagConstraints.HORIZONTAL,
									new Insets(5, 0, 5, 5),
									0,
									0));

				
		// A fixed preferred size of 400 by 130 sets the form's initial size regardless of text
		// length.
		configPanel.setPreferredSize(new Dimension(400,130)); 		
		
		return configPanel;
	}

	public Component getComponent() {
		return panel;
	}

	/**
	 * Any object that is not a SimpleNodeMap is ignored, leaving the previous node and field text
	 * unchanged.
	 */
	public void setData(Object data) {
		if (data instanceof SimpleNodeMap){	
			SimpleNodeMap c = (SimpleNodeMap)data;
			txtLabel.setText(c.getLabel());
			txtHRef.setText(c.getHRef());
			this.data = c;
		}		
	}

	public Object getData() {
		
		if (data!=null){
			// data is only ever assigned from a SimpleNodeMap in setData, so this cast holds.
			SimpleNodeMap m =(SimpleNodeMap)data;
			m.setLabel(txtLabel.getText());
			m.setHRef(txtHRef.getText());
			return m;
		} 
		return null;
	}

}
