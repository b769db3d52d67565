/*
 * Edits four text children of an initiative model item in a modal OK/Cancel dialog:
 * showInitiativeDialog loads each child's text into its field, and only OK leads to apply, which
 * writes every field back. The dialog is this panel, so its fields keep their last texts between
 * openings until the next load overwrites them.
 */
package com.dorvaza.scorecard.initiatives;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows one initiative of an indicator (its date, responsible, title and state) in a dialog;
 * accepting it writes the changed values back into the initiative.
 */
public class InitiativeDefinitionPanel extends JPanel {

  /**
   * FIELDS and LABELS are parallel by index, and texts is sized from FIELDS, so a new field must
   * be added to both arrays at the same position.
   */
  private static final String[] FIELDS = {"dateCreation", "responsible", "title", "state"};
  private static final String[] LABELS = {"Date", "Responsible", "Title", "State"};

  private TaskContext task;
  private JTextField[] texts = new JTextField[FIELDS.length];

  public InitiativeDefinitionPanel() {
    super(new GridBagLayout());
    for (int i = 0; i < FIELDS.length; i++) {
      texts[i] = new JTextField(25);
      // Row i holds the label in column 0 and the field in column 1; only the field has weight
      // 1.0, so only it stretches with the dialog.
      add(new JLabel(LABELS[i]), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
      add(texts[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
    }
  }

  public void setTaskContext(TaskContext task) {
    this.task = task;
  }

  /** Opens the dialog on the initiative; OK writes the fields into it. */
  public void showInitiativeDialog(ModelItem initiative) {
    for (int i = 0; i < FIELDS.length; i++) {
      ModelItem child = initiative.getChildbyName(FIELDS[i]);
      // A missing child or one without text shows as an empty field.
      texts[i].setText(child == null || child.getTextValue() == null ? "" : child.getTextValue());
    }
    // Without a task context the dialog falls back to the fixed title.
    String title = task == null ? "Initiative" : task.getTitle();
    int res = JOptionPane.showConfirmDialog(null, this, title, JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.PLAIN_MESSAGE);
    if (res == JOptionPane.OK_OPTION)
      apply(initiative);
  }

  void apply(ModelItem initiative) {
    for (int i = 0; i < FIELDS.length; i++) {
      ModelItem child = initiative.getChildbyName(FIELDS[i]);
      // Missing children are created, so after OK all four exist; an emptied field stores ""
      // rather than removing the child.
      if (child == null)
        child = initiative.addChild(FIELDS[i]);
      child.setTextValue(texts[i].getText());
    }
  }
}
