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
 * Permite Agregar un nuevo Measure al nivel Measures del administrador.
 * 
 * @see MeasureDefUI
 */
public class AddMeasure extends AbstractAction {

	/**
	 * Variable de instancia que guarda una referencia del arbol del
	 * administrador.
	 */
	protected JTree designer;

	/**
	 * Variable de instancia que guarda una referencia del nodo Measures del
	 * administrador.
	 */
	protected MeasureUI measureUI;

	/**
	 * Variable de clase que guarda una referencia hacia los textos localizados
	 * de esta clase.
	 */
	private static I18N resources = DesignerLauncher.resources;

	/**
	 * Variable de clase que guarda el nombre localizado de la accion.
	 */
	protected static final String ADD_MEASURE = resources
			.getString("addMeasure");

	/**
	 * Variable de clase que guarda el nombre localizado base de las nuevas
	 * medidas.
	 */
	protected static final String NEW_MEASURE = resources
			.getString("newMeasure");

	/**
	 * Variable de clase que guarda la imagen representativa del
	 * <code>Menu AddMeasure</code>.
	 * 
	 * @see AddMeasure
	 */
	protected static final ImageIcon ADD_MEASURE_IMAGE = GUIUtilities
			.getImageIcon(
					(AddMeasure.selfClass == null) ? (selfClass = classForName("dorvaza.olap.designer.AddFile"))
							: AddMeasure.selfClass, "images/addMeasure.gif");

	/**
	 * Metodo constructor de la clase <code>AddMeasure</code>.
	 * 
	 * @param designer
	 *            Arbol del administrador.
	 * @param measureUI
	 *            Nodo Measures del administrador.
	 */
	public AddMeasure(JTree designer, MeasureUI measureUI) {
		super(ADD_MEASURE);
		this.putValue(AbstractAction.LONG_DESCRIPTION, ADD_MEASURE);

		this.designer = designer;
		this.measureUI = measureUI;

		this.putValue(ActionUtilities.TOOLTIP_TEXT, ADD_MEASURE);

		this.putValue(AbstractAction.SMALL_ICON, ADD_MEASURE_IMAGE);
	}

	/**
	 * Metodo que permite Agregar una nueva variable <code>Measure</code> al cubo.
	 * 
	 * @param e
	 *            Evento informativo acerca de la accion.
	 * @see dorvaza.olap.designer.MeasureDefUI
	 */
	public void actionPerformed(ActionEvent e) {

		// The selected node must be a MeasureUI; its child vector is used to pick the name suffix.
		TreePath path = designer.getSelectionPath();
		DesignerNode node = (DesignerNode) path.getLastPathComponent();
		// The suffix is computed from getVectorChilds, not getChilds, and makes the new name
		// unique among existing measures.
		String index = DesignerUtilities.getIndexOfNewChild(
				((MeasureUI) node).getVectorChilds(), NEW_MEASURE);

		// The new measure is linked to the MeasureUI given to the constructor, which can differ
		// from the selected node.
		MeasureDefUI measureDefUI = new MeasureDefUI(designer,
				measureUI, NEW_MEASURE + index);
		// Attached before the change event, so the reloaded tree contains it.
		node.addChild(measureDefUI);

		((DesignerModel) designer.getModel())
				.fireContentsChangedEvent(getEvent());

		// Expands and shows the new measure below the selected path.
		DesignerUtilities.expandPathForAddAction(this.designer, path,
				measureDefUI);
	}

	/**
	 * Metodo que devuelve el evento causado por esta accion.
	 * 
	 * @return <code>TreeModelEvent</code> evento producido por la accion.
	 */
	protected TreeModelEvent getEvent() {
		// The event path is the selection at the moment the event fires.
		TreePath path = new TreePath(designer.getSelectionPath()
				.getPath());
		return new TreeModelEvent(this, path);
	}

	/**
	 * Wraps ClassNotFoundException in an Error so it can be raised during static icon setup.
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
