/*
 * Shows a modal dialog where the user types a message, and hands it to the supplied LogListener as
 * a LogEvent when Send is pressed. The constructor builds the layout, packs, and then wires
 * listeners through addListeners, which needs the buttons that createButtonsPanel creates. Enter
 * in the field triggers Send, and Cancel or the close box only closes the dialog.
 */
package dorvaza.olap.admsrv;

import dorvaza.util.I18N;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *
 * This class allows the capturing of messages from the user, to send it to the administrators of the
 * server through a listener
 *
 * @see LogListener
 * @see LogEvent
 */

public class LoginDialog extends JDialog {

  protected JTextField messageTextField;
  protected JButton sendButton, cancelButton;
  /**
   * Must be non-null by the time Send is pressed, since the Send handler calls it directly.
   */
  protected LogListener logListener;
  protected JFrame parent;
  private static I18N resources = AddConfig.resources;

  public LoginDialog(JFrame parent, LogListener logListener) {
    // The true argument makes the dialog modal, so setVisible(true) blocks the caller until exit
    // hides it.
    super(parent, resources.getString("SendMessage.sendMessage"), true);
    this.parent = parent;
    this.logListener = logListener;
    getContentPane().setLayout(new GridBagLayout());
    JLabel messageLabel = new JLabel(resources.getString("SendMessage.message") + ": ");
    messageTextField = new JTextField();

    // Keeps the preferred height but fixes the width at 250 pixels, so pack gives an empty field a
    // usable size.
    Dimension d = messageTextField.getPreferredSize();
    d.setSize(250, d.getHeight());
    messageTextField.setPreferredSize(d);

    // Focus is requested once the window is open, so the user can type at once.
    addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        messageTextField.requestFocus();
      }
    });

    getContentPane().add(messageLabel,
        new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));
    getContentPane().add(messageTextField,
        new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));
    // The buttons panel sits in column 2, spanning rows 0 and 1, to the right of the label and
    // field.
    getContentPane().add(createButtonsPanel(),
        new GridBagConstraints(2, 0, 1, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));
    pack();
    // Must follow createButtonsPanel, which assigns the sendButton and cancelButton that
    // addListeners uses.
    addListeners();

    // doClick routes Enter through the Send button's listener, so the message is logged and the
    // dialog is closed the same way.
    messageTextField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        sendButton.doClick();
      }
    });

    GUIUtilities.setLocation(parent, this);
  }

  protected JPanel createButtonsPanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    sendButton = new JButton(resources.getString("SendMessage.send"));
    cancelButton = new JButton(resources.getString("SendMessage.cancel"));
    panel.add(sendButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 5, 2, 0), 0, 0));
    panel.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(2, 5, 0, 0), 0, 0));
    return panel;
  }

  protected void addListeners() {
    sendButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The text is sent as typed, including an empty string.
        logListener.log(new LogEvent(3, messageTextField.getText()));
        exit();
      }
    });

    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exit();
      }
    });

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });
  }

  /**
   * Shared close path for Send, Cancel and the window close box.
   */
  protected void exit() {
    dispose();
    setVisible(false);
  }

  /**
   * Opens the dialog with a listener that prints each event it receives, without showing the
   * parent frame.
   */
  public static void main(String[] args) {
    JFrame f = new JFrame();
    LogListener listener = new LogListener() {
      public void terminate() {}

      public void log(LogEvent e) {
        System.out.println("Es llamado " + e);
        System.out.println("Message " + e.getMessage());
      }
    };
    LoginDialog d = new LoginDialog(f, listener);
    d.setVisible(true);
  }

}
