/*
 * Toggles a ConnectPanel between connected and disconnected. When connected, a click disconnects.
 * Otherwise it disables the button, supplies defaults for an empty host or name, shows a modal
 * dialog and starts a ConnectTask. The task's finish callback either stores session and client,
 * loads the session configs and flips the button, or clears the client and logs the failure.
 * Either way it then hides the dialog, re-enables actions and refreshes the bars. setConnected
 * keeps this flag and the ServerUI state in step.
 */
package com.dorvaza.cs.admsrv;

import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.log.DialogLogListener;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.task.StreamTaskMonitorListener;
import dorvaza.util.task.TaskFinishEvent;
import dorvaza.util.task.TaskFinishListener;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

class ConnectButtonListener implements ActionListener {

    boolean connected;

    public void actionPerformed(ActionEvent ev) {

        if (connected) {
            panel.disconnect();
            setConnected(false);
        } else {
            panel.connectButton.setEnabled(false);
            // The listener list is created once per panel and reused for later attempts. It holds
            // a stream monitor and a dialog log listener on the frame.
            if ( ConnectPanel.getListeners(panel) == null ) {
                ConnectPanel.setListeners(panel, new ArrayList());
                ConnectPanel.getListeners(panel).add( new StreamTaskMonitorListener() );
                ConnectPanel.getListeners(panel).add( new DialogLogListener( panel.frame, 0, 3 ) );
            }
            String host = panel.hostTextField.getText();
            String name = panel.nameTextField.getText();
            // An empty host falls back to "localhost" and an empty name to "ServerName".
            if ( host == null || host.length() == 0 )
                host = "localhost";
            if ( name == null || name.length() == 0 )
                name = "ServerName";
            // The dialog is modal: setVisible(true) at the end does not return until the finish
            // callback hides it.
            final JDialog dialog = new JDialog( panel.frame, true );
            dialog.getContentPane().add(
                    new JLabel( "  " + ConnectPanel.getResources().getString("connectingTo",host) + "   " ) );
            // The user cannot close the dialog; only the task callback hides it.
            dialog.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
            dialog.setResizable( false );
            dialog.setSize( new Dimension( 200, 50 ) );
            panel.serverUI.setHost( host );              //Set the host name to node

            final ConnectTask task = new ConnectTask(
                    new AccessReqGUI(panel. frame ),
                    ConnectPanel.getListeners(panel),
                    host, name, 60000L );
            task.addTaskFinishListener(new TaskFinishListener() {
                public void finished(TaskFinishEvent e) {
                    panel.connectButton.setEnabled(true);
                    // The session is stored first, because addAdmSessionConfigs reads the static
                    // admSession field to fetch the configs.
                    if ( e.getCompleted() ) {
                        try {
                            panel.admSession = task.getAdmSession();
                            ((LogEditor)((LogUI)panel.serverUI.getChild(0)).getEditor())
                                    .setAdmSession(panel.admSession);
                            panel.addAdmSessionConfigs();
                            panel.client = task.getClient();
                            //Set connected and update button
                            setConnected(true);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        // A cancelled task is not logged as a connection failure.
                        if (!task.isCancelled()) {
                            task.log(new LogEvent(
                                    1,
                                    "Unable to connect to the server: " + e.getMessage() ));
                        }
                        if (e.getNestedException()!=null)
                            Log.debug(e.getNestedException());
                        ((LogEditor)((LogUI)panel
                                .serverUI.getChild(0)).getEditor()).setAdmSession(null);
                        panel.connectButton.setEnabled(true);
                        panel.client = null;
                        setConnected(false);
                    }
                    // These steps run on both success and failure, so the dialog always closes and
                    // actions come back.
                    dialog.setVisible(false);
                    AdmServer.setEnabledActions(true);
                    panel.updateBars();
                    AdmServerModel model = (AdmServerModel)panel.designer.getModel();
                    AdmServer admSrv = model.getAdmServer();
                    admSrv.getSplitPane().setDividerLocation(0.3);
                }
            });
            // Actions are disabled and the task is started before the modal dialog is shown,
            // because showing it blocks here.
            AdmServer.setEnabledActions(false);
            panel.updateBars();
            task.start();
            GUIUtilities.setLocation(dialog, 50, 50);
            dialog.setVisible(true);
        }
    }

    /**
     * The button label switches between the localized DISCONNECT and CONNECT, and the mnemonic
     * follows its first character.
     */
    void setConnected(boolean b) {
        connected = b;
        panel.serverUI.setConnected(b);

        panel.connectButton.setText(b?ConnectPanel.DISCONNECT : ConnectPanel.CONNECT);
        panel.connectButton.setMnemonic( panel.connectButton.getText().charAt( 0 ));
    }

    ConnectButtonListener(ConnectPanel panel) {

        this.panel = panel;
        connected = false;
    }

    private final ConnectPanel panel;


}
