/*
 * Panel of radio buttons built from encoded item strings, one button per item. split breaks each
 * item into label, type, icon and value fields. makeValue turns the value text into an object of
 * the named type. The buttons and values vectors are kept in step, so a value's index is also its
 * button's index. select is the single point that updates selectedValue and fires
 * CHANGE_SELECTION. It runs both from button clicks and from setSelectedValue. Orientation,
 * opacity and enabled state are applied to every button as they change.
 */
package dorvaza.wt.basic;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Group of radio buttons, one an item. Items are given as text "label#type#icon#value"; the
 * value is made of the type (Integer, Double, Boolean or String). A change of selection fires the
 * property "ChangeSelection" with the old and new values.
 */
public class RadioButtonPanel extends JPanel {
    /**
     * Property name fired by select.
     */
    public static final String CHANGE_SELECTION = "ChangeSelection";

    /**
     * Parallel to values: entry i of each belongs to the same item.
     */
    protected Vector buttons = new Vector();
    protected Vector values = new Vector();
    protected ButtonGroup group = new ButtonGroup();
    /**
     * Null until the first item is selected. setItems selects the first item whenever the list is
     * not empty.
     */
    protected Object selectedValue;
    /** 0 horizontal, 1 vertical. */
    protected int orientation = 1;

    /**
     * A column layout matches the default orientation of 1.
     */
    public RadioButtonPanel() {
        setLayout(new GridLayout(0, 1));
    }

    public void setItems(String[] items) {
        // Clears the buttons, values and group, so calling setItems again replaces the items
        // instead of adding to them.
        removeAll();
        buttons.removeAllElements();
        values.removeAllElements();
        group = new ButtonGroup();
        for (int i = 0; i < items.length; i++) {
            String[] parts = split(items[i]);
            // Integer and Double types need value text that parses, or the constructor throws
            // NumberFormatException.
            final Object value = makeValue(parts[1], parts[3]);
            JRadioButton button = new JRadioButton(parts[0]);
            // New buttons take the panel's current opacity.
            button.setOpaque(isOpaque());
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    select(value);
                }
            });
            group.add(button);
            buttons.addElement(button);
            values.addElement(value);
            add(button);
        }
        // Lays out the new buttons with the orientation set earlier.
        setOrientation(orientation);
        // Selects the first item. This fires CHANGE_SELECTION when its value differs from the
        // previous selection.
        if (values.size() > 0)
            setSelectedValue(values.elementAt(0));
    }

    /**
     * Splits at no more than three '#', so any further '#' stays in the value. For example,
     * "Yes#Boolean#i#true" gives {"Yes","Boolean","i","true"} and "a#String#x#b#c" gives value
     * "b#c". With fewer than four fields the value is the label: "Red" gives
     * {"Red","String","","Red"}.
     */
    static String[] split(String item) {
        String[] parts = new String[] {item, "String", "", item};
        int n = 0;
        int start = 0;
        for (int i = 0; i <= item.length() && n < 4; i++) {
            if (i == item.length() || (item.charAt(i) == '#' && n < 3)) {
                parts[n++] = item.substring(start, i);
                start = i + 1;
            }
        }
        if (n < 4)
            parts[3] = parts[0];
        return parts;
    }

    /**
     * Type names must match exactly. Any other type, including a misspelled one, keeps the value
     * as the raw text.
     */
    static Object makeValue(String type, String text) {
        if ("Integer".equals(type))
            return new Integer(text.trim());
        if ("Double".equals(type))
            return new Double(text.trim());
        if ("Boolean".equals(type))
            return Boolean.valueOf(text.trim());
        return text;
    }

    protected void select(Object value) {
        Object old = selectedValue;
        selectedValue = value;
        // Compares with equals and handles null, so reselecting an equal value fires no event.
        if (old == null ? value != null : !old.equals(value))
            firePropertyChange(CHANGE_SELECTION, old, value);
    }

    public Object getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(Object value) {
        // Uses equals, so the first item with an equal value wins. An unknown value changes
        // nothing.
        int index = values.indexOf(value);
        if (index < 0)
            return;
        ((JRadioButton) buttons.elementAt(index)).setSelected(true);
        select(value);
    }

    /** 0 lays the buttons out in a row, 1 in a column. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Only 0 gives a row; any other number gives a column.
        if (orientation == 0)
            setLayout(new GridLayout(1, 0));
        else
            setLayout(new GridLayout(0, 1));
        revalidate();
    }

    /** "none" takes the border away; any other text becomes a titled border. */
    public void setTitledBorder(String title) {
        if (title == null || title.equals("none"))
            setBorder(null);
        else
            setBorder(BorderFactory.createTitledBorder(title));
    }

    /**
     * The index must be within the item count, or elementAt throws ArrayIndexOutOfBoundsException.
     */
    public void setEnabledIndex(int index, boolean enabled) {
        ((JRadioButton) buttons.elementAt(index)).setEnabled(enabled);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < buttons.size(); i++)
            ((JRadioButton) buttons.elementAt(i)).setEnabled(enabled);
    }

    public void setOpaque(boolean opaque) {
        super.setOpaque(opaque);
        // Checks for null because this override can run while the buttons field is not yet set.
        if (buttons != null)
            for (int i = 0; i < buttons.size(); i++)
                ((JRadioButton) buttons.elementAt(i)).setOpaque(opaque);
    }
}
