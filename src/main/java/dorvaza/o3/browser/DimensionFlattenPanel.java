/*
 * Lets the user edit a dimension flattening layout: how many levels to flatten, the separator
 * between level labels, and whether the level order is reversed. The constructor clones the given
 * layout, builds the controls, and loads the clone's values into them; from then on the edits live
 * only in the controls. Callers read the chosen values through getLevelCount, getSeparator and
 * isReverseOrder and write them back themselves; no code here calls a setter on the layout. Level
 * counts use 0 for the current level only, -1 for all levels, and any other value for a fixed
 * count.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.model.DimensionFlattenLayout;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.JTextFieldFilter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Provides a panel to configure the dimension flattening layout.
  */

public class DimensionFlattenPanel extends JPanel {
    /** Current level button, all levels button and additional levels button. */
    JRadioButton currentLevelButton, allLevelsButton, additionalLevelButton;

    /** Text field to know the levels count.*/
    JTextField levelsCountField;

    /** CheckButton to enable reverse order.*/
    JCheckBox reverseOrderCheck;

    /** Field for levels separator.*/
    JTextField separatorField;

    /** Label for the separator field. */
    JLabel separatorLabel;

    /** GridbagLayout manager. */
    GridBagLayout gridBagLayout;

    /** ButtonGroup for the three levels buttons. */
    ButtonGroup levelButtonGroup;

    /** A copy of the flatten layout. Modifications are done in this object.*/
    DimensionFlattenLayout flattenLayout;

    /** Resource bundle for the panel texts. */
    public static final I18N resources = new I18N(
            "dorvaza.o3.browser.msg.dialogsBrowser");

    /**
     * Creates a panel to configure the flattening layout.
     * Clones flattening layout to use it in the dialog.
     * @param el original flattening layout
     */
    public DimensionFlattenPanel(DimensionFlattenLayout el) {
        // Every component is created before buildUi runs, because buildUi and loadValues touch
        // each of these fields.
        currentLevelButton = new JRadioButton();
        allLevelsButton = new JRadioButton();
        additionalLevelButton = new JRadioButton();
        levelsCountField = new JTextField();
        reverseOrderCheck = new JCheckBox();
        separatorField = new JTextField();
        separatorLabel = new JLabel();
        gridBagLayout = new GridBagLayout();
        levelButtonGroup = new ButtonGroup();

        try {
            // A failed clone is only logged, and flattenLayout then stays null. In that case
            // loadValues, called at the end of buildUi, would throw on it, and the catch below
            // would print the error.
            flattenLayout = (DimensionFlattenLayout) el.clone();
        } catch (Exception ex) {
            Log.debug(ex);
        }

        try {
            // An exception while building is printed and the constructor still returns normally,
            // so the caller gets a panel even if it is only partly built.
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns default border.
     * @param title for the border
     * @return default border with the requested title
     */
    public static Border getDefaultBorder(String title) {
        // A 5-pixel empty margin wraps a lowered etched line, and the title is drawn on top. A
        // non-empty title is padded with three spaces on each side, so "Levels" becomes "   Levels
        // ". A null title throws at the equals call.
        Border b1 = new EmptyBorder(5, 5, 5, 5);
        Border b2 = new EtchedBorder(EtchedBorder.LOWERED);
        Border b3 = new CompoundBorder(b1, b2);
        return new TitledBorder(b3, title.equals("") ? "" :
                                      ("   " + title + "   "));
    }

    /**
     * Copies the clone's values into the controls. It must run after the radio buttons are grouped
     * so that selecting one deselects the others.
     */
    private void loadValues() {
        // General loading
        reverseOrderCheck.setSelected(flattenLayout.isReverse());

        // Levels loading
        int levelsCount = flattenLayout.getLevelsCount();
        // Maps the stored count onto the radio group: 0 selects the current-level button and -1
        // selects the all-levels button, and the field defaults to "0". For example, a count of 3
        // selects neither here; the branch below then selects the additional-levels button and
        // shows "3".
        currentLevelButton.setSelected(levelsCount == 0);
        allLevelsButton.setSelected(levelsCount == -1);
        levelsCountField.setText("0");

        if ((levelsCount != 0) && (levelsCount != -1)) {
            additionalLevelButton.setSelected(true);
            levelsCountField.setText(Integer.toString(levelsCount));
        }

        // Formatting
        separatorField.setText(flattenLayout.getSeparator());
    }

    private void buildUi() throws Exception {
        currentLevelButton.setText(resources.getString("currentLevel"));
        this.setLayout(gridBagLayout);
        allLevelsButton.setText(resources.getString("allLevels"));
        additionalLevelButton.setText(resources.getString("aditionalLevel"));
        reverseOrderCheck.setText(resources.getString("inverseOrder"));
        separatorLabel.setText(resources.getString("levelsSeparator"));

        // Grouping makes the three level options mutually exclusive, which getLevelCount relies on
        // when it tests them in order.
        levelButtonGroup.add(currentLevelButton);
        levelButtonGroup.add(allLevelsButton);
        levelButtonGroup.add(additionalLevelButton);

        // Levels panel
        JPanel levelsPanel = new JPanel(new GridBagLayout());
        levelsPanel.setBorder(
                getDefaultBorder(resources.getString("levelsToDisplay")));

        // Equal preferred, maximum and minimum sizes pin the count field at 80 by 23 pixels
        // whatever space the layout offers.
        levelsCountField.setPreferredSize(new Dimension(80, 23));
        levelsCountField.setMaximumSize(new Dimension(80, 23));
        levelsCountField.setMinimumSize(new Dimension(80, 23));
        // The field's document is replaced by a JTextFieldFilter built from the ten digit
        // characters. getLevelCount still handles text that does not parse.
        JTextFieldFilter filter = new JTextFieldFilter("0123456789");
        levelsCountField.setDocument(filter);
        // Focusing the count field, or pressing a key in it below, selects the additional-levels
        // option. As a result, the count the user is entering is the one getLevelCount returns.
        levelsCountField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent event) {
                additionalLevelButton.setSelected(true);
            }
        });

        levelsCountField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent event) {
                additionalLevelButton.setSelected(true);
            }
        });

        // The three radio buttons stack in column 0, rows 0 to 2. The count field sits in column 1
        // of row 2, beside the additional-levels button, and its weights of 1.0 give it the spare
        // space in the levels panel.
        levelsPanel.add(currentLevelButton,
                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE,
                                               new Insets(5, 10, 3, 5), 0, 0));
        levelsPanel.add(allLevelsButton, new GridBagConstraints(0, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(3, 10, 3, 5), 0, 0));
        levelsPanel.add(additionalLevelButton,
                        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE,
                                               new Insets(3, 10, 10, 5), 0, 0));
        levelsPanel.add(levelsCountField,
                        new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
                                               GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE,
                                               new Insets(3, 0, 10, 5), 0, 0));
        // The levels panel stretches across row 0; the formatting panel on row 1 takes the
        // vertical weight.
        this.add(levelsPanel,
                 new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                        GridBagConstraints.NORTHWEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(10, 0, 0, 0), 0, 0));

        // Formatting panel
        JPanel formattingPanel = new JPanel(new GridBagLayout());
        formattingPanel.setBorder(
                getDefaultBorder(resources.getString("formattingOptions")));

        // Pinned at 80 by 23 pixels like the count field.
        separatorField.setPreferredSize(new Dimension(80, 23));
        separatorField.setMaximumSize(new Dimension(80, 23));
        separatorField.setMinimumSize(new Dimension(80, 23));

        // The separator label and field share row 0; the reverse-order check box is on row 1 under
        // the label.
        formattingPanel.add(separatorLabel,
                            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.NORTHWEST,
                                                   GridBagConstraints.NONE,
                                                   new Insets(5, 10, 3, 5), 0,
                                                   0));
        formattingPanel.add(separatorField,
                            new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.NORTHWEST,
                                                   GridBagConstraints.NONE,
                                                   new Insets(3, 5, 3, 5), 0,
                                                   0));
        formattingPanel.add(reverseOrderCheck,
                            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.NORTHWEST,
                                                   GridBagConstraints.NONE,
                                                   new Insets(3, 10, 10, 5), 0,
                                                   0));
        this.add(formattingPanel,
                 new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                        GridBagConstraints.NORTHWEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 0, 0), 0, 0));

        // Values are loaded last, once all controls exist and the buttons are grouped.
        loadValues();
    }

    /**
     * Returns the levels to flatten.
     * -1:All levels, 0: Current level.
     * @return the levels to flatten
     */
    public int getLevelCount() {
        // The buttons are tested in the order current, all, additional; if neither of the first
        // two is selected, the text field is read. For example, with the additional-levels button
        // selected and "12" typed, the result is 12.
        if (currentLevelButton.isSelected()) {
            return 0;
        }

        if (allLevelsButton.isSelected()) {
            return -1;
        } else {
            // The digit filter allows an empty or very long text; such text keeps the
            // layout's current levels count.
            try {
                return Integer.parseInt(levelsCountField.getText());
            } catch (NumberFormatException ex) {
                // The fallback is the count the layout had when the panel was built, since nothing
                // here changes the clone.
                return flattenLayout.getLevelsCount();
            }
        }
    }

    /**
     * Returns the levels separator.
     * @return levels separator
     */
    public String getSeparator() {
        // Returned exactly as typed, including an empty string; no trimming or checking happens
        // here.
        return separatorField.getText();
    }

    /**
     * Returns if is the reverse order flatten option enabled.
     * @return if is the reverse order flatting option enabled
     */
    public boolean isReverseOrder() {
        // Read straight from the check box, which loadValues set from the layout's reverse flag.
        return reverseOrderCheck.isSelected();
    }
}
