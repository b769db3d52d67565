/*
 * Shows a modal warning dialog through JOptionPane with a configurable message, title and button
 * labels, and returns the chosen button's index. Set the setters before calling show.
 */
package dorvaza.o3.browser;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ExcInServerRuleDialog {

  private String message = "Warning";
  private String title = "Warning Message";
  /**
   * Default labels; the first option is preselected by show.
   */
  private Object[] options = {
      "Yes", "No"};

  public void setTitle(String title) {
    this.title = title;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setOptions(Object[] options) {
    this.options = options;
  }

  /**
   * Returns the index in options of the clicked button, or JOptionPane.CLOSED_OPTION when the
   * dialog is closed; options needs at least one element because options[0] is read.
   */
  public int show(JFrame owner) {
    return JOptionPane.showOptionDialog(owner,
                                        message,
                                        title,
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.WARNING_MESSAGE,
                                        null,
                                        options,
                                        options[0]);
  }

  public static void main(String[] args) {
    ExcInServerRuleDialog dialog = new ExcInServerRuleDialog();
    dialog.setTitle("Exceptions in Server Rules");
    dialog.setMessage("Some rules in the server have exceptions");
    dialog.setOptions(new Object[]{"Show Rules Now", "I'll See Rules Later"});
    dialog.show(new JFrame());
  }
}
