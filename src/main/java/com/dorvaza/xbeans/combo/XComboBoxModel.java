package com.dorvaza.xbeans.combo;

import com.dorvaza.xbeans.XControlModel;
import com.dorvaza.xbeans.XValueDescriptor;

import java.util.List;

/**
 * Value of a combo box chosen among value descriptors.
 */
public class XComboBoxModel extends XControlModel {
    protected List descriptors;

    /** @param descriptors the XValueDescriptors offered */
    public XComboBoxModel(Object value, List descriptors) {
        this.descriptors = descriptors;
        this.value = value;
    }

    public List getDescriptors() {
        return descriptors;
    }

    /** The descriptor of value, null when none has it. */
    public XValueDescriptor getDescriptor(Object value) {
        for (int i = 0; i < descriptors.size(); i++) {
            XValueDescriptor d = (XValueDescriptor) descriptors.get(i);
            if (d.getValue() == null ? value == null : d.getValue().equals(value))
                return d;
        }
        return null;
    }
}
