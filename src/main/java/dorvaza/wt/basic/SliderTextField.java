/*
 * Integer input that pairs a JSlider with a text field, with value holding the last accepted
 * number. Slider moves arrive through the change listener. Field edits are read on Enter or on
 * focus loss, then parsed, clamped and pushed to the slider. Both paths end in changeValue, which
 * keeps the field in sync and fires "value" only when the number changes. End labels of the slider
 * come from the given texts, or from the bounds when none are given.
 */
package dorvaza.wt.basic;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Slider with a text field showing its value; either one can change it. A change fires the
 * property "value".
 */
public class SliderTextField extends JPanel {
    protected JSlider slider;
    protected JTextField field = new JTextField(4);
    protected String minLabel;
    protected String maxLabel;
    /**
     * Last accepted value. It is restored into the field when the text does not parse.
     */
    protected int value;

    public SliderTextField(int min, int max) {
        this(min, max, null, null);
    }

    public SliderTextField(int min, int max, String minLabel, String maxLabel) {
        super(new BorderLayout(4, 0));
        this.minLabel = minLabel;
        this.maxLabel = maxLabel;
        // Starts at min, with the field and value set to match.
        slider = new JSlider(min, max, min);
        value = min;
        field.setText(String.valueOf(min));
        setLabels();
        add(slider, BorderLayout.CENTER);
        add(field, BorderLayout.EAST);
        slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                changeValue(slider.getValue());
            }
        });
        // Enter and focus loss both commit the typed text.
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                readField();
            }
        });
        field.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                readField();
            }
        });
    }

    /**
     * Labels mark only the two ends. This is called again after setMaxValue so the maximum label
     * follows the new bound.
     */
    protected void setLabels() {
        Hashtable labels = new Hashtable();
        labels.put(new Integer(slider.getMinimum()),
                new JLabel(minLabel != null ? minLabel : String.valueOf(slider.getMinimum())));
        labels.put(new Integer(slider.getMaximum()),
                new JLabel(maxLabel != null ? maxLabel : String.valueOf(slider.getMaximum())));
        slider.setLabelTable(labels);
        slider.setPaintLabels(true);
    }

    protected void readField() {
        try {
            int v = Integer.parseInt(field.getText().trim());
            // Clamps to the slider range. For example, with a range of 0 to 100, "150" becomes 100
            // and the field is rewritten to "100".
            v = Math.max(slider.getMinimum(), Math.min(slider.getMaximum(), v));
            // setValue may already call changeValue through the slider's listener. The second call
            // then finds no change and fires nothing.
            slider.setValue(v);
            changeValue(v);
        } catch (NumberFormatException e) {
            // Text that does not parse, such as "abc" or an empty field, is replaced with the last
            // accepted value.
            field.setText(String.valueOf(value));
        }
    }

    protected void changeValue(int v) {
        // The field is rewritten only when it shows a different number.
        if (!String.valueOf(v).equals(field.getText()))
            field.setText(String.valueOf(v));
        int old = value;
        value = v;
        if (old != v)
            firePropertyChange("value", old, v);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int v) {
        slider.setValue(v);
        // Reads the value back from the slider, because JSlider keeps its value inside its bounds.
        changeValue(slider.getValue());
    }

    public void setMaxValue(int max) {
        // Lowering the maximum can pull the slider's value down; changeValue then reports the new
        // value.
        slider.setMaximum(max);
        setLabels();
        changeValue(slider.getValue());
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        slider.setEnabled(enabled);
        field.setEnabled(enabled);
    }
}
