/*
 * Renders a chart inside a form component and rebuilds its data from the form model whenever the
 * bound control changes. setXControlModel moves one property-change listener from the old model to
 * the new one and draws once. After that, each "formControlChanged" event redraws from the new
 * control's model item. updateChartData reads labels relative to the bound item's parent and
 * collects one name and one numeric value per matching sibling. The field-name setters only take
 * effect on the next redraw.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.tech.jeff.ui.SimpleXComponent;
import com.dorvaza.edf.tech.jeff.ui.SimpleXComponentModel;
import com.dorvaza.edf.tech.jeff.ui.XControlModel;

import dorvaza.chart.ChartComponent;
import dorvaza.util.log.Log;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * Shows the sibling nodes of the bound model item as a single-column chart: one series per sibling
 * of the bound item's name, named by its key, one value per series.
 */
public class BSCChartComponent extends SimpleXComponent
{

	/**
	 * Created once in init and reused, so this same instance can later be removed from an old
	 * model.
	 */
	private PropertyChangeListener propertyChangeListener = null;
	private ChartComponent chart;
	public static final String DEFAULT_LABEL_FIELD = "key";
	public static final String DEFAULT_SERIES_FIELD = "key";
	public static final String DEFAULT_VALUES_FIELD = "value";
	
	/**
	 * Field paths: the axis label is resolved relative to the parent node, and each entry's name
	 * and value relative to the entry node.
	 */
	private String xLabel = DEFAULT_LABEL_FIELD;
	private String series = DEFAULT_SERIES_FIELD; 
	private String values = DEFAULT_VALUES_FIELD;
	/**
	 * Optional path to the series label; while it is null, the concept1 value two levels up is
	 * used instead.
	 */
	private String seriesLabel;
	
	
	public BSCChartComponent()
	{
		try
		{
			// Failures while building the chart are only logged at debug level.
			init();
		} catch (Exception e)
		{
			Log.debug(e);
		}
	}
	
	void init()
	{
		setLayout(new BorderLayout());
		chart = new ChartComponent();
		chart.setShowToolbar(true);
		add(chart, BorderLayout.CENTER);
		
		propertyChangeListener = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt) {
				// Only this event causes a redraw; the new control's model item replaces the one
				// bound at setup.
				if (evt.getPropertyName().equals("formControlChanged")) {
					FormControl formControl = (FormControl)evt.getNewValue();
					updateChartData(formControl.getModelItem());
				}
			}
		};
		
	}
	
	/**
	 * Define el modelo para el componente
	 * 
	 * @param XControlModel Model, el Modelo
	 */
	public void setXControlModel(XControlModel Model)
	{
		// Detach from the previous model first so that model no longer redraws this chart after
		// the swap.
		if(getXControlModel() != null)
			((SimpleXComponentModel)getXControlModel()).removePropertyChangeListener(propertyChangeListener);
		super.setXControlModel(Model);
		ModelItem modelItem = getModelItem();
		((SimpleXComponentModel)getXControlModel()).addPropertyChangeListener(propertyChangeListener);
		updateChartData(modelItem);
	}
	
	private void updateChartData(ModelItem modelItem)
	{
		if(modelItem == null)
		{
			Log.debug("<BSCChartComponent> Error: Model Item is null");
			return;
		}
		// The entries are the parent's children, so the parent is the base for every lookup below.
		ModelItem _parentItem = modelItem.getParent();
		
		// Both of these items sit two levels above the parent node.
		ModelItem valuesLabelItem = _parentItem.getFormModel().getInstanceModelItem(_parentItem.getNode(), "../../concept1");
		ModelItem seriesLabelItem = _parentItem.getFormModel().getInstanceModelItem(_parentItem.getNode(),  "../../label");
		
		ModelItem xLabelItem = _parentItem.getFormModel().getInstanceModelItem(_parentItem.getNode(), xLabel);
		String valuesLabel = xLabelItem == null ? "" : xLabelItem.getTextValue();
		// The placeholder "_all_" in the label field is replaced by the label item's text when
		// that text is non-empty.
		if (valuesLabel.equals("_all_") && 
            (seriesLabelItem.getTextValue()!=null &&  !seriesLabelItem.getTextValue().equals("")))
            valuesLabel = seriesLabelItem.getTextValue();

		String seriesLabelValue = null;
        if (seriesLabel != null) {
            final ModelItem seriesLabelItem2 = 
                _parentItem.getFormModel().getInstanceModelItem(_parentItem.getNode(), seriesLabel);
            Object obj = null;
            if (seriesLabelItem2 != null) seriesLabelValue = String.valueOf(seriesLabelItem2.getValue());
        }
		// The concept1 value is used only when no series-label field gave a value and concept1 has
		// non-empty text.
		if ((seriesLabelValue==null) && (valuesLabelItem.getTextValue()!=null &&  !valuesLabelItem.getTextValue().equals("")))
			seriesLabelValue = String.valueOf(valuesLabelItem.getValue());
		
		ArrayList seriesArray = new ArrayList();
		ArrayList valuesArray = new ArrayList();
		
		int childsCount = _parentItem.getChildsCount();
		for(int i=0; i<childsCount; i++)
		{
			ModelItem _childItem = _parentItem.getChild(i);
			
			// Only the element siblings of the bound item's name are entries: text nodes and the
			// parent's own elements (its key, its state) are skipped, so names and values stay in step.
			if (_childItem.getNode() instanceof Element
				&& _childItem.getNode().getNodeName().equals(modelItem.getNode().getNodeName()))
			{
				// A missing name field gives an empty series name, so both lists keep the same
				// length.
				ModelItem keyItem = _childItem.getFormModel().getInstanceModelItem(_childItem.getNode(), series);
				String seriesName = keyItem == null ? "" : keyItem.getTextValue();
				seriesArray.add(seriesName);
				
				ModelItem item = _childItem.getFormModel().getInstanceModelItem(_childItem.getNode(), values);
				String valueStr = null;
				if (item != null)
					valueStr = String.valueOf(item.getValue());
				valuesArray.add(valueStr);
			}
		}
		
		String[] seriesStr = new String[seriesArray.size()];
		int i=0;
		for(Iterator iter = seriesArray.iterator();iter.hasNext();i++) {
			String element = (String)iter.next();
			seriesStr[i]=element;
		}

		// One column per series: each series holds exactly one value, at index 0.
		double[][] valuesDb = new double[seriesArray.size()][1];
		i = 0;
		
		for(Iterator iter = valuesArray.iterator();iter.hasNext();i++) {
			String element = (String)iter.next();
			Double v;
			try {
				 // A missing value field counts as "0" and unparsable text becomes 0. For example,
				 // "12.5" gives 12.5 and "n/a" gives 0.
				 v= new Double(element!=null?element:"0");
				valuesDb[i][0]=v.doubleValue();
			} catch (NumberFormatException e1) {
				valuesDb[i][0]=0;
			}
		}
		
		chart.setValuesLabel(valuesLabel);
		chart.setSeriesLabel(seriesLabelValue);
		chart.setSeries(seriesStr);
		chart.setValues(valuesDb);
		// Labels, series and values are all set before refresh, so the refresh sees the new data
		// together.
		chart.refresh();
		
	}

	/**
	 * These setters change which fields are read but do not redraw; the next model change or event
	 * applies them.
	 */
	public void setLabelSeries(String labelField) {
		seriesLabel = labelField;
	}
	
	public void setSeries(String labels) {
		series = labels;
	}

	public void setValues(String values) {
		this.values = values;
	}

}
