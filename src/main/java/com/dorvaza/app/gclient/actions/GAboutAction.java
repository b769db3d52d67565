package com.dorvaza.app.gclient.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;

import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Accion "Acerca de...". Muestra la ventana de "Acerca de..." del producto.
 */
public class GAboutAction extends GProgramAction {
    /**
     * Lista de InstancesInfo
     */
    private ProgramInstancesList instancesList = null;

    /**
     * Dialogo de la lista de InstancesInfo
     */
    private JDialog instancesDialog = null;

    public GAboutAction(Commander command) {
        super(command);
        readDefaultValues();
    }

    public Fact getFact() {
        return null;
    }

    public void actionPerformed(ActionEvent ev) {
        Frame frame = AppUtilities.getFrame((Component) ev.getSource());
        final GProgramFrame progFrame = (GProgramFrame) AppUtilities.getProgramFrame((Component) ev.getSource());
        final JDialog dialog = new JDialog(frame, (String) getValue(ProgramAction.LONG_DESCRIPTION), true);

        AboutPanel aboutPanel = new AboutPanel(false);

        ImageIcon imageIcon = GUIUtilities.getImageIcon(getClass(), progFrame.getAppSplashFile());
        String copy = progFrame.getCopyright();
        String addtionalInfo = progFrame.getAdditionalInfo();

        aboutPanel.setImage(imageIcon.getImage());
        aboutPanel.setCopyright(copy);
        aboutPanel.setAdditionalInfo(addtionalInfo);
        aboutPanel.setTextAlignment(AboutPanel.CENTER_ALIGNMENT);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        // obtiene las instancias del programa y crea la lista correspondiente
        ArrayList instancesInfo = new ArrayList(progFrame.getGProgramModel().getProgramInstances());

        // descarta el panel anterior para que la lista refleje las instancias actuales
        if (instancesDialog != null) {
            // Both fields are set together below, so on every call after the first this branch
            // runs and the old dialog is released before a new one is built from the current
            // snapshot.
            instancesDialog.dispose();
            instancesList = null;
        }

        // crea el panel con las instancias si todavia no existe
        if (instancesList == null) {
            // The list gets a copy of the model's instance collection, so instances added or
            // removed later appear only on the next invocation.
            instancesList = new ProgramInstancesList(instancesInfo, true);
            instancesDialog = new JDialog(frame, "Instances List...", true);
            instancesDialog.getContentPane().add(instancesList);
            instancesDialog.pack();

            // It hides rather than disposes, so View Instances can show the same dialog again
            // while this About dialog stays open.
            instancesList.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent ev) {
                    String name = ev.getPropertyName();

                    // cuando la ventana de las instancias se cierra, ponerle visible en false
                    if (name.equals("close")) {
                        instancesDialog.setVisible(false);
                    }
                } // end propertyChange
            });

            GUIUtilities.setLocation(instancesDialog);
        }

        // One listener serves both buttons and tells them apart by action command, so the strings
        // set on the buttons below must stay "ok" and "programInstance".
        ActionListener buttonListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String actionCommand = e.getActionCommand();

                if (actionCommand.equals("ok")) {
                    dialog.setVisible(false);
                } else if (actionCommand.equals("programInstance")) {
                    // The instances dialog is modal, so this call blocks until that dialog is
                    // hidden.
                    instancesDialog.setVisible(true);
                }
            }
        };

        JButton programInstancesButton = new JButton("View Instances...");
        programInstancesButton.setActionCommand("programInstance");
        programInstancesButton.setFocusPainted(false);
        programInstancesButton.setMnemonic(programInstancesButton.getText().charAt(0));
        programInstancesButton.addActionListener(buttonListener);

        JButton okButton = new JButton("Ok");
        okButton.setActionCommand("ok");
        okButton.setFocusPainted(false);
        okButton.setMnemonic(okButton.getText().charAt(0));
        okButton.addActionListener(buttonListener);

        buttonPanel.add(okButton);
        buttonPanel.add(programInstancesButton);

        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(aboutPanel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        dialog.getContentPane().add(panel);
        dialog.pack();
        GUIUtilities.setLocation(dialog);
        dialog.setResizable(false);
        // The dialog is modal, so actionPerformed returns only after Ok hides it.
        dialog.setVisible(true);
    } // end actionPerformed
}
