/*
 * Renders a table cell as one shared Velocimeter whose data model is filled from model items
 * around the cell's bound item. getTableCellRendererComponent gets the cell's FormControl from the
 * inherited xModel, passes it to getVelocimeterModel, installs the result and applies the table's
 * colours. getVelocimeterModel reads renderer references from the inherited columnModel and
 * resolves them against two nodes. The row node, the parent of the cell's item, supplies the
 * label, value, goal, tolerances and operation. A node three levels above it supplies the output
 * mask and the method. The method name decides which tolerance fields are read and which method
 * number the model gets.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.jeff.ui.table.XTableCellRenderer;

import dorvaza.util.log.Log;
import dorvaza.wt.velocimeter.Velocimeter;
import dorvaza.wt.velocimeter.VelocimeterDataModel;

import java.awt.Component;

import javax.swing.JTable;

public class VelocimeterTableCellRenderer extends XTableCellRenderer
{
	
    /**
     * One instance is configured per cell and returned for every cell, so values that are not
     * written again stay from the cell before.
     */
    protected Velocimeter velocimeter = new Velocimeter();
    
	public static final String VELOCIMETER_KEY_LABEL          = "vLabel";
    public static final String VELOCIMETER_KEY_VALUE          = "vValue";
    public static final String VELOCIMETER_KEY_GOAL           = "vGoal";
    public static final String VELOCIMETER_KEY_METHOD         = "vMethod";
    public static final String VELOCIMETER_KEY_TOLERANCE      = "vTolerance";
    public static final String VELOCIMETER_KEY_GOAL_RADIUS    = "vGoalRadius";
    public static final String VELOCIMETER_KEY_TOLERANCE_RADIUS    = "vTolerance";
    public static final String VELOCIMETER_KEY_OPERATION      = "vOperation";
    
	/**
	 * Creates a new VelocimeterTableCellRenderer
	 */
	public VelocimeterTableCellRenderer()
    {
        // The default scale is 0.4 with the velocimeter's label hidden.
        this(0.4,false);
    }
	
    /**
     * 
     * @param theScale scale
     * @param label boolean
     */
    public VelocimeterTableCellRenderer(double theScale,boolean label)
    {
        velocimeter.setScale(theScale);
        velocimeter.showLabel(label);
    }

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
    	// With no table model there is no control to read, so the velocimeter is returned as last
    	// configured.
    	if (xModel == null) 
        {
            return velocimeter;
        }
        
  		FormControl formControl = xModel.getFormControl(row, column);
		
        if(formControl != null && formControl.getModelItem() != null)
        {
            velocimeter.setModel(getVelocimeterModel(formControl));
        }
        
        // Opaque so that the background colour chosen below fills the whole cell.
        velocimeter.setOpaque(true);
        
        if(!isSelected)
        {
            velocimeter.setBackground(table.getBackground());
            velocimeter.setForeground(table.getForeground());
        }
        else
        {
            velocimeter.setBackground(table.getSelectionBackground());
            velocimeter.setForeground(table.getSelectionForeground());
        }

        return velocimeter;
	}

	/**
	 * Updates the velocimeter's own model in place and returns it. It returns early with nothing
	 * changed when the parent item is null; when the method item is missing, only the output mask
	 * may have been set.
	 */
	public VelocimeterDataModel getVelocimeterModel(FormControl control)
    {
		VelocimeterDataModel model = velocimeter.getModel();
		
		ModelItem modelItem = control.getModelItem();
		ModelItem parentItem = modelItem.getParent();
		
		//column models
		String velocimeterLabelRef      = columnModel.getRendererRef(VELOCIMETER_KEY_LABEL);
		String velocimeterGoalRef       = columnModel.getRendererRef(VELOCIMETER_KEY_GOAL);
		String velocimeterMarginRef     = columnModel.getRendererRef(VELOCIMETER_KEY_TOLERANCE);//Margin-Tolerance
		String velocimeterValueRef      = columnModel.getRendererRef(VELOCIMETER_KEY_VALUE);
		String velocimeterMethodRef     = columnModel.getRendererRef(VELOCIMETER_KEY_METHOD);
		String velocimeterOperationRef  = columnModel.getRendererRef(VELOCIMETER_KEY_OPERATION);
		String velocimeterGoalRadiusRef = columnModel.getRendererRef(VELOCIMETER_KEY_GOAL_RADIUS);
		String toleranceRadiusRef       = columnModel.getRendererRef(VELOCIMETER_KEY_TOLERANCE_RADIUS);//Range

		if (parentItem == null)
		{
			Log.debug("Error: Model Item is null");
			return model;			
		}
        
		// entry model
		ModelItem rowItem = parentItem;
		// The output mask and method live three levels above the row item. This chain needs each
		// of those ancestors to exist.
		parentItem = parentItem.getParent().
                                getParent().
                                getParent();
        	        
        String labelRef = "outputMask";
        ModelItem labelItem = parentItem.getFormModel().getInstanceModelItem(parentItem.getNode(), labelRef);
        String outputMask = null;
        // The output mask is applied only when its item exists; otherwise the velocimeter keeps
        // its previous mask.
        if(labelItem != null)
        {
            outputMask = String.valueOf(labelItem.getValue());
            velocimeter.setOutputMask(outputMask);
        }
        
        //Get the method model item 
        labelRef = velocimeterMethodRef;
        labelItem = parentItem.getFormModel().getInstanceModelItem(parentItem.getNode(), labelRef);
        String method = null;
        boolean margin = false;//tolerance as percentage
        boolean range = false;// range as percentage
        
        
        // The "name" child of the method item picks the mode. "GT" reads an operation and one
        // percentage flag from goal_and_tolerance. Any other name reads both percentage flags from
        // goal_radius_and_tolerance.
        if(labelItem != null)
        {
            //Get the method name
            method = String.valueOf(labelItem.getChildbyName("name").getValue());
            
            //Get the margin and range
            if("GT".equals(method))
            {
                //Get the operation
                ModelItem method1 = rowItem.getFormModel().getInstanceModelItem(rowItem.getNode(), velocimeterOperationRef);
                if(method1 != null)
                {
                    // The operation is "max" only when the row's operation value equals "max"; a
                    // missing item or any other value gives "min".
                    if(method1.getValue() != null && method1.getValue().equals("max"))
                    {
                        model.setOperation("max");
                    }
                    else
                    {
                        model.setOperation("min");
                    }
                }
                else
                {
                	model.setOperation("min");
                }

                ModelItem marginItem = labelItem.getFormModel().getInstanceModelItem(labelItem.getNode(),"goal_and_tolerance");
                if(marginItem != null)
                {
                	ModelItem percentage = marginItem.getFormModel().getInstanceModelItem(marginItem.getNode(),"percentage");
                	// A flag is true only when the string form of its value is exactly "true".
                	margin = String.valueOf(percentage.getValue()).equals("true");
                }
            }
            else
            {
                //Get the range radius
            	ModelItem radiusItem = labelItem.getFormModel().getInstanceModelItem(labelItem.getNode(),"goal_radius_and_tolerance");
                if(radiusItem != null)
                {
                	ModelItem percentage = radiusItem.getFormModel().getInstanceModelItem(radiusItem.getNode(),"percentage");
                	margin = String.valueOf(percentage.getValue()).equals("true");
                	
                	ModelItem percentageRadius = radiusItem.getFormModel().getInstanceModelItem(radiusItem.getNode(),"percentageRadius");
                	range = String.valueOf(percentageRadius.getValue()).equals("true");
                }
            }
		}
		else
		{
			// Without a method item, nothing below runs, so the value, goal and tolerances keep
			// their earlier settings.
			return model;
		}
        
        //Get the label value
        labelRef = velocimeterLabelRef;
        labelItem = rowItem.getFormModel().getInstanceModelItem(rowItem.getNode(), labelRef);
		// A missing label item sets a null label; an item with a null value gives the text "null".
		String labelValue = (labelItem != null) ? String.valueOf(labelItem.getValue()) : null;
       
        // Set Velocimeter Label
		velocimeter.setLabel(labelValue);
           
        //Obtain the model item of value
		String valueString = null;
    	labelRef = velocimeterValueRef;
        labelItem = rowItem.getFormModel().getInstanceModelItem(rowItem.getNode(), labelRef);
        
        if(labelItem != null)
        {
        	valueString = String.valueOf(labelItem.getValue());
        }
        
        //Obtain the model item of goal
        String goalString = null;
        labelRef = velocimeterGoalRef;
        labelItem = rowItem.getFormModel().getInstanceModelItem(rowItem.getNode(), labelRef);
        
        if(labelItem != null)
        {
        	goalString = String.valueOf(labelItem.getValue());
        }
        
        //Parse 
        String marginString = null;
        String radiusString = null;
        float marginValue = 0.0f;
        
        // For "GT" the margin comes from the tolerance reference and the goal radius stays 0.
        // Otherwise the margin comes from the tolerance-radius reference, and the goal radius is
        // read as well.
        if("GT".equals(method))
        {
            labelRef = velocimeterMarginRef;
            labelItem = rowItem.getFormModel().getInstanceModelItem(rowItem.getNode(), labelRef);
            if(labelItem != null)
            {
            	marginString = String.valueOf(labelItem.getValue());
            }
            
            if(marginString != null)
            {
                try
                {
                    // new Double parses like Double.valueOf, so "12.5" gives 12.5f. A null item
                    // value becomes the text "null", which fails to parse, logs a warning and
                    // leaves 0.
                    marginValue = (float)(new Double(marginString).floatValue());
                }
                catch(NumberFormatException ex)
                {
                    Log.warning("Invalid margin: " + ex.getMessage());
                }
            }
        }
        else
        {
            labelRef = toleranceRadiusRef;
            labelItem = rowItem.getFormModel().getInstanceModelItem(rowItem.getNode(), labelRef);
            if(labelItem != null)
            {
            	marginString = String.valueOf(labelItem.getValue());
            }
            
            if(marginString != null)
            {
                try
                {
                    marginValue = (float)(new Double(marginString).floatValue());
                }
                catch(NumberFormatException ex)
                {
                    Log.warning("Invalid tolerance radius: " + ex.getMessage());
                }
            }
            
            labelRef = velocimeterGoalRadiusRef;
            labelItem = rowItem.getFormModel().getInstanceModelItem(rowItem.getNode(), labelRef);
            if(labelItem != null)
            {
            	radiusString = String.valueOf(labelItem.getValue());
            }
            
        }
        
        
        // Each number falls back to 0 when its item is missing or unparsable; for example, a goal
        // of "abc" gives a goal of 0.
        float value = 0.0f;
        if(valueString != null)
        {
            try
            {
                value = (float)(new Double(valueString).floatValue());
            }
            catch(NumberFormatException ex)
            {
                Log.warning("Invalid value: " + ex.getMessage());
            }
        }
        
        float goal = 0.0f;
        if(goalString != null)
        {
            try
            {
                goal = (float)(new Double(goalString).floatValue());
            }
            catch(NumberFormatException ex)
            {
                Log.warning("Invalid goal: " + ex.getMessage());
            }
        }
            
        float radius = 0.0f;
        if(radiusString != null)
        {
            try
            {
                radius = (float)(new Double(radiusString).floatValue());
            }
            catch(NumberFormatException ex)
            {
                Log.warning("Invalid goal radius: " + ex.getMessage());
            }
        }
        
        
        // All six fields are written on every call that gets this far, so none of them keeps a
        // value from the cell before.
        model.setValue(value);
        model.setObjective(goal);
        model.setGoalRadius(radius);
        model.setMargin(marginValue);
        model.setToleranceAsPercentage(margin);
        model.setGoalRadiusAsPercentage(range);
        
        // "GT" maps to method 0 and "Range" to method 1. Any other non-empty name also maps to 0,
        // and an empty name leaves the method as it was.
        if(method != null && !method.equals(""))
        {
        	if("GT".equals(method))
            {
                model.setMethod(0);
            }
            else if("Range".equals(method))
            {
                model.setMethod(1);
            }
            else
            {
                model.setMethod(0);
            }
        }
        
        return model;
	}
	
}
