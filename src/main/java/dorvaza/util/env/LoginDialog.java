/*
 * Shows a modal dialog that asks for a login name and a password and records how the user left it.
 * The constructor builds the layout and attaches one shared ActionListener to both buttons and
 * both fields; that listener sets the cancelPressed and loginStatus flags and then hides the
 * dialog. Because the dialog is modal, a caller's setVisible(true) returns only after the dialog
 * is hidden, and the caller then reads getLoginStatus, isCancelPressed, getLogin and getPassword.
 * With requireFields set, a DocumentListener keeps OK disabled until both fields hold text, and
 * Enter in a field accepts only when both are filled.
 */
package dorvaza.util.env;

import dorvaza.util.I18N;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LoginDialog extends JDialog {

  /**
   * Starts true and is set false only by the action listener, so closing the window before any
   * button or Enter reports a cancel; windowClosing leaves it unchanged.
   */
  private boolean cancelPressed = true;

  /**
   * True only after OK, or after Enter once the fields are accepted; every other way out sets it
   * false.
   */
  private boolean loginStatus;

  private JTextField loginField; 
  private JPasswordField  passwordField;

  private JButton okButton,cancelButton;
  private JLabel subtitleLabel;

  /**
   * When true, OK stays disabled until both fields hold text, and Enter accepts only with both
   * filled; when false, OK and Enter accept even empty fields.
   */
  private boolean requireFields; 

  /**
   * Shared resource bundle for the labels; the constructor reads the keys login, password, ok and
   * cancel from it.
   */
  static I18N messages = new I18N("dorvaza.util.env.msg.logindialog");

  /**
   * Delegates with an empty subtitle and no field requirement.
   */
  public LoginDialog(Frame parent, String title)
  {
    this(parent,title,"");
  }


  public LoginDialog(Frame parent, String title, String subtitle)
  {
    this(parent,title,subtitle,false);
  }


  /**
   * Builds and wires the dialog but does not show it; the caller shows it with setVisible(true).
   */
  public LoginDialog(Frame parent, String title, String subtitle,boolean requireFields)
  {

    super(parent, title);      
    setModal(true);         
    loginStatus=false;
    this.requireFields=requireFields;
    getContentPane().setLayout(new BorderLayout());
    setResizable(true);

    JPanel panel = new JPanel(new GridBagLayout());

    JLabel loginLabel = new JLabel(messages.getString("login"));
    JLabel passwordLabel = new JLabel(messages.getString("password"));
 
    loginField = new JTextField();
    // Selecting all text on focus lets a new entry overwrite the old value instead of appending to
    // it.
    loginField.addFocusListener( new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        loginField.selectAll();
      }
    } );     

    passwordField = new JPasswordField();
    passwordField.addFocusListener( new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        passwordField.selectAll();
      }
    } );     
    passwordField.setEchoChar('*');

    okButton = new JButton(messages.getString("ok"));
    cancelButton = new JButton(messages.getString("cancel"));

    JPanel buttonPanel = new JPanel(new GridBagLayout());

    // OK sits above Cancel in a single column of the button panel (gridy 0 and 1).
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

    JPanel loginPanel = new JPanel(new GridBagLayout());
    GridBagUtilities.addComponent(loginPanel, loginLabel,0,0,1,1,
                                  GridBagConstraints.NONE,
                                  GridBagConstraints.WEST,
                                  new Insets(1,1,1,1));

    GridBagUtilities.addComponent(loginPanel, loginField,1,0,1,1,
                                  GridBagConstraints.HORIZONTAL,
                                  GridBagConstraints.WEST,
                                  new Insets(1,1,1,1),
                                  1., 0.);

    GridBagUtilities.addComponent(loginPanel, passwordLabel,0,1,1,1,
                                  GridBagConstraints.NONE,
                                  GridBagConstraints.WEST,
                                  new Insets(1,1,1,1));


    GridBagUtilities.addComponent(loginPanel, passwordField,1,1,1,1,
                                  GridBagConstraints.HORIZONTAL,
                                  GridBagConstraints.WEST,
                                  new Insets(1,1,1,1),
                                  1., 0.);

    // The login and password rows go under the icon, spanning columns 0 and 1, and take all spare
    // space (weights 1 and 1) when the dialog is resized.
    GridBagUtilities.addComponent(panel, loginPanel, 
                                  0,1, // gridx,gridy 
                                  2,1, // gridwidth, gridheight 
                                  GridBagConstraints.BOTH, 
                                  GridBagConstraints.SOUTH,
                                  new Insets(1,10,1,1), 
                                  1., 1.);

    // The button column sits at gridx 2 and spans both rows, beside the subtitle and the fields.
    GridBagUtilities.addComponent(panel, buttonPanel,
                                  2,0,
                                  1,2,
                                  GridBagConstraints.HORIZONTAL,
                                  GridBagConstraints.CENTER,
                                  new Insets(1,15,1,10));


    // One listener serves all four sources and tells buttons from fields by the type of the event
    // source.
    myListener listener = new myListener();
    okButton.addActionListener(listener);
    cancelButton.addActionListener(listener);
    loginField.addActionListener(listener);
    passwordField.addActionListener(listener);

    // Mnemonics use the first letter of each localized label, so those labels must not be empty.
    okButton.setMnemonic(okButton.getText().charAt(0));
    cancelButton.setMnemonic(cancelButton.getText().charAt(0));

    // capture escape key
    panel.registerKeyboardAction( new ActionListener() {
      public void actionPerformed( ActionEvent e) {
        // Escape, pressed while any child of the panel has focus, goes through cancelButton, so it
        // takes the same cancel path as a mouse click.
        cancelButton.doClick();
      }
    },
    KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );



    // The size must be set before centerDialog, which centers the dialog from its current size.
    setSize(360,160);
    centerDialog();
    getContentPane().add(panel, BorderLayout.CENTER);


    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // Closing through the window frame counts as a failed login; cancelPressed keeps whatever
        // value it had.
        loginStatus=false;
        setVisible(false);
      }

      public void windowOpened(WindowEvent e)
      {
         // windowOpened runs only on the first showing; a login preset with setLogin sends focus
         // straight to the password.
         if (loginField.getText()!=null && !loginField.getText().equals("")) {
          passwordField.requestFocus();
         } 
         else
          loginField.requestFocus();
      }
    });

    // Verify if we should control the fields in order to enable button

    if (requireFields) {
      // One listener watches both documents, so any insert, removal or attribute change in either
      // field re-checks OK.
      DocumentListener dl = new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        updateOkState();
      }
      public void removeUpdate(DocumentEvent e) {
        updateOkState();
      }
      public void changedUpdate(DocumentEvent e) {
        updateOkState();
      }
      private void updateOkState() {
        String login = loginField.getText();
        String password = passwordField.getText();

        // Example: login "bob" with an empty password leaves OK disabled; the first typed password
        // character enables it, and deleting that character disables it again.
        if ((login != null) && (login.length() > 0) &&
            (password != null) && password.length() > 0)
           okButton.setEnabled(true);
        else
           okButton.setEnabled(false);
      }
      };

      loginField.getDocument().addDocumentListener(dl);
      passwordField.getDocument().addDocumentListener(dl);

    }


  }

  public void centerDialog()
  {
    Dimension screenSize;
    Dimension labelSize = new Dimension();
    Dimension frameSize = new Dimension();

    Toolkit toolkit =  getToolkit();
    screenSize = toolkit.getScreenSize();
    frameSize = getSize();

    // Places the top-left corner so the dialog's center meets the screen's center; for a 1920x1080
    // screen and the 360x160 size this gives (960-180, 540-80) = (780, 460).
    setLocation(screenSize.width/2 - (frameSize.width/2),
                  screenSize.height/2 - (frameSize.height/2));
  }

  public boolean getLoginStatus()
  {
     return loginStatus;
  }

  public void setSubtitle(String st)
  {
     subtitleLabel.setText(st);
  }

  public String getLogin()
  {
     return loginField.getText();
  }

  public void setLogin(String login)
  {
	 loginField.setText(login);

  }

  public String getPassword()
  {
     // Returns the password as a String through JPasswordField.getText.
     return passwordField.getText();
  }

  public void setVisible(boolean b) {
    if (b) {    // clear the previous password, return focus

     // si es modo delayed enable ... 

     if (requireFields)

      okButton.setEnabled(false);  // should validate and determine the status

      // Clearing here means a dialog reused for a retry keeps the login name but never shows an
      // earlier password.
      passwordField.setText("");
  
      // If the login name is already filled, focus goes to the password; otherwise it goes to the
      // login field.
      if (loginField.getText()!=null && !loginField.getText().equals(""))
          {
            passwordField.requestFocus();
          }
          else
            loginField.requestFocus();
    }
    // For a modal dialog, super.setVisible(true) blocks until the listener or windowClosing hides
    // it.
    super.setVisible(b);
  }

  // Determines if the dialog was exited by pressing "Cancel"
  public boolean isCancelPressed() {
    return cancelPressed;
  }

  /**
   * Decides the outcome from the event source. A button is matched by comparing the action
   * command, which defaults to the button's text, with each button's label. A text field,
   * including the JPasswordField, is handled by checking the contents of both fields.
   */
  private class myListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      if(e.getSource() instanceof JButton)  {
	  	 if (e.getActionCommand().equals(okButton.getText())) { 
                   cancelPressed = false;
		  loginStatus=true;
		 }
		 else if (e.getActionCommand().equals(cancelButton.getText())) {
                  cancelPressed=true;
		  loginStatus=false;
		 }
		 else {
                  // An action command that matches neither label closes the dialog as neither
                  // accepted nor cancelled.
                  cancelPressed=false;
		   loginStatus=false;
		 }
	 }
     else if (e.getSource() instanceof JTextField)  {

        // verify is true only when both fields hold at least one character.
        boolean verify = (passwordField.getText()!=null && passwordField.getText().length()>0 &&
              loginField.getText()!=null && loginField.getText().length()>0);

          // Enter in the login field while no password has been typed moves focus to the password
          // field and keeps the dialog open.
          if (requireFields && e.getSource() == loginField && ( passwordField.getText()==null || passwordField.getText().length()==0)) {
            cancelPressed=false;
            loginStatus=false;
            passwordField.requestFocus();
            return;
          }
          else if (requireFields && !verify) return;
          else {
             // Reached when requireFields is off or both fields are filled; Enter then accepts.
             cancelPressed=false;
            loginStatus=true;
          }
     }

     // Hides the dialog on every path that did not return above, which releases a caller blocked
     // in setVisible(true).
     setVisible(false);
    }

  }

}
