/*
 * A tool bar that reuses a subset of the organizer's menu actions, grouped by separators:
 * navigation, then editing, then properties and search.
 */
package dorvaza.olap.organizer;

import dorvaza.util.swing.ActionUtilities;

import javax.swing.JToolBar;

/**
 * Tool bar of the organizer, made from its actions.
 */
class OrgToolBar extends JToolBar {
	public OrgToolBar(Organizer organizer) {
		// Not floatable, so the user cannot drag the bar out of its window.
		setFloatable(false);
		ActionUtilities.add(this, organizer.getUpAction());
		ActionUtilities.add(this, organizer.getRefreshAction());
		addSeparator();
		ActionUtilities.add(this, organizer.getCutAction());
		ActionUtilities.add(this, organizer.getCopyAction2());
		ActionUtilities.add(this, organizer.getPasteFolderAction());
		ActionUtilities.add(this, organizer.getRemoveAction());
		addSeparator();
		ActionUtilities.add(this, organizer.getPropertiesAction());
		ActionUtilities.add(this, organizer.getSearchAction());
	}
}
