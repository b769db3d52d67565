/*
 * Shows a modal dialog that asks for the old password, a new password and its confirmation. The
 * constructor builds the layout and attaches one ActionListener to both buttons and all three
 * fields; Enter in any field clicks OK. OK succeeds only when the new password equals the
 * confirmation; otherwise an error message appears, the confirmation is cleared and the dialog
 * stays open. The caller shows the dialog with setVisible(true), which blocks while the dialog is
 * modal, and then reads getChangeStatus and the three password getters.
 */
package dorvaza.util.env;

import dorvaza.util.I18N;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class PasswordChangeDialog extends JDialog {

  /**
   * True only after OK with a matching new password and confirmation; cancelling or closing the
   * window sets it false.
   */
  private boolean changeStatus;

  /**
   * These fields belong to each instance, so the listeners and getters of a dialog act on that
   * dialog's own fields.
   */
  private JPasswordField  oldPasswordField;
  private JPasswordField  newPasswordField;
  private JPasswordField  confirmationField;

  private JButton okButton,cancelButton;
  private JLabel subtitleLabel;
  /**
   * Kept so that it can own the error dialog shown when the passwords do not match.
   */
  private JFrame parentFrame;
  private final static int maxLength = 100;
  /**
   * Shared bundle for the labels and for the mismatch message.
   */
  static I18N messages = new I18N("dorvaza.util.env.msg.passwordChangeDialog");
  /**
   * The error texts are read from the bundle once, when the class loads.
   */
  private static final String confirmationErrorMessage =
      messages.getString("confirmationErrorMsg");
  private static final String confirmationErrorTitle =
    messages.getString("confirmationErrorTitle");
  /**
   * Delegates with an empty subtitle.
   */
  public PasswordChangeDialog(JFrame parent, String title)
  {
    this(parent,title,"");
  }


  /**
   * Builds and wires the dialog but does not show it.
   */
  public PasswordChangeDialog(JFrame parent, String title, String subtitle)
  {

    super(parent, title);
    parentFrame = parent;
    setModal(true);
    changeStatus=false;
    getContentPane().setLayout(new BorderLayout());
    setResizable(true);

    JPanel panel = new JPanel(new GridBagLayout());

    JLabel oldPasswordLabel = new JLabel(messages.getString("oldPassword"));
    JLabel newPasswordLabel = new JLabel(messages.getString("newPassword"));
    JLabel passwordConfirmation = new JLabel(messages.getString("passwordConfirm"));

    oldPasswordField = new JPasswordField();
    oldPasswordField.setEchoChar('*');
    // Focus gain selects all text so that typing replaces it; focus loss clears the selection so
    // that only the focused field shows highlighted text.
    oldPasswordField.addFocusListener( new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        oldPasswordField.selectAll();
      }

      public void focusLost(FocusEvent e){
        oldPasswordField.select(0,0);
      }
    } );


    // Uses the same select-on-focus and clear-on-blur behaviour as the old password field.
    newPasswordField = new JPasswordField();
    newPasswordField.setEchoChar('*');
    newPasswordField.addFocusListener( new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        newPasswordField.selectAll();
      }

      public void focusLost(FocusEvent e){
        newPasswordField.select(0,0);
      }
    } );
    confirmationField  = new JPasswordField();
    confirmationField.setEchoChar('*');
    confirmationField.addFocusListener( new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        confirmationField.selectAll();
      }

      public void focusLost(FocusEvent e){
        confirmationField.select(0,0);
      }
    } );

    okButton = new JButton(messages.getString("ok"));
    cancelButton = new JButton(messages.getString("cancel"));

    JPanel buttonPanel = new JPanel(new GridBagLayout());

    // OK sits above Cancel in a single column of the button panel.
    GridBagUtilities.addComponent(buttonPanel,okButton,0,0,1,1,
                                  GridBagConstraints.HORIZONTAL,
                                  GridBagConstraints.CENTER,
                                  new Insets(1,1,1,1));
    GridBagUtilities.addComponent(buttonPanel,cancelButton,0,1,1,1,
                                  GridBagConstraints.HORIZONTAL,
                                  GridBagConstraints.CENTER,
                                  new Insets(1,1,1,1));


    // The icon path is resolved relative to this class's package.
    URL url=getClass().getResource("images/PASSWORD.gif");

    GridBagUtilities.addComponent(panel, new JLabel(new ImageIcon(url)),0,0,1,1,
                                  GridBagConstraints.NONE,
                                  GridBagConstraints.EAST,
                                  new Insets(10,60,1,1));
    subtitleLabel= new JLabel(subtitle);

    GridBagUtilities.addComponent(panel,subtitleLabel,
                                  1,0,
                                  2,1,
                                  GridBagConstraints.NONE,
                                  GridBagConstraints.WEST,
                                  new Insets(10,10,1,1));

    // Three label and field rows (old, new, confirmation) occupy columns 0 and 1, and the fields
    // stretch horizontally.
    JPanel changePasswordPanel = new JPanel(new GridBagLayout());
    GridBagUtilities.addComponent(changePasswordPanel, oldPasswordLabel,0,0,1,1,
                                  GridBagConstraints.NONE,
                                  GridBagConstraints.WEST,
                                  new Insets(1,1,1,1));

    GridBagUtilities.addComponent(changePasswordPanel, oldPasswordField,1,0,1,1,
                                  GridBagConstraints.HORIZONTAL,
                                  GridBagConstraints.WEST,
                                  new Insets(1,1,1,1),
                                  1., 0.);

    GridBagUtilities.addComponent(changePasswordPanel, newPasswordLabel,0,1,1,1,
                                  GridBagConstraints.NONE,
                                  GridBagConstraints.WEST,
                                  new Insets(1,1,1,1));


    GridBagUtilities.addComponent(changePasswordPanel, newPasswordField,1,1,1,1,
                                  GridBagConstraints.HORIZONTAL,
                                  GridBagConstraints.WEST,
                                  new Insets(1,1,1,1),
                                  1., 0.);

    // password verification


    GridBagUtilities.addComponent(changePasswordPanel, passwordConfirmation,
                                  0,2,
                                  1,1,
                                  GridBagConstraints.NONE,
                                  GridBagConstraints.WEST,
                                  new Insets(1,1,1,1));

     GridBagUtilities.addComponent(changePasswordPanel, confirmationField,
                                  1,2,
                                  1,1,
                                  GridBagConstraints.HORIZONTAL,
                                  GridBagConstraints.WEST,
                                  new Insets(1,1,1,1),
                                  1., 0.);




    JPanel changePasswordPanel2 = new JPanel(new GridBagLayout());

    // The field grid takes the spare space, while the button column at gridx 2 keeps its preferred
    // size and is anchored at the top.
    GridBagUtilities.addComponent(changePasswordPanel2,changePasswordPanel,
                                  0,0, // gridx,gridy 
                                  2,1, // gridwidth, gridheight 
                                  GridBagConstraints.BOTH, 
                                  GridBagConstraints.CENTER,
                                  new Insets(1,5,1,1), 
                                  1., 1.);

    GridBagUtilities.addComponent(changePasswordPanel2,buttonPanel,
                                  2,0,
                                  1,1,
                                  GridBagConstraints.NONE,
                                  GridBagConstraints.NORTH,
                                  new Insets(1,5,1,5));




    // Row 1 of the outer panel, under the icon and the subtitle, holds the fields together with
    // the buttons.
    GridBagUtilities.addComponent(panel, changePasswordPanel2,
                                  0,1, // gridx,gridy 
                                  0,0,
                                  GridBagConstraints.BOTH, 
                                  GridBagConstraints.CENTER,
                                  new Insets(1,5,1,5), 
                                  1., 1.);

    // The buttons and all three fields share one listener; the fields forward Enter to OK.
    myListener listener = new myListener();
    okButton.addActionListener(listener);
    cancelButton.addActionListener(listener);
    oldPasswordField.addActionListener(listener);
    newPasswordField.addActionListener(listener);
    confirmationField.addActionListener(listener);

    // The size must be set before centerDialog, which centers the dialog from its current size.
    setSize(360,160);
    centerDialog();
    getContentPane().add(panel, BorderLayout.CENTER);

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // Closing through the window frame counts as no change.
        changeStatus=false;
        setVisible(false);
      }

      public void windowOpened(WindowEvent e)
      {
        oldPasswordField.requestFocus();
      }
    });
  }

  public void centerDialog()
  {
    Dimension screenSize;
    Dimension labelSize = new Dimension();
    Dimension frameSize = new Dimension();

    Toolkit toolkit =  getToolkit();
    screenSize = toolkit.getScreenSize();
    frameSize = getSize();

    // Centers the dialog on the screen, at (780, 460) for a 1920x1080 screen and the 360x160 size.
    setLocation(screenSize.width/2 - (frameSize.width/2),
                  screenSize.height/2 - (frameSize.height/2));
  }

  public boolean getChangeStatus()
  {
     return changeStatus;
  }

  public void setSubtitle(String st)
  {
     subtitleLabel.setText(st);
  }

  public String getOldPassword()
  {
     // Returns the old password as typed; this dialog does not check it against any stored value.
     return oldPasswordField.getText();
  }

  public String getNewPassword()
  {
     return newPasswordField.getText();
  }
  
  public String getPasswordConfirmation()
  {
     return confirmationField.getText();
  }

  public void setVisible(boolean b) {

    if (b) {    // clear the confirmation before showing the dialog

     // The old and new passwords keep their earlier values, so on a retry only the confirmation
     // has to be typed again.
     confirmationField.setText("");
  
      // On later showings focus lands here; on the first showing, windowOpened runs afterwards and
      // moves focus to the old password.
      confirmationField.requestFocus();


    }
    // For a modal dialog this call blocks until the listener or windowClosing hides the dialog.
    super.setVisible(b);
  }

  private class myListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      if(e.getSource() instanceof JButton)  {
        // The action command defaults to the button's text, so this matches OK by its label.
        if (e.getActionCommand().equals(okButton.getText())) {

            String newPass, confirmPass;

            newPass = newPasswordField.getText();
            confirmPass = confirmationField.getText();

            // Example: a new password "abc1" with confirmation "abc2" fails, so the error appears
            // and the dialog stays open; "abc1" in both fields passes. Two empty fields are equal
            // and also pass.
            if ( (newPass == null) || (confirmPass == null) ||
                 !newPass.equals(confirmPass) ) {
              JOptionPane.showMessageDialog( parentFrame,
                                    confirmationErrorMessage,
                                    confirmationErrorTitle,
                                    JOptionPane.ERROR_MESSAGE);

              // Clearing only the confirmation makes the user retype it while the new password is
              // kept.
              confirmationField.setText("");
              confirmationField.requestFocus();

            } else {
              changeStatus=true;
              setVisible(false);
            }

         }
         else {
          // Any button other than OK, Cancel included, closes the dialog with no change.
          changeStatus=false;
          setVisible(false);
         }
     }
     else if (e.getSource() instanceof JTextField)  {
       // Enter in any of the three fields runs the OK checks through a simulated click;
       // JPasswordField is a JTextField, so all three fields reach this branch.
       okButton.doClick();
     }

    }
  }
}
