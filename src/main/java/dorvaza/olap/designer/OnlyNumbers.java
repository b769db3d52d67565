/*
 * Binds a DecimalField to an Integer property of a PropertyChange source through FieldAccess, in
 * both directions. The constructor subscribes to the source and fills the field with the current
 * value; matching property events refresh the field, and each key release writes the field back as
 * an int.
 */
package dorvaza.olap.designer;

import dorvaza.util.PropertyChange;
import dorvaza.util.reflect.FieldAccess;
import dorvaza.util.swing.DecimalField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class OnlyNumbers extends KeyAdapter implements KeyListener, PropertyChangeListener {
    double value = 0;

    PropertyChange changeSource;

    String propertyName;

    DecimalField textField;

    FieldAccess fieldAccess;

    public OnlyNumbers(DecimalField textField, PropertyChange changeSource, String selectionName) {
	super();
	this.changeSource = changeSource;
	this.propertyName = selectionName;
	this.textField = textField;
	fieldAccess = new FieldAccess(changeSource, propertyName);
	changeSource.addPropertyChangeListener(this);
	// The property must hold an Integer, or the cast throws ClassCastException.
	setTextValue(((Integer) fieldAccess.getValue()).doubleValue());
    }

    public void propertyChange(java.beans.PropertyChangeEvent event) {
	if (event.getPropertyName().equals(propertyName)) {
	    textField.setValue(getTextValue(propertyName, ((Integer) event.getNewValue())));
	}
    }

    protected double getTextValue(String propertyName, Integer newValue) {
	return newValue.doubleValue();
    }

    protected void setTextValue(double value) {
	textField.setValue(value);
    }

    /**
     * Invoked when a key has been released.
     */
    public void keyReleased(KeyEvent e) {
	value = textField.getValue();
	// The int cast truncates toward zero: 3.9 is stored as 3 and -2.7 as -2.
	fieldAccess.setValue(new Integer((int) value));
    }
}
