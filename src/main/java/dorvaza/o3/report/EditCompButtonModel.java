/*
 * Tracks the edit toggle: selected when the active component is editable, and enabled when a
 * component is active outside preview mode.
 */
package dorvaza.o3.report;

class EditCompButtonModel extends AbstractActiveComponentButtonModel
{
	public EditCompButtonModel()
	{
		super();
	}

	public void checkComponentState()
	{
		super.checkComponentState();
		setSelected(componentModel!=null && componentModel.isEditable());
	}

	public void checkEnabled()
	{
		setEnabled(reportModel!=null && !reportModel.isPreviewMode() && componentModel!=null);
	}
}
