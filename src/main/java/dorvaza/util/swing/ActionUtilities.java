/*
 * Builds menu items and toolbar buttons from Swing actions, drawing the components from static
 * pools shared by all callers. Each build takes a free component, copies the action's values onto
 * it, adds the action as its click handler, and attaches a listener that both mirrors later action
 * changes and watches the container. When the component leaves its container, that listener
 * detaches everything and returns the component to its pool. Free components sit in
 * ComponentCache, so its updateUI also reaches them; the add methods take a component out of the
 * cache while it is in use.
 */
package dorvaza.util.swing;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class ActionUtilities {
	
	
	/**
	 * Keys for values read from actions; the strings for Default, Name, ShortDescription,
	 * LongDescription and SmallIcon match the Action constants, while Mnemonic, Shortcut and
	 * ToolTipText are keys of their own.
	 */
	public static String	 DEFAULT = "Default";
	public static String NAME = "Name";
	public static String SHORT_DESCRIPTION = "ShortDescription";
	public static String LONG_DESCRIPTION = "LongDescription";
	public static String SMALL_ICON = "SmallIcon";
	public static String MNEMONIC = "Mnemonic";
	public static String SHORTCUT = "Shortcut";
	public static String TOOLTIP_TEXT = "ToolTipText";
	
	/**
	 * Every component ever created stays in the "any time used" vector; those also in the
	 * "current" vector are in use, and the rest are free.
	 */
	protected static Vector allMenuItemsAnyTimeUsed = new Vector();
	protected static Vector currentMenuItems = new Vector();
	protected static Vector allButtonsAnyTimeUsed = new Vector();
	protected static Vector currentButtons = new Vector();
	
	/**
	 * The platform's menu shortcut modifier (Ctrl on most systems, Command on macOS), combined
	 * with every shortcut key code.
	 */
	protected static final int MASK_NUMBER = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
	
	public static JMenuItem add(JMenu menu, Action action) {
		// The menu's popup is the container that is watched, because items added to a JMenu live
		// in its popup menu.
		JMenuItem result = toJMenuItem(action, menu.getPopupMenu());
		menu.add(result);
		ComponentCache.getInstance().remove(result);
		return result;
	}

	public static JMenuItem toJMenuItem(Action action, JPopupMenu popup) {
		JMenuItem newItem = acquireMenuItem();

		newItem.setEnabled(action.isEnabled());
		// Menu text comes from the long description, not from the name.
		newItem.setText((String) action.getValue(ActionUtilities.LONG_DESCRIPTION));
		Icon icon = (Icon) action.getValue(ActionUtilities.SMALL_ICON);
		if (icon != null) {
			newItem.setIcon(icon);
		}
		newItem.setHorizontalTextPosition(SwingConstants.RIGHT);

		// The mnemonic value must be a Character and the shortcut value an Integer key code;
		// KeyEvent.VK_S, for example, becomes the modifier plus S.
		if (action.getValue(ActionUtilities.MNEMONIC) != null)
			newItem.setMnemonic(((Character) action.getValue(ActionUtilities.MNEMONIC)).charValue());
		if (action.getValue(ActionUtilities.SHORTCUT) != null) {
			newItem.setAccelerator(KeyStroke.getKeyStroke(((Integer) action.getValue(ActionUtilities.SHORTCUT)).intValue(), MASK_NUMBER));
		}

		newItem.addActionListener(action);

		// One object plays both roles, so it can undo both registrations when the item leaves the
		// popup.
		JMenuActionChangedListener listener = new JMenuActionChangedListener(newItem, action, popup);
		action.addPropertyChangeListener(listener);
		popup.addContainerListener(listener);

		return newItem;
	}

	public static JMenuItem add(JPopupMenu menu, Action action) {
		JMenuItem result = toJPopupJMenuItem(action, menu);
		menu.add(result);
		ComponentCache.getInstance().remove(result);
		return result;
	}

	public static JMenuItem toJPopupJMenuItem(Action action, JPopupMenu popup) {
		return toJMenuItem(action, popup);	
	}

	public static JButton add(JToolBar bar, Action action) {
		JButton result = toToolBarJButton(action, bar);
		bar.add(result);
		ComponentCache.getInstance().remove(result);
		return result;
	}

	/**
	 * Toolbar buttons show only the icon and tooltip, never text, with a 2-pixel margin on every
	 * side.
	 */
	public static JButton toToolBarJButton(Action action, JToolBar toolBar) {
		JButton newItem = acquireButton();

		newItem.setEnabled(action.isEnabled());
		Icon icon = (Icon) action.getValue(ActionUtilities.SMALL_ICON);
		if (icon != null)
			newItem.setIcon(icon);
		newItem.setMargin(new Insets(2, 2, 2, 2));
		if (action.getValue(ActionUtilities.TOOLTIP_TEXT) != null)
			newItem.setToolTipText((String) action.getValue(ActionUtilities.TOOLTIP_TEXT));

		newItem.addActionListener(action);
		JToolBarButtonActionChangedListener listener = new JToolBarButtonActionChangedListener(newItem, action, toolBar);
		action.addPropertyChangeListener(listener);
		toolBar.addContainerListener(listener);

		return newItem;
	}

	/**
	 * Reuses the first free item after clearing its text, icon, keyboard actions, accelerator and
	 * mnemonic and enabling it. Otherwise it creates and registers a new one. Listeners from the
	 * previous use were removed in componentRemoved.
	 */
	private static JMenuItem acquireMenuItem() {
		JMenuItem it = null;

		// Equal sizes mean every pooled item is in use, so the search is skipped and a new item is
		// made.
		if (currentMenuItems.size() != allMenuItemsAnyTimeUsed.size()) {
			for (int j = 0; j < allMenuItemsAnyTimeUsed.size(); j++) {
				Object slc = allMenuItemsAnyTimeUsed.elementAt(j);
				// A linear search for the first item not in use.
				if (!currentMenuItems.contains(slc)) {
					it = (JMenuItem) slc;
					break;
				}
			}
            //no free JMenuItem found, create new one
			if (it == null) {
				// Reached when the sizes differ yet no pooled item is found free.
				it = new JMenuItem();
				allMenuItemsAnyTimeUsed.addElement(it);
				currentMenuItems.addElement(it);
			} else {
                //recycle JMenuItem
			    currentMenuItems.addElement(it);
			    it.setText("");
			    it.setIcon(null);
			    it.resetKeyboardActions();
			    it.setAccelerator(null);
			    it.setMnemonic(0);
			    it.setEnabled(true);
			}
		} else {
			it = new JMenuItem();
			allMenuItemsAnyTimeUsed.addElement(it);
			currentMenuItems.addElement(it);
		}

		return it;
	}

	/**
	 * Marks the item free and puts it in ComponentCache, so it keeps receiving look-and-feel
	 * updates while idle.
	 */
	private static void recycleMenuItem(JMenuItem menuItem) {
		currentMenuItems.removeElement(menuItem);
		ComponentCache.getInstance().add(menuItem);
	}

    /**
     * Works like acquireMenuItem; a reused button is cleared of text, icon, keyboard actions,
     * action command and tooltip, enabled, and given a zero margin, which toToolBarJButton then
     * sets back to 2.
     */
    private static JButton acquireButton() {
		JButton bt = null;

		if (currentButtons.size() != allButtonsAnyTimeUsed.size()) {
			for (int j = 0; j < allButtonsAnyTimeUsed.size(); j++) {
				Object slc = allButtonsAnyTimeUsed.elementAt(j);
				if (!currentButtons.contains(slc)) {
					bt = (JButton) slc;
					break;
				}
			}
			//no free JButton found, create new one
			if (bt == null) {
			    bt = new JButton();
			    allButtonsAnyTimeUsed.addElement(bt);
				currentButtons.addElement(bt);
			} else {
                //recycle JButton
				currentButtons.addElement(bt);
				bt.setText("");
                bt.setIcon(null);
                bt.resetKeyboardActions();
                bt.setEnabled(true);
                bt.setActionCommand(null);
                bt.setToolTipText(null);
                bt.setMargin(new Insets(0, 0, 0, 0));
			}
		} else {
			bt = new JButton();
			allButtonsAnyTimeUsed.addElement(bt);
			currentButtons.addElement(bt);
		}

		return bt;
	}

	private static void recycleButton(JButton button) {
		currentButtons.removeElement(button);
		ComponentCache.getInstance().add(button);
	}

    static void releaseMenuItem(JMenuItem it) {
        recycleMenuItem(it);
    }
    
    static void releaseButton(JButton bt) {
        recycleButton(bt);
    }

	/**
	 * Mirrors the action's enabled state, tooltip text and icon onto the button, and frees the
	 * button when it leaves the toolbar.
	 */
	protected static class JToolBarButtonActionChangedListener extends ContainerAdapter
		implements PropertyChangeListener
	{
		private JButton button;
		private Action action;
		private JToolBar toolBar;

		JToolBarButtonActionChangedListener(JButton button, Action action, JToolBar toolBar) {
			super();
			this.button = button;
			this.action = action;
			this.toolBar = toolBar;
		}

		public void propertyChange(PropertyChangeEvent event) {
			String propertyName = event.getPropertyName();
			// "enabled" is the property name that Swing actions fire for setEnabled.
			if (propertyName.equals("enabled")) {
				Boolean enabledState = (Boolean) event.getNewValue();
				button.setEnabled(enabledState.booleanValue());
				button.repaint();
				return;
			}
			if (propertyName.equals(ActionUtilities.SHORT_DESCRIPTION)) {
			}
			if (propertyName.equals(ActionUtilities.TOOLTIP_TEXT)) {
				String newDesc = (String) event.getNewValue();
				button.setToolTipText(newDesc);
			}
			// Invalidating lets the layout pick up the new icon's size.
			if (propertyName.equals(ActionUtilities.SMALL_ICON)) {
				Icon newIcon = (Icon) event.getNewValue();
				button.setIcon(newIcon);
				button.invalidate();
				button.repaint();
			}
		}

		/**
		 * A container reports every removed child, so only this listener's own button is handled.
		 * Both registrations are undone, the button goes back to the pool, and the fields are
		 * cleared so the listener holds no references.
		 */
		public void componentRemoved(ContainerEvent event) {
			Component component = event.getChild();
			if (component == button) {
				button.removeActionListener(action);
				action.removePropertyChangeListener(this);
				toolBar.removeContainerListener(this);
				// release the button into cache
				releaseButton(button);
				button = null;
				action = null;
				toolBar = null;
			}
		}

	}

	/**
	 * Mirrors long description (the item's text), mnemonic, shortcut and enabled changes onto the
	 * menu item, and frees the item when it leaves the popup.
	 */
	protected static class JMenuActionChangedListener extends ContainerAdapter
		implements PropertyChangeListener
	{
		private JMenuItem menuItem;
		private Action action;
		private JPopupMenu popupMenu;

		JMenuActionChangedListener(JMenuItem menuItem, Action action, JPopupMenu popupMenu) {
			super();
			this.menuItem = menuItem;
			this.action = action;
			this.popupMenu = popupMenu;
		}

		/**
		 * Mnemonic events must carry a Character and shortcut events an Integer; icon and tooltip
		 * changes are not copied to menu items.
		 */
		public void propertyChange(PropertyChangeEvent event) {
			String propertyName = event.getPropertyName();
			if (propertyName.equals(ActionUtilities.LONG_DESCRIPTION)) {
				String newDesc = (String) event.getNewValue();
				menuItem.setText(newDesc);
				return;
			}
			if (propertyName.equals(ActionUtilities.MNEMONIC)) {
				Character newDesc = (Character) event.getNewValue();
				menuItem.setMnemonic(newDesc.charValue());
				return;
			}
			if (propertyName.equals(ActionUtilities.SHORTCUT)) {
				Integer newDesc = (Integer) event.getNewValue();
				menuItem.setAccelerator(KeyStroke.getKeyStroke(newDesc.intValue(), MASK_NUMBER));
				return;
			}
			if (propertyName.equals("enabled")) {
				Boolean enabledState = (Boolean) event.getNewValue();
				menuItem.setEnabled(enabledState.booleanValue());
				return;
			}
		}

		/**
		 * Handles only its own item: it undoes the action and popup registrations, returns the
		 * item to the pool and drops every reference.
		 */
		public void componentRemoved(ContainerEvent event) {
			Component component = event.getChild();
			if (component == menuItem) {
				menuItem.removeActionListener(action);
				action.removePropertyChangeListener(this);
				popupMenu.removeContainerListener(this);
				// release it into cache
				releaseMenuItem(menuItem);
				menuItem = null;
				action = null;
				popupMenu = null;
			}
		}
	}

	
	
}
