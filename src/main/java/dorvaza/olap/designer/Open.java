/*
 * Swing action that loads a serialized CubeDef from a file and adds it to the designer tree as a
 * new CubeDefUI under the root; the file is either chosen in an AWT FileDialog or given as
 * location. open drives the whole load: it picks the path, adds a default extension, shows
 * loading, ok or error in the parent's status bar, expands and selects the new node and records
 * the file as recent. previusDirectory is static, so all instances share the last dialog
 * directory.
 */
package dorvaza.olap.designer;

import com.dorvaza.app.Context;

import dorvaza.olap.mdm.CubeDef;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Abre un schema de la clase dorvaza.olap.mdm.CubeDef. Y crea las interfaces necesarias
 * para su edicion en el olap Designer. Crea un nodo de tipo CubeDefUI y le mete todo el
 * schema.
 */
public class Open extends AbstractAction {
	protected DesignerLauncher parent;

	protected JTree designer;

	protected String location;

	protected int mode;

	protected static I18N resources = DesignerLauncher.resources;

	/**
	 * Set only after a successful load in dialog mode; until then it is null and the dialog opens
	 * in DEFAULT_DIRECTORY.
	 */
	protected static String previusDirectory = null;

	protected static final ImageIcon LOADING_IMAGE = GUIUtilities.getImageIcon(Open.class,
			"images/loading.gif");

	protected static final ImageIcon ERROR_IMAGE = GUIUtilities.getImageIcon(Open.class,
			"images/error.gif");

	protected static final ImageIcon OK_IMAGE = GUIUtilities.getImageIcon(Open.class,
			"images/ok.gif");

	protected static final ImageIcon OPEN_IMAGE = GUIUtilities.getImageIcon(Open.class,
			"images/open.gif");

	protected static final String OPEN = resources.getString("open");

	protected static final String LOAD_TITLE = resources.getString("loadSchemaTitle");

	protected static final String DEFAULT_DIRECTORY = Context.getProperty("dorvaza.home", resources
			.getString("defaultSchemaDirectoy"));

	protected static final String MODERN_EXTENSION = ".mdl";

	protected static final String OLD_EXTENSION = ".def";

	protected static final String FILTER = "*" + MODERN_EXTENSION;

	protected static final int LINE_COMMAND_MODE = 0;

	protected static final int FILE_MODE = 1;

	protected static final int DIALOG_MODE = 2;

	public Open(DesignerLauncher parent, JTree designer) {
		// Dialog mode takes no location; the file comes from the dialog.
		this(parent, designer, null, DIALOG_MODE);
		putValue(ActionUtilities.TOOLTIP_TEXT, OPEN);
	}

	public Open(DesignerLauncher parent, JTree designer, String location, int mode) {
		super(OPEN);
		putValue(ActionUtilities.TOOLTIP_TEXT, OPEN);
		this.parent = parent;
		this.designer = designer;
		this.location = location;
		this.mode = mode;
		if (mode == DIALOG_MODE) {
			putValue(AbstractAction.LONG_DESCRIPTION, OPEN);
			putValue(AbstractAction.SMALL_ICON, OPEN_IMAGE);
		} else {
			// Outside dialog mode the long description is the location itself and no icon is set.
			putValue(AbstractAction.LONG_DESCRIPTION, location);
		}
	}

	public void actionPerformed(ActionEvent e) {
		open();
	}

	/**
	 * Opens and loads the design chosen in the dialog or given by location.
	 */
	public void open() {
		// Change tracking stays off while the file loads, so building the tree does not mark the
		// cube as changed. It is turned back on once the load ends, whether it succeeds, fails or
		// the dialog is cancelled.
		DesignerUI.setEnableCubeDefChanges(false);
		Cursor defaultCursor = parent.getCursor();
		try {
			String file = null;
			String directory = null;
			if (mode == DIALOG_MODE) {
				FileDialog fileDialog = new FileDialog(parent, LOAD_TITLE, FileDialog.LOAD);
				if (previusDirectory == null) {
					fileDialog.setDirectory(DEFAULT_DIRECTORY);
				} else {
					fileDialog.setDirectory(previusDirectory);
				}
				fileDialog.setFile(Open.FILTER);
				// Accepts names ending in .mdl or .def in any letter case.
				fileDialog.setFilenameFilter(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						String s = name.toUpperCase();
						return s.endsWith(MODERN_EXTENSION.toUpperCase()) || s.endsWith(OLD_EXTENSION.toUpperCase());
					};
				});
				fileDialog.show();
				parent.repaint();
				// FileDialog.getFile returns null when the dialog is cancelled, which skips the
				// load below.
				file = fileDialog.getFile();
				directory = fileDialog.getDirectory();
			} else if (mode == LINE_COMMAND_MODE) {
				file = location;
				directory = "";
			} else {
				file = location;
				directory = "";
			}
			if (file != null) {
				String temp = file.toUpperCase();
				// Appends the default extension to names that have neither one, so cube becomes
				// cube.mdl while model.DEF stays as it is.
				if (!temp.endsWith(MODERN_EXTENSION.toUpperCase()) && !temp.endsWith(OLD_EXTENSION.toUpperCase())) {
					file += MODERN_EXTENSION;
				}
			}
			if (file != null) {
				parent.setCursor(Cursor.WAIT_CURSOR);
				parent.getStatusBar().setMessage(
						new JLabel(resources.getString("Open.loading"), LOADING_IMAGE, JLabel.LEFT));
				parent.validate();
				parent.repaint();
				CubeDef cubeDef = CubeDef.deserialize(directory + file);
				// A null result is turned into an exception so the catch block reports the error.
				if (cubeDef == null) {
					Log.debug("Failed Deserialize");
					throw new RuntimeException("Failed Deserialize");
				}
				DesignerUI rootNode = (DesignerUI) designer.getModel().getRoot();
				CubeDefUI cubeDefNode = new CubeDefUI(parent, designer, rootNode, "");
				cubeDefNode.fileDef = file;
				cubeDefNode.directoryDef = directory;
				rootNode.addChild(cubeDefNode);
				cubeDefNode.setCubeDef(cubeDef);
				parent.getStatusBar().setMessage(
						new JLabel(resources.getString("Open.state.ok"), OK_IMAGE, JLabel.LEFT));
				((DesignerModel) designer.getModel()).fireContentsChangedEvent(getEvent());
				// Expands the first child of the node's third child, so the loaded CubeDefUI must
				// have at least three children and the third must have at least one; otherwise an
				// exception reaches the catch after the node was already added.
				TreePath path = new TreePath(new Object[] { rootNode, cubeDefNode,
						cubeDefNode.getChild(2),
						cubeDefNode.getChild(2).getChild(0) });
				designer.expandPath(path);
				designer.setSelectionPath(new TreePath(new Object[] { rootNode, cubeDefNode }));
				if (mode == DIALOG_MODE) {
					previusDirectory = directory;
				}
				if (parent.getDesignerPanel() != null) {
					parent.getDesignerPanel().getRecentlyFilesManager().pushFile(directory + file);
				}
				DesignerUI.setEnableCubeDefChanges(true);
				// Clears the flag after tracking is back on, so the loaded cube starts as
				// unchanged.
				cubeDefNode.setCubeDefChanged(false);
			}
		} catch (Exception e) {
			Log.trace(resources.getString("Open.state.error") + e);
			// The stack trace is printed only at verbose level 6.
			if (Log.getVerboseLevel() == 6) {
				e.printStackTrace();
			}
			parent.getStatusBar().setMessage(
					new JLabel(resources.getString("Open.state.error"), ERROR_IMAGE, JLabel.LEFT));
		}
		// Reached after success, cancel or error alike; the cursor is reset only if its type
		// changed.
		DesignerUI.setEnableCubeDefChanges(true);
		if (parent.getCursor().getType() != defaultCursor.getType()) {
			parent.setCursor(defaultCursor);
		}
		System.gc();
		System.gc();
		System.gc();
	}

	/**
	 * Returns the filename in fullPath.
	 */
	protected String getFile(String fullPath) {
		// Keeps what follows the last backslash: C:\dir\a.mdl gives a.mdl, and a name without a
		// backslash comes back whole.
		return fullPath.substring(fullPath.lastIndexOf('\\') + 1);
	}

	/**
	 * Returns the directory in fullPath.
	 */
	protected String getDirectory(String fullPath) {
		// Needs at least two characters; paths without a drive colon get the first three
		// characters of user.dir, so dir\a.mdl under user.dir D:\work gives D:\dir\.
		int index = fullPath.lastIndexOf('\\');
		String root = "";
		if (fullPath.charAt(1) != ':') {
			root = System.getProperty("user.dir").substring(0, 3);
		}
		return root + fullPath.substring(0, index + 1);
	}

	protected TreeModelEvent getEvent() {
		// The event path holds only the tree root.
		TreePath path = new TreePath(designer.getModel().getRoot());
		return new TreeModelEvent(this, path);
	}
}
