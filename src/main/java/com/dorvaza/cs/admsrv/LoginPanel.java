/*
 * NodeEditor panel with a bold "Log" label above a read-only, scrolling text area that fills the
 * rest of the space. Subclasses append by reading the whole text with getLogText and writing it
 * back with setLogText. setAdmSession only stores the session, and LogEditor overrides it.
 */
package com.dorvaza.cs.admsrv;

import com.dorvaza.cs.server.adm.AdmSession;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Editor panel that shows a log text.
 */
public class LoginPanel extends NodeEditor {
  protected JLabel logLabel;
  protected JTextArea logTextArea;
  protected String buffer;
  protected AdmSession admSession;

  public LoginPanel() {
    super();
    setLayout(new GridBagLayout());
    // Log label
    logLabel = new JLabel("Log");
    logLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    add(logLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5,
                    0, 0), 0, 0));
    // createLogPanel creates logTextArea here, so the text methods only work once the constructor
    // has run.
    add(createLogPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D,
            GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(5,
                    5, 25, 5), 0, 0));
  }

  public void setLogLabelText(String text) {
    logLabel.setText(text);
  }

  public void setLogText(String text) {
    logTextArea.setText(text);
  }

  public String getLogText() {
    return logTextArea.getText();
  }

  /**
   * Stores the text in buffer only; the text area does not change.
   */
  public void setText(String text) {
    this.buffer = text;
  }

  protected void setAdmSession(AdmSession admSession) {
    this.admSession = admSession;
  }

  protected JScrollPane createLogPanel() {
    logTextArea = new JTextArea();
    // Read-only, so only code can change the log, through setLogText.
    logTextArea.setEditable(false);
    return new JScrollPane(logTextArea);
  }

}
