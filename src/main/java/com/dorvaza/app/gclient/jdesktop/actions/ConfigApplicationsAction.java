/*
 * Shows a modal dialog holding a CreateApplicationsPanel, with a Close button under it. The dialog
 * is built on the first actionPerformed and kept in the dialog field. Later calls reuse it and
 * call appPanel.updateList before showing it again. Close only hides the dialog, which is what
 * lets it be reused. A resize listener keeps the dialog at least MIN_WIDTH by MIN_HEIGHT pixels.
 */
package com.dorvaza.app.gclient.jdesktop.actions;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.gui.CreateApplicationsPanel;
import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.swing.ComponentCache;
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

public class ConfigApplicationsAction extends GProgramAction {

    protected GProgramFrame gProgramFrame;
    protected CreateApplicationsPanel appPanel;
    protected JDialog dialog;

    /**
     * Lower bounds enforced by the resize listener; for example, a resize to 250x400 is set back
     * to 300x400.
     */
    protected static final int MIN_WIDTH = 300;
    protected static final int MIN_HEIGHT = 190;

    public ConfigApplicationsAction(GProgramFrame gProgramFrame) {
        this(gProgramFrame, JActions.i18n);
    }
    
    public ConfigApplicationsAction(GProgramFrame gProgramFrame, I18N i18n) {
        super(gProgramFrame.getProgramModel().getCommander(), i18n);
        this.gProgramFrame = gProgramFrame;
        readDefaultValues();
        setEnabled(true);
    }

    public Fact getFact() {
        return null;
    }

    public void actionPerformed(ActionEvent e){
        // A null dialog marks the first use. dialog and appPanel are both assigned inside this
        // branch, so appPanel is non-null whenever the else branch runs.
        if (dialog == null) {
            ComponentCache cache = ComponentCache.getInstance();
            JProgramFrame jProgramFrame = JProgramFrame.getJProgramFrame(gProgramFrame);
            JFrame frame = gProgramFrame.getFrame();
            String title = (String) getValue(ProgramAction.LONG_DESCRIPTION);
            // Passing true makes the dialog modal, so the setVisible(true) at the end blocks the
            // caller until Close hides the dialog.
            dialog = new JDialog(frame, title, true);
            // The dialog is registered with the shared ComponentCache only once, because this
            // branch runs only while the dialog is null.
            cache.add(dialog);
            JButton btn = new JButton(UtilI18N.getString("close"));
            // The mnemonic is the first character of the translated "close" label, so it follows
            // the locale.
            btn.setMnemonic(btn.getText().charAt(0));
            btn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    dialog.setVisible(false);
                }
            });
            appPanel = new CreateApplicationsPanel(jProgramFrame);
            dialog.getContentPane().setLayout(new GridBagLayout());
            // The panel sits in row 0 with weights 1,1 and BOTH fill, so it takes all extra space.
            // The button in row 1 has zero weight and keeps its preferred size at the east edge.
            dialog.getContentPane().add(appPanel,
                    new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                           new Insets(10, 10, 5, 10), 0, 0));
            dialog.getContentPane().add(btn,
                    new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                           new Insets(5, 5, 5, 10), 0, 0));
            // pack sizes the dialog to the preferred sizes of the panel and button.
            dialog.pack();
            dialog.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent evt) {
                    JDialog dialog = (JDialog) evt.getComponent();
                    Dimension size = evt.getComponent().getSize();
                    int width = size.width;
                    int height = size.height;
                    // returns counts how many dimensions fell below their minimum. setSize is
                    // called only when at least one did: 350x150 becomes 350x190, while 400x200 is
                    // left alone.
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
            // Called only when the dialog is created, so later openings show the dialog wherever
            // it was left.
            GUIUtilities.setLocation(frame, dialog);
        } 
        else {
            // Refreshes the existing panel, since reopening the dialog does not construct a new
            // one.
            appPanel.updateList();
        }
        dialog.setVisible(true);
    }
}
