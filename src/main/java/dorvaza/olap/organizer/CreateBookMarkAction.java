package dorvaza.olap.organizer;

import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Creates a bookmark to a cube or a view through the creation dialog and puts it in the folder
 * chosen there.
 */
class CreateBookMarkAction extends NodeAction {
	public CreateBookMarkAction(Organizer organizer) {
		super(organizer, "CreateBookMarkAction");
		String desc = getBundle().getString("CreateBookMarkAction.LONG_DESCRIPTION");
		putValue(LONG_DESCRIPTION, desc);
		putValue(ActionUtilities.TOOLTIP_TEXT, desc);
	}

	public void actionPerformed(ActionEvent e) {
		BookMarkCreateDialog dialog = new BookMarkCreateDialog(getJFrame(), getTreeEditor(), BookMarkCreateDialog.NORMAL,
				organizer.getClient(), organizer.getServerHost());
		dialog.setVisible(true);
		// Only OK with a chosen folder stores the bookmark; a cancel or a missing path leaves the
		// tree unchanged.
		if (dialog.getExitStatus() == JOptionPane.OK_OPTION && dialog.getSelectionPath() != null) {
			organizer.putBookMark(dialog.getSelectionPath(), dialog.getBookMark());
		}
	}
}
