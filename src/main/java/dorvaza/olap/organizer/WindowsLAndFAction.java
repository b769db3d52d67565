package dorvaza.olap.organizer;

import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * WindowsLAndFAction is the custom action used to select the Windows look-and-feel.
 *
 */
class WindowsLAndFAction extends AbstractAction {
    /** The application object reference. */
    protected Organizer organizer;
    /**
     * Creates the action for the given organizer.
     */
    public WindowsLAndFAction(Organizer organizer) {
        // The action name is the fixed text "Windows", not taken from the bundle.
        super("Windows");
        this.organizer = organizer;
        this.putValue(LONG_DESCRIPTION,
                      Organizer.getBundle().getString("OrgMenuBar.windows"));
        Character mnemonic;
        // Only the first character of "mnemonics.windows" is used as the mnemonic.
        mnemonic = new Character(Organizer.getBundle().getString("mnemonics.windows").charAt(0));
        putValue(ActionUtilities.MNEMONIC, mnemonic);

    }
    /**
     * Changes the look and feel for Windows.
     *
     */
    public void actionPerformed(ActionEvent actionEvent) {
        // Passes the fully qualified Windows look-and-feel class name to the organizer.
        organizer.CambiarLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
     }
}
