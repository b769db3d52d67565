/*
 * When a component inside a ProgramFrame fires the action, switches that frame's book to cascade
 * layout. The change is recorded as a PropertyFact on the book's "LayoutType" and passed to the
 * commander. The fact is created before the switch and given its new value after it. Events from
 * other sources, or with no frame found, do nothing.
 */
package dorvaza.util.app.program;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class DoCascadeLayoutAction extends AbstractWindowsAction {

    protected PropertyFact currentFact;
    protected Book book;

    public DoCascadeLayoutAction(Commander p_commander) {
        super(p_commander);
        putValue(ProgramAction.LONG_DESCRIPTION, "DoCascadeLayoutAction");
    }

    /** Called when the action is invoked. */
    public void actionPerformed(ActionEvent e) {


        Object target = e.getSource();
        if (target instanceof java.awt.Component) {
            ProgramFrame frame= AppUtilities.getProgramFrame((java.awt.Component)target);
            if (frame != null) {
                Book myBook = frame.getBook();

                currentFact = new PropertyFact(myBook, "LayoutType") {

                };

                // 1 = cascade layout
                myBook.setLayoutType(Book.CASCADE_LAYOUT);

                currentFact.readNewValue();
                getCommander().addFact(getFact());

            }
        }

    }

    public Fact getFact() {
        return currentFact;
    }

}
