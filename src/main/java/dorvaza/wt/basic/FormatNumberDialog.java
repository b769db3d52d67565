/*
 * Dialog for editing a FontModel. Its tabs depend on the runtime class of the model: a Font tab
 * always, an Alignment tab for a FormatModel, and a Format tab for a FormatNumberModel.
 * FormatNumberModel extends FormatModel, so it gets all three. buildUi lays out every editor once.
 * setFontModel then rebuilds the tabs and copies the model into the editors. On OK or Apply,
 * applyChanges writes the editors into a clone of the model, keeps that clone as the current model
 * and fires "ChangeModel". Combo positions map to model constants through the H_ALIGN and V_ALIGN
 * arrays, or through direct index equality for the symbol and negative-format combos.
 */
package dorvaza.wt.basic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Dialog editing a FontModel, and for a FormatModel its background and alignments, and for a
 * FormatNumberModel its number format. OK and Apply fire the property "ChangeModel" with an edited
 * copy of the model as new value.
 */
public class FormatNumberDialog extends JDialog {
    /**
     * Shares the ButtonsPanel bundle, so every key used here must exist in that bundle or
     * getString throws MissingResourceException.
     */
    protected static ResourceBundle resources = ButtonsPanel.resources;
    /**
     * Index i of H_ALIGN is the SwingConstants value for entry i of horizontalCombo. V_ALIGN does
     * the same for verticalCombo. Reordering a combo's strings without its array would store the
     * wrong alignment.
     */
    static final int[] H_ALIGN = {SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT};
    static final int[] V_ALIGN = {SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM};

    protected FontModel fontModel;
    protected ButtonsPanel buttonsPanel = new ButtonsPanel(true, false);
    protected JTabbedPane tabs = new JTabbedPane();
    protected FontEditorPanel fontEditor = new FontEditorPanel(true);
    protected JPanel formatPanel = new JPanel(new GridBagLayout());
    protected JPanel numberPanel = new JPanel(new GridBagLayout());
    protected JButton backgroundButton = new JButton(resources.getString("background"));
    /**
     * Chosen background colour. It is kept here until applyChanges copies it into the model.
     */
    protected Color background = Color.white;
    protected JComboBox horizontalCombo = new JComboBox(new String[] {
        resources.getString("left"), resources.getString("center"), resources.getString("right")});
    protected JComboBox verticalCombo = new JComboBox(new String[] {
        resources.getString("top"), resources.getString("center"), resources.getString("bottom")});
    /**
     * Starts at 2 decimals, with steps of 1 between 0 and 15.
     */
    protected JSpinner decimalsSpinner = new JSpinner(new SpinnerNumberModel(2, 0, 15, 1));
    protected JCheckBox thousandsCheck = new JCheckBox(resources.getString("thousands"));
    /**
     * The entry order must stay none, currency, percentage, other. applyChanges stores the
     * selected index directly as the SYMBOL_* constant, whose values are 0 to 3.
     */
    protected JComboBox symbolCombo = new JComboBox(new String[] {
        resources.getString("symbolNone"), resources.getString("symbolCurrency"),
        resources.getString("symbolPercentage"), resources.getString("symbolOther")});
    protected JTextField otherSymbolField = new JTextField(4);
    protected JCheckBox beforeNumberCheck = new JCheckBox(resources.getString("beforeNumber"));
    protected JTextField notNumbersField = new JTextField(6);
    /**
     * Index 0 stands for NEGATIVE_MINUS (0) and index 1 for NEGATIVE_PARENTHESIS (1), so the index
     * is saved as the format unchanged.
     */
    protected JComboBox negativeFormatCombo = new JComboBox(new String[] {"-1234.56", "(1234.56)"});
    protected JButton negativeColorButton = new JButton(resources.getString("negativeColor"));
    /**
     * Colour for negative numbers. It is picked with its own chooser and has no preview in the
     * sample.
     */
    protected Color negativeColor = Color.black;

    /**
     * The UI must be built before setFontModel runs, because that method adds tabs and fills
     * editors created here. pack comes last so the size fits the tabs of this model.
     */
    public FormatNumberDialog(Frame owner, String title, boolean modal, FontModel model) {
        super(owner, title, modal);
        buildUi();
        setFontModel(model);
        pack();
    }

    protected void buildUi() {
        Insets in = new Insets(2, 2, 2, 2);
        // The background button spans both grid columns, on the row above the two alignment rows.
        formatPanel.add(backgroundButton, new GridBagConstraints(0, 0, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
        formatPanel.add(new JLabel(resources.getString("horizontal")), new GridBagConstraints(0, 1,
                1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
        formatPanel.add(horizontalCombo, new GridBagConstraints(1, 1, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
        formatPanel.add(new JLabel(resources.getString("vertical")), new GridBagConstraints(0, 2,
                1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
        // Only the vertical combo has a vertical weight, so spare height collects below it and the
        // rows stay at the top.
        formatPanel.add(verticalCombo, new GridBagConstraints(1, 2, 1, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in, 0, 0));

        // Number-format rows. Label on the left, editor on the right, one row per y index from 0
        // to 4.
        addRow(numberPanel, 0, resources.getString("decimals"), decimalsSpinner);
        addRow(numberPanel, 1, "", thousandsCheck);
        addRow(numberPanel, 2, resources.getString("symbol"), symbolCombo);
        JPanel other = new JPanel(new BorderLayout(4, 0));
        other.add(otherSymbolField, BorderLayout.WEST);
        other.add(beforeNumberCheck, BorderLayout.CENTER);
        addRow(numberPanel, 3, resources.getString("symbolOther"), other);
        addRow(numberPanel, 4, resources.getString("notNumbers"), notNumbersField);
        JPanel negative = new JPanel(new BorderLayout(4, 0));
        negative.setBorder(BorderFactory.createTitledBorder(resources.getString("negative")));
        negative.add(negativeFormatCombo, BorderLayout.WEST);
        negative.add(negativeColorButton, BorderLayout.CENTER);
        // The negative-number group spans both columns at row 5 and takes the remaining height.
        numberPanel.add(negative, new GridBagConstraints(0, 5, 2, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, in, 0, 0));

        backgroundButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // showDialog returns null when the user cancels, so only a confirmed colour
                // replaces the current one.
                Color c = JColorChooser.showDialog(FormatNumberDialog.this,
                        resources.getString("background"), background);
                if (c != null) {
                    background = c;
                    // The sample must be made opaque, or its background colour would not be
                    // painted.
                    fontEditor.getSample().setOpaque(true);
                    fontEditor.getSample().setBackground(c);
                }
            }
        });
        negativeColorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color c = JColorChooser.showDialog(FormatNumberDialog.this,
                        resources.getString("negativeColor"), negativeColor);
                if (c != null)
                    negativeColor = c;
            }
        });
        // The tabs sit inside the buttons panel's content panel, and the buttons panel fills the
        // dialog.
        buttonsPanel.setPanel(new JPanel(new BorderLayout()));
        buttonsPanel.getPanel().add(tabs, BorderLayout.CENTER);
        buttonsPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Assumes every event from buttonsPanel is a ButtonEvent. The cast throws
                // ClassCastException otherwise.
                int type = ((ButtonEvent) e).getType();
                // OK applies and then hides, Apply only applies, and Cancel only hides. Cancel
                // leaves the model as it was after the last Apply.
                if (type == ButtonEvent.OK || type == ButtonEvent.APPLY)
                    applyChanges();
                if (type == ButtonEvent.OK || type == ButtonEvent.CANCEL)
                    setVisible(false);
            }
        });
        getContentPane().add(buttonsPanel, BorderLayout.CENTER);
    }

    /**
     * Adds a two-cell row. The editor column takes all horizontal weight, so labels keep their
     * preferred width.
     */
    static void addRow(JPanel panel, int y, String label, java.awt.Component c) {
        Insets in = new Insets(2, 2, 2, 2);
        panel.add(new JLabel(label), new GridBagConstraints(0, y, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
        panel.add(c, new GridBagConstraints(1, y, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, in, 0, 0));
    }

    /**
     * Linear search that falls back to index 0 for an unknown value. For example, an alignment of
     * SwingConstants.LEADING selects "left" or "top".
     */
    static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++)
            if (values[i] == value)
                return i;
        return 0;
    }

    /** Shows model in the editors; the tabs shown follow its class. */
    public void setFontModel(FontModel model) {
        fontModel = model;
        // Tabs are rebuilt on every call, so a plain FontModel after a FormatNumberModel shows
        // only the Font tab.
        tabs.removeAll();
        tabs.addTab(resources.getString("font"), fontEditor);
        fontEditor.setFontModel(model);
        // Reset to transparent first, so a background left over from a previous FormatModel does
        // not show for a plain FontModel.
        fontEditor.getSample().setOpaque(false);
        if (model instanceof FormatModel) {
            FormatModel fm = (FormatModel) model;
            background = fm.getBackground();
            fontEditor.getSample().setOpaque(true);
            fontEditor.getSample().setBackground(background);
            // Converts the stored SwingConstants value to a combo position. For example, RIGHT is
            // at index 2 of H_ALIGN, so "right" is selected.
            horizontalCombo.setSelectedIndex(indexOf(H_ALIGN, fm.getHorizontalAlignment()));
            verticalCombo.setSelectedIndex(indexOf(V_ALIGN, fm.getVerticalAlignment()));
            tabs.addTab(resources.getString("alignment"), formatPanel);
        }
        if (model instanceof FormatNumberModel) {
            FormatNumberModel nm = (FormatNumberModel) model;
            decimalsSpinner.setValue(new Integer(nm.getDecimalPositions()));
            thousandsCheck.setSelected(nm.getThousendsSeparator());
            // Clamps the symbol to the four combo entries. For example, 7 selects "other" (3) and
            // -1 selects "none" (0), so setSelectedIndex never gets an out-of-range index.
            symbolCombo.setSelectedIndex(Math.max(0, Math.min(3, nm.getSymbols())));
            otherSymbolField.setText(nm.getOtherSymbols());
            beforeNumberCheck.setSelected(nm.getBeforeNumber());
            notNumbersField.setText(nm.getNotNumbersAs());
            // Any format other than NEGATIVE_PARENTHESIS is shown as the minus form.
            negativeFormatCombo.setSelectedIndex(nm.getNegativeFormat() == FormatNumberModel.NEGATIVE_PARENTHESIS ? 1 : 0);
            negativeColor = nm.getNegativeColor();
            tabs.addTab(resources.getString("format"), numberPanel);
        }
    }

    public FontModel getFontModel() {
        return fontModel;
    }

    public void setAlignmentEnabled(boolean enabled) {
        horizontalCombo.setEnabled(enabled);
        verticalCombo.setEnabled(enabled);
    }

    /** Shows the dialog on model. */
    public void setVisible(FormatModel model) {
        setFontModel(model);
        setVisible(true);
    }

    /** Writes the editors into a copy of the model, keeps it and fires "ChangeModel". */
    protected void applyChanges() {
        // Edits go into a clone, so the model passed to setFontModel is never changed by the
        // dialog. Listeners receive a separate object.
        FontModel model = (FontModel) fontModel.clone();
        fontEditor.updateFontModel(model);
        if (model instanceof FormatModel) {
            FormatModel fm = (FormatModel) model;
            fm.setBackground(background);
            fm.setHorizontalAlignment(H_ALIGN[horizontalCombo.getSelectedIndex()]);
            fm.setVerticalAlignment(V_ALIGN[verticalCombo.getSelectedIndex()]);
        }
        if (model instanceof FormatNumberModel) {
            FormatNumberModel nm = (FormatNumberModel) model;
            // Applying always switches the model to number display, because this dialog only edits
            // number settings.
            nm.setCurrentShowAsValue(FormatNumberModel.AS_NUMBER);
            // SpinnerNumberModel was built with int values, so its value is an Integer.
            nm.setDecimalPositions(((Integer) decimalsSpinner.getValue()).intValue());
            nm.setThousendsSeparator(thousandsCheck.isSelected());
            // The combo index is stored directly as the symbol constant. For example, "percentage"
            // at index 2 becomes SYMBOL_PERCENTAGE.
            nm.setSymbols(symbolCombo.getSelectedIndex());
            nm.setOtherSymbols(otherSymbolField.getText());
            nm.setBeforeNumber(beforeNumberCheck.isSelected());
            nm.setNotNumbersAs(notNumbersField.getText());
            nm.setNegativeFormat(negativeFormatCombo.getSelectedIndex());
            nm.setNegativeColor(negativeColor);
        }
        // The clone becomes the current model before the event fires, so getFontModel already
        // returns the new model inside listeners, and a later Apply clones from it.
        FontModel old = fontModel;
        fontModel = model;
        firePropertyChange("ChangeModel", old, model);
    }
}
