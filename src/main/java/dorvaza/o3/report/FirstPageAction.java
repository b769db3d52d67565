/*
 * Moves the active page storage to its first page and does nothing when no storage is active. It
 * shares ChangePageButtonModel with GoToPageAction.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;

public class FirstPageAction extends RAction
{
	public FirstPageAction(Commander commander)
	{
		super(commander);
	}

	public void actionPerformed(ActionEvent e)
	{
		RAbstractPageStorage pS = getCurrentAbstractStorage(e);

		if(pS != null)
		{
			pS.firstPage();
		}
	}

	protected ButtonModel createButtonModel()
	{
		return new ChangePageButtonModel();
	}
}
