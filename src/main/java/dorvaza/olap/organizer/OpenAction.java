/*
 * Acts on the selected tree object by its type. A folder becomes the current path, and the tree
 * selects and expands it. A bookmark with a reference name sends that name to the browser
 * application and gets its visit date stamped. A JNDINode sends its name. Any other selection does
 * nothing.
 */
package dorvaza.olap.organizer;

import com.dorvaza.app.Interoperation;

import dorvaza.olap.app.AppBasicMsg;
import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.tree.TreePath;

/**
 * Opens the selected node: a folder becomes the current folder, a bookmark's cube or view is
 * sent to the browser, and a directory entry too.
 */
class OpenAction extends NodeAction {
	/**
	 * Passed in every message to the browser; OpenInNewWindowAction sets it to true.
	 */
	protected boolean newWindow;

	public OpenAction(Organizer organizer) {
		this(organizer, "OpenAction", false);
	}

	protected OpenAction(Organizer organizer, String name, boolean newWindow) {
		super(organizer, name);
		this.newWindow = newWindow;
		// The key of the description is the action name followed by ".LONG_DESCRIPTION".
		String desc = getBundle().getString(name + ".LONG_DESCRIPTION");
		putValue(LONG_DESCRIPTION, desc);
		putValue(ActionUtilities.TOOLTIP_TEXT, desc);
	}

	public void actionPerformed(ActionEvent e) {
		Object selected = getSelectedObject();
		if (selected instanceof Folder) {
			TreePath path = getSelectedPath();
			getTreeEditor().setCurrentPath(path);
			getTree().setSelectionPath(path);
			getTree().expandPath(path);
		} else if (selected instanceof BookMark) {
			BookMark bookMark = (BookMark) selected;
			// A bookmark without a reference name is left unopened and keeps its visit date.
			if (bookMark.getReferenceSName() != null) {
				Interoperation.sendMsg(Constants.BROWSER_APP, new AppBasicMsg(bookMark.getReferenceSName(), newWindow));
				bookMark.setLastVisitDate(new Date());
				// Only a bookmark without a descriptor is saved locally after its visit date
				// changes.
				if (bookMark.getDescriptor() == null) {
					getTreeEditor().save();
				}
			}
		} else if (selected instanceof JNDINode) {
			// The SName is built from the node's name, with null as its second argument.
			Interoperation.sendMsg(Constants.BROWSER_APP,
					new AppBasicMsg(new dorvaza.olap.mdm.SName(((JNDINode) selected).getName(), null), newWindow));
		}
	}
}
