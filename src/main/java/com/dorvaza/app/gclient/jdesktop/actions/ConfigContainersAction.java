/*
 * Shows a modal dialog holding a CreateContainersPanel, with a Close button under it. Every
 * actionPerformed builds a new dialog and a new panel and overwrites the dialog and containerPanel
 * fields, so each opening starts from a newly constructed panel. The dialog starts at 560x300, the
 * same values as the minimums that its resize listener enforces.
 */
package com.dorvaza.app.gclient.jdesktop.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.gui.CreateContainersPanel;
import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class ConfigContainersAction extends GProgramAction {

    protected GProgramFrame gProgramFrame;
    protected CreateContainersPanel containerPanel;
    protected JDialog dialog;

    /**
     * Lower bounds enforced by the resize listener; a resize to 400x350 is set back to 560x350.
     */
    protected static final int MIN_WIDTH = 560;
    protected static final int MIN_HEIGHT = 300;

    public ConfigContainersAction(GProgramFrame gProgramFrame) {
        this(gProgramFrame, JActions.i18n);
    }
    
    public ConfigContainersAction(GProgramFrame gProgramFrame, I18N i18n) {
        super(gProgramFrame.getProgramModel().getCommander(), i18n);
        this.gProgramFrame = gProgramFrame;
        readDefaultValues();
        setEnabled(true);
    }

    public Fact getFact() {
        return null;
    }

    public void actionPerformed(ActionEvent e){
            JProgramFrame jProgramFrame = JProgramFrame.getJProgramFrame(gProgramFrame);
            JFrame frame = gProgramFrame.getFrame();
            String title = (String) getValue(ProgramAction.LONG_DESCRIPTION);
            // Modal, so setVisible(true) at the end blocks until the dialog is hidden. The field
            // is replaced on every call.
            dialog = new JDialog(frame, title, true);
            JButton btn = new JButton(UtilI18N.getString("close"));
            btn.setMnemonic(btn.getText().charAt(0));
            btn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    // Reads the dialog field when the button is clicked, so it hides the dialog
                    // created most recently.
                    dialog.setVisible(false);
                }
            });
            containerPanel = new CreateContainersPanel(jProgramFrame);
            dialog.getContentPane().setLayout(new GridBagLayout());
            // The panel in row 0 takes all extra space. The button in row 1 has zero weight and
            // stays at the east edge, with no top inset.
            dialog.getContentPane().add(containerPanel,
                    new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                           new Insets(5, 5, 5, 5), 0, 0));
            dialog.getContentPane().add(btn,
                    new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                           new Insets(0, 5, 5, 5), 0, 0));
            // These literal values equal MIN_WIDTH and MIN_HEIGHT, so the dialog opens at its
            // minimum size.
            dialog.setSize(560, 300);
            dialog.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent evt) {
                    JDialog dialog = (JDialog) evt.getComponent();
                    Dimension size = evt.getComponent().getSize();
                    int width = size.width;
                    int height = size.height;
                    // returns counts how many dimensions fell below their minimum. setSize is
                    // called only when one did: 600x250 becomes 600x300.
                    int returns = 0;
                    if (size.width < MIN_WIDTH) {
                        width = MIN_WIDTH;
                        returns++;
                    }
                    if (size.height < MIN_HEIGHT) {
                        height = MIN_HEIGHT;
                        returns++;
                    }
                    if (returns > 0) {
                        dialog.setSize(width, height);
                    }
                }
            });
            // Runs on every opening, because each opening creates a new dialog.
            GUIUtilities.setLocation(frame, dialog);
        dialog.setVisible(true);
    }
}
