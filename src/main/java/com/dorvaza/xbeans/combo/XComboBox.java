package com.dorvaza.xbeans.combo;

import com.dorvaza.xbeans.XValueDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Combo box showing the labels of its model's descriptors; choosing one sets the model's value.
 */
public class XComboBox extends JComboBox {
    protected XComboBoxModel model;

    public XComboBox(XComboBoxModel model) {
        super(model.getDescriptors().toArray());
        this.model = model;
        setSelectedItem(model.getDescriptor(model.getValue()));
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                XValueDescriptor d = (XValueDescriptor) getSelectedItem();
                XComboBox.this.model.setValue(d == null ? null : d.getValue());
            }
        });
    }

    public XComboBoxModel getXControlModel() {
        return model;
    }
}
