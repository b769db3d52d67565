/*
 * Moves the book of the program frame that contains the event's source component to its next view.
 * Sources that are not components, or that lie outside a program frame, are ignored.
 */
package dorvaza.util.app.program;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class NextViewAction extends AbstractWindowsAction {

    public NextViewAction(Commander commander) {
        super(commander);
        readDefaultValues();
    }


    /**
     * show the next view of the frame's book
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() instanceof java.awt.Component) {
            ProgramFrame c = AppUtilities.getProgramFrame((Component)evt.getSource());
            if ( c != null ) {
                Book bk = c.getBook();
                bk.nextView();
            }
        }
    }
    /**
     * this action generates no fact
     */
    public Fact getFact() {
        // Moving between views records no undoable fact.
        return null;
    }

}
