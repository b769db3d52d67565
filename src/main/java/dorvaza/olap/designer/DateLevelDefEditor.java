/*
 * Builds the editor panel for one date level node: a granularity combo box and a flat-level check
 * box. Changing the combo only enables the apply button, and pressing apply writes the selected
 * index into the node's granularity. The check box skips the apply button and updates the node's
 * flat flag as soon as it is toggled. For nodes created from a load, the apply button starts
 * disabled.
 */
package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;

public class DateLevelDefEditor extends NodeEditor {

  protected DesignerUI designerUI;
  protected DateLevelDefUI node;
  protected JComboBox granularityField;

  /**
   * All labels below are looked up once, when the class is loaded, from the launcher's shared
   * resources.
   */
  private final static I18N resources = DesignerLauncher.resources;
  protected final static String GRANULARITY_FIELD =
      resources.getString("granularity");

  /**
   * The order of these labels in GRANULARITIES sets the combo indexes, and those indexes are the
   * granularity values stored on the node, so year must stay first (0) and day last (5).
   */
  protected final static String YEAR_LABEL = resources.getString("year");
  protected final static String SEMESTER_LABEL = resources.getString("semester");
  protected final static String QUARTER_LABEL = resources.getString("quarter");
  protected final static String MONTH_LABEL = resources.getString("month");
  protected final static String WEEK_LABEL = resources.getString("week");
  protected final static String DAY_LABEL = resources.getString("day");

  //List of Time dimension info
  final protected static String[] GRANULARITIES = {
                             YEAR_LABEL, SEMESTER_LABEL, QUARTER_LABEL,
                             MONTH_LABEL, WEEK_LABEL, DAY_LABEL
  };

  public DateLevelDefEditor(JTree designerTree, DesignerUI current,
                            DateLevelDefUI selected) {
    super(designerTree, selected);
    node = selected;

    // The panel is built before the created-from-load check below, so the selection made while
    // filling the combo cannot undo the disabled apply button.
    insertComponentAtFirstTab(getPanelOfComponents());
    applyButton.addActionListener(new ButtonListener());
    if (node.isCreatedFromLoad()) {
      getApplyButton().setEnabled(false);
    }
    GUIUtilities.setPopupMenu(this);
  }

  public void unInstall() {
  }

  public void isolate() {
    unInstall();
    designerUI = null;
    node = null;
    granularityField = null;
  }

  /**
   * Returns a panel with the editors components.
   * @return JPanel panel.
   */
  protected JPanel getPanelOfComponents() {
    JPanel panel = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    panel.setLayout(gbl);
    try {
      GridBagUtilities.addComponent(panel, new JLabel(GRANULARITY_FIELD),
                                    0, 0, 1, 1,
                                    GridBagConstraints.NONE,
                                    GridBagConstraints.NORTHWEST,
                                    new Insets(10, 0, 0, 0),
                                    1.0, 0.0);
      granularityField = new JComboBox(GRANULARITIES);
      granularityField.addActionListener(new ComboListener());
      GridBagUtilities.addComponent(panel, granularityField,
                                    0, 1, 1, 1,
                                    GridBagConstraints.NONE,
                                    GridBagConstraints.NORTHWEST,
                                    new Insets(0, 0, 0, 0),
                                    1.0, 0.0);

      // Final so that the anonymous listener can use it; the node is updated as soon as the box is
      // toggled, not when apply is pressed.
      final JCheckBox flatLevel = new JCheckBox(resources.getString("flatLevel"));
      flatLevel.setSelected(node.isToFlat());
      flatLevel.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          switch (e.getStateChange()) {
            case ItemEvent.SELECTED:
              node.setToFlat(true);
              break;
            case ItemEvent.DESELECTED:
              node.setToFlat(false);
              break;
          }
        }
      });
      GridBagUtilities.addComponent(panel, flatLevel,
                                    0, 3, 1, 1,
                                    GridBagConstraints.NONE,
                                    GridBagConstraints.WEST,
                                    new Insets(0, 10, 0, 0),
                                    1.0, 0.0);

    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Runs after the try block, so the combo always shows the node's stored granularity once the
    // panel is built.
    updateGranularityCombo();
    return panel;
  }

  protected void updateGranularityCombo() {
    // The node's granularity is used directly as the combo index, so a stored value of 3 selects
    // the month label. JComboBox rejects an index outside -1 to 5.
    granularityField.setSelectedIndex(node.getGranularity());
  }

  protected int getGranularity() {
    // Each combo index maps to the same granularity number. An index of -1, meaning nothing is
    // selected, falls to the default and counts as year (0).
    switch (granularityField.getSelectedIndex()) {
      case 0:
        return 0; //YEAR
      case 1:
        return 1; //SEMESTER
      case 2:
        return 2; //QUARTER
      case 3:
        return 3; //MONTH
      case 4:
        return 4; //WEEK
      case 5:
        return 5; //DAY
      default:
        return 0; //BY DEFAULT, YEAR
    }
  }

  protected final class ButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      // The node changes only here. Picking a new combo entry without pressing apply leaves the
      // stored granularity as it was.
      node.setGranularity(getGranularity());
    }
  }

  protected final class ComboListener implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      // Any combo action, including one caused by a selection made in code, re-enables apply.
      applyButton.setEnabled(true);
    }
  }

}
