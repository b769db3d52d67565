/*
 * Edits the weights of an aggregation in a bound form model: a method combo picks how values are
 * aggregated, a filter combo picks a key, and a table shows the weight rows of the
 * weights_definition whose key matches that key. When the filter changes and the method is
 * "Weights", selectionChanged finds or creates that weights_definition and fills it with one
 * weights row per member1 of data.dataschema.members1. It then rebinds the table to that item
 * through the task's bind manager. When the method moves away from "Weights", the
 * weights_definition items are removed. After every bind or rebind the stored filter value is
 * replayed, so the table follows the model; setTaskContext must have been called or no rebind
 * happens.
 */
package com.dorvaza.scorecard.editor;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.api.JeffBindListener;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;
import com.dorvaza.edf.tech.jeff.ui.combo.XComboBox;
import com.dorvaza.edf.tech.jeff.ui.label.XLabel;
import com.dorvaza.edf.tech.jeff.ui.label.XOutput;
import com.dorvaza.edf.tech.jeff.ui.table.XTable;

import dorvaza.util.log.Log;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Node;

/**
 * Bound as a JeffBean through refs set in edfBind, and told about bind passes through
 * JeffBindListener so it can replay the filter selection afterwards.
 */
public class AggregationIndicatorPanel extends JPanel implements JeffBean, JeffBindListener
{
    // taskContext referansi
    private TaskContext task = null; 
    private boolean totalAdded = false;
    
    private XLabel lblMethod = new XLabel();
    private XComboBox cmbMethod = new XComboBox();
    /**
     * Starts bound to the relative ref "weights"; selectionChanged later rebinds it to the
     * weights_definition that matches the chosen filter key.
     */
    private XTable tblWeigths = new XTable();
    private XLabel lblChooseCase = new XLabel();
    private XComboBox cmbChooseCase = new XComboBox();
    private JLabel lblNotice = new JLabel();
    /**
     * Its selected value is the key used to find or create a weights_definition.
     */
    private XComboBox cmbChooseFilter = new XComboBox();
    /**
     * Bound to concept2 and shown as a fixed-size grey box to the left of the filter combo.
     */
    private XOutput outputFilter = new XOutput();
    /**
     * Built in jbInit; holds the notice, the filter controls, the weights table and the
     * choose-case controls.
     */
    private JPanel definitionPanel;

    /**
     * Refs are set by edfBind before jbInit adds listeners and lays the controls out; any
     * exception is only printed, which can leave the panel partly built.
     */
    public AggregationIndicatorPanel()
    {
        try {
            edfBind();
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
      
    /*
     * ====================================================================
     *  UI ve bind initialization kodu 
     * ====================================================================
     */ 
    
     
    public void edfBind()
    {
    	// Every ref below the method and choice controls starts with this structure name, and each
    	// label uses the same ref as its combo.
    	String structureName = "aggregation";
    	String labelRefName = structureName + ".method";
    	String refName = labelRefName;
    	String chooseCaseLabelRefName = structureName+".chooseCase";
    	String chooseCaseRefName = chooseCaseLabelRefName;
    	String chooseFilterLabelRefName = structureName+".chooseFilter";
    	String chooseFilterRefName = chooseFilterLabelRefName;
    	String tblWeights = "weights";
    	String concept2Ref = "concept2";
    	
    	
    	lblChooseCase.setRef(chooseCaseLabelRefName);
    	cmbChooseCase.setRef(chooseCaseRefName);
    	
        lblMethod.setRef(labelRefName);
        cmbMethod.setRef(refName);
        outputFilter.setRef(concept2Ref);
        cmbChooseFilter.setRef(chooseFilterRefName);
     
        tblWeigths.setRef(tblWeights);
        // The column refs, keys, names, widths, label flags and editor classes are parallel arrays
        // with one entry per column in the same order, so changing a column means changing the
        // same index in all six.
        tblWeigths.setColumnsRef(new String[] {"dim1Name", "dim1Description", "weight", "percentage"});
        tblWeigths.setColumnKeys(new String[] {"aggrDim1Name.label",
        									 "aggrDim1Description.label",
        							   		 "aggrWeight.label", 
        							   		 "aggrPercentage.label"});
        tblWeigths.setColumnNames(new String[]{"Name",
        									  "Description",
        									  "Weight", 
        									  "Percentage"});
        tblWeigths.setColumnWidths(new String[]{"100",
        		                                  "100",
        		                                  "100",
        									     "100"});
        tblWeigths.setShowLabels(new boolean[]{false,
        		                               false,
											   false,
											   false});
        
        tblWeigths.setEditorClasses(new String[]{"com.dorvaza.edf.tech.jeff.ui.text.XTextField",
        										 "com.dorvaza.edf.tech.jeff.ui.text.XTextField",
                                                 "com.dorvaza.edf.tech.jeff.ui.text.XTextField",
                                                 "com.dorvaza.edf.tech.jeff.ui.text.XTextField"});

    }


    // UI in kendisini olusturan ve initialization sorumlulari oluyor
    void jbInit() throws Exception
    {
        GridBagLayout gb = new GridBagLayout();
        definitionPanel = new JPanel(gb);
        
         
        // A combo change fires DESELECTED for the old item and SELECTED for the new one; reacting
        // only to SELECTED runs the handler once per change, with the new item.
        cmbMethod.addItemListener(new ItemListener()
        {
            public void itemStateChanged(final ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                    methodSelectionChanged(e.getItem());
            }
        });
        
        cmbChooseFilter.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(final ItemEvent e)
                    {
                        if (e.getStateChange() == ItemEvent.SELECTED)
                            selectionChanged(e.getItem());
                    }
                });

       
        // Preferred, minimum and maximum are all 110x21, so GridBagLayout never stretches or
        // shrinks this box.
        outputFilter.setPreferredSize(new Dimension(110, 21));
        outputFilter.setMinimumSize(new Dimension(110, 21));
        outputFilter.setMaximumSize(new Dimension(110, 21));
        
        outputFilter.setOpaque(true);
        outputFilter.setBackground(Color.gray);
        outputFilter.setForeground(Color.white);
        outputFilter.setBorder(new CompoundBorder(new EtchedBorder(),
                new EmptyBorder(3, 3, 3, 3)));
        
        definitionPanel.setBorder(new TitledBorder(BSCEditor.i18n.getString(
                "editor.weightsTitle")));
        lblNotice.setText(BSCEditor.i18n.getString(
                "editor.AggregationIndicatorPanel.weightsMsg"));
        
        setLayout(new GridBagLayout());
         
        // Rows of definitionPanel: 0 notice across three columns, 1 concept output and filter
        // combo, 2 to 4 the table, 6 the choose-case pair; row 5 holds nothing.
        definitionPanel.add(lblNotice,
                new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        definitionPanel.add(outputFilter,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));

        // Three rows high and three columns wide, and the only cell here with vertical weight, so
        // it takes all extra height.
        definitionPanel.add(tblWeigths,
                new GridBagConstraints(0, 2, 3, 3, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 5, 5), 0, 0));
        definitionPanel.add(lblChooseCase,
                new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        definitionPanel.add(cmbChooseCase,
                new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
        // Added last but placed at column 1 of row 1, beside outputFilter.
        definitionPanel.add(cmbChooseFilter,
        	new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
        	GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
        	new Insets(5, 5, 5, 5), 0, 0));
                
        Dimension d = new Dimension(120, 21);
        cmbMethod.setPreferredSize(d);
        cmbMethod.setMinimumSize(d);
        cmbMethod.setMaximumSize(d);

        cmbMethod.selectFirstOnCreate(true);
        
        
        add(lblMethod,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(15, 10, 5, 5), 0, 0));
         add(cmbMethod,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(15, 5, 5, 5), 0, 0));

        // Placed at row 2 under the method row; the outer row 1 is empty.
        add(definitionPanel,
                new GridBagConstraints(0, 2, 3, 3, 1.0, 1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(5,5,5,5), 1,1));   
        
        
  
    }

    /*
     * ====================================================================
     *  Task ile iletisim
     * ====================================================================
     */
    public void setTaskContext(final TaskContext context)
    {
        // rebind reads the "jeffTask" property from this context; while it is null, rebind does
        // nothing.
        task = context;
    }

    /*
     * ====================================================================
     *  Private logic 
     * ====================================================================
     */

    
    private void valueChange(ModelItem modelItem, String value){
    	// A null or empty key creates nothing.
    	if (value == null || value.equals(""))
    		return;
    	ModelItem rootMI;
    	ModelItem aggregationMI; 
    	ModelItem weightsDefinitionMI; 
    	ModelItem dataschemaMI; 
    	 
    	// modelItem is the filter's item; two levels up is taken as the root that holds both
    	// "aggregation" and "data".
    	rootMI = modelItem.getParent().getParent();
    	aggregationMI = rootMI.getChildbyName("aggregation");
        weightsDefinitionMI = createWeightsDefinition(aggregationMI, value);
        dataschemaMI = rootMI.getChildbyName("data").getChildbyName("dataschema");
        // Weight rows are only added if this weights_definition has none yet.
        createWeights( weightsDefinitionMI,dataschemaMI);
    }    
   
    /**
     * Agırlık degerlerini maintain etmek icin gerekli listeyi olusturan method.
     * Ayni key degerine sahip bir weights_definition varsa o donduruluyor, yoksa
     * key icermeyen ilk weights_definition kullaniliyor ya da yenisi ekleniyor.
     *  
     * @param weightsContainerMI weights_definition listesini iceren ModelItem
     * @param value concept2.key degerini taşıyan string degisken.
     */
    private ModelItem createWeightsDefinition(ModelItem weightsContainerMI, String value){
    	ModelItem wdMI = null;
    	List list = weightsContainerMI.getChildsbyName("weights_definition");
    	ModelItem valueMI = null;
    	int containerIx = -1;
    	// Example: children [key A], [no key], [no key] and value B: no key matches, containerIx
    	// ends at 1, so the second child gets key B. With value A, the first child is returned at
    	// once, untouched.
    	for (int i = 0; i < list.size(); i++) {
			valueMI = ((ModelItem)list.get(i)).getChildbyName("key");
			if (valueMI != null && value.equals(valueMI.getTextValue())) {
				return (ModelItem)list.get(i);
			}
			if (valueMI == null && containerIx == -1) {
				containerIx = i;
			}
		}
    	if (containerIx != -1) {
    		wdMI = (ModelItem)list.get(containerIx);
    		
    	} else {
    		// The new item is read back as the last weights_definition of the refetched list,
    		// which relies on addChild appending.
    		weightsContainerMI.addChild("weights_definition");
	        list = weightsContainerMI.getChildsbyName("weights_definition");
	        wdMI = (ModelItem)list.get(list.size() -1);
    	}
    	
    	// A reused keyless item gets its key here; total and totalPercentage go through
    	// createModelItem, so items already present are kept rather than duplicated.
    	valueMI = createModelItem(wdMI, "key");
        valueMI.setTextValue(value);
        createModelItem(wdMI, "total");
        createModelItem(wdMI, "totalPercentage");
        return wdMI;
    }
     

     
    
    /**
     * weights dimesion listesini olusturuyor. 
     * @param wdMI , weights definition MI 
     * @param sch , schema ait MI
     */
    private void createWeights(ModelItem wdMI, ModelItem sch){
    	// Ayni key icin hali hazirda weights daha onceden yaratilmis ise, tekrar 
        //create edilmiyor.                 
	     if (sch.getChildbyName("members1") != null 
    	    	 && wdMI.getChildbyName("weights") == null) {
    	    ModelItem mi;
    	    String stringValue;
    		// Each member1 needs name and description children. Example: three member1 items give
    		// three weights rows, in schema order, each with new weight and percentage items.
    		List list = sch.getChildbyName("members1").getChildsbyName("member1");
    		List localList;
	    	for (int i = 0; i < list.size() ; i++) {
	    		wdMI.addChild("weights");
	            localList = wdMI.getChildsbyName("weights");
	            // The row just added is the last one named "weights".
	            mi = (ModelItem)localList.get(localList.size()-1);
	            createModelItem(mi, "weight");
	            createModelItem(mi, "percentage");
	            // weights icine konan name ve description degerleri schema icerisindeki
	            // member1 icindeki name ve description degerlerinin kopyalari.
	            
	            stringValue = ((ModelItem)list.get(i)).getChildbyName("name").getTextValue();
	            createModelItem(mi, "dim1Name").setTextValue(stringValue);
	            
	            stringValue = ((ModelItem)list.get(i)).getChildbyName("description").getTextValue();
	            createModelItem(mi, "dim1Description").setTextValue(stringValue);
	    	} // .. for	
	    	// Runs once after all rows are added, and also when members1 has no member1 at all.
	    	wdMI.getFormModel().recalculate();
    	} // ..if
    }  // .. void createWeights    
    	

    /**
     * Get-or-create: adds a child only when none has this name, and returns the last child with
     * the name; with two "weight" children the second is returned.
     */
    private ModelItem createModelItem(ModelItem mi,String name) {
		if (mi.getChildbyName(name) == null)
	        mi.addChild(name);
	      List list = mi.getChildsbyName(name);
	      return (ModelItem)list.get(list.size()-1);		
	}

    
    /**
     * Reinvokes the binder for the given component.
     * @param comp component to rebind.
     * @param mi ModeItem instance which contains the data for view to show.
     */
    private void rebind(Component comp, ModelItem mi) {
    	// Without a task context the component is not rebound and not revalidated.
    	if (task != null) {
	    	JeffTaskContext jeffPropertySet = 
	    		(JeffTaskContext) task.getContextProperty("jeffTask");
	        Node node = mi.getNode();
	        try {
	        	// Any failure is only logged at debug level and the method goes on to revalidate.
	        	jeffPropertySet.getBindManager().rebindComponent(node, comp, true);
			} catch (Exception e) {
				Log.debug("<AggregationIndicatorPanel>");
				Log.debug("<AggregationIndicatorPanel> Message : "+e.getMessage());
			}
	    	
	        // Revalidating makes Swing lay the table out again for its new rows.
	        if (comp instanceof JComponent) {
	        	((JComponent)comp).revalidate();
	        }
    	}
    }    
    
    /**
     * Reacts only when the new method differs from the model value and the old value is "Weights",
     * removing the weights_definition children of the method item's parent; the new value itself
     * is not written to the model here.
     */
    private void methodSelectionChanged(final Object value)
    {
    	String stringValue = value.toString();
        if (stringValue == null || stringValue.equals(""))
        	return;
    	ModelItem daMI = cmbMethod.getXControlModel().getFormControl().getModelItem();
    	Log.debug("Value ="+stringValue+", mi.value="+daMI.getTextValue());
    	// Picking the method that is already stored does nothing.
    	if (stringValue.equals(daMI.getTextValue()))
    		return;
    	// A method item with no text yet has no previous method, so nothing is removed.
    	if ("Weights".equals(daMI.getTextValue())) {
    		ModelItem processMI = daMI.getParent();
    		List list = processMI.getChildsbyName("weights_definition");
    		ModelItem mi;
    		// Each weights_definition found under the method's parent is removed through that
    		// parent.
    		for (Iterator it = list.iterator(); it.hasNext();) {
				mi = (ModelItem) it.next();
				processMI.removeChild(mi);
			}
    	}
    }
    
    
    /**
     * Called by the filter combo listener and by refreshMethod with the stored filter value.
     */
    private void selectionChanged(final Object value){
        String stringValue = value.toString();
        if (stringValue == null || stringValue.equals(""))
        	return;
        ModelItem daMI = cmbChooseFilter.getXControlModel().getFormControl().getModelItem();
    	ModelItem processMI = daMI.getParent();
    	ModelItem mi;
    	ModelItem valueMI;
    	Iterator it;
    	boolean relink;
    	
    	// Under any other method it returns early, so the choice is not written to the model
    	// either.
    	if (!"Weights".equals(cmbMethod.getXControlModel().getFormControl().getModelItem().getTextValue()))
    		return;
    	
    	// valueChange first makes sure a weights_definition keyed by this value exists, so the
    	// search below can find it.
    	valueChange(daMI, stringValue);
    	it = processMI.getChildsbyName("weights_definition").iterator();
    	relink = false;
    	// Stops at the first match; createWeightsDefinition returns an existing match before it
    	// creates anything, so it adds no second item with the same key.
    	while (it.hasNext() && !relink) {
    		mi = (ModelItem)it.next();
    		valueMI = mi.getChildbyName("key");
    		if (valueMI != null && valueMI.getTextValue() != null) {
    	    	Log.debug("key="+valueMI.getTextValue()+", sel="+daMI.getTextValue()+", val="+stringValue);
    			if (valueMI.getTextValue().equals(stringValue)) {
    				relink = true;
    				rebind(tblWeigths, mi);
    				addTotal();
    			}
    		} 
    	} // .. while
    	
    	// Writes the choice back only when it differs, which is never the case when refreshMethod
    	// replays the stored value.
    	if (!stringValue.equals(daMI.getTextValue()))
    		daMI.setTextValue(stringValue);
    	
    
    } // .. selectionChanged(final Object value)
    
    
    private void addTotal(){
    }
    
    
	/**
	 * Both start callbacks reset the same flag.
	 */
	public void rebindStarted()
	{
        removeComponent();
	}

	public void rebindFinished()
	{
		// Once the form data is rebound, the stored filter value is replayed so the table points
		// at the matching weights_definition again.
		refreshMethod();
	}
    
	public void bindStarted()
	{
        removeComponent();
	}

	public void bindFinished()
	{
		refreshMethod();
		
	}	
	
	private void removeComponent() {
		totalAdded = false;
	}
	
	/**
	 * Each guard returns quietly when a control is not bound yet or its value is null; the replay
	 * only happens when the method is "Weights" and a filter value is stored.
	 */
	private void refreshMethod() {
		if ( cmbMethod.getXControlModel() == null ||  
				cmbMethod.getXControlModel().getFormControl() == null) 
     		return;
    	ModelItem daMI = cmbMethod.getXControlModel().getFormControl().getModelItem();
    	if ( daMI == null || 
    			daMI.getTextValue() == null)
    		return;
    	if (!daMI.getTextValue().equals("Weights"))
    		return;
    	
    	if ( cmbChooseFilter.getXControlModel() == null ||  
				cmbChooseFilter.getXControlModel().getFormControl() == null)
     		return;
    	
    	daMI = cmbChooseFilter.getXControlModel().getFormControl().getModelItem();
    	if ( daMI == null || 
    			daMI.getTextValue() == null)
    		return;
    	selectionChanged(daMI.getTextValue());
	}
    
}
