/*
 * Base for Swing actions that sets the default image icon from GUIUtilities as the small icon of
 * every new instance, named or not.
 */
package dorvaza.util.swing;

import javax.swing.Action;

public abstract class AbstractAction extends javax.swing.AbstractAction {

	public AbstractAction() {
		super();
		putValue(Action.SMALL_ICON, GUIUtilities.getDefaultImageIcon());
	}

	public AbstractAction(String name) {
		super(name);
		putValue(Action.SMALL_ICON, GUIUtilities.getDefaultImageIcon());
	}

}
