package dorvaza.olap.organizer;

import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * MetalLAndFAction is the custom action used to select the Metal look-and-feel.
 *
 */
class MetalLAndFAction extends AbstractAction {
    /** The application object reference. */
    protected Organizer organizer;
    /**
     * Creates the action for the given organizer.
     */
    public MetalLAndFAction(Organizer organizer) {
        // The action name is the fixed text "Metal", not taken from the bundle.
        super("Metal");
        this.organizer = organizer;
        this.putValue(LONG_DESCRIPTION,
                      Organizer.getBundle().getString("OrgMenuBar.metal"));
        Character mnemonic;
        // Only the first character of "mnemonics.metal" is used as the mnemonic.
        mnemonic = new Character(Organizer.getBundle().getString("mnemonics.metal").charAt(0));
        // When the bundle lacks the key, I18N returns the key itself, so the mnemonic becomes 'm'.
        putValue(ActionUtilities.MNEMONIC, mnemonic);

    }
    /**
     * Changes the look and feel for Metal.
     *
     */
    public void actionPerformed(ActionEvent actionEvent) {
        // Passes the fully qualified Metal look-and-feel class name to the organizer.
        organizer.CambiarLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
     }
}
