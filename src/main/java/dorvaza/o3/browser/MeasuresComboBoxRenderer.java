/*
 * Renders each Member of a combo box list as its label, colouring it by two tests: whether the row
 * is highlighted in the popup, and whether it is the same object as the combo model's selected
 * item. A single opaque JLabel is reused and returned for every cell, so each call must reset
 * text, foreground and background for every case.
 */
package dorvaza.o3.browser;

import dorvaza.o3.schema.Member;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class MeasuresComboBoxRenderer extends JLabel implements ListCellRenderer {

    JComboBox comboBox;
    protected static final Color SELECTED_BACKGROUND_COLOR = Color.blue.darker().darker();
    protected static final Color SELECTED_FOREGROUND_COLOR = Color.blue;
    protected static final Color SELECTED_FOCUSED_FOREGROUND_COLOR = Color.cyan;
    protected static final Color DEFAULT_BACKGROUND_COLOR = Color.white;
    protected static final Color DEFAULT_FOREGROUND_COLOR = Color.black;
    protected static final String EMPTY_STRING = "        ";

    /**
     * The combo box is kept so each render can read its model's selected item. Opaque mode lets
     * the background colours set below actually paint on the label.
     */
    public MeasuresComboBoxRenderer(JComboBox comboBox) {
        super();
        this.comboBox = comboBox;
        setOpaque(true);
    }


    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Member member = (Member) value;
        Member selectedItemMember =
                (Member) comboBox.getModel().getSelectedItem();

        if (member == null) {
            setText("");
        } else {
            // Highlighted rows get a dark blue background. The model's own selected Member is
            // drawn cyan, and any other highlighted Member is drawn white. The list tooltip is set
            // only here, so it keeps the last highlighted label.
            if (isSelected) {
                setText(member.getLabel());
                list.setToolTipText(member.getLabel());
                setBackground(SELECTED_BACKGROUND_COLOR);
                // Identity comparison: an equal but distinct Member object is not treated as the
                // selected one.
                if (member == selectedItemMember)
                    setForeground(SELECTED_FOCUSED_FOREGROUND_COLOR);
                else
                    setForeground(DEFAULT_BACKGROUND_COLOR);
            } else {
                if (member == selectedItemMember) {
                    setText(member.getLabel());
                    setForeground(SELECTED_FOREGROUND_COLOR);
                    setBackground(DEFAULT_BACKGROUND_COLOR);
                } else {
                    setText(member.getLabel());
                    setForeground(DEFAULT_FOREGROUND_COLOR);
                    setBackground(DEFAULT_BACKGROUND_COLOR);
                }
            }
        }
        return this;
    }

    /**
     * Null or empty text is replaced by a fixed run of spaces, so the label never holds empty
     * text.
     */
    public void setText(String str) {
        if ((str == null) || (str.length() == 0))
            super.setText(EMPTY_STRING);
        else
            super.setText(str);
    }
}
