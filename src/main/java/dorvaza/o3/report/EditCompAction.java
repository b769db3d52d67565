/*
 * Toggles whether the selected report component's cube view can be edited, and supplies a button
 * model that keeps the toggle's selected state in step with that setting.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class EditCompAction extends RAction
{
	public EditCompAction(Commander commander)
	{
		super(commander);
		setOfState(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		RPanelPageStorage ps = getCurrentStorage(e);

		if(ps != null)
		{
			RComponent component = ps.getActualRPanel().getSelected();

			// Only RO3Component selections have a cube view model, so other selections are left
			// unchanged.
			if(component != null && component instanceof RO3Component)
			{
				RO3ComponentModel componentModel = (RO3ComponentModel)component.getModel();
				componentModel.getCubeViewModel().setEditable(!componentModel.getCubeViewModel().isEditable());
			}
		}
	}

	protected ButtonModel createButtonModel()
	{
		return new EditCompButtonModel();
	}
}
