/*
 * Editor panel for a ConfigNode: it embeds the component of a ConfigEditorInterface, with Apply
 * and Refresh buttons beneath it that share one listener. Apply calls the interface's apply and
 * then refresh. Refresh only refreshes: it reloads the editor, then rebuilds the node's children
 * and label through ConfigNode.update. When the node's Config has no groups, the panel stays empty
 * and has no buttons.
 */
package com.dorvaza.cs.admsrv;

import dorvaza.config.GUI.ConfigEditorInterface;
import dorvaza.util.I18N;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ConfigEditor extends NodeEditor {

    protected ConfigEditorInterface editor;
    protected ConfigNode configNode;
    private static I18N resources = AddConfig.resources;
    
    protected static final String REFRESH = resources.getString("refresh");
    
    
    public ConfigEditor(ConfigNode configNode, ConfigEditorInterface configEditor) {
        this.editor = configEditor;
        this.configNode = configNode;
        setLayout(new GridBagLayout());
        // The layout is built only when the Config has at least one group; otherwise the panel has
        // no components.
        if (configNode.config.getGroups().size() > 0) {
            // The editor component spans both columns of row 0 with weight 1 on both axes, so it
            // takes all spare space. The buttons sit below it in row 1.
            add(configEditor.getComponent(),
                new GridBagConstraints( 0, 0, 2, 1, 1,  1, 
                                        GridBagConstraints.NORTHWEST, 
                                        GridBagConstraints.BOTH,
                                        new Insets( 5, 5, 5, 5 ), 0, 0 ));

            JButton applyButton = new JButton( NodeEditor.APPLY );
            applyButton.setActionCommand( NodeEditor.APPLY );
            // The mnemonic is the first character of the localized label, so it follows the
            // translation.
            applyButton.setMnemonic( applyButton.getText().charAt(0) );
            applyButton.setEnabled(true);
            ButtonListener  buttonListener = new ButtonListener();
            applyButton.addActionListener( buttonListener );
            add(applyButton,
                new GridBagConstraints( 0, 1, 1, 1, 0, 0, 
                                        GridBagConstraints.NORTHWEST, 
                                        GridBagConstraints.NONE,
                                        new Insets( 5, 5, 5, 5 ), 0, 0 ));

            JButton refreshButton = new JButton( REFRESH );
            refreshButton.setActionCommand( REFRESH );
            refreshButton.setEnabled(true);
            refreshButton.setMnemonic( refreshButton.getText().charAt(0) );
            refreshButton.addActionListener( buttonListener );
            add(refreshButton,
                new GridBagConstraints( 1, 1, 1, 1, 0, 0, 
                                        GridBagConstraints.NORTHEAST, 
                                        GridBagConstraints.NONE,
                                        new Insets( 5, 5, 5, 5 ), 0, 0 ));
        }
    }

    /**
     * The editor refreshes first; then the node rebuilds its child nodes from the Config and fires
     * a tree change for the current selection.
     */
    protected void refresh(){
        editor.refresh();
        configNode.update();
    }

    protected final class ButtonListener implements ActionListener {

        public void actionPerformed( ActionEvent event ) {
            String actionCommand = event.getActionCommand();
            // Action commands were set to the localized button labels, so they are compared with
            // those same constants.
            if ( actionCommand.equals( NodeEditor.APPLY ) ) {
                // Apply is followed by a refresh, so the editor and the tree show the state just
                // written.
                editor.apply();
                refresh();
            } else if (actionCommand.equals(REFRESH)) {
                refresh();
            }
        }
    }
}
