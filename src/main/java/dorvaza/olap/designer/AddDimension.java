package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Permite Agregar un nuevo Dimension al nivel Dimension del administrador.
 * 
 * @see DimensionDefUI
 */
public class AddDimension extends AbstractAction {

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
	protected static final I18N resources = DesignerLauncher.resources;

	/**
	 * Variable de clase que guarda el nombre localizado de la accion.
	 */
	protected static final String ADD_DIMENSION = resources
			.getString("addDimension");

	/**
	 * Variable de clase que guarda el nombre localizado base de las nuevas
	 * dimensiones.
	 */
	protected static final String NEW_DIMENSION = resources
			.getString("newDimension");

	/**
	 * Variable de clase que guarda la imagen representativa del
	 * <code>Menu AddDimension</code>.
	 * 
	 * @see AddDimension
	 */
	protected static final ImageIcon ADD_DIMENSION_IMAGE = GUIUtilities
			.getImageIcon(
					(AddDimension.selfClass == null) ? (selfClass = classForName("dorvaza.olap.designer.AddDimension"))
							: AddDimension.selfClass, "images/addDimension.gif");

	/**
	 * Metodo constructor de la clase <code>AddDimension</code>.
	 * 
	 * @param frame
	 *            Ventana principal del <code>Adminitrador</code> del cubo.
	 * @param designer
	 *            Arbol del administrador.
	 * @param designerUI
	 *            Nodo raiz del administrador.
	 */
	public AddDimension(DesignerLauncher frame, JTree designer,
			DesignerUI designerUI) {
		super(ADD_DIMENSION);
		this.putValue(AbstractAction.LONG_DESCRIPTION, ADD_DIMENSION);

		this.frame = frame;
		this.designer = designer;
		this.designerUI = designerUI;

		this.putValue(ActionUtilities.TOOLTIP_TEXT, ADD_DIMENSION);

		this.putValue(AbstractAction.SMALL_ICON, ADD_DIMENSION_IMAGE);
	}

	/**
	 * Metodo que permite Agregar una nueva <code>Dimension</code> al cubo.
	 * 
	 * @param e
	 *            Evento informativo acerca de la accion.
	 * @see dorvaza.olap.designer.DimensionDefUI
	 */
	public void actionPerformed(ActionEvent e) {

		// The selection must end at a DimensionUI; the cast further down fails for any other node.
		TreePath path = designer.getSelectionPath();
		DesignerNode node = (DesignerNode) path.getLastPathComponent();

		// The suffix keeps the default name distinct from sibling dimensions named with
		// NEW_DIMENSION.
		DimensionDefUI dimensionUI = new DimensionDefUI(frame, designer,
				designerUI, NEW_DIMENSION
						+ DesignerUtilities.getIndexOfNewChild(
								((DimensionUI) node).getChilds(), NEW_DIMENSION));
		node.addChild(dimensionUI);

		// Expanded descendants are saved before the event, because the event collapses the tree;
		// they are restored afterwards.
		Enumeration en = designer.getExpandedDescendants(designer
				.getPathForRow(0).getParentPath());
		((DesignerModel) designer.getModel())
				.fireContentsChangedEvent(getEvent());

		// Reopens every path that was expanded before the model changed.
		while (en.hasMoreElements()) {
			designer.expandPath((TreePath) en.nextElement());
		}

		// Runs last, so the new dimension stays visible after the saved expansions are restored.
		DesignerUtilities.expandPathForAddAction(this.designer, path,
				dimensionUI);
	}

	/**
	 * Metodo que devuelve el evento causado por esta accion.
	 * 
	 * @return <code>TreeModelEvent</code> evento producido por la accion.
	 */
	protected TreeModelEvent getEvent() {
		// Reads the selection again, so it must still be the node that received the child.
		TreePath path = new TreePath(designer.getSelectionPath()
				.getPath());
		return new TreeModelEvent(this, path);
	}

	/**
	 * Metodo que elimina las referencias presentes en la clase.
	 */
	protected void isolate() {
		// Releases all three references; the action cannot be used after this call.
		this.frame = null;
		this.designer = null;
		this.designerUI = null;
	}

	/**
	 * Converts ClassNotFoundException so that icon loading can run in a static field initializer.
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
