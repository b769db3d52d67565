package dorvaza.olap.designer;

import dorvaza.olap.mdm.RelativeDateException;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Permite Agregar un nuevo RelativeDate al Date del administrador.
 * 
 * @see RelativeDateUI
 */
public class AddRelativeDate extends AbstractAction {

	/**
	 * Variable de instancia que guarda una referencia del arbol del
	 * administrador.
	 */
	protected JTree designer;

	/**
	 * Variable de clase que guarda una referencia hacia los textos localizados
	 * de esta clase.
	 */
	protected static final I18N resources = DesignerLauncher.resources;

	/**
	 * Variable de clase que guarda el nombre localizado de la accion.
	 */
	protected static final String ADD_RELATIVE_DATE = resources
			.getString("addRelativeDate");

	/**
	 * Variable de clase que guarda el nombre localizado base de los nuevos
	 * RelativeDate.
	 */
	protected static final String NEW_RELATIVE_DATE = resources
			.getString("newRelativeDate");

	/**
	 * Variable de clase que guarda la imagen representativa del
	 * <code>Menu AddRelativeDate</code>.
	 * 
	 * @see AddRelativeDate
	 */
	protected static final ImageIcon ADD_RELATIVE_DATE_IMAGE = GUIUtilities
			.getImageIcon(
					(AddRelativeDate.selfClass == null) ? (selfClass = classForName("dorvaza.olap.designer.AddRelativeDate"))
							: AddRelativeDate.selfClass, "images/addRelativeDate.gif");

	/**
	 * Metodo constructor de la clase <code>AddRelativeDate</code>.
	 * 
	 * @param designer
	 *            Arbol del administrador.
	 */
	public AddRelativeDate(JTree designer) {
		super(ADD_RELATIVE_DATE);
		this.putValue(AbstractAction.LONG_DESCRIPTION, ADD_RELATIVE_DATE);

		this.designer = designer;

		this.putValue(ActionUtilities.TOOLTIP_TEXT, ADD_RELATIVE_DATE);

		this.putValue(AbstractAction.SMALL_ICON, ADD_RELATIVE_DATE_IMAGE);
	}

	/**
	 * Metodo que permite Agregar una nueva variable <code>RelativeDate</code>
	 * al Date seleccionado.
	 * 
	 * @param e
	 *            Evento informativo acerca de la accion.
	 * @see dorvaza.olap.designer.RelativeDateUI
	 */
	public void actionPerformed(ActionEvent e) {

		// The selection must be a DateDefUI, or the cast throws ClassCastException.
		TreePath path = designer.getSelectionPath();
		DateDefUI node = (DateDefUI) path.getLastPathComponent();
		
		// A relative date needs the Date to have at least one DateLevelDefUI; without one, an
		// error dialog is shown and nothing is added.
		if ( !node.isAnyDateLevelDefUI() ) {
			JOptionPane.showMessageDialog(DesignerUtilities.getDesignerLauncher(
					designer), StringUtilities.getStringWithFormat(resources
							.getString("JOptionPane.errorRelativeDate")),
					resources.getString("JOptionPane.errorTitle"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// RelativeDateUI can reject creation with RelativeDateException; in that case nothing is
		// added and no event fires.
		try {
			RelativeDateUI relativeDate = new RelativeDateUI(
					designer, node, NEW_RELATIVE_DATE
							+ DesignerUtilities.getIndexOfNewChild(
									node.getChilds(), NEW_RELATIVE_DATE));
			// Only reached when construction succeeded, so a failed attempt leaves the tree
			// unchanged.
			node.addChild(relativeDate);

			((DesignerModel) designer.getModel())
					.fireContentsChangedEvent(getEvent());

			DesignerUtilities.expandPathForAddAction(this.designer, path,
					relativeDate);
		} catch (RelativeDateException r) {
			// Shows the exception message in a dialog owned by the root's launcher window; the
			// empty-string append makes a null message show as the text "null".
			JOptionPane.showMessageDialog(((DesignerUI) designer.getModel()
					.getRoot()).getDesignerLauncher(), StringUtilities
					.getStringWithFormat((new StringBuffer()).append("")
							.append(r.getMessage()).toString()), resources
					.getString("JOptionPane.errorTitle"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Metodo que devuelve el evento causado por esta accion.
	 * 
	 * @return <code>TreeModelEvent</code> evento producido por la accion.
	 */
	protected TreeModelEvent getEvent() {
		// The event names the selected DateDefUI, the parent of the new relative date.
		TreePath path = new TreePath(designer.getSelectionPath()
				.getPath());
		return new TreeModelEvent(this, path);
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError for the icon's static initializer.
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
