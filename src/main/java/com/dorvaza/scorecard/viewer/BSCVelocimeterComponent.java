/*
 * A Swing component that hosts one Velocimeter gauge and fills it from form data. The setLabel,
 * setMethod, setTolerance, setValue, setGoal and setGoalRadius methods store only field names.
 * setXControlModel then looks each name up against the bound model item's node and pushes the
 * results into the gauge's data model. Those names must therefore be set before the control model
 * is attached; changing them later has no effect until setXControlModel runs again. The size,
 * scale and label methods pass straight through to the inner gauge.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.jeff.ui.SimpleXComponent;
import com.dorvaza.edf.tech.jeff.ui.XControlModel;

import dorvaza.util.log.Log;
import dorvaza.wt.velocimeter.Velocimeter;
import dorvaza.wt.velocimeter.VelocimeterDataModel;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class BSCVelocimeterComponent extends SimpleXComponent
{

    public BSCVelocimeterComponent()
    {
        // A failure while building the gauge is only logged, so construction itself never throws.
        try
        {
            init();
        } catch (Exception e)
        {
            Log.debug(e);
        }
    }

    public void setXControlModel(XControlModel model)
    {
        super.setXControlModel(model);
        ModelItem modelItem = getModelItem();

        if (modelItem == null)
        {
            Log.debug("Error: Model Item is null");
            return;
        }
        // The label item's value is shown on the gauge; without the item or its value the text "None" is used.
        String label = "None";
        // Each lookup uses the bound item's own node plus a stored field name, and a null result
        // leaves that setting unset.
        ModelItem labelItem = modelItem.getFormModel().getInstanceModelItem(modelItem.getNode(), labelField);
        if (labelItem != null && labelItem.getValue() != null)
        {
            label = String.valueOf(labelItem.getValue());
        }
        String method = null;
        ModelItem modelItemM = modelItem.getParent().getParent().getParent().getFormModel().getInstanceModelItem(modelItem.getNode(), methodField);

        if (modelItemM != null)
        {
            // String.valueOf turns a null item value into the text "null", which later fails to
            // parse or counts as a non-GT method.
            method = String.valueOf(modelItemM.getValue());
        }
        String tolerance = null;
        ModelItem toleranceItem = modelItem.getFormModel().getInstanceModelItem(modelItem.getNode(), toleranceField);

        if (toleranceItem != null)
        {
            tolerance = String.valueOf(toleranceItem.getValue());
        }
        String value = null;
        ModelItem valueItem = modelItem.getFormModel().getInstanceModelItem(modelItem.getNode(), valueField);

        if (valueItem != null)
        {
            value = String.valueOf(valueItem.getValue());
        }
        String goal = null;
        ModelItem goalItem = modelItem.getFormModel().getInstanceModelItem(modelItem.getNode(), goalField);

        if (goalItem != null)
        {
            goal = String.valueOf(goalItem.getValue());
        }
        String goalRadius = null;
        ModelItem goalRadiusItem = modelItem.getFormModel().getInstanceModelItem(modelItem.getNode(), goalRadiusField);

        if (goalRadiusItem != null)
        {
            goalRadius = String.valueOf(goalRadiusItem.getValue());
        }
        // The label starts as "None" and is only replaced by a non-null string, so this always
        // turns the label on.
        velocimeter.showLabel(label != null);
        if (label != null)
        {
            velocimeter.setLabel(label);
        }
        VelocimeterDataModel vdm = velocimeter.getModel();
        // f is reset to 0 before each parse, so a missing or unparsable value gives 0 rather than
        // the previous field's number. For example, tolerance "2.5" gives a margin of 2.5f, while
        // "abc" or "null" logs the exception and gives 0.
        float f;
        f = 0.0f;
        if (tolerance != null)
        {
            try
            {
                f = (new Double(tolerance)).floatValue();
            } catch (NumberFormatException numberformatexception)
            {
                Log.debug(numberformatexception);
            }
        }
        vdm.setMargin(f);
        f = 0.0f;
        if (value != null)
        {
            try
            {
                f = (new Double(value)).floatValue();
            } catch (NumberFormatException numberformatexception1)
            {
                Log.debug(numberformatexception1);
            }
        }
        vdm.setValue(f);
        f = 0.0f;
        if (goal != null)
        {
            try
            {
                f = (new Double(goal)).floatValue();
            } catch (NumberFormatException numberformatexception2)
            {
                Log.debug(numberformatexception2);
            }
        }
        vdm.setObjective(f);
        f = 0.0f;
        if (goalRadius != null)
        {
            try
            {
                f = (new Double(goalRadius)).floatValue();
            } catch (NumberFormatException numberformatexception3)
            {
                Log.debug(numberformatexception3);
            }
        }
        vdm.setGoalRadius(f);
        // The text "GT" selects method 0 and any other text selects 1. With no method item found,
        // setMethod is not called and the gauge keeps its current method.
        if (method != null)
        {
            if (method.equals("GT"))
            {
                vdm.setMethod(0);
            } else
            {
                vdm.setMethod(1);
            }
        }
    }

    private void init()
    {
        // The gauge fills the whole component through the BorderLayout centre.
        setLayout(new BorderLayout());
        velocimeter = new Velocimeter();
        add(velocimeter, "Center");
    }

    /**
     * These setters only record which field to read; nothing is fetched until setXControlModel
     * runs.
     */
    public void setLabel(String label)
    {
        labelField = label;
    }

    public void setTolerance(String tol)
    {
        toleranceField = tol;
    }

    public void setValue(String value)
    {
        valueField = value;
    }

    public void setGoal(String goal)
    {
        goalField = goal;
    }

    public void setGoalRadius(String goal)
    {
        goalRadiusField = goal;
    }

    public void setMethod(String method)
    {
        methodField = method;
    }

    public void setSize(int x, int y)
    {
        setSize(new Dimension(x, y));
    }

    /**
     * Only the inner gauge is resized, not this component.
     */
    public void setSize(Dimension d)
    {
        velocimeter.setSize(d);
    }

    public void setScale(double scale)
    {
        velocimeter.setScale(scale);
    }

    public void showLabel(boolean show)
    {
        velocimeter.showLabel(show);
    }

    /**
     * Reports the gauge's current size rather than this component's.
     */
    public Dimension getSize()
    {
        int x = velocimeter.getWidth();
        int y = velocimeter.getHeight();
        return new Dimension(x, y);
    }

    public Velocimeter getVelocimeter()
    {
        return velocimeter;
    }

    /**
     * Names of the fields looked up under the model item's node in setXControlModel.
     */
    private String labelField;
    private String methodField;
    private String goalRadiusField;
    private String toleranceField;
    private String valueField;
    private String goalField;
    private Velocimeter velocimeter;

}
