/*
 * Edits a font's name, size, bold, italic and optional foreground in a grid of controls over a
 * sample label. setFontModel loads a FontModel into the controls, updateFontModel writes them
 * back, and each control change rebuilds the sample through a scratch FontModel.
 * showFontEditorChooser wraps the panel in a dialog with OK and Cancel and edits a copy, so the
 * caller's model changes only through the returned copy.
 */
package dorvaza.wt.basic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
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

/**
 * Editor of a FontModel: font name, size, bold, italic and (optionally) the foreground colour,
 * with a sample text.
 */
public class FontEditorPanel extends JPanel {
    protected static ResourceBundle resources = ButtonsPanel.resources;
    static final String[] SIZES = {"8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36"};

    /**
     * Lists the families installed where the program runs, so a saved name may be absent from it.
     */
    protected JComboBox nameCombo = new JComboBox(
            GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    protected JComboBox sizeCombo = new JComboBox(SIZES);
    protected JCheckBox boldCheck = new JCheckBox(resources.getString("bold"));
    protected JCheckBox italicCheck = new JCheckBox(resources.getString("italic"));
    protected JButton foregroundButton = new JButton(resources.getString("foreground"));
    protected JLabel sample = new JLabel(resources.getString("sample"), JLabel.CENTER);
    protected Color foreground = Color.black;

    public FontEditorPanel(boolean showForeground) {
        setLayout(new GridBagLayout());
        // Editable so sizes outside the list can be typed; getFontSize reads the text.
        sizeCombo.setEditable(true);
        Insets in = new Insets(2, 2, 2, 2);
        add(new JLabel(resources.getString("font")), new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
        add(nameCombo, new GridBagConstraints(1, 0, 2, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, in, 0, 0));
        add(new JLabel(resources.getString("size")), new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
        add(sizeCombo, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, in, 0, 0));
        JPanel styles = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        styles.add(boldCheck);
        styles.add(italicCheck);
        if (showForeground)
            styles.add(foregroundButton);
        // Row 2 spans all three columns and fills horizontally, so the bold, italic and colour
        // controls line up at the left across the full width.
        add(styles, new GridBagConstraints(0, 2, 3, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, in, 0, 0));
        sample.setBorder(BorderFactory.createEtchedBorder());
        sample.setPreferredSize(new Dimension(220, 40));
        add(sample, new GridBagConstraints(0, 3, 3, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, in, 0, 0));
        // One listener for the four controls; each fires on every change, including changes made
        // by setFontModel.
        ActionListener update = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateSample();
            }
        };
        nameCombo.addActionListener(update);
        sizeCombo.addActionListener(update);
        boldCheck.addActionListener(update);
        italicCheck.addActionListener(update);
        foregroundButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color c = JColorChooser.showDialog(FontEditorPanel.this,
                        resources.getString("foreground"), foreground);
                // A null result means the chooser was cancelled, so the colour stays.
                if (c != null) {
                    foreground = c;
                    updateSample();
                }
            }
        });
    }

    /** Shows model in the editors. */
    public void setFontModel(FontModel model) {
        // A non-editable combo ignores an item not in its list, so an unknown name leaves the
        // previous choice selected.
        nameCombo.setSelectedItem(model.getName());
        sizeCombo.setSelectedItem(String.valueOf(model.getSize()));
        boldCheck.setSelected((model.getStyle() & Font.BOLD) != 0);
        italicCheck.setSelected((model.getStyle() & Font.ITALIC) != 0);
        // Set after the controls, whose listeners have already redrawn the sample with the old
        // colour; the closing updateSample uses the new one.
        foreground = model.getForeground();
        updateSample();
    }

    /** Writes the editors into model. */
    public void updateFontModel(FontModel model) {
        model.setName((String) nameCombo.getSelectedItem());
        model.setSize(getFontSize());
        model.setStyle((boldCheck.isSelected() ? Font.BOLD : 0)
                | (italicCheck.isSelected() ? Font.ITALIC : 0));
        model.setForeground(foreground);
    }

    /**
     * Falls back to 12 when the text is not a whole number: "14 " gives 14, while "10.5" or an
     * empty field gives 12.
     */
    protected int getFontSize() {
        try {
            return Integer.parseInt(String.valueOf(sizeCombo.getSelectedItem()).trim());
        } catch (NumberFormatException e) {
            return 12;
        }
    }

    public JLabel getSample() {
        return sample;
    }

    protected void updateSample() {
        // A scratch model, so redrawing the sample never changes a caller's model.
        FontModel m = new FontModel();
        updateFontModel(m);
        sample.setFont(m.getFont());
        sample.setForeground(m.getForeground());
    }

    /**
     * Shows a modal editor of a copy of model; returns the edited copy, or null when cancelled.
     */
    public static FontModel showFontEditorChooser(Frame frame, FontModel model,
                                                  boolean showForeground, boolean modal) {
        // Always modal, so setVisible below blocks until a button hides the dialog.
        final JDialog dialog = new JDialog(frame, resources.getString("font"), true);
        final FontEditorPanel editor = new FontEditorPanel(showForeground);
        // Edits a copy, so Cancel leaves model as it was.
        final FontModel result = (FontModel) model.clone();
        // One-element array because the anonymous listener can only capture final locals, yet must
        // record the choice.
        final boolean[] accepted = new boolean[1];
        editor.setFontModel(result);
        // No Apply and no Help: only OK and Cancel.
        ButtonsPanel bp = new ButtonsPanel(false, false);
        bp.setPanel(editor);
        bp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((ButtonEvent) e).getType() == ButtonEvent.OK) {
                    editor.updateFontModel(result);
                    accepted[0] = true;
                }
                // Any button, OK or Cancel, closes the dialog; only OK copies the editors into
                // result.
                dialog.setVisible(false);
            }
        });
        dialog.getContentPane().add(bp, BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
        dialog.dispose();
        // Closing the window without a button also leaves accepted false and gives null.
        return accepted[0] ? result : null;
    }
}
