package dorvaza.olap.organizer;

import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * MotifLAndFAction is the custom action used to select the Motif look-and-feel.
 *
 */
class MotifLAndFAction extends AbstractAction {
    /** The application object reference. */
    protected Organizer organizer;
    /**
     * Creates the action for the given organizer.
     */
    public MotifLAndFAction(Organizer organizer) {
        // The action name is the fixed text "Motif", not taken from the bundle.
        super("Motif");
        this.organizer = organizer;
        this.putValue(LONG_DESCRIPTION,
                      Organizer.getBundle().getString("OrgMenuBar.motif"));
        Character mnemonic;
        // Only the first character of "mnemonics.motif" is used as the mnemonic.
        mnemonic = new Character(Organizer.getBundle().getString("mnemonics.motif").charAt(0));
        // When the bundle lacks the key, I18N returns the key itself, so the mnemonic becomes 'm'.
        putValue(ActionUtilities.MNEMONIC, mnemonic);

    }
    /**
     * Changes the look and feel for Motif.
     *
     */
    public void actionPerformed(ActionEvent actionEvent) {
        // Passes the fully qualified Motif look-and-feel class name to the organizer.
        organizer.CambiarLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
     }
}
