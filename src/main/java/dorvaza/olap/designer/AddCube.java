package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Permite Agregar un nuevo Cube al nodo raiz del administrador.
 * 
 * @see CubeDefUI
 */
public class AddCube extends AbstractAction {

	/**
	 * Variable de instancia que guarda una referencia de la ventana principal
	 * del administrador.
	 */
	protected DesignerLauncher frame;

	/**
	 * Variable de instancia que guarda una referencia del arbol del
	 * administrador.
	 */
	protected JTree designer;

	/**
	 * Variable de instancia que guarda una referencia del nodo raiz del
	 * administrador.
	 */
	protected DesignerUI designerUI;

	/**
	 * Variable de clase que guarda una referencia hacia los textos localizados
	 * de esta clase.
	 */
	private static I18N resources = DesignerLauncher.resources;

	/**
	 * Variable de clase que guarda el nombre localizado de la accion.
	 */
	protected static final String ADD_CUBE = resources
			.getString("addCube");

	/**
	 * Variable de clase que guarda el nombre localizado base de los nuevos
	 * cubos.
	 */
	protected static final String NEW_CUBE = resources
			.getString("newCube");

	/**
	 * Variable de clase que guarda la imagen representativa del
	 * <code>Menu AddCube</code>.
	 * 
	 * @see AddCube
	 */
	protected static final ImageIcon ADD_CUBE_IMAGE = GUIUtilities
			.getImageIcon(
					(AddCube.selfClass == null) ? (selfClass = classForName("dorvaza.olap.designer.AddCube"))
							: AddCube.selfClass, "images/addCube.gif");

	/**
	 * Metodo constructor de la clase <code>AddCube</code>.
	 * 
	 * @param frame
	 *            Ventana principal del <code>Adminitrador</code> del cubo.
	 * @param designer
	 *            Arbol del administrador.
	 * @param designerUI
	 *            Nodo raiz.
	 */
	public AddCube(DesignerLauncher frame, JTree designer,
			DesignerUI designerUI) {
		// Registers the localized text as the action NAME, which is what menus and buttons built
		// from this action display.
		super(ADD_CUBE);
		this.putValue(AbstractAction.LONG_DESCRIPTION, ADD_CUBE);

		this.frame = frame;
		this.designer = designer;
		this.designerUI = designerUI;

		this.putValue(ActionUtilities.TOOLTIP_TEXT, ADD_CUBE);
		this.putValue(AbstractAction.SMALL_ICON, ADD_CUBE_IMAGE);
	}

	/**
	 * Metodo que permite Agregar un nuevo <code>Cube</code> al administrador.
	 * 
	 * @param e
	 *            Evento informativo acerca de la accion.
	 * @see dorvaza.olap.designer.CubeDefUI
	 */
	public void actionPerformed(ActionEvent e) {
		// The new cube always goes under the model root, whatever node is currently selected.
		DesignerUI node = (DesignerUI) designer.getModel().getRoot();

		// The suffix from getIndexOfNewChild keeps the default name distinct from sibling names
		// that share the NEW_CUBE prefix.
		CubeDefUI dimensionUINode = new CubeDefUI(frame, designer,
				designerUI, NEW_CUBE
						+ DesignerUtilities.getIndexOfNewChild(node
								.getChilds(), NEW_CUBE));
		// The child must be attached before the event fires, so the tree sees the new cube when it
		// reloads.
		node.addChild(dimensionUINode);

		((DesignerModel) designer.getModel())
				.fireContentsChangedEvent(getEvent());
		
		// Builds root, cube, the cube's third child and that child's first child, so the expansion
		// reaches two levels below the cube; this needs the new cube to already hold at least
		// three children, and the third to hold at least one.
		Object[] path=new Object[4];
		System.arraycopy(new Object[] {node, dimensionUINode}, 0, path, 0, 2);
		path[2]=dimensionUINode.getChild(2);
		path[3]=dimensionUINode.getChild(2).getChild(0);
		designer.expandPath(new TreePath(path));

		// A fresh two-element path selects the cube itself rather than the expanded descendant.
		path = new Object[2];
		System.arraycopy(new Object[] {node, dimensionUINode}, 0, path, 0, 2);

		designer.setSelectionPath(new TreePath(path));
	}

	/**
	 * Metodo que devuelve el evento causado por esta accion.
	 * 
	 * @return <code>TreeModelEvent</code> evento producido por la accion.
	 */
	protected TreeModelEvent getEvent() {
		// The event always names the root, since that is where the cube was added.
		TreePath path = new TreePath(designer.getModel()
				.getRoot());
		return new TreeModelEvent(this, path);
	}

	/**
	 * Turns a missing class into an Error, so a failure while loading the icon stops class
	 * initialization instead of being ignored.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Caches the Class used to locate the icon resource; it is filled the first time the icon is
	 * created.
	 */
	static Class selfClass;

}
