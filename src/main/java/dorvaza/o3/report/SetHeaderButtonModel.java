package dorvaza.o3.report;

import java.beans.PropertyChangeEvent;

/**
 * ButtonModel para la accion que marca un componente como encabezado.
 * Ver la más amplia documentación en AbstractActiveComponentButtonModel.
 *
 */

class SetHeaderButtonModel extends AbstractActiveComponentButtonModel {


    /**
     * Contructor por defecto.
     */
    public SetHeaderButtonModel() {
    }

    /**
     * Es habilitado cuando;
     *  1.- El reportModel no esta en modo preview, y
     *  2.- se esta editando la pagina de atras con una pagina y un componente seleccionados.
     * Queda seleccionado si el componente es de tipo 3.
     */
    @Override
	public void checkEnabled() {
        // The new Boolean(...).booleanValue() wrapper changes nothing; the expression's own value
        // is used.
        boolean enabled = new Boolean(reportModel != null && !reportModel.isPreviewMode() && reportModel.isBackPageEdited() && pageModel != null && componentModel != null).booleanValue();
        setEnabled(enabled);
        // Selection is independent of enablement, so a type-3 component shows as selected even in
        // preview mode.
        setSelected(componentModel != null && componentModel.getType() == 3);
    }

    @Override
	public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);
        Object source = e.getSource();
        String propertyName = e.getPropertyName();
        // Only a change of a component's "type" can flip the selected state, so other property
        // changes skip the recheck.
        if (source instanceof RComponentModel && propertyName.equals("type")) {
            checkEnabled();
        }

    }

}
