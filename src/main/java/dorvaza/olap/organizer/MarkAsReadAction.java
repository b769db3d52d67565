package dorvaza.olap.organizer;

import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.event.TreeModelEvent;

/**
 * Marks the selected bookmark as visited now, so it is no longer shown as changed.
 */
class MarkAsReadAction extends NodeAction implements PropertyChangeListener {
	public MarkAsReadAction(Organizer organizer) {
		super(organizer, "MarkAsReadAction");
		String desc = getBundle().getString("MarkAsReadAction.LONG_DESCRIPTION");
		putValue(LONG_DESCRIPTION, desc);
		putValue(ActionUtilities.TOOLTIP_TEXT, desc);
		getTreeEditor().addPropertyChangeListener(this);
		// Runs once now, so the enabled state matches the selection that exists when the action is
		// built.
		propertyChange(new PropertyChangeEvent(this, Constants.SELECTED_PATH_NAME, null, getSelectedPath()));
	}

	public void actionPerformed(ActionEvent e) {
		if (!(getSelectedNode() instanceof BookMark)) {
			return;
		}
		BookMark bookMark = (BookMark) getSelectedNode();
		bookMark.setLastVisitDate(new Date());
		// The parent's subtree is fired as changed, so the bookmark is redrawn with its new visit
		// date.
		getTreeEditor().fireTreeStructureChanged(new TreeModelEvent(this, getSelectedPath().getParentPath()));
		// Only a bookmark without a descriptor is saved here.
		if (bookMark.getDescriptor() == null) {
			getTreeEditor().save();
		}
	}

	public void propertyChange(PropertyChangeEvent pce) {
		if (Constants.SELECTED_PATH_NAME.equals(pce.getPropertyName())) {
			setEnabled(getSelectedNode() instanceof BookMark);
		}
	}
}
