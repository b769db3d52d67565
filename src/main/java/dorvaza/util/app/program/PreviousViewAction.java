/*
 * Moves the book of the program frame that contains the event's source component back to its
 * previous view. Events from non-component sources, or from outside a program frame, do nothing.
 */
package dorvaza.util.app.program;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class PreviousViewAction extends AbstractWindowsAction {

    public PreviousViewAction(Commander commander) {
        super(commander);
        readDefaultValues();
    }


    /**
     * show the previous view of the frame's book
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() instanceof java.awt.Component) {
            ProgramFrame c = AppUtilities.getProgramFrame((Component)evt.getSource());
            if ( c != null ) {
                Book bk = c.getBook();
                bk.previousView();
            }
        }
    }
    /**
     * this action generates no fact
     */
    public Fact getFact() {
        // Moving between views is not undoable, so no fact is returned.
        return null;
    }

}
