/*
 * Mouse listener for text components that opens a Cut, Copy, Paste and Select All popup. A press
 * records the source component and its selection; when the popup trigger comes, the selection is
 * restored so the commands act on it. Because the trigger arrives on press on some platforms and
 * on release on others, mousePressed forwards to mouseReleased. One instance may serve several
 * components, acting on whichever was pressed last.
 */
package dorvaza.util.swing;

import dorvaza.util.I18N;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.text.JTextComponent;

public class CCAndPastePopup extends MouseAdapter {


	protected int start;
	protected int end;
	protected JPopupMenu popup = createJPopupMenu();
	protected JTextComponent textComponent;

	/**
	 * The localized labels also serve as action commands, so the menu listener compares commands
	 * against the same strings.
	 */
	protected final static I18N i18N = new I18N("dorvaza.util.swing.utilswing");
	protected final static String COPY = i18N.getString("copy");
	protected final static String CUT = i18N.getString("cut");
	protected final static String PASTE = i18N.getString("paste");
	protected final static String SELECT_ALL = i18N.getString("selectAll");

	public void mousePressed(MouseEvent e) {
		textComponent = (JTextComponent) e.getSource();
		start = textComponent.getSelectionStart();
		end = textComponent.getSelectionEnd();
		if (e.isPopupTrigger()) {
			mouseReleased(e);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			textComponent.select(start, end);
			// Indices 0 and 1 are Cut and Copy, following the order in createJPopupMenu; with an
			// empty selection they are disabled, while Paste and Select All stay enabled.
			if (start == end) {
				((JMenuItem) popup.getComponent(0)).setEnabled(false);
				((JMenuItem) popup.getComponent(1)).setEnabled(false);
			} else {
				((JMenuItem) popup.getComponent(0)).setEnabled(true);
				((JMenuItem) popup.getComponent(1)).setEnabled(true);
			}
			popup.show((Component) e.getSource(), e.getX(), e.getY());
		}
	}

	protected JPopupMenu createJPopupMenu() {
		JPopupMenu popup = new JPopupMenu();

		ActionListener listener = createMenuListener();
		addMenuItem(popup, CUT, CUT, listener);
		addMenuItem(popup, COPY, COPY, listener);
		addMenuItem(popup, PASTE, PASTE, listener);
		popup.add(new JSeparator());
		addMenuItem(popup, SELECT_ALL, SELECT_ALL, listener);

		return popup;
	}

	protected void addMenuItem(JPopupMenu popup, String label, String actionCommand,
								ActionListener listener)
	{
		JMenuItem item = new JMenuItem(label);
		item.setActionCommand(actionCommand);
		item.addActionListener(listener);
		popup.add(item);
	}

	/**
	 * A single listener serves all four items, dispatches on the command string, and hides the
	 * popup after acting.
	 */
	protected ActionListener createMenuListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String command = e.getActionCommand();
				if ( COPY.equals(command)) {
					textComponent.copy();
				} else if ( CUT.equals(command)) {
					textComponent.cut();
				} else if ( PASTE.equals(command) ) {
					textComponent.paste();
				} else if ( SELECT_ALL.equals(command)) {
					textComponent.selectAll();
				}
				popup.setVisible(false);
			}
		};
	}
}
