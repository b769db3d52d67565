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
 * Permite Agregar un nuevo Date al nivel Dimension del administrador.
 * 
 * @see DateDefUI
 */
public class AddDate extends AbstractAction {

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
	protected static final String ADD_DATE = resources
			.getString("addDate");

	/**
	 * Variable de clase que guarda el nombre localizado base de los nuevos
	 * Date.
	 */
	protected static final String NEW_DATE = resources
			.getString("newDate");

	/**
	 * Variable de clase que guarda la imagen representativa del
	 * <code>Menu AddDate</code>.
	 * 
	 * @see AddDate
	 */
	protected static final ImageIcon ADD_DATE_IMAGE = GUIUtilities
			.getImageIcon(
					(AddDate.selfClass == null) ? (selfClass = classForName("dorvaza.olap.designer.AddDate"))
							: AddDate.selfClass, "images/addDate.gif");

	/**
	 * Metodo constructor de la clase <code>AddDate</code>.
	 * 
	 * @param designer
	 *            Arbol del administrador.
	 * @param designerUI
	 *            Nodo raiz del administrador.
	 */
	public AddDate(JTree designer, DesignerUI designerUI) {
		super(ADD_DATE);
		this.putValue(AbstractAction.LONG_DESCRIPTION, ADD_DATE);

		this.designer = designer;
		this.designerUI = designerUI;

		this.putValue(ActionUtilities.TOOLTIP_TEXT, ADD_DATE);

		this.putValue(AbstractAction.SMALL_ICON, ADD_DATE_IMAGE);
	}

	/**
	 * Metodo que permite Agregar una nueva variable <code>Date</code> al
	 * cubo.
	 * 
	 * @param e
	 *            Evento informativo acerca de la accion.
	 * @see dorvaza.olap.designer.DateDefUI
	 */
	public void actionPerformed(ActionEvent e) {
		
		// Needs a selection whose last component is a DimensionUI; with no selection, path is null
		// and the next line throws.
		TreePath path = designer.getSelectionPath();
		DesignerNode node = (DesignerNode) path.getLastPathComponent();

		DateDefUI dateUI = new DateDefUI(designer,
				designerUI, NEW_DATE
						+ DesignerUtilities.getIndexOfNewChild(
								((DimensionUI) node).getChilds(), NEW_DATE));
		node.addChild(dateUI);

		// Expanded paths are taken before the event fires, because the reload collapses them; the
		// loop below opens them again.
		Enumeration en = designer.getExpandedDescendants(designer
				.getPathForRow(0).getParentPath());
		((DesignerModel) designer.getModel())
				.fireContentsChangedEvent(getEvent());

		// Puts back the expansion state that was saved before the reload.
		while (en.hasMoreElements()) {
			designer.expandPath((TreePath) en.nextElement());
		}
		
		// Runs after the re-expansion so that showing the new date is not undone by it.
		DesignerUtilities.expandPathForAddAction(this.designer, path, dateUI);
	}

	/**
	 * Metodo que devuelve el evento causado por esta accion.
	 * 
	 * @return <code>TreeModelEvent</code> evento producido por la accion.
	 */
	protected TreeModelEvent getEvent() {
		// Built from the current selection, so the selection must not change between addChild and
		// this call.
		TreePath path = new TreePath(
				designer.getSelectionPath().getPath());
		return new TreeModelEvent(this, path);
	}

	/**
	 * Metodo que elimina las referencias presentes en la clase.
	 */
	protected void isolate() {
		// Drops the tree and root references; actionPerformed must not run after this, or it fails
		// on the null designer.
		this.designer = null;
		this.designerUI = null;
	}

	/**
	 * A ClassNotFoundException during static icon setup becomes NoClassDefFoundError.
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
