/*
 * Replaces the inherited check so that an active page outside preview mode is enough, with no
 * component needed.
 */
package dorvaza.o3.report;

class EditedPageOrCompButtonModel extends EditedComponentButtonModel
{
	public EditedPageOrCompButtonModel()
	{
		super();
	}

	public void checkEnabled()
	{
		setEnabled(reportModel!=null && !reportModel.isPreviewMode() && pageModel!=null);
	}
}
