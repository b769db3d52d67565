package com.dorvaza.app.gclient.jdesktop.util.swing;

import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Places a JParamPanel above accept and cancel buttons in a container and forwards their clicks as
 * commands to a listener.
 */
public class JParamInput implements ActionListener
{
    /** Current JParamPanel for user input. */
    private JParamPanel panel;

    /** Current Container where this JParamInput is. */
    private Container container;

    /** Panel from current JParamPanel, which is in the container.*/
    private JPanel contentPanel;

    /** Object that listen to actions from this JParamInput. */
    private ActionListener listener;

    /** Button used to accept the input to the JParamInput. */
    private JButton acceptButton;

    /** Button used to cancel the input to the JParamInput. */
    private JButton cancelButton;

// Static ==================================================================================

    public static final String ACCEPT_COMMAND = "accept_cmd";

    public static final String CANCEL_COMMAND = "cancel_cmd";

// Constructor =============================================================================

    /**
     * Creates a JParamInput from the given container, params panel and listener.
     *
     * @param container container to set JParamInput.
     * @param jParamPanel panel to set JParamInput.
     * @param listener listener to set JParamInput.
     */
    public JParamInput(Container container, JParamPanel jParamPanel, ActionListener listener) {
        this.listener = listener;
        this.container = container;
        // Replaces the container's layout; any components already in it lose their constraints.
        container.setLayout(new GridBagLayout());

        acceptButton = new JButton(UtilI18N.getString("accept"));
        cancelButton = new JButton(UtilI18N.getString("cancel"));
        acceptButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // Mnemonic is the first letter of the localized label; an empty translation would throw
        // StringIndexOutOfBoundsException.
        acceptButton.setMnemonic(acceptButton.getText().charAt(0));
        cancelButton.setMnemonic(cancelButton.getText().charAt(0));

        JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 5));
        buttonPanel.add(acceptButton);
        buttonPanel.add(cancelButton);
        // Row 1, right-aligned, below the content panel placed in row 0.
        container.add(buttonPanel, new GridBagConstraints(0,1,1,1,1,0,GridBagConstraints.EAST,GridBagConstraints.NONE,
                                                          new Insets(5,5,5,5),0,0));

        setJParamPanel(jParamPanel);
    }

// Public Methods ==========================================================================

    public JParamPanel getJParamPanel() {
        return(panel);
    }

    public void setJParamPanel(JParamPanel jParamPanel) {
        // Only one content panel is kept in the container; the previous one is removed before the
        // new one is added.
        if(contentPanel != null) {
          container.remove(contentPanel);
        }

        panel = jParamPanel;
        contentPanel = jParamPanel.getJPanel();
        // Grid width 0 is GridBagConstraints.RELATIVE; BOTH lets the panel fill its cell.
        container.add(contentPanel, new GridBagConstraints(0,0,0,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,
                                                           new Insets(5,5,5,5),0,0));
    }

    /**
     * Implements the ActionListener interface. If the user clicked the
     * cancel button, then this will create a action event from this object
     * with an indication that the user cancelled the operation, and that
     * event will be sent to the action listener.
     *
     * If the user clicked the accept button, then it creates an event
     * with the accept command indication, and that event will be sent
     * to the action listener.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == cancelButton) {
            listener.actionPerformed(createEvent(CANCEL_COMMAND, e));
        }
        else if(e.getSource() == acceptButton ) {
            // An invalid panel sends nothing, so the dialog stays open.
            if(panel.isValid()) {
                listener.actionPerformed(createEvent(ACCEPT_COMMAND, e));
            }
        }
    }

    private ActionEvent createEvent(String cmd, ActionEvent e) {
        // The panel becomes the event source; the original id, timestamp and modifiers are kept.
        return(new ActionEvent(panel, e.getID(), cmd, e.getWhen(), e.getModifiers()));
    }
}
