package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Permite Agregar un nuevo File al nivel FIleSystem del administrador.
 * 
 * @see FileUI
 */
public class AddFile extends AbstractAction {

	/**
	 * Variable de instancia que guarda una referencia de la ventana principal
	 * del administrador.
	 */
	protected JFrame frame;

	/**
	 * Variable de instancia que guarda una referencia del arbol del
	 * administrador.
	 */
	protected JTree designer;

	/**
	 * Variable de instancia que guarda una referencia del cubo al que
	 * pertenecen los archivos.
	 */
	protected CubeDefUI cube;

	/**
	 * Variable de clase que guarda una referencia hacia los textos localizados
	 * de esta clase.
	 */
	private static I18N resources = DesignerLauncher.resources;

	/**
	 * Variable de clase que guarda el nombre localizado de la accion.
	 */
	protected static final String ADD_FILE = resources
			.getString("addFile");

	/**
	 * Variable de clase que guarda el nombre localizado base de los nuevos
	 * archivos.
	 */
	protected static final String NEW_FILE = resources
			.getString("newFile");

	/**
	 * Variable de clase que guarda la imagen representativa del
	 * <code>Menu AddFile</code>.
	 * 
	 * @see AddFile
	 */
	protected static final ImageIcon ADD_FILE_IMAGE = GUIUtilities
			.getImageIcon(
					(AddFile.selfClass == null) ? (selfClass = classForName("dorvaza.olap.designer.AddFile"))
							: AddFile.selfClass, "images/addFile.gif");

	/**
	 * Metodo constructor de la clase <code>AddFile</code>.
	 * 
	 * @param frame
	 *            Ventana padre.
	 * @param designer
	 *            Arbol del administrador.
	 * @param cube
	 *            Cubo al que pertenecen los archivos.
	 */
	public AddFile(JFrame frame, JTree designer, CubeDefUI cube) {
		super(ADD_FILE);
		this.putValue(AbstractAction.LONG_DESCRIPTION, ADD_FILE);

		this.frame = frame;
		this.designer = designer;
		this.cube = cube;

		this.putValue(ActionUtilities.TOOLTIP_TEXT, ADD_FILE);

		this.putValue(AbstractAction.SMALL_ICON, ADD_FILE_IMAGE);
	}

	/**
	 * Metodo que permite Agregar una nueva variable de tipo <code>File</code> al
	 * cubo.
	 * 
	 * @param e
	 *            Evento informativo acerca de la accion.
	 * @see dorvaza.olap.designer.FileUI
	 */
	public void actionPerformed(ActionEvent e) {

		// The selected node must be a FileSystemUI; the cast in the name computation depends on
		// this.
		TreePath path = designer.getSelectionPath();
		DesignerNode node = (DesignerNode) path.getLastPathComponent();

		// The new file belongs to the cube given to the constructor, not to one derived from the
		// selection.
		FileUI fileDef = new FileUI(frame, designer,
				cube, NEW_FILE
						+ DesignerUtilities.getIndexOfNewChild(
								((FileSystemUI) node).getChilds(), NEW_FILE));
		// Added before the change event so listeners see the new child when the tree reloads.
		node.addChild(fileDef);

		((DesignerModel) designer.getModel())
				.fireContentsChangedEvent(getEvent());

		// Expands down to the new file, starting from the FileSystemUI path.
		DesignerUtilities.expandPathForAddAction(this.designer, path, fileDef);
	}

	/**
	 * Metodo que devuelve el evento causado por esta accion.
	 * 
	 * @return <code>TreeModelEvent</code> evento producido por la accion.
	 */
	protected TreeModelEvent getEvent() {
		// The event covers the selected subtree, so the selection must be unchanged since
		// addChild.
		TreePath path = new TreePath(designer.getSelectionPath()
				.getPath());
		return new TreeModelEvent(this, path);
	}

	/**
	 * Turns a checked lookup failure into NoClassDefFoundError for the static initializer.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());

		}
	}

	static Class selfClass;

}
