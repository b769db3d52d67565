/*
 * Shows a measure's aggregation settings as four combo boxes backed by the combo models of a
 * MeasureModel. The panel listens to the model's property changes and to changes in the on-date
 * list. Whenever the aggregation or the on-date entries change, it turns each combo on or off to
 * match. The constructor builds and wires the combos before laying them out, and isolate undoes
 * the wiring.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.MeasureDef;
import dorvaza.util.I18N;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class MeasureAggregationPanel extends JPanel implements PropertyChangeListener{
	GridBagLayout layout = new GridBagLayout();
	private static I18N resources = DesignerLauncher.resources;
	MeasureModel model;
	JPanel definitionPanel;
	protected ComboBoxModel onDateModel;
	protected ComboBoxModel weightedComboModel ;
	/**
	 * Kept in a field so that isolate can remove exactly the listener that was added.
	 */
	private ListDataListener onDateListener;
	
	JLabel aggregationLabel = new JLabel(resources.getString("forAgregation")); 
	JLabel specialDateLabel = new JLabel(resources.getString("specialDate")); 
	JLabel onLabel = new JLabel(resources.getString("on")); 
	JLabel weightedAverageLabel = new JLabel(resources.getString("forweightedAverage")); 
	JComboBox aggregationCombo ;
	JComboBox weightedCombo;
	JComboBox onDateCombo;
	JLabel emptyLabel = new JLabel();
	JComboBox aggregationDateCombo;
	
	public MeasureAggregationPanel(MeasureModel model) {
		super();
		this.model = model;
		// The combos must exist before layout sizes and places them; if anything throws, the stack
		// trace is printed and the panel stays partly built.
		try { 
			createComboBoxes();
			layoutComponents();
		} catch(Exception e) {
			e.printStackTrace();	
		}
	}
	
	/**
	 * Removes both listeners and drops the model references; because the model is null afterwards,
	 * this must be called only once, and nothing that reads the model may run after it.
	 */
	public void isolate() {
		model.removePropertyChangeListener(this);	
		onDateModel.removeListDataListener(onDateListener);
		definitionPanel = null;
		model = null;
		onDateModel = null;
		weightedComboModel = null;
	}
	
	private void applyAggregation(int aggregation) {
		// The "on" combo only applies to the first, last and date average aggregations.
		onDateCombo.setEnabled(
			aggregation == MeasureDef.DYNAMIC_FIRST || aggregation == MeasureDef.DYNAMIC_LAST ||
			aggregation == MeasureDef.FIRST || aggregation == MeasureDef.LAST ||
			aggregation == MeasureDef.DAVG || aggregation == MeasureDef.DAVG_CHILDS);		
		updateDateEnabled(aggregation);
		// The weighted combo only applies to WAVG.
		weightedCombo.setEnabled(aggregation == MeasureDef.WAVG);	
		// When a combo becomes enabled with entries but no selection, its first entry is picked,
		// so an active combo never shows blank.
		if(onDateCombo.isEnabled() && onDateModel.getSize() > 0 && 
			onDateModel.getSelectedItem() == null)  {
				onDateModel.setSelectedItem(onDateModel.getElementAt(0));
		}
		if(weightedCombo.isEnabled() && weightedComboModel.getSize() > 0 && 
			weightedComboModel.getSelectedItem() == null)  {
				weightedComboModel.setSelectedItem(weightedComboModel.getElementAt(0));
		}
	}
	
	/**
	 * For example, LAST with an empty on-date model gives false; the on-date list listener calls
	 * this again when entries arrive.
	 */
	private void updateDateEnabled(int aggregation) {
		// SUM also enables the date combo, but only while the on-date model has entries.
		boolean enabled = (aggregation == MeasureDef.SUM 
			|| aggregation == MeasureDef.FIRST 
			|| aggregation == MeasureDef.LAST
			|| aggregation == MeasureDef.DYNAMIC_FIRST
			|| aggregation == MeasureDef.DYNAMIC_LAST			
			|| aggregation == MeasureDef.DAVG 
			|| aggregation == MeasureDef.DAVG_CHILDS) 
			&&  onDateModel.getSize() > 0;
		aggregationDateCombo.setEnabled(enabled);
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Both properties pass their new value, which must be an Integer, straight to
		// applyAggregation as the aggregation code; other property names are ignored.
		if(evt.getPropertyName().equals("agregation"))
		   applyAggregation(((Integer)evt.getNewValue()).intValue());
		else if(evt.getPropertyName().equals("agregationDate")) 
		  applyAggregation(((Integer)evt.getNewValue()).intValue());
		}

		private void createComboBoxes() {
			onDateModel = model.getOnDateAgregationComboModel();
			// Additions and removals are forwarded to contentsChanged, so any change to the
			// on-date entries re-checks the date combo against the model's current aggregation.
			onDateModel.addListDataListener(onDateListener = new ListDataListener() {
				public void intervalAdded(ListDataEvent e) {
					contentsChanged(e);
				}

				public void intervalRemoved(ListDataEvent e) {
					contentsChanged(e);
				}

				public void contentsChanged(ListDataEvent e) {
					updateDateEnabled(model.getAgregation());
				}
			});
			aggregationCombo = new JComboBox(model.getAgregationComboModel());
			onDateCombo = new JComboBox(onDateModel);
			aggregationDateCombo = new JComboBox(model.getAgregationDateComboModel());
			weightedComboModel = model.getWeightedAgregationComboModel();
			weightedCombo = new JComboBox(weightedComboModel);

			// Registering comes after every combo exists, and the first applyAggregation sets
			// their initial enabled states, which needs all four combos built.
			model.addPropertyChangeListener(this);
			applyAggregation(model.getAgregation());
		}

		private void layoutComponents() throws Exception {
			setLayout(layout);
			definitionPanel = new JPanel(layout);
			TitledBorder border = new TitledBorder(resources.getString("aggregationMethodDefinition"));
			border.setTitleFont(new Font("Dialog", Font.BOLD, 12));
			definitionPanel.setBorder(border);
			specialDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			// Each combo is fixed at 120 by 22 pixels; the on-date combo is 105 wide because it
			// sits one column further right.
			Dimension prefSize = new Dimension(120,22);
			aggregationCombo.setPreferredSize(prefSize);
			aggregationCombo.setMaximumSize(prefSize);
			aggregationDateCombo.setPreferredSize(prefSize);
			aggregationDateCombo.setMaximumSize(prefSize);

			onDateCombo.setPreferredSize(new Dimension(105,22));
			onDateCombo.setMaximumSize(new Dimension(105,22));
			weightedCombo.setPreferredSize(prefSize);
			weightedCombo.setMaximumSize(prefSize);

			// Labels sit right-aligned in column 1 and the combos span columns 2 and 3; only the
			// on-date row places its label in column 2, which indents it under the date combo.
			definitionPanel.add(aggregationLabel,   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
			definitionPanel.add(aggregationCombo,   new GridBagConstraints(2, 1, 2, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 3, 0, 5), 0, 0));

			definitionPanel.add(specialDateLabel,   new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
			definitionPanel.add(aggregationDateCombo,   new GridBagConstraints(2, 2, 2, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 3, 0, 5), 0, 0));

			definitionPanel.add(onLabel,   new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
			definitionPanel.add(onDateCombo,   new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 3, 0, 5), 0, 0));
			definitionPanel.add(weightedAverageLabel,   new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 10, 0), 0, 0));
			definitionPanel.add(weightedCombo,   new GridBagConstraints(2, 4, 2, 1, 1.0,  0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 3, 10, 5), 0, 0));
			definitionPanel.add(emptyLabel,   new GridBagConstraints(7, 1, 1,  1, 0.0,  0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			// The bordered panel hugs the top-left corner and stretches across the width, with
			// both weights at 1.0 so it takes the spare room.
			add(definitionPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 5), 0, 0));
		}

	}
