/*
 * Jumps the active page storage to the page number chosen in a combo box and repaints it. Other
 * event sources and a missing storage are ignored.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.Commander;

import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;
import javax.swing.JComboBox;

public class GoToPageAction extends RAction
{
	public GoToPageAction(Commander commander)
	{
		super(commander);
	}

	public void actionPerformed(ActionEvent e)
	{
		RAbstractPageStorage pS = getCurrentAbstractStorage(e);

		if(pS != null && e.getSource() instanceof JComboBox)
		{
			JComboBox box = (JComboBox)e.getSource();
			// An empty selection returns before the Integer cast.
			if(box.getSelectedItem()==null)
				return;
			pS.goToPage(((Integer)box.getSelectedItem()).intValue());
			pS.repaint();
		}
	}

	protected ButtonModel createButtonModel()
	{
		return new ChangePageButtonModel();
	}
}
