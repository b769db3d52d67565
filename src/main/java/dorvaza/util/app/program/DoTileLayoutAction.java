/*
 * Switches the book of the program frame that contains the event's source component to tile
 * layout, and records that change as an undoable fact. Each handler wraps the layout change in a
 * PropertyFact on the book's "LayoutType" property: the fact is created before the change and
 * reads the new value after it. The fact is then handed to the commander through getFact. Events
 * whose source is not a component, or that lie outside a program frame, are ignored.
 */
package dorvaza.util.app.program;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Action that switches the frame's book to tile layout and records the change as an undoable
 * fact on the commander.
 */
public class DoTileLayoutAction extends AbstractWindowsAction {
    /**
     * Holds the fact from the most recent run and is returned by getFact; it is null until a
     * handler has changed a layout.
     */
    protected PropertyFact currentFact;
        
    public DoTileLayoutAction(Commander commander) {
        super(commander);
        putValue(ProgramAction.LONG_DESCRIPTION, "DoTileLayoutAction");
    }

    /**
     * Do layout horizontal navigation
     */
    public void runHorizontalLayout(ActionEvent evt) {
        if (evt.getSource() instanceof java.awt.Component) {
            ProgramFrame c = AppUtilities.getProgramFrame((Component)evt.getSource());
            if ( c != null ) {
                Book bk = c.getBook();
                // The horizontal variant sets title type 0 before the fact is built, so the title
                // type lies outside the fact's recorded old and new values.
                bk.setTitleType(0);
                // Creating the fact before setLayoutType lets it capture the layout value in force
                // before the change.
                currentFact = new PropertyFact(bk, "LayoutType");
                bk.setLayoutType(Book.TILE_LAYOUT);
                // Read after the change, so the fact now holds both the old and the new layout
                // type.
                currentFact.readNewValue();
                getCommander().addFact(getFact());
            }
        }
    }
    /**
     * do Vertical layout navigation
     */
    public void runVerticalLayout(ActionEvent evt) {
        if (evt.getSource() instanceof java.awt.Component) {
            ProgramFrame c = AppUtilities.getProgramFrame((Component)evt.getSource());
            if ( c != null ) {
                Book bk = c.getBook();
                // This is the only difference from the horizontal variant: title type 1 instead of
                // 0.
                bk.setTitleType(1);
                currentFact = new PropertyFact(bk, "LayoutType");
                bk.setLayoutType(Book.TILE_LAYOUT);
                currentFact.readNewValue();
                getCommander().addFact(getFact());
            }
        }
    }
    /**
     * do Layout general navigation
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() instanceof java.awt.Component) {
            ProgramFrame c = AppUtilities.getProgramFrame((Component)evt.getSource());
            if ( c != null ) {
                Book bk = c.getBook();
                // Same sequence as the two variants, but the book's title type is left untouched.
                currentFact = new PropertyFact(bk, "LayoutType");
                bk.setLayoutType(Book.TILE_LAYOUT);
                currentFact.readNewValue();
                getCommander().addFact(getFact());
            }
        }
    }
    
    /**
     * get the Tile Layout fact
     */
    public Fact getFact() {
        return currentFact;
    }

}
