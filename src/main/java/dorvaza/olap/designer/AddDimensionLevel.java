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
 * Permite Agregar un nuevo DImensionLevel al nivel DImensionDef del
 * administrador.
 * 
 * @see DimensionLevelDefUI
 */
public class AddDimensionLevel extends AbstractAction {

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
	protected static final String ADD_LEVEL = resources
			.getString("addDimensionLevel");

	/**
	 * Variable de clase que guarda el nombre localizado base de los nuevos
	 * niveles.
	 */
	protected static final String NEW_LEVEL = resources
			.getString("newDimensionLevel");

	/**
	 * Variable de clase que guarda la imagen representativa del
	 * <code>Menu AddDimensionLevel</code>.
	 * 
	 * @see AddDimensionLevel
	 */
	protected static final ImageIcon ADD_DIMENSION_LEVEL_IMAGE = GUIUtilities
			.getImageIcon(
					(AddDimensionLevel.selfClass == null) ? (selfClass = classForName("dorvaza.olap.designer.AddDimensionLevel"))
							: AddDimensionLevel.selfClass, "images/addDimensionLevel.gif");

	/**
	 * Metodo constructor de la clase <code>AddDimensionLevel</code>.
	 * 
	 * @param designer
	 *            Arbol del administrador.
	 * @param designerUI
	 *            Nodo raiz del administrador.
	 */
	public AddDimensionLevel(JTree designer, DesignerUI designerUI) {
		super(ADD_LEVEL);
		this.putValue(AbstractAction.LONG_DESCRIPTION, ADD_LEVEL);

		this.designer = designer;
		this.designerUI = designerUI;

		this.putValue(ActionUtilities.TOOLTIP_TEXT, ADD_LEVEL);

		this.putValue(AbstractAction.SMALL_ICON, ADD_DIMENSION_LEVEL_IMAGE);
	}

	/**
	 * Metodo que permite Agregar un nuevo <code>DimensionLevel</code>.
	 * 
	 * @param e
	 *            Evento informativo acerca de la accion.
	 * @see dorvaza.olap.designer.DimensionLevelDefUI
	 */
	public void actionPerformed(ActionEvent e) {

		// Needs a selected DimensionDefUI; a null selection throws right here.
		TreePath path = designer.getSelectionPath();
		DesignerNode node = (DesignerNode) path.getLastPathComponent();

		// The parent DimensionDefUI is also handed to the new level, beyond being its tree parent.
		DimensionLevelDefUI dImensionLevelUI = new DimensionLevelDefUI(
				designer, designerUI, NEW_LEVEL
						+ DesignerUtilities.getIndexOfNewChild(
								((DimensionDefUI) node).getChilds(), NEW_LEVEL),
				(DimensionDefUI) node);
		// The new node goes in before the change event, so the repaint includes it.
		node.addChild(dImensionLevelUI);

		((DesignerModel) designer.getModel())
				.fireContentsChangedEvent(getEvent());

		// Expands and shows the new level under the path captured at the start.
		DesignerUtilities.expandPathForAddAction(this.designer, path,
				dImensionLevelUI);
	}

	/**
	 * Metodo que devuelve el evento causado por esta accion.
	 * 
	 * @return <code>TreeModelEvent</code> evento producido por la accion.
	 */
	protected TreeModelEvent getEvent() {
		// The event path equals the selection path, which is the parent of the new level.
		TreePath path = new TreePath(designer.getSelectionPath()
				.getPath());
		return new TreeModelEvent(this, path);
	}

	/**
	 * Makes a missing class fail as an Error during static setup.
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
