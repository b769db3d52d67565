package dorvaza.olap.organizer;

/**
 * Shows only folders, to choose a destination folder.
 */
class FolderChooserFilter implements NodeFilter {
	public boolean accept(Object obj) {
		return obj instanceof Folder;
	}
}
