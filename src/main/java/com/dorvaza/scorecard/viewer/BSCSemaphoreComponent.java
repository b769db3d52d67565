/*
 * Displays a Semafore widget whose state comes from the "state" field under the parent of the
 * bound model item. setXControlModel moves the property-change listener from the old model to the
 * new one and sets the state at once. Each later "formControlChanged" event reads the state again
 * from the new control's parent item.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.jeff.ui.SimpleXComponent;
import com.dorvaza.edf.tech.jeff.ui.SimpleXComponentModel;
import com.dorvaza.edf.tech.jeff.ui.XControlModel;

import dorvaza.util.log.Log;
import dorvaza.wt.basic.Semafore;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class BSCSemaphoreComponent extends SimpleXComponent {

	private PropertyChangeListener propertyChangeListener;
	private boolean showLabel = true;
	/**
	 * Passed to the widget once, in init.
	 */
	private boolean bigSemaphore = true;
	private String labelField;
	private String stateField;
	
    private Semafore semafore;
    
	public BSCSemaphoreComponent(){
		try {
			init();
		} catch (Exception e) {
			Log.debug(e);
		}
	}
	

	private void init(){
		setLayout(new BorderLayout());
		semafore = new Semafore();
		semafore.setBigSemaphorer(bigSemaphore);
		add(semafore, BorderLayout.CENTER);
		propertyChangeListener = new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt) {
				if(evt.getPropertyName().equals("formControlChanged")){
					FormControl formControl = (FormControl) evt.getNewValue();
					updateData(formControl.getModelItem().getParent());
				}
			}
		};
	}

	private void updateData(ModelItem modelItem){
		
		ModelItem valuesLabelItem = modelItem.getFormModel().getInstanceModelItem(modelItem.getNode(), "state");
		String stateStr = null;
        if (valuesLabelItem != null) {
                stateStr = String.valueOf(valuesLabelItem.getValue()); 
        }

		// used when the state is missing or not a number
		int state = 3;
		if( stateStr != null){
            try {
            	// For example, "2" sets state 2, while "x" or a null value (which becomes the text
            	// "null") leaves it at 3.
            	state = Integer.parseInt(stateStr); 
            } catch (NumberFormatException e) {
               Log.debug(e.getMessage());
            }
        }
		
		semafore.setState(state);
		
	}
	
	/**
	 * Define el modelo para el componente
	 * 
	 * @param XControlModel Model, el Modelo
	 */
	public void setXControlModel(XControlModel model){
		// Detached before the swap so the old model stops updating this widget.
		if(getXControlModel() != null){
			((SimpleXComponentModel)getXControlModel()).removePropertyChangeListener(propertyChangeListener);
		}
		super.setXControlModel(model);
		ModelItem modelItem = getModelItem();
		// Without a model item the listener is not attached, so this model's events never update
		// the widget.
		if(modelItem == null){
			Log.debug("Error: Model Item is null");
			return;
		}
		else{
			((SimpleXComponentModel)getXControlModel()).addPropertyChangeListener(propertyChangeListener);
			updateData(modelItem.getParent());
		}
	}
	
	public void setLabelField(String labelField) {
		this.labelField = labelField;
	}
	
	public void setStateField(String stateField) {
		this.stateField = stateField;
	}
	
	public void showLabel(boolean showLabel){
		this.showLabel = showLabel;
	}

	/**
	 * Reads the value back from the widget, so it reflects the last state set by updateData, or
	 * the widget's own initial state if none was set.
	 */
	public int getState() {
		return semafore.getState();
	}
	
}
