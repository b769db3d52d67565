/*
 * Collects an FTP user name and password in a modal AWT Dialog owned by this JFrame and stores
 * them in the given FTPAccessInfo. run builds the dialog, shows it, then waits in a loop until
 * finish clears isActive. finish is reached from the Ok button, the Cancel button or a window
 * closing; only Ok copies the text fields into the access info. The Ok button stays disabled while
 * the user field is empty.
 */
package dorvaza.util.env;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 *	FTPEditFrame a dialog to edit access info to FTP
 * transactions
 */

public class FTPEditFrame  extends JFrame {

    private FTPAccessInfo accessInfo;
    private TextField userField;
    private TextField passwordField;
    private JPanel contentPanel;
    private JPanel inputPanel;
    private JPanel labelPanel;
    private JPanel buttonContainer;
    private JPanel buttonPanel;
    private JLabel userLabel;
    private JLabel passwordLabel;
    private JButton okButton;
    private JButton cancelButton;
    private Dialog dialog;
    /**
     * Volatile so the waiting loop in run sees the change made by finish on the event thread.
     */
    public volatile boolean isActive;
    /**
     * Written in finish before the volatile isActive is cleared, so run reads the final value once
     * the loop ends.
     */
    public boolean result;

	public class 	BListener implements ActionListener{

		public void actionPerformed(ActionEvent evt)  {

			// One listener class serves both buttons, so the event source decides between
			// accepting and cancelling.
			if (evt.getSource()==okButton) {

				// The fields are stored before finish so the caller finds them in its
				// FTPAccessInfo once run returns true.
				accessInfo.setUser(userField.getText());
				accessInfo.setPassword(passwordField.getText());
				finish(true);
			}
			else
			if (evt.getSource()==cancelButton) {
				finish(false);

			}
		}
	}
	public class 	FieldListener implements TextListener{

		public void textValueChanged(TextEvent evt) {
 			// Keeps Ok disabled whenever the user field is empty.
 			okButton.setEnabled(!userField.getText().equals(""));
		}
	}
	public class 	WAdapter extends WindowAdapter{

		public void windowClosing(WindowEvent evt) {

  			// Closing either window counts as a cancel.
  			finish(false);
		}
	}
	public 		FTPEditFrame(FTPAccessInfo ac,String serverIP, String service){

		// This title, built from service and server, is reused as the dialog's title in run.
		super(service+" access to "+serverIP);
    	accessInfo=ac;
  }
  public boolean run(){

	isActive=true;
    // The dialog, not this frame, holds the fields and buttons.
    dialog = new Dialog(this,getTitle());
    dialog.setResizable(false);
    dialog.setModal(true);

    JPanel mainPanel=new JPanel(true);
    mainPanel.setPreferredSize(new Dimension(420,120));
    dialog.add(mainPanel,BorderLayout.CENTER);


    JPanel northPanel=new JPanel(true);
    northPanel.setPreferredSize(new Dimension(200,20));
    mainPanel.add(northPanel,BorderLayout.NORTH);


    contentPanel=new JPanel(true);
    mainPanel.add(contentPanel,BorderLayout.CENTER);
    contentPanel.setPreferredSize(new Dimension(400,60));
    contentPanel.setLayout(new BorderLayout());
    contentPanel.setBackground(Color.lightGray);

    userField=new TextField();
    // Prefills any existing user and selects it so typing replaces it.
    if (accessInfo.getUser()!=null) {
      userField.setText(accessInfo.getUser());
      userField.selectAll();
    }
    userField.addTextListener(new FieldListener());
    passwordField=new TextField();
    // Masks the password with asterisks.
    passwordField.setEchoChar('*');

    inputPanel=new JPanel(true);
    contentPanel.add(inputPanel,BorderLayout.CENTER);
    inputPanel.setPreferredSize(new Dimension(220,100));
    inputPanel.setLayout(new BorderLayout());

    inputPanel.add(userField,BorderLayout.NORTH);
    inputPanel.add(passwordField,BorderLayout.SOUTH);


    labelPanel=new JPanel(true);
    contentPanel.add(labelPanel,BorderLayout.WEST);
    labelPanel.setPreferredSize(new Dimension(80,80));

    labelPanel.setLayout(new BorderLayout());

    userLabel=new JLabel("User:   ");
    userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    passwordLabel=new JLabel("Password:   ");
    passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);


    labelPanel.add(userLabel,BorderLayout.NORTH);
    labelPanel.add(passwordLabel,BorderLayout.SOUTH);


    buttonContainer=new JPanel(true);
    contentPanel.add(buttonContainer,BorderLayout.EAST);

    buttonContainer.setPreferredSize(new Dimension(150,80));
    buttonContainer.setLayout(new BorderLayout());

    buttonPanel=new JPanel(true);
    buttonContainer.add(buttonPanel,BorderLayout.EAST);
    buttonPanel.setPreferredSize(new Dimension(100,20));
    buttonPanel.setLayout(new BorderLayout());


	okButton=new JButton("Ok");
    // Set once here because FieldListener only reacts to later changes.
    okButton.setEnabled(!userField.getText().equals(""));
	cancelButton=new JButton("Cancel");


	okButton.addActionListener(new BListener());
	cancelButton.addActionListener(new BListener());



	buttonPanel.add(okButton,BorderLayout.NORTH);
	buttonPanel.add(cancelButton,BorderLayout.SOUTH);

	addWindowListener(new WAdapter());
	// Listening on both the frame and the dialog makes any window close end the wait.
	dialog.addWindowListener(new WAdapter());

	dialog.pack();
	dialog.show();

	// waits until the dialog is closed
	while (isActive);
	// Reached only after finish has set result and cleared isActive.
	return result;
  }

  private void finish(boolean status) {

	// Both windows are disposed before the flags change, so run returns only after they are
	// closed.
	dialog.dispose();
    dispose();
	result = status;
    isActive=false;
  }
}
