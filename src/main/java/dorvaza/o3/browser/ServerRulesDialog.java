/*
 * Places a ServerRulesPanel above a button row in a modeless dialog whose title comes from the
 * shared dialog resources, sized by pack and positioned relative to the owner frame. Each button
 * gets its own instance of the same listener, which hides the dialog and may clear a cancel flag.
 * isCancel reports that flag, which starts as true.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
Server rules dialog.
*/
public class ServerRulesDialog extends JDialog {
        private ServerRulesPanel panel;
        /**
         * Starts true and is set to false only by the listener, when the action command is
         * "close".
         */
        private boolean cancel = true;
        private JButton okButton = new JButton();
        private JButton closeButton = new JButton();
    
        // ETIQUETAS, constantes para el valor de retorno
        public final static int CANCEL = 0;
        public final static int OK     = 1;
        
        // Recursos
        static final I18N resources = DialogsConstants.resources;
        
        /**
        Constructor.
        */
        public ServerRulesDialog(JFrame frame, ServerRulesPanel panel){
                // The false argument makes the dialog modeless, so showing it does not block the
                // caller.
                super(frame,
                                resources.getString("ServerRuleExceptionsTitle"), false);
                this.panel = panel;
                // Layout errors are swallowed, so the dialog is still packed and placed, possibly
                // without some controls.
                try  { initLayout(); } catch(Exception err) { }
                pack();
                GUIUtilities.setLocation(frame,this);
        }
        
        private void initLayout(){
                // Button OK
                okButton.setText("Ok");
                okButton.setActionCommand("ok");
                // The mnemonic is the first character of the button text, here 'O'.
                okButton.setMnemonic(okButton.getText().charAt(0));
                okButton.addActionListener(createActionListener());
                
                // Button close
                closeButton.setText(resources.getString("Close"));
                closeButton.setActionCommand("cancel");
                closeButton.setMnemonic(okButton.getText().charAt(0));
                closeButton.addActionListener(createActionListener());
                                                
                // buttonPanel
                JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 5)); 
                // The row is one grid row that gains a column for each button added, with 5 pixel
                // gaps.
                buttonPanel.add(closeButton);
               
                    // Main Panel
                getContentPane().setLayout(new GridBagLayout());
                // The rules panel fills row 0 and takes all extra space (weights 1.0, fill BOTH),
                // with 5 pixel margins.
                getContentPane().add(panel,
                        new GridBagConstraints(0, 0,
                                1, 1,
                                1.0, 1.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(5,5,5,5), 0, 0));
                // The button row sits in row 1 at its preferred size, held against the right edge
                // by the EAST anchor.
                getContentPane().add(buttonPanel, 
                        new GridBagConstraints(0, 1,
                                1, 1,
                                0.0, 0.0,
                                GridBagConstraints.EAST,GridBagConstraints.NONE,
                                new Insets(5,5,5,5), 0, 0));
        
        }

        /**
        This method return the anonymous actionListener
        */
        private ActionListener createActionListener(){
                // A new listener is created on each call, so the two buttons get separate but
                // identical listeners.
                return (new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                                String option = ae.getActionCommand();
                                if ( option.equals("close") ) cancel = false;
                                // Every button press hides the dialog whatever its command;
                                // nothing is disposed here.
                                setVisible(false);
                        }
                });
        }
        
        /**
        Return cancel.
        */
        public boolean isCancel(){
                return cancel;
        }
        
} // ServerRulesDialog
