/*
 * Swing panel for editing an indicator's concept data: a combo picks a concept2 element, a check
 * panel shows "user defined" flags, and an XTable edits data rows whose columns depend on the
 * indicator's calculation method, "GT" or "Range". The bind callbacks set formOk and call
 * initSelection, which drives selectionChanged; that rebuilds the check panel and the table
 * columns, then rebinds the table to the chosen dataConcept2 item or to the data item itself. The
 * load button sends a filtered copy of the indicator node to IndicatorLoader and stays disabled
 * until indicatorEvent writes the loaded data back into the default form on the event thread. The
 * fields task, indicatorMI, indicatorNode and formOk are shared by these paths.
 */
package com.dorvaza.scorecard.editor;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.core.exceptions.EdfInvalidPathException;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.util.ModelItemUtilities;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.api.JeffBindListener;
import com.dorvaza.edf.tech.jeff.app.JeffViewModel;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;
import com.dorvaza.edf.tech.jeff.ui.button.XButton;
import com.dorvaza.edf.tech.jeff.ui.checkbox.XCheckBox;
import com.dorvaza.edf.tech.jeff.ui.combo.XComboBox;
import com.dorvaza.edf.tech.jeff.ui.label.XLabel;
import com.dorvaza.edf.tech.jeff.ui.label.XOutput;
import com.dorvaza.edf.tech.jeff.ui.table.XTable;
import com.dorvaza.edf.tech.jeff.ui.table.XTableColumnModel;
import com.dorvaza.edf.tech.jeff.ui.text.XTextField;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorEvent;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorListener;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorLoader;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorLogic;
import com.dorvaza.scorecard.istore.IStoreUtilities;
import com.dorvaza.scorecard.util.BSEmptyDOMFilter;

import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.log.Log;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Componente que maneja el dataschema y el componente con el que editamos los datos.
 * En funcion de los metodos de calculo, se configura el XTable con el que se editaran los datos.
 * Se admiten GT y Range (Rango de valores).
 */
public class DataEditorPanel extends JPanel implements JeffBean, IndicatorListener, JeffBindListener {
	/**
	 * Set by setTaskContext; each rebind method does nothing while it is null, but loadData and
	 * indicatorEvent read it directly.
	 */
	private TaskContext task = null;
	private XOutput outputConcept2 = new XOutput();
	private XComboBox cmbConcept2Elm = new XComboBox();
	private XTable tblData = new XTable();
	private XButton btnLoadData = new XButton();
	/**
	 * Deep copy of the indicator node made and filtered by loadData; indicatorEvent reads its
	 * first "data" element and its "state" attribute.
	 */
	private Node indicatorNode;
	/**
	 * Indicator model item, set by selectionChanged (parent of the data item) and by loadData
	 * (parent of the concept2 item); the check panel bindings and indicatorEvent work against it.
	 */
	private ModelItem indicatorMI;
	/**
	 * Gates the combo listener: false from rebindStarted until initSelection, so selection changes
	 * fired while the form is being rebound do not run selectionChanged.
	 */
	private boolean formOk = false;
	/**
	 * Created on first use by loadData and reused for later loads.
	 */
	private BSEmptyDOMFilter filter = null;
	private JPanel checkPanel = null;
	private XTextField txtConcept2 = new XTextField();
	/**
	 * Set to null again by setTaskContext(null).
	 */
	private IndicatorLogic indicatorLogic;

	/**
	 * jbInit builds the layout before edfBind sets the references; an exception is printed and
	 * swallowed, so if either step throws, indicatorLogic stays null.
	 */
	public DataEditorPanel() {
		try {
			jbInit();
			edfBind();
			indicatorLogic = new IndicatorLogic();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The references are relative paths resolved against the node each control is bound to.
	 */
	private void edfBind() {
		String valueRef = "concept2";
		String selectionRef = "data.dataschema.selection";
		String concept1Ref = "dataConcept1";

		// Both the read-only output and the hidden text field use "concept2", so they show the
		// same value.
		outputConcept2.setRef(valueRef);
		txtConcept2.setRef(valueRef);

		cmbConcept2Elm.setRef(selectionRef);
		// Selects the first entry when the combo is created.
		cmbConcept2Elm.selectFirstOnCreate(true);
		cmbConcept2Elm.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events pass, so one change in the combo is handled once and not
				// again for the deselected item.
				if (formOk && e.getStateChange() == ItemEvent.SELECTED) {
					selectionChanged(e.getItem());
				}
			}
		});

		// Initial reference only; selectionChanged rebinds the table to a dataConcept2 or data
		// node.
		tblData.setRef(concept1Ref);
		tblData.setShowReadOnly(true);

	}

	void jbInit() throws Exception {
		setLayout(new GridBagLayout());
		// The absolute reference gives the button its label.
		btnLoadData.setRef("/scorecard.mapper.buttons.autoComplete");
		btnLoadData.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadData();
			}
		});

		// Preferred, minimum and maximum are the same 110x21, so GridBagLayout never stretches or
		// shrinks the output.
		outputConcept2.setPreferredSize(new Dimension(110, 21));
		outputConcept2.setMinimumSize(new Dimension(110, 21));
		outputConcept2.setMaximumSize(new Dimension(110, 21));
		outputConcept2.setOpaque(true);

		outputConcept2.setBackground(Color.gray);
		outputConcept2.setForeground(Color.white);
		outputConcept2.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(3, 3, 3, 3)));
		cmbConcept2Elm.setPreferredSize(new Dimension(120, 21));
		cmbConcept2Elm.setMinimumSize(new Dimension(120, 21));
		cmbConcept2Elm.setMaximumSize(new Dimension(120, 21));

		txtConcept2.setPreferredSize(new Dimension(120, 21));
		txtConcept2.setMinimumSize(new Dimension(120, 21));
		txtConcept2.setMaximumSize(new Dimension(120, 21));

		createCheckPanel();

		// Final so the property listener below can show or hide it.
		final JPanel pnlTop = new JPanel(new GridBagLayout());

		pnlTop.add(outputConcept2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 5, 5, 0), 0, 0));
		pnlTop.add(cmbConcept2Elm, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 5, 5, 0), 0, 0));
		pnlTop.add(txtConcept2, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 5, 5, 0), 0, 0));
		// The field stays hidden; the listener below reads only its enabled state, which follows
		// the binding.
		txtConcept2.setVisible(false);
		// The top panel is only shown while the concept2 text field is enabled
		txtConcept2.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Any property change of the field, not only "enabled", re-evaluates the top
                // panel's visibility.
                if (evt.getSource() instanceof XTextField) {
                     boolean visible = txtConcept2.isEnabled();
                    pnlTop.setVisible(visible);
                }
            }
        });
		
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so each of the first three rows spans
		// the rest of its row. The button goes in column 2 of row 3, at the right.
		add(pnlTop, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		add(checkPanel, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		// The table is the only row with vertical weight and fill BOTH, so it takes all spare
		// height.
		add(tblData, new GridBagConstraints(0, 2, 0, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		add(btnLoadData, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	}

	/**
	 * Commits any open cell edit while the table is still bound to the old node, before it is
	 * rebound below.
	 */
	void selectionChanged(Object item) {
		stopEditing();
		ModelItem dataschemaMI = cmbConcept2Elm.getXControlModel().getFormControl().getModelItem();

		// No model item means the combo is not bound yet, so there is nothing to configure.
		if (dataschemaMI == null)
			return;

		// initSelection passes the model value; if that is null, the item falls back to the
		// current value of the selection item.
		if (item == null && dataschemaMI.getValue() != null) {
			item = dataschemaMI.getValue();
		}

		// The selection item sits under data.dataschema, so two steps up is the "data" item and
		// one more is the indicator.
		ModelItem dataMI = dataschemaMI.getParent().getParent();

		indicatorMI = dataMI.getParent();
		// Reads indicator/method/name; the method and name children must exist here.
		String method = dataMI.getParent().getChildbyName("method").getChildbyName("name").getTextValue();

		// The check panel and columns are rebuilt for the method before the table is rebound, so
		// the new columns apply to the new node.
		setCheckPanel(method);
		setConfigTable(method);

		// With a non-empty choice and members1 in the data, the table edits the dataConcept2 item
		// for that choice; for example choosing "North" the first time finds none, so
		// generateDataConcept2 creates it, and later selections of "North" reuse it. Otherwise the
		// table edits the data item directly.
		if ((item != null) && (item.toString() != null) && (!item.toString().equals("")) && (indicatorLogic.hasMembers1(dataMI))) {
			String choice = item.toString();
			ModelItem dataConcept2 = indicatorLogic.findDataConcept2(dataMI, choice);
			if (dataConcept2 == null) {
				dataConcept2 = indicatorLogic.generateDataConcept2(dataMI, choice);
			}
			rebind(tblData, dataConcept2);
		} else {
			rebind(tblData, dataMI);
		}
	}

	/**
	 * Sets the Config Table for the selected method.
	 * 
	 * @param method
	 */
	public void setConfigTable(String method) {
		// The arrays are parallel: index i of each one describes table column i.
		String[] widths = null;
		String[] names = null;
		String[] keys = null;
		String[] description = null;
		boolean[] showLabels = null;
		XTableColumnModel[] columsObject = null;
		String[] typeObjets = null;

		// "GT" gives four columns: key, value, goal and tolerance.
		if (method.equals("GT")) {
			typeObjets = new String[] { "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField",
					"com.dorvaza.edf.tech.jeff.ui.text.XTextField" };
			String[] nameTable = { "key", "value", "goal_value", "tolerance_value" };
			// The key column header uses the indicator's concept1 value when it has one, and the
			// fixed label key otherwise.
			ModelItem dataConcept1Key = indicatorMI.getChildbyName("concept1");
			String label = "dataConcept1Key.label";
			if (dataConcept1Key != null && dataConcept1Key.getValue() != null) {
				label = dataConcept1Key.getValue().toString();
			}
			names = new String[] { "Key", "Value", "Goal", "Tolerance" };
			keys = new String[] { label, "dataConcept1Value.label", "dataConcept1GoalValue.label", "dataConcept1Tolerance.label" };
			widths = new String[] { "100", "100", "100", "100" };
			description = new String[] { null, null, null, null };
			showLabels = new boolean[] { false, false, false, false };
			columsObject = new XTableColumnModel[4];
			// The chain needs method and goal_and_tolerance to exist; only percentage may be
			// missing.
			ModelItem userDefinedTolerance = indicatorMI.getChildbyName("method").getChildbyName("goal_and_tolerance").getChildbyName("percentage");

			if (userDefinedTolerance != null && userDefinedTolerance.getValue() != null) {
				// Only a Boolean true adds the " %" suffix, to the tolerance column (index 3).
				if (userDefinedTolerance.getValue() instanceof Boolean && ((Boolean) userDefinedTolerance.getValue()).booleanValue()) {
					description[3] = " %";
				}
			}

			// Every column gets an XTextField editor with the matching model field name.
			for (int i = 0; i < nameTable.length; i++) {
				columsObject[i] = new XTableColumnModel(nameTable[i], typeObjets[i], null);
			}
		} else if (method.equals("Range")) {
			typeObjets = new String[] { "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField",
					"com.dorvaza.edf.tech.jeff.ui.text.XTextField", "com.dorvaza.edf.tech.jeff.ui.text.XTextField" };
			String[] nameTable = { "key", "value", "goal_value", "goal_radius", "tolerance_radius" };
			ModelItem dataConcept1Key = indicatorMI.getChildbyName("concept1");
			String label = "dataConcept1Key.label";
			if (dataConcept1Key != null && dataConcept1Key.getValue() != null) {
				label = dataConcept1Key.getValue().toString();
			}
			names = new String[] { "Key", "Value", "Goal", "Radius", "Tolerance" };
			keys = new String[] { label, "dataConcept1Value.label", "dataConcept1GoalValue.label", "dataConcept1GoalRadius.label", "dataConcept1ToleranceRadius.label" };
			widths = new String[] { "100", "100", "100", "100", "100" };
			description = new String[] { null, null, null, null, null };
			showLabels = new boolean[] { false, false, false, false, false };
			columsObject = new XTableColumnModel[5];
			ModelItem userDefinedTolerance = indicatorMI.getChildbyName("method").getChildbyName("goal_radius_and_tolerance").getChildbyName("percentage");
			ModelItem userDefinedRadius = indicatorMI.getChildbyName("method").getChildbyName("goal_radius_and_tolerance").getChildbyName("percentageRadius");

			// A true percentage flag suffixes the tolerance column (index 4), and a true
			// percentageRadius flag suffixes the radius column (index 3).
			if (userDefinedTolerance != null && userDefinedTolerance.getValue() != null) {
				if (userDefinedTolerance.getValue() instanceof Boolean && ((Boolean) userDefinedTolerance.getValue()).booleanValue()) {
					description[4] = " %";
				}
			}
			if (userDefinedRadius != null && userDefinedRadius.getValue() != null) {
				if (userDefinedRadius.getValue() instanceof Boolean && ((Boolean) userDefinedRadius.getValue()).booleanValue()) {
					description[3] = " %";
				}
			}

			for (int i = 0; i < nameTable.length; i++) {
				columsObject[i] = new XTableColumnModel(nameTable[i], typeObjets[i], null);
			}
		}

		// Any other method name leaves every array null, and those nulls are passed on; with
		// auto-resize off the 100-pixel widths are kept.
		tblData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblData.setColumnKeys(keys);
		tblData.setColumnNames(names);
		tblData.setColumnWidths(widths);
		tblData.setShowLabels(showLabels);
		tblData.setColumsObject(columsObject);
		tblData.shortDescription(description);
	}

	/**
	 * Sets the Check Panel for the selected method.
	 * 
	 * @param method
	 */
	public void setCheckPanel(String method) {
		// Any method other than "GT" or "Range" leaves the check panel as it was.
		if (method.equals("GT")) {
			changeMethod_GT_Panel();
		} else {
			if (method.equals("Range")) {
				changeMethod_GRT_Panel();
			}
		}
	}

	/**
	 * A null context also clears the indicator state and the logic helper.
	 */
	public void setTaskContext(TaskContext taskContext) {
		task = taskContext;
		if (task == null) {
			indicatorMI = null;
			indicatorNode = null;
			indicatorLogic = null;
		}
	}

	public void stopEditing() {
		tblData.stopCellEditing();
	}

	/**
	 * Starts a background-style load whose result arrives through indicatorEvent.
	 */
	private void loadData() {
		// The model item behind the concept2 output; null means the control is not bound.
		ModelItem concept2 = outputConcept2.getXControlModel().getFormControl().getModelItem();
		if (concept2 == null) {
			Log.debug("concept2=null");
			return;
		}

		if (filter == null) {
			filter = new BSEmptyDOMFilter();
		}
		GProgramFrame mainFrame = (GProgramFrame) AppUtilities.getProgramFrame(this);
		// The concept2 item's parent is the indicator.
		indicatorMI = concept2.getParent();
		// The clone is filtered and sent to the loader, so the live instance stays unchanged until
		// indicatorEvent copies the data back.
		indicatorNode = indicatorMI.getNode().cloneNode(true);
		filter.filterDataNodes(indicatorNode);
		// The task must hold a "jeffTask" context property.
		JeffTaskContext jctx = (JeffTaskContext) task.getContextProperty("jeffTask");
		JeffViewModel vmodelTTask = jctx.getViewModel();

		// The loader gets the program frame, the store resolver for the session and the
		// "initial.instance" user property of the task's view model.
		IndicatorLoader rec = IndicatorLoader.getInstance(mainFrame, IStoreUtilities.ensureIStoreResolver(task.getSessionContext()), (String) vmodelTTask.getUserProperty("initial.instance"));
		Map context = (Map) indicatorMI.getObject("indicatorContext");
		// This panel is passed as the listener, so the result comes back through indicatorEvent.
		rec.load(indicatorNode, context, this, false);
		// The button stays disabled until indicatorEvent enables it again.
		enabledComponent(false);
	}

	/**
	 * Replaces the check panel content with three label and checkbox pairs in one row: value,
	 * goal, tolerance.
	 */
	private void changeMethod_GT_Panel() {
		if (checkPanel == null) {
			createCheckPanel();
		} else {
			checkPanel.removeAll();
		}
		// Labels
		XLabel lblUserDefinedValue = new XLabel();
		lblUserDefinedValue.setRef("valueUserDefined");
		XLabel lblUserDefinedTolerance = new XLabel();
		lblUserDefinedTolerance.setRef("method.goal_and_tolerance.tolerance.userDefined");
		XLabel lblUserDefinedGoal = new XLabel();
		lblUserDefinedGoal.setRef("method.goal_and_tolerance.goal.userDefined");

		// Checks
		XCheckBox chkUserDefinedValue = new XCheckBox();
		chkUserDefinedValue.setRef("valueUserDefined");
		XCheckBox chkUserDefinedTolerance = new XCheckBox();
		chkUserDefinedTolerance.setRef("method.goal_and_tolerance.tolerance.userDefined");
		XCheckBox chkUserDefinedGoal = new XCheckBox();
		chkUserDefinedGoal.setRef("method.goal_and_tolerance.goal.userDefined");

		// Add components on panel
		checkPanel.add(lblUserDefinedValue, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		checkPanel.add(chkUserDefinedValue, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		checkPanel.add(lblUserDefinedGoal, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		checkPanel.add(chkUserDefinedGoal, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		checkPanel.add(lblUserDefinedTolerance, new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		checkPanel.add(chkUserDefinedTolerance, new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		// The references are relative to the indicator, so all pairs bind to indicatorMI.
		rebind(lblUserDefinedValue, indicatorMI);
		rebind(chkUserDefinedValue, indicatorMI);

		rebind(lblUserDefinedTolerance, indicatorMI);
		rebind(chkUserDefinedTolerance, indicatorMI);

		rebind(lblUserDefinedGoal, indicatorMI);
		rebind(chkUserDefinedGoal, indicatorMI);
	}

	/**
	 * Same as the GT panel, but with four pairs: value, goal, goal radius and tolerance, the last
	 * bound to the variance field.
	 */
	private void changeMethod_GRT_Panel() {
		if (checkPanel == null) {
			createCheckPanel();
		} else {
			checkPanel.removeAll();
		}
		// Labels
		XLabel lblUserDefinedValue = new XLabel();
		lblUserDefinedValue.setRef("valueUserDefined");
		XLabel lblUserDefinedTolerance = new XLabel();
		lblUserDefinedTolerance.setRef("method.goal_radius_and_tolerance.variance.userDefined");
		XLabel lblUserDefinedGoal = new XLabel();
		lblUserDefinedGoal.setRef("method.goal_radius_and_tolerance.goal.userDefined");
		XLabel lblUserDefinedGoalRadius = new XLabel();
		lblUserDefinedGoalRadius.setRef("method.goal_radius_and_tolerance.goalRadius.userDefined");

		// Checks
		XCheckBox chkUserDefinedValue = new XCheckBox();
		chkUserDefinedValue.setRef("valueUserDefined");
		XCheckBox chkUserDefinedTolerance = new XCheckBox();
		chkUserDefinedTolerance.setRef("method.goal_radius_and_tolerance.variance.userDefined");
		XCheckBox chkUserDefinedGoal = new XCheckBox();
		chkUserDefinedGoal.setRef("method.goal_radius_and_tolerance.goal.userDefined");
		XCheckBox chkUserDefinedGoalRadius = new XCheckBox();
		chkUserDefinedGoalRadius.setRef("method.goal_radius_and_tolerance.goalRadius.userDefined");

		// Add components on panel
		checkPanel.add(lblUserDefinedValue, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		checkPanel.add(chkUserDefinedValue, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		checkPanel.add(lblUserDefinedGoal, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		checkPanel.add(chkUserDefinedGoal, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		checkPanel.add(lblUserDefinedGoalRadius, new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		checkPanel.add(chkUserDefinedGoalRadius, new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		checkPanel.add(lblUserDefinedTolerance, new GridBagConstraints(6, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		checkPanel.add(chkUserDefinedTolerance, new GridBagConstraints(7, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		rebind(lblUserDefinedValue, indicatorMI);
		rebind(chkUserDefinedValue, indicatorMI);

		rebind(lblUserDefinedTolerance, indicatorMI);
		rebind(chkUserDefinedTolerance, indicatorMI);

		rebind(lblUserDefinedGoal, indicatorMI);
		rebind(chkUserDefinedGoal, indicatorMI);

		rebind(lblUserDefinedGoalRadius, indicatorMI);
		rebind(chkUserDefinedGoalRadius, indicatorMI);

	}

	/**
	 * jbInit calls this before adding the panel to the layout.
	 */
	private void createCheckPanel() {
		checkPanel = new JPanel(new GridBagLayout());

		// Border
		checkPanel.setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * On success the model update is queued on the Swing event thread; on failure the error is
	 * shown in a dialog.
	 */
	public void indicatorEvent(IndicatorEvent event) {
		Log.debug("Finaliza la carga de datos");
		if (!event.hasErrorException()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Log.debug("OK- entonces tengo que refrescar los datos");
					try {

						// Adds an empty "data" child when the indicator has none, so the instance
						// path below can be resolved.
						ModelItem dataMI = indicatorMI.getChildbyName("data");
						if (dataMI == null) {
							Log.debug("El data no esta definido =>tengo que crearlo");
							indicatorMI.addChild("data");
							dataMI = indicatorMI.getChildbyName("data");
						}
						Node dataNode = null;
						// Takes the first "data" element of the cloned, filtered node produced by
						// loadData.
						if (indicatorNode instanceof Element) {
							NodeList lst = ((Element) indicatorNode).getElementsByTagName("data");
							if (lst != null && lst.getLength() > 0) {
								dataNode = lst.item(0);
							}
						}
						if (dataNode != null) {
							 
							// The bscState read status is set to "init" before the instance data
							// is replaced and to "finish" after it, then the default form is
							// recalculated.
							FormModel bscState = task.openForm("bscState");
							bscState.setValue("/bscState.readOperation.status","init");
							task.getDefaultForm().setInstanceData(ModelItemUtilities.getEDFRuntimePath(dataMI), dataNode);
							bscState.setValue("/bscState.readOperation.status","finish");
							task.getDefaultForm().recalculate();
						}
						ModelItem stateMI = indicatorMI.getChildbyName("state");
						if (stateMI == null) {
							Log.debug("El data no esta definido =>tengo que crearlo");
							indicatorMI.addChild("state");
							stateMI = indicatorMI.getChildbyName("state");
						}
						// getAttribute returns an empty string when the attribute is absent, so
						// only a non-empty state is stored, as an Integer.
						String state = ((Element) indicatorNode).getAttribute("state");
						if (state != null && !state.equals(""))
							stateMI.setValue(new Integer(state));

					} catch (EdfInvalidPathException e1) {
						Log.debug("Fallo se instance:"+e1);
					}
					finally
					{
						// Re-enables the load button whether or not the path lookup failed.
						enabledComponent(true);
					}
				}
			});
		} else {
			// The exception's message is the dialog text.
			Log.debug("Se detecto  un error:", event.getErrorException());
			JOptionPane.showMessageDialog(this, event.getErrorException().getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		// Runs on both paths; on success it runs before the queued update, which enables the
		// button again in its finally.
		enabledComponent(true);
	}

	/**
	 * Chosen for the XTable field; unlike the Object overload it does not check mi for null.
	 */
	private void rebind(XTable table, ModelItem mi) {
		if (task != null) {
			JeffTaskContext jeffTaskContext = (JeffTaskContext) task.getContextProperty("jeffTask");
			Node node = mi.getNode();
			jeffTaskContext.getBindManager().rebindComponent(node, table, true);
		}
	}

	/**
	 * Does nothing for a null model item or a target that is not an AWT Component.
	 */
	private void rebind(Object target, ModelItem mi) {
		if (task != null && mi != null) {
			JeffTaskContext jeffTaskContext = (JeffTaskContext) task.getContextProperty("jeffTask");
			Node node = mi.getNode();
			if (target instanceof Component)
				jeffTaskContext.getBindManager().rebindComponent(node, (Component) target, true);
		}
	}

	/**
	 * Binds the whole panel to the first "indicator" element of the default form's instance
	 * document, and does nothing if there is none; the local variable hides the field of the same
	 * name.
	 */
	private void rebind() {
		if (task != null) {
			FormModel model = task.getDefaultForm();
			JeffTaskContext jeffTaskContext = (JeffTaskContext) task.getContextProperty("jeffTask");
			Document indicatorDoc = model.getInstanceDocument();
			NodeList nl = indicatorDoc.getElementsByTagName("indicator");
			if (nl.getLength() > 0) {
				Node indicatorNode = nl.item(0);
				jeffTaskContext.getBindManager().rebindComponent(indicatorNode, this);
			}
		}
	}

	/**
	 * Only the load button is toggled; the other controls stay enabled.
	 */
	private void enabledComponent(boolean enabled) {
		btnLoadData.setEnabled(enabled);
	}

	/**
	 * Blocks combo handling until rebindFinished calls initSelection.
	 */
	public void rebindStarted() {
		formOk = false;
	}

	/**
	 * Runs the selection first, then removes the method configuration that does not match the
	 * indicator's method.
	 */
	public void rebindFinished() {
		Log.debug("DataEditorPanel:rebindFinished");
		initSelection();
		checkIndicatorMethod(indicatorMI);
	}

	/**
	 * Elimina del nodo "method" la configuracion que no corresponde al metodo del indicador.
	 * @param indicatorMI 
	 */
    private static void checkIndicatorMethod(ModelItem indicatorMI) {
        // A null indicator is skipped; "GT" removes goal_radius_and_tolerance, "Range" removes
        // goal_and_tolerance, and any other name changes nothing.
        if(indicatorMI!=null)
        {
            ModelItem method      = indicatorMI.getChildbyName("method");
            String methodName     =  method.getChildbyName("name").getTextValue();
            
            if(methodName.equals("GT"))
            {
                ModelItem irt = method.getChildbyName("goal_radius_and_tolerance");
                if(irt!=null)
                    method.removeChild(irt);
            } else if(methodName.equals("Range"))
            {
                ModelItem gt = method.getChildbyName("goal_and_tolerance");
                if(gt!=null)
                    method.removeChild(gt);
                
            }
        }
    }

	/**
	 * Unlike rebindStarted, leaves formOk unchanged.
	 */
	public void bindStarted() {

	}

	/**
	 * Unlike rebindFinished, prunes no method configuration.
	 */
	public void bindFinished() {
		Log.debug("DataEditorPanel:bindFinished");
		initSelection();
	}

	/**
	 * formOk is set first, so combo events are handled from here on, even when the combo is not
	 * bound and the method returns early.
	 */
	public void initSelection() {
		formOk = true;
		if (cmbConcept2Elm.getXControlModel() != null && cmbConcept2Elm.getXControlModel().getFormControl() != null) {
			ModelItem mi = cmbConcept2Elm.getXControlModel().getFormControl().getModelItem();
			if (mi == null) {
				return;
			}
			// Passes the model value; selectionChanged falls back to the same value when it is
			// null.
			selectionChanged(mi.getValue());
		}
	}

}
