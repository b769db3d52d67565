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
 * Permite Agregar un nuevo DateLevel al nivel DateDef del administrador.
 * 
 * @see DateLevelDefUI
 */
public class AddDateLevel extends AbstractAction {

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
			.getString("addDateLevel");

	/**
	 * Variable de clase que guarda el nombre localizado base de los nuevos
	 * niveles.
	 */
	protected static final String NEW_LEVEL = resources
			.getString("newDateLevel");

	/**
	 * Variable de clase que guarda la imagen representativa del
	 * <code>Menu AddDateLevel</code>.
	 * 
	 * @see AddDateLevel
	 */
	protected static final ImageIcon ADD_DATE_LEVEL_IMAGE = GUIUtilities
			.getImageIcon(
					(AddDateLevel.selfClass == null) ? (selfClass = classForName("dorvaza.olap.designer.AddDateLevel"))
							: AddDateLevel.selfClass, "images/addDateLevel.gif");

	/**
	 * Metodo constructor de la clase <code>AddDateLevel</code>.
	 * 
	 * @param designer
	 *            Arbol del administrador.
	 * @param designerUI
	 *            Nodo raiz del administrador.
	 */
	public AddDateLevel(JTree designer, DesignerUI designerUI) {
		super(ADD_LEVEL);
		this.putValue(AbstractAction.LONG_DESCRIPTION, ADD_LEVEL);

		this.designer = designer;
		this.designerUI = designerUI;

		this.putValue(ActionUtilities.TOOLTIP_TEXT, ADD_LEVEL);

		this.putValue(AbstractAction.SMALL_ICON, ADD_DATE_LEVEL_IMAGE);
	}

	/**
	 * Metodo que permite Agregar un nuevo <code>DateLevel</code> al cubo.
	 * 
	 * @param e
	 *            Evento informativo acerca de la accion.
	 * @see dorvaza.olap.designer.DateLevelDefUI
	 */
	public void actionPerformed(ActionEvent e) {

		// The selected node must be a DateDefUI, otherwise the cast in the name computation throws
		// ClassCastException.
		TreePath path = designer.getSelectionPath();
		DesignerNode node = (DesignerNode) path.getLastPathComponent();

		// The name is NEW_LEVEL plus a suffix chosen to differ from the DateDefUI's existing
		// children.
		DateLevelDefUI dImensionLevelUI = new DateLevelDefUI(designer,
				designerUI, NEW_LEVEL
						+ DesignerUtilities.getIndexOfNewChild(
								((DateDefUI) node).getChilds(), NEW_LEVEL));
		// Attached before the change event, so the reload already includes the new level.
		node.addChild(dImensionLevelUI);

		((DesignerModel) designer.getModel())
				.fireContentsChangedEvent(getEvent());

		// Uses the path captured before the change, which still points at the DateDefUI parent.
		DesignerUtilities.expandPathForAddAction(this.designer, path,
				dImensionLevelUI);
	}

	/**
	 * Metodo que devuelve el evento causado por esta accion.
	 * 
	 * @return <code>TreeModelEvent</code> evento producido por la accion.
	 */
	protected TreeModelEvent getEvent() {
		// The event names the selected node, so only that subtree is reported as changed.
		TreePath path = new TreePath(designer.getSelectionPath()
				.getPath());
		return new TreeModelEvent(this, path);
	}

	/**
	 * Wraps the checked exception, since static initializers cannot throw checked exceptions.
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
