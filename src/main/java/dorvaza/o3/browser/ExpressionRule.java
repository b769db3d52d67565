/*
 * Edits one rule expression as a text field next to a "..." toggle button that opens a
 * CompareWithDialog. getAtom returns the held Atom only while the text still equals its
 * expression; otherwise it builds an AbsoluteAtom from the text. The dialog is created on the
 * first button press when none was passed in, and is then registered with ComponentCache for the
 * frame; a dialog that already exists is reused and its combos reloaded. Key listeners, focus and
 * enabling act on the text field.
 */
package dorvaza.o3.browser;

import dorvaza.o3.rules.AbsoluteAtom;
import dorvaza.o3.rules.Atom;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * This is a Compound Bean that represents a Expression on a Rule
 *
 */
public class ExpressionRule extends LightPanel {

  private Atom atom = null;
  private DimensionModel dimensionModel;

  private JToggleButton dialogButton = new JToggleButton("...");
  private JTextField textField;
  private JFrame frame;
  private CompareWithDialog compareDialog;

  public ExpressionRule(JFrame frame, DimensionModel model, CompareWithDialog cwDialog) {
    dimensionModel = model;
    this.frame = frame;
    compareDialog = cwDialog;

    setLayout(new GridBagLayout());
    //Create GUI Elements
    textField = new JTextField("");
    dialogButton.setFont(new Font("Arial", Font.BOLD, 11));
    Dimension d = new Dimension(20, 20);
    dialogButton.setMinimumSize(d);
    dialogButton.setPreferredSize(d);
    dialogButton.setMaximumSize(d);
    dialogButton.setFocusPainted(false);
    textField.setMinimumSize(new Dimension(150, 20));
    textField.setPreferredSize(new Dimension(250, 20));
    textField.setMaximumSize(new Dimension(330, 20));
    textField.setBackground(Color.white);

    //Place the Elements accordingly
    GridBagUtilities.addComponent(this, textField, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, new Insets(0, 0, 0, 0), 1, 0);
    // The -2 left inset pulls the button against the text field.
    GridBagUtilities.addComponent(this, dialogButton, 2, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(0, -2, 0, 0), 0, 0);
    //Add Listener
    dialogButton.addActionListener(new ButtonListener());
  }

  public void setDimensionModel(DimensionModel model) {
    dimensionModel = model;
  }

  /**
   * a must be non-null, since its expression is read at once.
   */
  public void setAtom(Atom a) {
    atom = a;
    setText(a.getExpression());
  }

  public Atom getAtom() {
    // Example: with atom expression "A>1", unchanged text returns the same atom, while text edited
    // to "A>2" gives new AbsoluteAtom("A>2").
    if (atom != null && getText().equals(atom.getExpression())) {
      return atom;
    }
    else {
      return new AbsoluteAtom(getText());
    }
  }

  public void setText(String s) {
    textField.setText(s);
  }

  public String getText() {
    return textField.getText();
  }


  public void addKeyListener(KeyListener l) {
    textField.addKeyListener(l);
  }

  public void requestFocus() {
    textField.requestFocus();
  }

  /**
   * Only the text field and button change, and the field turns light gray when disabled; the
   * panel's own enabled state is left as is.
   */
  public void setEnabled(boolean b) {
    textField.setBackground(b ? Color.white : Color.lightGray);
    textField.setEnabled(b);

    dialogButton.setEnabled(b);
    textField.repaint();
  }

  /**
   * On reuse, cancelPressed is preset to true, so the listener reads the result as cancel unless
   * the dialog clears it.
   */
  public void ensureCompareWithDialog() {
    if (compareDialog == null) {
      compareDialog = new CompareWithDialog(frame, dimensionModel);

      ComponentCache.getInstance().add(compareDialog, frame);
    }
    else {
      compareDialog.cancelPressed = true;
      compareDialog.reloadCombos();
    }
  }

  private class ButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      ensureCompareWithDialog();
      // atom may still be null here if setAtom was never called.
      compareDialog.setAtom(atom);
      compareDialog.setVisible(true);
      // Only an OK result replaces the atom and text with the dialog's values.
      if (!compareDialog.cancelPressed) { //si se presiona ok
        atom = compareDialog.getAtom();
        setText(compareDialog.getTextExpression());
      }
      textField.requestFocus();
      // Clearing the selection makes the toggle button act like a push button.
      dialogButton.setSelected(false);
    }
  }
}
