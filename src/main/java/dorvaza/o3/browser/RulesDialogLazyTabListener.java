/*
 * Change listener on a RulesDialog's tab pane that builds the check, conditions and actions panels
 * the first time their tab (index 1, 2 or 3) is selected. It writes each new panel straight into
 * the dialog's field and swaps it in for the placeholder, and a branch runs only while its field
 * is still null, so later selections change nothing. Selecting the actions tab first also builds
 * the conditions panel, because the actions panel is created from its condition list.
 */
package dorvaza.o3.browser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RulesDialogLazyTabListener implements ChangeListener {
    private final RulesDialog dialog;

	RulesDialogLazyTabListener(RulesDialog dialog) {
		this.dialog = dialog;
	}

	public void stateChanged(ChangeEvent e)
	{
	    if(dialog.getTabbedPane().getSelectedIndex()==1 && dialog.checkPanel==null)
	    {
	      dialog.checkPanel = new CheckRulesPanel(dialog.dimModel,dialog.anModel);
	      // Selecting the already selected index does not fire another change event, so this does
	      // not re-enter the listener.
	      dialog.getTabbedPane().setSelectedIndex(1);
          // Scopes are passed only when the rule has them.
          if (dialog.rule.getAxisScopes()!=null)
              dialog.checkPanel.setAxisScopes(dialog.rule.getAxisScopes());
	      dialog.getTabbedPane().setComponentAt(1, dialog.checkPanel);
	      dialog.getTabbedPane().repaint();
	    }
	    else
	      if(dialog.getTabbedPane().getSelectedIndex()==2 && dialog.conditionsPanel==null)
	      {
	        dialog.conditionsPanel = new ConditionsRulesPanel(dialog.frame,dialog.dimModel);
	        dialog.getTabbedPane().setSelectedIndex(2);
	        if (dialog.rule.getConditions()!=null)
	            dialog.conditionsPanel.setConditions(dialog.rule.getConditions());
	        dialog.getTabbedPane().setComponentAt(2, dialog.conditionsPanel);
	        dialog.getTabbedPane().repaint();
	      }
	    else
	      if(dialog.getTabbedPane().getSelectedIndex()==3 && dialog.actionsPanel==null)
	      {
	        // The conditions tab may never have been opened, so its panel is built here first.
	        if (dialog.conditionsPanel==null)
	        {
	            dialog.conditionsPanel = new ConditionsRulesPanel(dialog.frame,dialog.dimModel);
	            if (dialog.rule.getConditions()!=null)
	                dialog.conditionsPanel.setConditions(dialog.rule.getConditions());
	            
	          dialog.getTabbedPane().setComponentAt(2, dialog.conditionsPanel);
	        }
	        dialog.actionsPanel = new ActionsRulesPanel(dialog.frame,dialog.browserModel,dialog.conditionsPanel.getListConditions());

	        //create the listener
	        dialog.conditionsPanel.addPropertyChangeListener(new PropertyChangeListener()
	        {
	          public void propertyChange(PropertyChangeEvent e)
	          {
	              //to up action panel
	              if (dialog.conditionsPanel.getListConditions().size()>0)
	              {
	                  dialog.actionsPanel.setListConditions(dialog.conditionsPanel.getListConditions());
	              }
	          }
	        });
	
	        dialog.getTabbedPane().setComponentAt(3, dialog.actionsPanel);
	        // The actions tab is selected again after its real panel has been swapped in.
	        dialog.getTabbedPane().setSelectedIndex(3);
	        dialog.getTabbedPane().repaint();
	      }
	}
}
