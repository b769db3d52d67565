/*
 * Edits the grid size options of a BrowserModel: a recalculation check box, an average-or-maximum
 * choice for the initial size, and a digits-only field for the maximum vertical level character
 * length. The controls are filled from browserModel.getGridSizeBounds() when the panel is built.
 * Every edit afterwards sets one shared changed flag. Callers read the chosen values through the
 * getters, test wasModified, and call reset to clear the flag.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.swing.JTextFieldFilter;
import dorvaza.wt.basic.RadioButtonPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class GridOptionsPanel extends JPanel implements ChangeListener,
        DocumentListener, PropertyChangeListener {
    /**
     * Uses the same resource bundle as SortPanel for all its labels.
     */
    protected static I18N resources = SortPanel.resources;
    protected JCheckBox chbRecalc;

    protected JLabel lblMaxCaracter = new JLabel(resources.getString(
            "GridOptionsPanel.maxChar"));
    protected JTextField txtMaxChar;

    protected RadioButtonPanel buttonsPanel = new RadioButtonPanel();
    protected BrowserModel browserModel;
    protected boolean changed; //Flag to clue if the model has been changed.


    /**
     * Build errors are printed rather than thrown, so the panel can come back partly built. It
     * always starts with the flag cleared.
     */
    public GridOptionsPanel(BrowserModel theModel) {
        browserModel = theModel;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        changed = false;
    }

    void jbInit() throws Exception {
        setLayout(new GridBagLayout());
        TitledBorder titledBorder =
                new TitledBorder(resources.getString("GridOptionsPanel.title"));
        titledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 12));

        EmptyBorder emptyBorder = new EmptyBorder(5, 5, 5, 5);
        setBorder(new CompoundBorder(emptyBorder, titledBorder));

        // The check box starts in the model's current recalc state.
        chbRecalc = new JCheckBox(resources.getString("GridOptionsPanel.recalc"),
                                  browserModel.getGridSizeBounds().getRecalcSize())
        ;
        // Item 0 stands for average and item 1 for maximum. These are the same Integer values that
        // setSelectedValue below and isAverageSelected rely on.
        buttonsPanel.setItems(new String[] {
                              resources.getString("GridOptionsPanel.average") +
                              "#Integer##0",
                              resources.getString("GridOptionsPanel.maximum") +
                              "#Integer##1"});
        buttonsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

        buttonsPanel.setSelectedValue((browserModel.getGridSizeBounds().
                                       getInitialSizeAsAverage())
                                      ? new Integer(0) : new Integer(1));

        txtMaxChar = new JTextField();
        txtMaxChar.setDocument(new JTextFieldFilter("0123456789"));
        // setDocument has just put a new empty document in place, so inserting at offset 0 makes
        // the field show exactly the current limit.
        txtMaxChar.getDocument().insertString(0,
                Integer.toString(browserModel
                                 .getGridSizeBounds().
                                 getMaxVertLevelCharLength()), null);

        // The listeners are attached only after the initial values are loaded, so loading them
        // does not mark the panel as changed.
        chbRecalc.addChangeListener(this);
        buttonsPanel.addPropertyChangeListener(this);
        txtMaxChar.getDocument().addDocumentListener(this);

        // Reduces text input area.
        Dimension d = new Dimension(100, 20);
        txtMaxChar.setPreferredSize(d);
        txtMaxChar.setMaximumSize(d);
        txtMaxChar.setMinimumSize(d);

        // Row 0 holds the check box across two columns, row 1 the radio panel across three, and
        // row 2 the label and field side by side.
        add(chbRecalc,
            new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                                   GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.HORIZONTAL,
                                   new Insets(5, 5, 5, 5),
                                   0, 0));
        add(buttonsPanel,
            new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0,
                                   GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.NONE,
                                   new Insets(5, 5, 5, 5),
                                   0, 0));
        add(lblMaxCaracter,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.NONE,
                                   new Insets(10, 5, 5, 0),
                                   0, 0));
        // The field is the only component with vertical weight. With NORTHWEST anchoring, any
        // extra height therefore collects below the last row and all controls stay at the top.
        add(txtMaxChar,
            new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
                                   GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.NONE,
                                   new Insets(10, 5, 5, 5),
                                   0, 0));

    }

    // ChangeListener implementation.
    public void stateChanged(ChangeEvent e) {
        changed = true;
    }

    // DocumentListener implementation.
    public void insertUpdate(DocumentEvent e) {
        changed = true;
    }

    public void removeUpdate(DocumentEvent e) {
        changed = true;
    }

    public void changedUpdate(DocumentEvent e) {
        changed = true;
    }

    /**
     * The radio panel can fire other bound-property events too, so only "ChangeSelection" counts
     * as an edit.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("ChangeSelection")) {
            changed = true;
        }
    }

    public boolean isRecalcSelected() {
        return chbRecalc.isSelected();
    }

    public boolean isAverageSelected() {
        return ((Integer) (buttonsPanel.getSelectedValue())).intValue() == 0;
    }

    /**
     * Parses the field text. For example, "120" gives 120, while an empty field or a value beyond
     * int range such as "99999999999" throws NumberFormatException and gives 0.
     */
    public int getMaxChar() {
        try {
            return new Integer(txtMaxChar != null ? txtMaxChar.getText() : "0").
                    intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True once any control was edited since construction or the last reset.
     */
    public boolean wasModified() {
        return changed;
    }

    /**
     * Clears only the flag; the control values are left as they are.
     */
    public void reset() {
        changed = false;
    }

}
