/*
 * A Swing editor for one measure node of the designer tree. It adds general, aggregation and scope
 * tabs that share one MeasureModel, plus a description tab with name, description, a not-visible
 * checkbox and the Apply button. It registers itself with the owning cube's UI node for measure,
 * date, date-level and source changes and passes each event to the model. Property changes coming
 * back from the model turn Apply on and switch the aggregation and scope tabs on or off. Applying
 * writes the scope panel's dimension scopes and the visibility flag back onto the node.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.DimensionDef;
import dorvaza.olap.mdm.DimensionScopeDef;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;

public class MeasureDefEditor extends NodeEditor 
	implements MeasureChangeListener, DatesChangeListener, DateLevelsChangeListener, SourcesChangeListener {
    private static I18N i18n = DesignerLauncher.resources;

    protected static final String AGREGATION_LABEL = i18n.getString("agregationTab");
    protected static final String SCOPE_LABEL = i18n.getString("scope");
    protected static final String VALUE_FIELD = i18n.getString("value1");
    protected static final String VALUE_FIELD_2 = i18n.getString("value2");
    protected static final String AGREGATION_FIELD = i18n.getString("agregation");
    protected static final String OPERATION_FIELD = i18n.getString("operation");
    protected static final String COMPOUND_LABEL = i18n.getString("compound");
    protected static final String MEASURE1_FIELD = i18n.getString("measure1");
    protected static final String MEASURE2_FIELD = i18n.getString("measure2");
    protected static final String MODIFIER_FIELD = i18n.getString("modifierField");
    /**
     * Fixed position of the scope tab. The aggregation tab's position is looked up at run time
     * instead, so adding or reordering tabs means keeping this value in step with addTab order.
     */
    protected static final int SCOPE_INDEX = 3;

    protected DesignerUI designerUI;
    protected MeasureUI measureUI;
    /**
     * Position of the aggregation tab in the tabbed pane, set once in the constructor and used by
     * ModelChange to toggle that tab.
     */
    protected int agregationIndex; 

    protected MeasureScopePanel scopePanel;
    protected JCheckBox chbNotVisible;

    protected MeasureModel measureModel;
    protected MeasureGeneralPanel generalPanel;
    protected MeasureAggregationPanel agregationPanel;

    public MeasureDefEditor(JTree tree, MeasureUI measureUI, MeasureDefUI measureDefUI) {
	super(tree, measureDefUI);

	this.measureUI = measureUI;
	// The tree model's root must be a DesignerUI, or this cast throws ClassCastException.
	designerUI = (DesignerUI) tree.getModel().getRoot();
	measureModel = new MeasureModel(measureDefUI, designerUI, measureUI);
	generalPanel = new MeasureGeneralPanel(measureModel, designerUI, measureUI);
	agregationPanel = new MeasureAggregationPanel(measureModel);
	scopePanel = new MeasureScopePanel(measureDefUI);

	addTab(GENERAL_LABEL, generalPanel);
	addTab(AGREGATION_LABEL, agregationPanel);
	addTab(SCOPE_LABEL, scopePanel.getPanel());

	// Read after the addTab calls so the index matches where the panel actually ended up.
	agregationIndex = getTabbedPane().indexOfComponent(agregationPanel);

	// Compound measures have no scope to edit, and derived measures have no aggregation to edit,
	// so those tabs start disabled.
	getTabbedPane().setEnabledAt(SCOPE_INDEX, !measureDefUI.isCompoundMeasure());
	getTabbedPane().setEnabledAt(agregationIndex, !measureModel.isDerivated());

	measureModel.addPropertyChangeListener(new ModelChange(measureDefUI));
	// Listeners are registered before Apply is enabled. A measure built by loading has Apply
	// disabled again just below, while a newly created one starts with pending changes.
	install();
	applyButton.setEnabled(true);
	GUIUtilities.setPopupMenu(this);

	if(measureDefUI.isCreatedFromLoad()) {
	    getApplyButton().setEnabled(false);
	    getTabbedPane().setSelectedComponent(generalPanel);
	}
    }
    
    public void install() {
    	// Each listener is registered on the cube's UI node that owns this measure, so changes
    	// elsewhere in that cube reach this editor's model.
    	DesignerUtilities.getCubeDefUI(node).addDateChangeListener(this);
    	DesignerUtilities.getCubeDefUI(node).addDateLevelsChangeListener(this);
        DesignerUtilities.getCubeDefUI(node).addSourcesChangeListener(this);
	DesignerUtilities.getCubeDefUI(node).addMeasureChangeListener(this);
    }

    public void unInstall() {
	// The scope panel is released first, then this editor's cube listeners.
	scopePanel.unInstall();
        DesignerUtilities.getCubeDefUI(node).removeDateChangeListener(this);
        DesignerUtilities.getCubeDefUI(node).removeSourcesChangeListener(this);
	DesignerUtilities.getCubeDefUI(node).removeMeasureChangeListener(this);
    }
    
    public void isolate() {
    	// unInstall still needs node and scopePanel, so it runs before those references are
    	// cleared.
    	unInstall();
	scopePanel.isolate();
    	measureModel.isolate();
    	agregationPanel.isolate();
    	generalPanel.isolate();
    	scopePanel = null;
    	measureModel = null;
    	generalPanel = null;
    	agregationPanel = null;
	designerUI = null;
	measureUI = null;
	node = null;
    }

    public void measureChange(NodeChangeEvent e) {
    	measureModel.measureChange(e);
    }

    public void datesChange(NodeChangeEvent e) {
    	// After isolate the model is null and date events are ignored rather than forwarded.
    	if(measureModel != null) measureModel.datesChange(e);
    }

    public void dateLevelsChange(NodeChangeEvent e) {
    	if(measureModel != null) measureModel.dateLevelsChange(e);
    }
        
    public void sourcesChange(NodeChangeEvent e) {
	measureModel.sourcesChange(e);
    }
    
    public DesignerUI getDesignerUI() {
	return designerUI;
    }
    
    public void createCommonEditor() {
        descriptionPanel = new JPanel(new GridBagLayout());

        nameLabel = new JLabel(NAME_LABEL);
        descriptionPanel.add(nameLabel, new GridBagConstraints
                             (0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 
                              GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 10), 1, 0));
        name = new JTextField(node.getName(), 32);
        name.addKeyListener(new KeyListener());
        GridBagUtilities.addComponent(descriptionPanel, name, 0, 1, 1, 1,
                                      GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 
                                      new Insets(0, 10, 20, 10), 1, 0);

	    descriptionLabel = new JLabel(DESCRIPTION_LABEL);
        GridBagUtilities.addComponent(descriptionPanel, descriptionLabel, 0, 2, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 
                new Insets(0, 10, 0, 10), 1, 0);

	    description = new JTextArea(node.getDescription(), 5, 40);
        description.addKeyListener(new KeyListener());
        pane = new JScrollPane(description);
        descriptionPanel.add(pane, new GridBagConstraints
                (0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 
                 GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
        
		// The checkbox is the inverse of the node's visible flag: checked means hidden from users.
		chbNotVisible = new JCheckBox(i18n.getString("DimensionDefEditor.notVisibleForUser"), 
			!((MeasureDefUI)node).getVisible());
        chbNotVisible.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Any toggle counts as an edit, so Apply becomes available.
                applyButton.setEnabled(true);
            }
        });
        
        descriptionPanel.add(chbNotVisible, new GridBagConstraints(
                0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.NONE, new Insets(15, 8, 10, 10), 0, 0));

	    applyButton = new JButton(APPLY);
	    applyButton.setActionCommand(APPLY);
	    // Apply starts disabled here; the constructor decides its state after the tabs are built.
	    applyButton.setEnabled(false);
	    applyButton.addActionListener(new ApplyButtonListener());
	    
    	// The description tab goes on the shared tabbed pane, and that pane then fills this editor
    	// in both directions.
    	tabbedPane.addTab(DESCRIPTION_LABEL, descriptionPanel);
        GridBagUtilities.addComponent(this, tabbedPane, 0, 0, 1, 1,
                                      GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 
                                      insets, 1, 1);
    }
    
    /**
     * Decides whether a named field should be editable, based on the node's current data.
     * Non-compound measures get false for every field. For a compound measure, "derivated" and
     * "byExpression" need a non-empty expression when the measure is by expression, and both
     * operand measures otherwise. "measure1" and "measure2" need both operands, and "expression"
     * needs a non-empty expression. For example, a compound, non-expression measure with measure1
     * set and measure2 null returns false for "derivated".
     */
    private boolean isFieldEnabled(String fieldName) {
	boolean isEnabled = true;
	if (!((MeasureDefUI)node).isCompoundMeasure()) 
	    return false;
	
	if (fieldName.equals("derivated")) {
	    if(((MeasureDefUI) node).isByExpression()) {
		if(((MeasureDefUI) node).getExpression() == null || ((MeasureDefUI) node).getExpression().equals(""))
		    isEnabled = false;
	    }
	    else if(!fieldName.equals("byExpression"))
		if(((MeasureDefUI) node).getMeasure1() == null 
			|| ((MeasureDefUI) node).getMeasure2() == null)
		    isEnabled = false;
	}

	if((fieldName.equals("measure1") || fieldName.equals("measure2"))  
		&& (((MeasureDefUI)node).getMeasure1() == null || ((MeasureDefUI)node).getMeasure2() == null))
	    isEnabled = false;

	if(fieldName.equals("expression")
		&& (((MeasureDefUI)node).getExpression() == null || ((MeasureDefUI)node).getExpression().equals("")))
	    isEnabled = false;

	if(fieldName.equals("byExpression"))
	    if(((MeasureDefUI) node).isByExpression()) {
		if(((MeasureDefUI) node).getExpression() == null || ((MeasureDefUI) node).getExpression().equals(""))
		    isEnabled = false;
	    }
	    else {
		if(((MeasureDefUI) node).getMeasure1() == null || ((MeasureDefUI) node).getMeasure2() == null)
		    isEnabled = false; 
	    }

	return isEnabled;
    }

    protected final class ModelChange implements PropertyChangeListener {
    	MeasureDefUI measureDefUI;

    	public ModelChange(MeasureDefUI measureDefUI) {
    	    this.measureDefUI = measureDefUI;
    	}

	public void propertyChange(PropertyChangeEvent event) {
	    // Any model property change counts as an unsaved edit.
	    if(getApplyButton().isEnabled() == false)
		getApplyButton().setEnabled(true);
	    
	    String name = event.getPropertyName();
	    if (name.equals("derivated")) {
		// The new value of "derivated" must be a Boolean. A derived measure (true) disables the
		// aggregation tab.
		boolean derivated = ((Boolean)event.getNewValue()).booleanValue();
		getTabbedPane().setEnabledAt(agregationIndex, !derivated);
	    }
	    if (name.equals("derivated")) {
		// Scope stays tied to the node's compound flag: the scope tab is disabled when the measure
		// is compound and enabled otherwise.
		if (measureDefUI.isCompoundMeasure())
		    getTabbedPane().setEnabledAt(SCOPE_INDEX, false);
		else
		    getTabbedPane().setEnabledAt(SCOPE_INDEX, true);
	    }
	}
    }

    private void loadScopeDefs() {
	// Collects all dimensions and measures of the owning cube as typed arrays so the measure
	// definition can compute its scopes against them.
	CubeDef cubeDef = DesignerUtilities.getCubeDefUI(node).getCubeDef();
	Vector measuresV = cubeDef.getMeasures();
	Vector dimensionsV = cubeDef.getDimensions();
	DimensionDef[] dimensions = new DimensionDef[dimensionsV.size()];
	MeasureDef[] measures = new MeasureDef[measuresV.size()];
	
	// The arrays are filled backwards, but each element keeps its own index, so order matches the
	// cube's vectors.
	for(int i = dimensionsV.size()-1; i >= 0; i--)
	    dimensions[i] = (DimensionDef)dimensionsV.elementAt(i);
	
	for(int i = measuresV.size()-1; i >= 0; i--)
	    measures[i] = (MeasureDef)measuresV.elementAt(i);
	
	// The computed scopes replace the node's dimension scope definitions before the scope panel
	// reads them.
	MeasureDef todayMeasure = ((MeasureDefUI)node).getMeasureDef();
	((MeasureDefUI)node).setDimensionScopeDefs(todayMeasure.calcScopeDefs(dimensions, measures, cubeDef));
	
	Vector dimensionScopeDefs = ((MeasureDefUI)node).getDimensionScopeDefs();
	for(int i = 0; i < dimensionScopeDefs.size(); i++) {
	    DimensionScopeDef dimScopeDef = (DimensionScopeDef)dimensionScopeDefs.elementAt(i);
	    // dummy statement
	}
	// Both scope tables are rebuilt from the new definitions, and the scope table is then left
	// read-only.
	scopePanel.updateDimensionLevelsTable();
	scopePanel.updateDimensionTable();
	scopePanel.scopeTable.setEnabled(false);
    }

    class ApplyButtonListener extends ButtonListener {
	public void actionPerformed(ActionEvent e) {
	    // The base listener handles the button first; the extra work below runs only for the Apply
	    // command.
	    super.actionPerformed(e);

	    if(e.getActionCommand().equals(APPLY)) {
		Vector newSCopeDefs = null;
		// The scope panel builds the scope list from its tables, and that list becomes the node's
		// scopes. Visibility is stored as the inverse of the checkbox.
		newSCopeDefs = scopePanel.updateDimensionScopeDefs();
		((MeasureDefUI)node).setDimensionScopeDefs(newSCopeDefs);
		((MeasureDefUI)node).setVisible(!chbNotVisible.isSelected());
	    }
	}
    }
}
