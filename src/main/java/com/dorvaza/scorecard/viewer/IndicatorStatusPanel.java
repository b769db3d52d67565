/*
 * Shows an indicator's data table below a filter combo and a filter label, and keeps both in step
 * with the combo selection. Choosing an entry finds the dataConcept2 item whose key matches it.
 * The hidden method field, the label and the table provider are then rebound to the new items.
 * Finally it fires CHANGE_SELECTION_COMBO with the matched item, for IndicatorPanel to act on. As
 * a JeffBindListener, the start of a rebind replays the same handling for the current combo item.
 * All rebinding needs a task context from setTaskContext; until then it does nothing.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.util.ModelItemUtilities;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.api.JeffBindListener;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;
import com.dorvaza.edf.tech.jeff.ui.combo.XComboBox;
import com.dorvaza.edf.tech.jeff.ui.label.XOutput;
import com.dorvaza.edf.tech.jeff.ui.text.XTextField;

import dorvaza.util.log.Log;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Node;

public class IndicatorStatusPanel extends JPanel 
                                  implements JeffBean, JeffBindListener {
  
    /**
     * Property name fired at the end of changeItemSelected; IndicatorPanel listens for it to
     * update its tab icon.
     */
    public static final String CHANGE_SELECTION_COMBO = "changeSelection";
    
    /**
     * Hidden in init; it serves only as a bind target for "visualization" and is rebound together
     * with the label on each selection.
     */
    private XTextField method = new XTextField();
    private XOutput lblFilter = new XOutput();
    private XComboBox cmbFilter = new XComboBox();
    private TaskContext task;
    private IndicatorTableDataProvider tableProvider = new IndicatorTableDataProvider();

    public IndicatorStatusPanel() {
        super(new GridBagLayout());
       
        try {
            init();
            edfBind();
        } catch(Exception e) {
            Log.debug(e);
        }
    }
    
    public void setTaskContext(TaskContext task) {
        this.task = task;
        this.tableProvider.setTaskContext(task);
    }
    
    private void edfBind() {
        method.setRef("visualization");
        cmbFilter.setRef("indicator_filter");
        lblFilter.setRef("concept2");
        // This is only the starting ref; changeItemSelected replaces it with a path built from the
        // selected dataConcept2 item.
        tableProvider.setRef("data.dataConcept2.dataConcept1");
    }

    protected void init() {
        setBorder(new EmptyBorder(10,10,10,10));

        // The same 120x21 size is used as preferred, minimum and maximum for both the combo and
        // the label, so the layout never stretches or shrinks them.
        Dimension dim = new Dimension(120,21);
        cmbFilter.setPreferredSize(dim);
        cmbFilter.setMinimumSize(dim);
        cmbFilter.setMaximumSize(dim);
        cmbFilter.selectFirstOnCreate(true);
        
        lblFilter.setOpaque(true);
        lblFilter.setBackground(Color.gray);
        lblFilter.setForeground(Color.white);
        lblFilter.setFont(UIManager.getFont("Label.font"));
        lblFilter.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(3,3,3,3)));
        lblFilter.setPreferredSize(dim);
        lblFilter.setMinimumSize(dim);
        lblFilter.setMaximumSize(dim);
        // The label is shown only when its text is non-empty and the sibling "filter" value is 1.
        // A null filter counts as 0, which hides it. For example, text "A" with filter 0 hides the
        // label, and with filter 1 shows it. The listener returns early while the label has no
        // control model or form control.
        lblFilter.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                
                if(evt.getSource() instanceof XOutput ) {
                    if( lblFilter.getXControlModel() == null
                            || lblFilter.getXControlModel().getFormControl() == null ) return;
                    ModelItem modelItem = lblFilter.getXControlModel().getFormControl().getModelItem();
                    
                    if( modelItem != null ) {
                        // leer filter
        				ModelItem itemFilter = modelItem.getParent().getChildbyName("filter");
        				
        				int valueFilter = 0;
        				if( itemFilter.getValue() == null ){
        					valueFilter = 0;
        				} else {
        					valueFilter = ((Integer) itemFilter.getValue()).intValue();
        				}
        				
        				String lblKey = lblFilter.getText();
        				lblFilter.setVisible( ( lblKey != null && !lblKey.equals("") ) && valueFilter == 1);
                    }
                }
            }
        });
        
        this.add(lblFilter,
            new GridBagConstraints(
                    1,1,1,1,0,0, 
                    GridBagConstraints.WEST, 
                    GridBagConstraints.NONE, 
                    new Insets(0,0,5,5),0,0));
        this.add(cmbFilter,
                new GridBagConstraints(
                        2,1,1,1,1,0, 
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0,5,5,5),0,0));
        this.add(method, 
                new GridBagConstraints(
                        3,1,1,1,0,0, 
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0,5,5,0),0,0));
        
        this.add(tableProvider, 
                new GridBagConstraints(
                					  1,2,0,1,1,1, 
                					  GridBagConstraints.CENTER, 
                					  GridBagConstraints.BOTH, 
                					  new Insets(5,0,5,0),0,0));
        method.setVisible(false);
        installListeners();
    }

	private void installListeners() {
        ItemListener cmbItemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent aItemEvent) {
                // Only SELECTED events are handled, so the DESELECTED event for the previous item
                // is ignored and each change is processed once.
                if (aItemEvent.getStateChange() == ItemEvent.SELECTED) {
                    changeItemSelected(aItemEvent.getItem().toString());
                }
            }
        };

        cmbFilter.addItemListener(cmbItemListener);
    }
	
	private void changeItemSelected(String aSelectedItem) {
	    if (aSelectedItem == null || aSelectedItem.equals("")) return;
	    
	    // The parent of the combo's model item is the node that holds "data", and it is the target
	    // for the method field and the label.
	    ModelItem selectedItem  =  cmbFilter.getXControlModel().getFormControl().getModelItem();
	    selectedItem = selectedItem.getParent();

        rebind(method, selectedItem);
        rebind(lblFilter, selectedItem);

		ModelItem dataItem = selectedItem.getChildbyName("data");
		boolean found = false;
        ModelItem secondItem = null;
		// The loop stops at the first dataConcept2 whose "key" text equals the selected string,
		// and leaves that item in secondItem. Items without a key or a text value are skipped.
		for (Iterator iter = dataItem.getChildsbyName("dataConcept2").iterator(); iter.hasNext() && !found; ) {
		    secondItem = (ModelItem) iter.next();
			ModelItem secondKey = secondItem.getChildbyName("key");
			if (secondKey != null && secondKey.getTextValue() != null && secondKey.getTextValue().equals(aSelectedItem)) {
				found = true;
			}
        }

		// If no key matches, there is no rebind and no event, so the table and the tab icon keep
		// their earlier binding.
		if (!found) return;

	    String edfPath = ModelItemUtilities.getEDFRuntimePath(secondItem);
	    //paso 1: saco la path. de cada item
	    
	    StringTokenizer stripTokenizer = new StringTokenizer(edfPath,".");
	    // Keeps only the last dot-separated segment of the runtime path. For "a.b.c", lastToken is
	    // "c" and the ref becomes "data.c.dataConcept1". An empty path leaves lastToken as "" and
	    // gives "data..dataConcept1".
	    String lastToken = "";
	    while(stripTokenizer.hasMoreTokens()) {
	        lastToken = stripTokenizer.nextToken();
	    }
	    
	    //paso 2: construyo la nueva ref. del provider
	    StringBuffer refBuffer = new StringBuffer();
	    refBuffer.append("data.").append(lastToken).append(".dataConcept1");	                    
	                        
	    //paso 3: rebindear.
	    tableProvider.setRef("dataConcept1");
	    rebind(tableProvider, secondItem);
	    tableProvider.setRef(refBuffer.toString());
	    // Fired last, after all rebinds, so IndicatorPanel's listener rebinds its semaphore
	    // against the new state.
	    firePropertyChange(CHANGE_SELECTION_COMBO, null, secondItem);
	}
	
	public void rebind(Component comp, ModelItem item) {
        if(task != null) {
            JeffTaskContext jtc = 
                    (JeffTaskContext)task.getContextProperty("jeffTask");
            Node node = item.getNode();
            jtc.getBindManager().rebindComponent(node, comp);
        }
    }

    public void rebindStarted() {
    	// Concatenating with "" turns the selection into a string, so a null selection becomes
    	// "null" and is looked up as a key like any other.
    	changeItemSelected(cmbFilter.getSelectedItem() + "");
    }

    public void rebindFinished() {
    }

    public void bindStarted() {
    }

    public void bindFinished() {
    }
}
