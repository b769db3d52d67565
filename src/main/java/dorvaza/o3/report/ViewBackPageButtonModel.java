package dorvaza.o3.report;

/**
 * ButtonModel para la accion ViewPageBackAction.
 */

 class ViewBackPageButtonModel extends ReportEditionButtonModel {
	
	public ViewBackPageButtonModel() {
	}

    /**
     * Implementacion del metodo abstract de la superclase.
     */
    public void checkEnabled() {
        // Enabled whenever a report model exists, even in preview mode.
        boolean enabled = new Boolean(reportModel != null).booleanValue();
        setEnabled(enabled);
        // Selected state mirrors whether the back page is currently being edited.
        setSelected(reportModel != null && reportModel.isBackPageEdited());
    }
	
	
}
