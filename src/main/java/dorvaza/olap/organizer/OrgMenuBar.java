/*
 * Builds the File, Edit and View menus from the action objects that the organizer hands out.
 * Sharing each action means a menu item follows that action's name, mnemonic and enabled state.
 * The same actions also appear on the toolbar. The order of the add calls is the order of the
 * items, and separators split the items into groups.
 */
package dorvaza.olap.organizer;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;

/**
 * Menu bar of the organizer, made from its actions.
 */
class OrgMenuBar extends JMenuBar {
	public OrgMenuBar(Organizer organizer) {
		I18N bundle = Organizer.getBundle();

		// File holds the open actions, then connect and disconnect, then exit.
		JMenu file = new JMenu(bundle.getString("OrgMenuBar.file"));
		ActionUtilities.add(file, organizer.getOpenAction());
		ActionUtilities.add(file, organizer.getOpenInNewWindowAction());
		file.addSeparator();
		ActionUtilities.add(file, organizer.getConnectAction());
		ActionUtilities.add(file, organizer.getDisconnectAction());
		file.addSeparator();
		ActionUtilities.add(file, organizer.getExitAction());
		add(file);

		// Edit starts with a New submenu, then the clipboard group of cut, getCopyAction2 and
		// paste. After that come the dialog-driven copy, move, remove and rename, and finally the
		// marking and properties actions.
		JMenu edit = new JMenu(bundle.getString("OrgMenuBar.edit"));
		JMenu create = new JMenu(bundle.getString("Organizer.new"));
		ActionUtilities.add(create, organizer.getCreateFolderAction());
		ActionUtilities.add(create, organizer.getCreateBookMarkAction());
		edit.add(create);
		edit.addSeparator();
		ActionUtilities.add(edit, organizer.getCutAction());
		ActionUtilities.add(edit, organizer.getCopyAction2());
		ActionUtilities.add(edit, organizer.getPasteFolderAction());
		edit.addSeparator();
		ActionUtilities.add(edit, organizer.getCopyAction());
		ActionUtilities.add(edit, organizer.getMoveAction());
		ActionUtilities.add(edit, organizer.getRemoveAction());
		ActionUtilities.add(edit, organizer.getRenameAction());
		edit.addSeparator();
		ActionUtilities.add(edit, organizer.getMarkAsReadAction());
		ActionUtilities.add(edit, organizer.getPutMarkAction());
		ActionUtilities.add(edit, organizer.getPropertiesAction());
		add(edit);

		// View holds navigation, refresh, search and bookmark sync, followed by a look-and-feel
		// submenu.
		JMenu view = new JMenu(bundle.getString("OrgMenuBar.view"));
		ActionUtilities.add(view, organizer.getUpAction());
		ActionUtilities.add(view, organizer.getRefreshAction());
		ActionUtilities.add(view, organizer.getSearchAction());
		ActionUtilities.add(view, organizer.getSincronizeBookMarkAction());
		view.addSeparator();
		JMenu lookAndFeel = new JMenu(bundle.getString("OrgMenuBar.lookAndFeel"));
		// Because of the button group, choosing one look-and-feel item clears the other two.
		ButtonGroup group = new ButtonGroup();
		JRadioButtonMenuItem metal = new RadioButtonMenuItem(organizer.getMetalLAndFAction());
		// Metal starts selected without any check of the look-and-feel that is actually installed.
		metal.setSelected(true);
		JRadioButtonMenuItem motif = new RadioButtonMenuItem(organizer.getMotifLAndFAction());
		JRadioButtonMenuItem windows = new RadioButtonMenuItem(organizer.getWindowsLAndFAction());
		group.add(metal);
		group.add(motif);
		group.add(windows);
		lookAndFeel.add(metal);
		lookAndFeel.add(motif);
		lookAndFeel.add(windows);
		view.add(lookAndFeel);
		add(view);
	}
}
