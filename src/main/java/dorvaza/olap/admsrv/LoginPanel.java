/*
 * Provides a NodeEditor panel with a bold title above a scrollable text area that fills the
 * remaining space; callers set and read the log text. setText and setAdmSession only store their
 * arguments.
 */
package dorvaza.olap.admsrv;

import com.dorvaza.cs.server.adm.AdmSession;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LoginPanel extends NodeEditor {

  protected JLabel logLabel;
  protected JTextArea logTextArea;
  protected String buffer;
  protected AdmSession admSession;

  public LoginPanel() {

    setLayout(new GridBagLayout());
    logLabel = new JLabel("Log");
    logLabel.setFont(
        new Font("Dialog", Font.BOLD, 12));
    add(logLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    // Weights of 1 with BOTH fill let the log area take all spare space, leaving a 25-pixel gap
    // below.
    add(createLogPanel(), new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(5, 5, 25, 5), 0, 0));

  }

  public void setLogLabelText(String title) {
    logLabel.setText(title);
  }

  public void setLogText(String text) {
    logTextArea.setText(text);
  }

  public String getLogText() {
    return logTextArea.getText();
  }

  public void setText(String buffer) {
    this.buffer = buffer;
  }

  protected void setAdmSession(AdmSession admSession) {
    this.admSession = admSession;
  }

  /**
   * Assigns logTextArea as a side effect, so it must run before setLogText or getLogText.
   */
  protected JScrollPane createLogPanel() {
    logTextArea = new JTextArea();
    return new JScrollPane(logTextArea);
  }
}
