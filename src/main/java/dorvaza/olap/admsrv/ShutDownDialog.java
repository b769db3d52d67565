/*
 * Modal dialog that asks how many seconds to wait before a shutdown, with 15 as the default. The
 * caller shows it, then reads the static cancelPressed flag and calls getTimeShotDown. Accept, or
 * Enter with an integer in the field, clears the flag and hides the dialog. Cancel, or closing the
 * window, leaves it true.
 */
package dorvaza.olap.admsrv;

import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ShutDownDialog extends JDialog {
  private static I18N resources = AddConfig.resources; 
  private JTextField timeField;
  private JButton acceptButton,cancelButton;
  /**
   * Static, so every instance shares the flag and each new dialog sets it to true, so closing the
   * window counts as cancel.
   */
  protected static boolean cancelPressed = false;

  public ShutDownDialog(JFrame frame) {
    // The final true makes the dialog modal, so showing it blocks the caller until it is hidden.
    super(frame, resources.getString("ShutDownDialog.title"), true);
    // Reset on every construction, so a window closed without a button press counts as cancel.
    cancelPressed = true;
    Insets insets = new Insets(1, 1, 1, 1);

    JLabel msgText = new JLabel(resources.getString("ShutDownDialog.msgText"));
    JLabel msgSeconds = new JLabel(resources.getString("ShutDownDialog.seconds"));

    // The text field is 4 columns wide, with a fixed 60x20 preferred and minimum size.
    timeField = new JTextField("15",4);
    timeField.setPreferredSize(new Dimension(60,20));
    timeField.setMinimumSize(new Dimension(60,20));

    JPanel p1 = new JPanel();
    p1.setLayout(new GridBagLayout());
    GridBagUtilities.addComponent(p1, msgText, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, insets);
    GridBagUtilities.addComponent(p1, timeField, 2, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, insets,1.0,0.0);
    GridBagUtilities.addComponent(p1, msgSeconds, 3, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, insets);

    acceptButton = new JButton(resources.getString("ShutDownDialog.accept"));
    cancelButton = new JButton(resources.getString("ShutDownDialog.cancel"));

    JPanel p2 = new JPanel();
    p2.setLayout(new GridBagLayout());
    GridBagUtilities.addComponent(p2, acceptButton, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, insets);
    insets = new Insets(1, 15, 1, 1);

    GridBagUtilities.addComponent(p2, cancelButton, 2, 1, 1, 1, GridBagConstraints.VERTICAL, GridBagConstraints.WEST, insets);

    JPanel p3 = new JPanel();
    p3.setLayout(new GridBagLayout());
    GridBagUtilities.addComponent(p3, p1, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST);
    GridBagUtilities.addComponent(p3, p2, 1, 2, 1, 1, 10, GridBagConstraints.SOUTH);

    getContentPane().add(p3);

    acceptButton.addActionListener(new myListener());
    cancelButton.addActionListener(new myListener());
    timeField.addActionListener(new myListener());

    // When the field loses focus, text that is not an integer is reset to "15". For example, "abc"
    // becomes "15", while "30" is kept.
    timeField.addFocusListener(new FocusAdapter() {

      public void focusLost(FocusEvent fe) {
        try {
          int i = Integer.parseInt(timeField.getText());

        } catch(NumberFormatException num_exc) {
             timeField.setText("15");
        }
      }
    });
    pack();
    GUIUtilities.setLocation(frame, this);
  }

  public void clear() {
    timeField.setText("");
  }

  /**
   * Parses the current text, so it throws NumberFormatException if the text is not an integer, for
   * example "" after clear().
   */
  public int getTimeShotDown() {
    return Integer.parseInt(timeField.getText());
  }

  private class myListener implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
      if (ae.getSource() instanceof JButton) {

         // A JButton's default action command is its label, so this compares the command with the
         // accept button's text.
         if (ae.getActionCommand().equals(acceptButton.getText())) {        
         cancelPressed = false;
        } else {
        cancelPressed = true;
       }
       setVisible(false);

    } else if (ae.getSource() instanceof JTextField) {  

        // Enter in the field accepts only if the text parses as an integer. Otherwise the field is
        // cleared and keeps focus, and the dialog stays open.
        try {
            int i = Integer.parseInt(timeField.getText());
            cancelPressed = false;
            setVisible(false);

         } catch(NumberFormatException num_exc) {
            clear();
            ((JTextField)ae.getSource()).requestFocus();
         }
      }
    }
  } 
}
