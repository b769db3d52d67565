/*
 * Modal dialog with one text field. Send passes the text as a LogEvent to the given listener and
 * closes the dialog. Cancel and the window's close box only close it, and Enter in the field acts
 * as Send. The constructor lays out the label, field and button panel, packs, wires the listeners
 * and then centres the dialog on its parent. main shows the dialog on its own, with a listener
 * that prints each event to standard output.
 */
package com.dorvaza.cs.admsrv;

import dorvaza.util.I18N;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
 * Dialog to enter a message and send it to a log listener.
 */
public class LoginDialog extends JDialog {
  private static I18N resources = AddConfig.resources;

  protected JTextField messageTextField;
  protected JButton sendButton, cancelButton;
  protected LogListener logListener;
  protected JFrame parent;

  /**
   * LoginDialog constructor.
   */
  public LoginDialog(JFrame parent, LogListener logListener) {
    // The dialog is modal, so setVisible(true) blocks the caller until the dialog closes.
    super(parent, resources.getString("SendMessage.sendMessage"), true);
    this.parent = parent;
    this.logListener = logListener;
    getContentPane().setLayout(new GridBagLayout());
    // Message Label
    JLabel messageLabel = new JLabel(resources.getString("SendMessage.message")
            + ": ");
    // Message Text Field
    messageTextField = new JTextField();
    addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent evt) {
        // Puts the caret in the message field as soon as the dialog opens.
        messageTextField.requestFocus();
      }
    });
    // Format
    GridBagUtilities.addComponent(getContentPane(), messageLabel, 0, 1, 1, 1,
            GridBagConstraints.NONE, GridBagConstraints.CENTER);
    // The horizontal weight of 1.0 makes the field take up any extra width of the dialog.
    GridBagUtilities
            .addComponent(getContentPane(), messageTextField, 1, 1, 1, 1,
                    GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                    1.0, 0.0);
    // Add a Panel for buttons
    GridBagUtilities.addComponent(getContentPane(), createButtonsPanel(), 2, 0,
            1, 2, GridBagConstraints.NONE, GridBagConstraints.CENTER);
    pack();
    // Must run after createButtonsPanel, because it uses sendButton and cancelButton, which are
    // null until that call.
    addListeners();
    messageTextField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Enter goes through Send's own listener, so both paths log and close the same way.
        sendButton.doClick();
      }
    });
    // Placed after pack so that the dialog's size is known when it is positioned against the
    // parent.
    GUIUtilities.setLocation(parent, this);
  }

  protected JPanel createButtonsPanel() {
    JPanel buttonsPanel = new JPanel(new GridBagLayout());
    sendButton = new JButton(resources.getString("SendMessage.send"));
    cancelButton = new JButton(resources.getString("SendMessage.cancel"));
    GridBagUtilities.addComponent(buttonsPanel, sendButton, 0, 0, 1, 1,
            GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
    GridBagUtilities.addComponent(buttonsPanel, cancelButton, 0, 1, 1, 1,
            GridBagConstraints.NONE, GridBagConstraints.CENTER);
    return buttonsPanel;
  }

  protected void addListeners() {
    sendButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // The event kind 3 is passed as it is, and the text is sent even when it is empty.
        logListener.log(new LogEvent(3, messageTextField.getText()));
        exit();
      }
    });
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        exit();
      }
    });
    // Closing the window works like Cancel: nothing is logged.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        exit();
      }
    });
  }

  protected void exit() {
    dispose();
    setVisible(false);
  }

  public static void main(String[] args) {
    JFrame frame = new JFrame();
    LogListener logListener = new LogListener() {
      public void terminate() {
        // does nothing
      }

      public void log(LogEvent logEvent) {
        System.out.println("Es llamado " + logEvent);
        System.out.println("Message " + logEvent.getMessage());
      }
    };
    LoginDialog dialog = new LoginDialog(frame, logListener);
    dialog.setVisible(true);
  }

}
