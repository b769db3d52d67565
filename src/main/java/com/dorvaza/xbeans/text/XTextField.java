package com.dorvaza.xbeans.text;

import com.dorvaza.xbeans.text.model.DecimalFieldModel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field editing the number of a DecimalFieldModel: it takes only what the model accepts and
 * keeps the model's value in step with its text.
 */
public class XTextField extends JTextField {
    protected DecimalFieldModel model;
    private boolean updating;

    public XTextField(DecimalFieldModel model) {
        this.model = model;
        setHorizontalAlignment(RIGHT);
        setDocument(new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                String text = getText(0, getLength());
                if (updating || XTextField.this.model.accepts(text.substring(0, offs) + str + text.substring(offs)))
                    super.insertString(offs, str, a);
            }

            public void remove(int offs, int len) throws BadLocationException {
                super.remove(offs, len);
            }

            protected void fireInsertUpdate(javax.swing.event.DocumentEvent e) {
                super.fireInsertUpdate(e);
                textChanged();
            }

            protected void fireRemoveUpdate(javax.swing.event.DocumentEvent e) {
                super.fireRemoveUpdate(e);
                textChanged();
            }
        });
        model.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (!updating)
                    show(e.getNewValue());
            }
        });
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                if (XTextField.this.model.isSelectOnFocus())
                    selectAll();
            }
        });
        show(model.getValue());
    }

    public DecimalFieldModel getXControlModel() {
        return model;
    }

    void show(Object value) {
        updating = true;
        try {
            setText(model.format(value));
        } finally {
            updating = false;
        }
    }

    void textChanged() {
        if (updating)
            return;
        updating = true;
        try {
            model.parse(getText());
        } finally {
            updating = false;
        }
    }
}
