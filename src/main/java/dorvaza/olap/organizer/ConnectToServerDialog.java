/*
 * Modal dialog that asks for a server name and records how it was closed. The constructor builds
 * the form, sizes it with pack, centers it on screen and then wires the listeners. Callers call
 * setVisible(true), which blocks because the dialog is modal, and afterwards read getExitStatus
 * and getServer. Every way of closing sets exitStatus to Constants.OK or Constants.CANCEL before
 * hiding the dialog.
 */
package dorvaza.olap.organizer;

import dorvaza.util.swing.GridBagUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ConnectToServerDialog extends JDialog {
    /**
     * Starts at 0, which equals Constants.OK, until a listener assigns it.
     */
    private int exitStatus;
    private JTextField serverField;
    private JButton okButton;
    private JButton cancelButton;
    
    
    public ConnectToServerDialog(JFrame parent) {
        // With no server given, the field starts empty.
        this(parent, null);
    }
    
    
    public ConnectToServerDialog(JFrame parent, String server) {
        super(parent, true);

        getContentPane().setLayout(new BorderLayout());

        JPanel main = new JPanel(new GridBagLayout());

        this.setTitle(
            Organizer.getBundle().getString("ConnectToServerDialog.title"));

        JLabel serverLabel = new JLabel(
            Organizer.getBundle().getString("ConnectToServerDialog.connectto"));
        serverField = new JTextField(20);

        if (server != null)
            serverField.setText(server);

        // Selecting all text on focus lets typing replace a prefilled host instead of appending to
        // it.
        serverField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent event) {
                serverField.selectAll();
            }
        });

        this.okButton = new JButton(
            Organizer.getBundle().getString("ConnectToServerDialog.ok"));
        this.cancelButton = new JButton(
            Organizer.getBundle().getString("ConnectToServerDialog.cancel"));

        JPanel sub1 = new JPanel(new GridBagLayout());

        GridBagUtilities.addComponent(sub1, serverLabel, 0,0,1,1,
            GridBagConstraints.NONE,
            GridBagConstraints.SOUTHWEST, new Insets(5,5,-1,5));
        GridBagUtilities.addComponent(sub1, serverField, 0,1,1,1,
            GridBagConstraints.HORIZONTAL,
            GridBagConstraints.NORTHEAST, new Insets(0,5,3,5), 1.0, 0.0);
        GridBagUtilities.addComponent(sub1, okButton, 1,0,1,1,
            GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, new Insets(5,5,3,5));
        GridBagUtilities.addComponent(sub1, cancelButton, 1,1,1,1,
            GridBagConstraints.HORIZONTAL,
            GridBagConstraints.NORTHWEST, new Insets(0,5,5,5));

        GridBagUtilities.addComponent(main, sub1, 0, 0, 1, 1,
            GridBagConstraints.BOTH,
            GridBagConstraints.SOUTH, new Insets(0,0,0,0), 1.0, 1.0);

        getContentPane().add(main, BorderLayout.CENTER);

        // centerDialog reads getSize, which stays zero until pack has sized the dialog, so it must
        // come after pack or the corner rather than the middle lands at screen center.
        pack();
        centerDialog();
        setResizable(true);

        addListeners();
    }


    public int getExitStatus() {
        return exitStatus;
    }


    public String getServer() {
        return (serverField != null) ? serverField.getText() : null;
    }


    /**
     * Places the dialog's center on the screen's center: a 1280x1024 screen and a 300x100 dialog
     * give the location (490, 462).
     */
    protected void centerDialog() {
        Dimension frameSize = new Dimension();
        Dimension dialogSize = new Dimension();
        Dimension screenSize = this.getToolkit().getScreenSize();
        Dimension d = this.getSize();

        //center the dialog on the screen
        this.setLocation(screenSize.width/2 - d.width/2,
            screenSize.height/2 - d.height/2);
    }


    protected void addListeners() {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                exitStatus = Constants.CANCEL;
                setVisible(false);
            }
            // Focus goes to the field when the dialog first opens, so the user can type at once.
            public void windowOpened(WindowEvent event) {
                serverField.requestFocus();
            }
        });

        // The OK button is enabled or disabled from the field's text on every typed key; it starts
        // out enabled.
        serverField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent event) {
                if (serverField.getText().length() == 0)
                    okButton.setEnabled(false);
                else
                    okButton.setEnabled(true);
            }
        });

        serverField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                String server = serverField.getText();
                // Enter closes the dialog with OK only when the field has text; with an empty
                // field the dialog stays open.
                if (server.length() != 0) {
                    exitStatus = Constants.OK;
                    setVisible(false);
                }
            }
        });

        this.okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // This path does not check the text, so getServer can return an empty string after
                // OK.
                exitStatus = Constants.OK;
                setVisible(false);
            }
        });

        this.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                exitStatus = Constants.CANCEL;
                setVisible(false);
            }
        });
    }

}
