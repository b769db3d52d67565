/*
 * Modal dialog asking for a licensee and a key, titled with the application name of the given
 * module. Accept and cancel both set the cancelled flag and hide the dialog. Because it is modal,
 * a caller that shows it waits until it is hidden, then checks isCancelled before reading
 * getLicense. Closing the window leaves cancelled at its initial true.
 */
package dorvaza.olap.app.license;

import dorvaza.olap.app.O3App;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog where the user types the licence of a module: licensee and key.
 */
public class LicenseDialog extends JDialog {
  private JTextField licensedToField = new JTextField(30);
  private JTextField keyField = new JTextField(30);
  /**
   * Starts true so that a dialog closed without pressing accept counts as cancelled.
   */
  private boolean cancelled = true;

  public LicenseDialog(int module) {
    // The owner is a new, never shown Frame, and the third argument makes the dialog modal.
    super(new Frame(), O3App.getAppNameFromModule(module), true);
    JPanel panel = new JPanel(new GridBagLayout());
    Insets insets = new Insets(5, 5, 5, 5);
    panel.add(new JLabel(O3App.getI18N().getString("LicenseDialog.licensedTo")),
        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
    panel.add(licensedToField,
        new GridBagConstraints(1, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    panel.add(new JLabel(O3App.getI18N().getString("LicenseDialog.key")),
        new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
    panel.add(keyField,
        new GridBagConstraints(1, 1, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    JButton accept = new JButton(O3App.getI18N().getString("LicenseDialog.accept"));
    JButton cancel = new JButton(O3App.getI18N().getString("LicenseDialog.cancel"));
    JPanel buttons = new JPanel();
    buttons.add(accept);
    buttons.add(cancel);
    // The button row spans all three grid columns and sits at the right (EAST).
    panel.add(buttons,
        new GridBagConstraints(0, 2, 3, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
    accept.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelled = false;
        setVisible(false);
      }
    });
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelled = true;
        setVisible(false);
      }
    });
    getContentPane().add(panel);
    pack();
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public LicenseData getLicense() {
    // Both values are trimmed; empty fields give empty strings rather than null, so the
    // LicenseData returned never has null parts.
    return new LicenseData(licensedToField.getText().trim(), keyField.getText().trim());
  }
}
