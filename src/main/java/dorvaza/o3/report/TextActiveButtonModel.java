package dorvaza.o3.report;

/**
 * ButtonModel para las acciones sobre componentes de texto.
 */
class TextActiveButtonModel extends AbstractActiveComponentButtonModel {

    public TextActiveButtonModel() {
    }

    @Override
	public void checkEnabled() {
        //Inicidalmente el componente debe estar editable
        setEnabled(reportModel != null && !reportModel.isPreviewMode() &&
                   componentModel != null &&
                   componentModel.isEditable() &&
                   (componentModel instanceof RTextComponentModel));
    }


}
