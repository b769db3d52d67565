/*
 * Enables a button only outside preview mode, and only when a page and an editable component are
 * both active.
 */
package dorvaza.o3.report;

class EditedComponentButtonModel extends AbstractActiveComponentButtonModel
{
	public EditedComponentButtonModel()
	{
		super();
	}

	public void checkEnabled()
	{
		setEnabled(reportModel!=null && !reportModel.isPreviewMode() && pageModel!=null && componentModel!=null && componentModel.isEditable());
	}
}
