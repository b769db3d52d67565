package dorvaza.o3.browser;

import dorvaza.o3.browser.model.DimensionFlattenLayout;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ButtonEvent;
import dorvaza.wt.basic.ButtonsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Provides a dialog to select options for dimension flattening.
  */

public class DimensionFlattenDialog extends JDialog {
    /** Was the "Cancel" button pressed. */
    boolean cancelPressed = false;

    /** The dimension layout to modify.*/
    DimensionFlattenLayout layout;

    /**
     * Creates a dialog to show the flattening panel.
     * @param parent parent frame
     * @param el dimension flattening layout
     */
    public DimensionFlattenDialog(JFrame parent, DimensionFlattenLayout el) {
        // Modal dialog, so setVisible(true) blocks the caller until a button hides it.
        super(parent, DimensionFlattenPanel.resources.getString(
                "DimensionFlattenDialog.title"), true);

        layout = el;

        // A failure while building only prints the trace; the dialog is still packed and shown,
        // possibly empty.
        try {
            buildContent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        pack();
        // Positioning relative to the parent must follow pack() so the final size is known.
        GUIUtilities.setLocation(parent, this);
    }

    private void buildContent() throws Exception {
        final DimensionFlattenPanel fp = new DimensionFlattenPanel(layout);
        ButtonsPanel bp = new ButtonsPanel(false);
        bp.setPanel(fp);
        bp.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (e instanceof ButtonEvent) {
                            // type 0 is the accept button
                            if (((ButtonEvent) e).getType() == ButtonEvent.OK) {
                                layout.setLevelsCount(fp.getLevelCount());
                                layout.setSeparator(fp.getSeparator());
                                layout.setReverse(fp.isReverseOrder());
                            } else { // Cancel
                                cancelPressed = true;
                            }
                            // Hiding ends the modal wait in the caller of setVisible(true).
                            setVisible(false);
                        }
                    }
                }
        );

        getContentPane().add(bp);
    }

    /**
     * Was cancel pressed.
     * @return if cancel was pressed
     */
    public boolean isCancelPressed() {
        return cancelPressed;
    }

    /**
     * For standalone testig.
     * @param args command line args
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        DimensionFlattenLayout layout = new DimensionFlattenLayout();
        DimensionFlattenDialog dialog = new DimensionFlattenDialog(frame, layout);
        dialog.setVisible(true);
        // Exits right after the modal dialog closes, since the hidden frame would keep the process
        // alive.
        System.exit(0);
    }
}
