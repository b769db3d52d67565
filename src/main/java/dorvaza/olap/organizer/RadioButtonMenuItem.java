package dorvaza.olap.organizer;

import javax.swing.AbstractAction;
import javax.swing.JRadioButtonMenuItem;

/**
 * This class is used to represent a radio menu item built from an action.
 *
 */
class RadioButtonMenuItem extends JRadioButtonMenuItem {
    
    /**
     * Construct a Radio Button to add a menu item with a property.
     * @param action the action for the radio button menu item.
     */    
    public RadioButtonMenuItem(AbstractAction action){
        // The menu label is the action's long description, read once here; later changes are not
        // reflected.
        super((String)action.getValue(NodeAction.LONG_DESCRIPTION));
        // Registered as a listener only, so enabled state and icon are not taken from the action.
        this.addActionListener(action);
    }    
}
