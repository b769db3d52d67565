/*
 * Activates one view of the book, chosen by id, in whichever ProgramFrame contains the component
 * that fired the event. The action is marked stateful, so tool bar buttons for it are not reset
 * after a click.
 */
package dorvaza.util.app.program;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Bookの特定のViewをアクティベートするアクション。
 */
public class ViewGroupAction extends ProgramAction {
    protected String id;

    public ViewGroupAction(Commander commander, String title, String id) {
        super(commander);
        putValue(LONG_DESCRIPTION, title);
        this.id = id;
        setOfState(true);
    }

    public void actionPerformed(ActionEvent e) {
        // Events whose source is not a component, or a component outside any ProgramFrame, are
        // ignored.
        if (e.getSource() instanceof Component) {
            ProgramFrame programFrame = AppUtilities.getProgramFrame(((Component)e.getSource()));
            if (programFrame != null)
                programFrame.getBook().setViewActivated(this.id, true);
        }
    }

    public void setDescription(String description) {
        putValue(LONG_DESCRIPTION, description);
    }

    public void setID(String id) {
        this.id = id;
    }

    public Fact getFact() {
        return null;
    }
}
