/*
 * Shows one server's rule names in a list, under a label built from the server name, with Open and
 * Dismiss buttons stacked on the right. The list reads straight from the ServerRulesData model,
 * whose items are "cube/rule" strings. Open turns the selected item into an otp URL with getSName
 * and hands it to the program instance to open. Dismiss runs the command set through
 * setDismissCommand, if there is one, passing null. Both buttons share one lazily created listener
 * that tells them apart by action command.
 */
package dorvaza.o3.browser;

import dorvaza.olap.mdm.SName;
import dorvaza.util.I18N;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
Server rules panel.
<p>It will go into a dialog when selecting server rules.
*/
public class ServerRulesPanel extends JPanel {
        
        // Recursos
        protected static final I18N resources = DialogsConstants.resources;
               
        /* Controls */
        private JList rulesList = new JList();
        
         /* the lonely Listener*/
    private ActionListener listener;

    /**
    Command to dismiss selected item.
    */
    private Command dismissCommand = null;
    
        // Data model, each item is "cube/rule".
        private ServerRulesData rulesData;
        
        // Program instance.
        private BrowserProgramInstance instance;
        
        /**
        Constructor.
        */
        public ServerRulesPanel(ServerRulesData data, BrowserProgramInstance instance){
                // Init.
                this.rulesData = data;
                this.instance = instance;
                
                // UI.
            try {
                // Build errors are printed and not rethrown, so construction always returns,
                // possibly with a partly built panel. For example, an empty Open or Dismiss text
                // makes charAt(0) throw.
                buildUI();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        /**
        Set dismiss command. When user seelcts a
        Dismiss, an a item, execute this command,
        with null as parameter.
        */
        public void setDismissCommand(Command cmd){
            // May stay null, in which case Dismiss does nothing.
            dismissCommand = cmd;
        }
        
        /**
        Return site name for n'th element.
        @param data List model.
        @param elem List element.
        @return Topic name "otp://host:port/elem".
        */
        public SName getSName(ServerRulesData data, Object elem){
                return new SName(null,
                        new StringBuffer("otp://")
                                .append(data.getServerName())
                                .append(":")
                                .append(data.getServerPort())
                                .append("/")
                                .append(String.valueOf(elem))
                                .toString()
                        );

        }
        
        /**
        Build UI.
        */
        private void buildUI() throws Exception {
            // Outer panel.
            this.setLayout(new GridBagLayout());
            this.setBorder(BorderFactory.createEtchedBorder());
            
            // List control.
            rulesList.setModel(rulesData);
            
            // Buttons: Open and Dismiss.
                JButton open = new JButton();
                JButton dismiss = new JButton();
                open.setText(resources.getString("Open"));
                // The mnemonic is the first character of the localized text, which must not be
                // empty.
                open.setMnemonic(open.getText().charAt(0));
                open.setActionCommand("open");
                // Both buttons get the same listener object, because createListener caches it.
                open.addActionListener(createListener());
                dismiss.setText(resources.getString("Dismiss"));
                dismiss.setMnemonic(dismiss.getText().charAt(0));
                dismiss.setActionCommand("dismiss");
                dismiss.addActionListener(createListener());
                // buttonPanel
                JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 3, 3)); 
                // One column with a row per button, so Open sits above Dismiss.
                buttonPanel.add(open);
                buttonPanel.add(dismiss);
            
            // Etiquete.
            String text = resources.getString("ServerRuleExceptionsTab",
                    rulesData.getServerName());
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label spans the rest of row
            // 1, above both the list and the buttons.
            this.add(new JLabel(text),
                        new GridBagConstraints(1, 1,
                                0, 1,
                                1.0, 0.0,
                                GridBagConstraints.NORTHWEST,
                                GridBagConstraints.HORIZONTAL,
                                new Insets(5,5,0,5), 0, 0));
            
            // The list.
            this.add(new JScrollPane(rulesList),
                        new GridBagConstraints(1, 2,
                                1, 1,
                                1.0, 1.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.BOTH,
                                new Insets(3,5,5,5), 0, 0));
                        
            // Buttons.
            this.add(buttonPanel,
                        new GridBagConstraints(2, 2,
                                1, 0,
                                0.0, 0.0,
                                GridBagConstraints.NORTH,
                                GridBagConstraints.NONE,
                                new Insets(3,0,5,5), 0, 0));
        }
    
    /**
    This method return the anonymous actionListener
    */
    private ActionListener createListener(){
        // Created on the first call and reused after that.
        if (listener == null){
            listener = new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    String cmd = ae.getActionCommand();
                    if ( cmd.equals("open") ) {
                        // getSelectedValue gives the first selected item, or null when nothing is
                        // selected, in which case Open does nothing.
                        Object selected = rulesList.getSelectedValue();
                        // Opens the URL of the SName built from this panel's rules data, with
                        // false as the second argument.
                        if (selected != null)
                            instance.openCube(getSName(rulesData, selected)
                                    .getURL(), false);
                    } else if ( cmd.equals("dismiss") ){
                        // Without a dismiss command, the button has no effect.
                        if (dismissCommand != null)
                            dismissCommand.execute(null);
                    }
                }
            };
        }
        return listener;
    }
} // ServerRulesPanel
