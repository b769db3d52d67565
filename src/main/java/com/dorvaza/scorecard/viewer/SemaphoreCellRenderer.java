/*
 * Renders a table cell as one shared Semafore component whose label and numeric state come from
 * model items that sit beside the cell's own model item. For each cell,
 * getTableCellRendererComponent gets the cell's FormControl from the inherited xModel and passes
 * it to setData. setData reads the label and status references from the inherited columnModel and
 * resolves them against the parent of the control's model item. The table's normal or selection
 * colours are applied afterwards.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.jeff.ui.table.XTableCellRenderer;

import dorvaza.util.log.Log;
import dorvaza.wt.basic.Semafore;

import java.awt.Component;

import javax.swing.JTable;

public class SemaphoreCellRenderer extends XTableCellRenderer
{
	/**
	 * One instance is configured and returned for every cell, so its label and state are whatever
	 * setData last set.
	 */
	private Semafore semaphore = new Semafore();
	private String labelRef;
	private String statusRef;
    /**
     * Keys looked up in the column model to get the references of the label item and the status
     * item.
     */
    public static final String SEMAPHORE_KEY_LABEL = "sLabel";
    public static final String SEMAPHORE_KEY_STATUS = "sStatus";

	    
    /**
	 * Creates a new SemaphoreCellRenderer
     */
    public SemaphoreCellRenderer()
    {          
        semaphore.setBigSemaphorer(false);
    }
    
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
    	// With no table model there is no control to read, so the component is returned as it was
    	// last set up.
    	if (xModel == null) return semaphore;
		FormControl control = xModel.getFormControl(row, column);
		
        if(control != null && control.getModelItem() != null)
        {
           setData(control);
        }
		semaphore.setBackground(isSelected? table.getSelectionBackground(): table.getBackground());
		semaphore.setForeground(isSelected? table.getSelectionForeground(): table.getForeground());
		   
		return semaphore;
	}

	/**
	 * Both references are resolved from the parent of the control's model item, so the label and
	 * status are found beside the cell's item under the same node.
	 */
	public void setData(FormControl control)
	{
		ModelItem modelItem = control.getModelItem();
		ModelItem parentItem = modelItem.getParent();
		
        labelRef = columnModel.getRendererRef(SEMAPHORE_KEY_LABEL);
        statusRef = columnModel.getRendererRef(SEMAPHORE_KEY_STATUS);

		if (parentItem == null)
		{
			Log.debug("Error: Model Item is null");
			return;			
		}
		
        //Set label value
        ModelItem labelItem = parentItem.getFormModel().getInstanceModelItem(parentItem.getNode(), labelRef);
        String label = (labelItem != null)?String.valueOf(labelItem.getValue()):null;
                               
        semaphore.setLabel(label);
        
        //Set the semaphore status
        ModelItem statusItem = parentItem.getFormModel().getInstanceModelItem(parentItem.getNode(), statusRef);
        String state = (statusItem != null)?String.valueOf(statusItem.getValue()):null;
        // 3 is the state used when the status item is missing, empty or not an integer. A status
        // of "2" gives state 2; "abc" logs an error and keeps 3.
        int model = 3;
        
        if(state != null && !state.equals("")) 
        {
            try
            {
                model = Integer.parseInt(state);
            }
            catch(NumberFormatException ex)
            {
                Log.error(ex.getMessage());
            }   
        }
        
        semaphore.setState(model);

	}	
}
