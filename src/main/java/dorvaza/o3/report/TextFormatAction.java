/*
 * Wraps one named StyledEditorKit text action and replays it on the text pane of the text
 * component selected in the current page storage. The wrapped action is looked up by name in a
 * static table built on first use from the kit's own actions, a justified-alignment action and
 * twelve colour actions; an unknown name falls back to a 48-point font-size action.
 * actionPerformed focuses the selected component first, then re-sends the event with its text pane
 * as the source, because StyledEditorKit actions edit the editor pane given as the event's source.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

public class TextFormatAction extends RActiveAction {
    private AbstractAction actualAction; 
    private String actionName ;
    /**
     * Shared by every instance and filled once, keyed by each action's NAME value.
     */
    private static Hashtable textActions = null;
	
    public TextFormatAction(Commander commander, String aName) {
		super(commander);
		actionName = aName;
		actualAction = getActionByName(); 
		// Any name missing from the table lands here, so the button still acts, though as a
		// 48-point font size change.
		if ( actualAction == null ) { //No funciono
			actualAction = new StyledEditorKit.FontSizeAction("font-size-48", 48);
		}	
        readDefaultValues();
    }

    /**
     * Runs the two-argument constructor first, so actionName and the default values are set before
     * the icon is read.
     */
    public TextFormatAction(Commander commander, String aName, String aImageName) {
		this(commander, aName);	
        readDefaultIcon();
    }

    @Override
	protected String getShortClassName() {
        // Gives each wrapped action its own key; aName "font-red" yields
        // "TextFormatAction.font-red".
        return "TextFormatAction." + actionName;
    }

	@Override
	protected ButtonModel createButtonModel() {
		return new TextActiveButtonModel();
	}

    public void actionPerformed(ActionEvent e) {
    	RPanelPageStorage storage = getCurrentStorage(e);
	    RTextComponent comp = null;
	    RComponent component;
	    if (storage != null) {
	    	component = storage.getActualRPanel().getSelected();
		  	// Selections that are not RTextComponent leave comp null, so the event is dropped
		  	// without effect.
		  	if (component != null && (component instanceof RTextComponent)) {
		  		comp = (RTextComponent) component;
		  		comp.setOnFocus();
		  	}    
	    }
	    if ( comp != null ) {
			// Copies ID, command and modifiers from the incoming event and swaps only the source
			// for the text pane.
			ActionEvent par = new ActionEvent(comp.getTextPane(), e.getID(), e.getActionCommand(), e.getModifiers());
	        actualAction.actionPerformed(par);
	    } 
    }

    private AbstractAction getActionByName() {
        if (textActions == null) {
            textActions = new Hashtable();
            Action a[] = new StyledEditorKit().getActions();
            AbstractAction action;
            Action aa;
            for (int i = 0; i < a.length; i++) {
                aa = a[i];
                // Entries added after this loop replace any kit action stored under the same name.
                textActions.put(aa.getValue(Action.NAME), aa);
            }
            action = new StyledEditorKit.AlignmentAction("align-justified",
                        StyleConstants.ALIGN_JUSTIFIED);
            textActions.put("align-justified", action);
            textActions.put("font-black", new StyledEditorKit.ForegroundAction("font-black", Color.black) );
            textActions.put("font-blue", new StyledEditorKit.ForegroundAction("font-blue", Color.blue) );
            textActions.put("font-cyan", new StyledEditorKit.ForegroundAction("font-cyan", Color.cyan) );
            textActions.put("font-dark-gray", new StyledEditorKit.ForegroundAction("font-dark-gray", Color.darkGray) );
            textActions.put("font-gray", new StyledEditorKit.ForegroundAction("font-gray", Color.gray) );
            textActions.put("font-green", new StyledEditorKit.ForegroundAction("font-green", Color.green) );
            textActions.put("font-light-gray", new StyledEditorKit.ForegroundAction("font-light-gray", Color.lightGray) );
            textActions.put("font-magenta", new StyledEditorKit.ForegroundAction("font-magenta", Color.magenta) );
            textActions.put("font-orange", new StyledEditorKit.ForegroundAction("font-orange", Color.orange) );
            textActions.put("font-pink", new StyledEditorKit.ForegroundAction("font-pink", Color.pink) );
            textActions.put("font-red", new StyledEditorKit.ForegroundAction("font-red", Color.red) );
            textActions.put("font-yellow", new StyledEditorKit.ForegroundAction("font-yellow", Color.yellow) );

        }
        // Returns null for an unknown name; the cast holds because every stored value is a
        // StyledEditorKit action, which extends AbstractAction.
        return (AbstractAction)textActions.get(actionName);
    }


}
