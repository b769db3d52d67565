/*
 * Lets a user edit one rule condition made of a name and one to three subconditions, each row
 * holding an operator combo and a lazily created DefinitionsPanel. Two logic combos between the
 * rows decide how many rows are shown and used: index 0 ends the chain, while indexes 1 and 2 add
 * the next row and map to logic codes 7 and 6. setCondition (through chargePanel) loads a
 * Condition into the widgets, and getCondition and getSubConditions rebuild one from them, reusing
 * the action of the condition last set. All three definition panels share one CompareWithDialog
 * and the current DimensionModel. Pressing Enter in the name field reports a "change_Name" event
 * to listeners registered on this panel.
 */
package dorvaza.o3.browser;

import dorvaza.o3.rules.Condition;
import dorvaza.o3.rules.RuleAction;
import dorvaza.o3.rules.SubCondition;
import dorvaza.util.I18N;
import dorvaza.util.format.FormatDef;
import dorvaza.util.swing.ComponentCache;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Row widgets are numbered 1 to 3: row n uses subPanel n, operatorCombo n and definitionsPanel n,
 * and logicCombo n sits between row n and row n+1.
 */
public class ConditionPanel extends JPanel{

	/**
	 * Holds this panel's own listeners, separate from the ones Component keeps; the add and remove
	 * overrides below route to it, so Swing's own bound-property changes are not delivered to
	 * listeners added through them.
	 */
	PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	// main condition
	protected Condition condition;
	// Fields
	protected static I18N resources = DialogsConstants.resources;
	/**
	 * Built once when the class loads. Index order is relied on elsewhere: 0 ends the chain, 1
	 * pairs with logic code 7 and 2 with code 6.
	 */
	protected static final String[] conditionsElements = {
        resources.getString("ConditionsRules.none"),
        resources.getString("ConditionsRules.and"),
        resources.getString("ConditionsRules.or")
    };
	// members
	private DimensionModel dimensionModel;
	private	JFrame frame;
	// panels
	private LightPanel subPanel1;
	private LightPanel subPanel2;
	private LightPanel subPanel3;
	// text fields
	private JTextField nameField;
	// combo box
	private JComboBox logicCombo1;
	private JComboBox logicCombo2;    
	String defaultText = "";
	private JComboBox operatorCombo1;
	private JComboBox operatorCombo2;
	private JComboBox operatorCombo3;
	/**
	 * Created on first need by ensureCompareDialog and shared by all three definition panels.
	 */
	CompareWithDialog compareDialog = null;
	/**
	 * Each stays null until its ensureDefinitionPanel method runs, which adds it to column 3 of
	 * its row.
	 */
	private DefinitionsPanel definitionsPanel1;
	private DefinitionsPanel definitionsPanel2;
	private DefinitionsPanel definitionsPanel3;

	/**
	 *  Constructor 
	 */
	public ConditionPanel(JFrame frame, DimensionModel dimensionModel) {
		// Any exception from building the widgets is printed and not rethrown, so the constructor
		// still returns.
		try{
			this.frame = frame;
			this.dimensionModel = dimensionModel;
			initComponents();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Pushes the model into children already built; children created later take it from the field,
	 * which is why the field is assigned first.
	 */
	public void setDimensionModel(DimensionModel dimensionModel){
		this.dimensionModel = dimensionModel;
		if(definitionsPanel1 != null)
			definitionsPanel1.setDimensionModel(dimensionModel);
		if(definitionsPanel2 != null)
			definitionsPanel2.setDimensionModel(dimensionModel);
		if(definitionsPanel3 != null)
			definitionsPanel3.setDimensionModel(dimensionModel);
		if(compareDialog != null)
			compareDialog.setDimensionModel(dimensionModel);
	}
	/**
	 * init
	 */
	void initComponents() throws Exception {
		GridBagLayout gridBagLayout = new GridBagLayout();
		TitledBorder border2 = new TitledBorder(resources.getString("ConditionsRules.titlePanel2"));

		this.setLayout(gridBagLayout);
		
		logicCombo1 = new JComboBox(conditionsElements);
		logicCombo2 = new JComboBox(conditionsElements);

        // One operator list backs all three operator combos, so any selected name can be turned
        // back into a number by SubCondition.getOperatorNumber.
        String[] operators = SubCondition.getAllOperators();

        operatorCombo1 = new JComboBox(operators);
        operatorCombo2 = new JComboBox(operators);
        operatorCombo3 = new JComboBox(operators);

        nameField = new JTextField("");

        // Fires on Enter; the old value is null, so PropertyChangeSupport delivers the event even
        // when the text did not change.
        nameField.addActionListener (
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    PropertyChangeEvent propEvent = new PropertyChangeEvent(event.getSource(),"change_Name",null,nameField.getText());
                    firePropertyChange(propEvent);
                }
            }
        );
        // Equal preferred, minimum and maximum size of 150x23 keeps the field at one width in its
        // NONE-fill cell whatever its text.
        java.awt.Dimension d = new java.awt.Dimension(150,23);
        nameField.setPreferredSize(d);
        nameField.setMaximumSize(d);
        nameField.setMinimumSize(d);

        //----------------------------------------- Sintaxis ------------------------------------------------
        JPanel panelSintaxis = new JPanel(gridBagLayout);

        Font font2 = new Font("Dialog",Font.BOLD,12);

        border2.setTitleFont(font2);

        panelSintaxis.setBorder(border2);

        LightPanel panelName = new LightPanel();
        panelName.setLayout(gridBagLayout);

        // Each row is laid out in columns: 0 row number, 1 value label, 2 operator combo, 3
        // definitions panel added later.
        subPanel1 = new LightPanel();
        subPanel2 = new LightPanel();
        subPanel3 = new LightPanel();

        subPanel1.setLayout(gridBagLayout);
        subPanel2.setLayout(gridBagLayout);
        subPanel3.setLayout(gridBagLayout);

        JLabel jLabel0 = new JLabel(resources.getString("ConditionsRules.name"));
        JLabel jLabel1 = new JLabel("(1)");
        JLabel jLabelComp1 = new JLabel(resources.getString("ConditionsRules.value"));
        JLabel jLabel2 = new JLabel("(2)");
        JLabel jLabelComp2 = new JLabel(resources.getString("ConditionsRules.value"));
        JLabel jLabel3 = new JLabel("(3)");
        JLabel jLabelComp3 = new JLabel(resources.getString("ConditionsRules.value"));

        jLabel1.setFont(font2);
        jLabel2.setFont(font2);
        jLabel3.setFont(font2);

        java.awt.Dimension d2 = new java.awt.Dimension(110,20);
        operatorCombo1.setPreferredSize(d2);

        java.awt.Dimension dBox = new java.awt.Dimension(85,20);
        logicCombo1.setMaximumSize(dBox);
        logicCombo1.setPreferredSize(dBox);
        logicCombo1.setMinimumSize(dBox);

        // Changing the first logic combo shows or hides rows 2 and 3.
        logicCombo1.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    onLogicCombo1Changed(event);
                }
            }
        );

        logicCombo2.setMaximumSize(dBox);
        logicCombo2.setPreferredSize(dBox);
        logicCombo2.setMinimumSize(dBox);
        logicCombo2.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    onLogicCombo2Changed(event);
                }
            }
        );

  		java.awt.Insets ins0 = new Insets(0,0,0,0);
  		java.awt.Insets ins5 = new Insets(0,5,0,5);
  		java.awt.Insets ins10 = new Insets(5,5,5,5);
        
        
		// gridheight 0 is GridBagConstraints.REMAINDER, so the syntax panel takes the remaining
		// rows of this panel.
		this.add(panelSintaxis, new GridBagConstraints(0, 1, 2, 0, 1.0, 1.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, ins0, 0, 0));

        // Rows in panelSintaxis: 0 name, 1 row 1, 2 logicCombo1, 3 row 2, 4 logicCombo2, 5 row 3,
        // 8 a filler.
        panelSintaxis.add(subPanel1, new GridBagConstraints(0, 1, 5, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, ins10, 0, 0));

        subPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, ins0, 0, 0));

        subPanel1.add(jLabelComp1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, ins5, 0, 0));

        subPanel1.add(operatorCombo1, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, ins0, 0, 0));

        panelSintaxis.add(subPanel2, new GridBagConstraints(0, 3, 6, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, ins10, 0, 0));

        subPanel2.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, ins0, 0, 0));

        subPanel2.add(jLabelComp2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, ins5, 0, 0));

        panelSintaxis.add(subPanel3, new GridBagConstraints(0, 5, 6, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, ins10, 0, 0));

        subPanel3.add(jLabel3, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, ins0, 0, 0));

        subPanel3.add(jLabelComp3, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, ins5, 0, 0));

        panelSintaxis.add(logicCombo1, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, ins0, 0, 0));
        panelSintaxis.add(logicCombo2, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, ins0, 0, 0));

        // Filler with weighty 1.0 takes the spare vertical space so the rows stay at the top.
        panelSintaxis.add(new JLabel(" "), new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,-20,0), 0, 0));

        panelSintaxis.add(panelName, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
	            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 10, 0), 0, 0));

   	   panelName.add(jLabel0, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
   	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
   	   panelName.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
	            	,GridBagConstraints.WEST, GridBagConstraints.NONE, ins0, 0, 0));
	        	
        operatorCombo2.setPreferredSize(d2);
        subPanel2.add(operatorCombo2, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, ins0, 0, 0));

        operatorCombo3.setPreferredSize(d2);
        subPanel3.add(operatorCombo3, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, ins0, 0, 0));
        

	}

	/**
	 * Builds the single comparison dialog from the current frame and model and registers it with
	 * ComponentCache together with the frame; later calls reuse it.
	 */
	private void ensureCompareDialog(){
		if(compareDialog == null) {
            compareDialog = new CompareWithDialog(frame, dimensionModel);
            ComponentCache.getInstance().add(compareDialog, this.frame);
        }
	}

	/**
	 * Only the first call builds the panel, wiring it to operatorCombo1 and the shared dialog;
	 * validate re-lays out the row because the panel is added after construction.
	 */
	public void ensureDefinitionPanel1(){
        if(definitionsPanel1 == null) {
            ensureCompareDialog();
            definitionsPanel1 = new DefinitionsPanel(frame, operatorCombo1, dimensionModel, compareDialog);
            subPanel1.add(definitionsPanel1, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,5,0,5), 0, 0));
            validate();
        }
    }

    /**
     * Same as ensureDefinitionPanel1, for row 2 with operatorCombo2.
     */
    public void ensureDefinitionPanel2(){
        if(definitionsPanel2 == null) {
            ensureCompareDialog();
            definitionsPanel2 = new DefinitionsPanel(frame, operatorCombo2, dimensionModel, compareDialog);
            subPanel2.add(definitionsPanel2, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,5,0,5), 0, 0));
            this.validate();
        }
    }

    /**
     * Same as ensureDefinitionPanel1, for row 3 with operatorCombo3.
     */
    public void ensureDefinitionPanel3(){
        if(definitionsPanel3 == null) {
            ensureCompareDialog();
            definitionsPanel3 = new DefinitionsPanel(frame, operatorCombo3, dimensionModel, compareDialog);
            subPanel3.add(definitionsPanel3, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,5,0,5), 0, 0));
            this.validate();
        }
    }	
    
    
	/**
	 * Null is ignored, leaving the stored condition and the widgets unchanged.
	 */
	public void setCondition( Condition cond){
		if( cond != null){
			condition = cond;
			chargePanel(cond);
		}
	}

	/**
	 * Expects one to three subconditions: element 0 is read unconditionally, so an empty array
	 * throws ArrayIndexOutOfBoundsException, and only counts 1 to 3 fill the rows.
	 */
	public void chargePanel(Condition cond){
		int logicOperator;
		int operator;

		SubCondition[] subConditions = cond.getSubConditions();
		nameField.setText(cond.getName());
		int countSubConditions = subConditions.length;

        // Row n is visible when there are at least n subconditions.
        subPanel1.setVisible(countSubConditions >= 1);
        subPanel2.setVisible(countSubConditions >= 2);
        subPanel3.setVisible(countSubConditions == 3);

        logicCombo1.setVisible(countSubConditions >= 1);
        // With one subcondition, index 0 of logicCombo1 ends the chain, so getSubConditions later
        // yields one element again; likewise logicCombo2 with two.
        if(countSubConditions == 1)
            logicCombo1.setSelectedIndex(0);

        logicCombo2.setVisible(countSubConditions >= 2);
        if(countSubConditions == 2)
            logicCombo2.setSelectedIndex(0);

        subConditions[0].getLogicOperator();
        operator = subConditions[0].getOperator();
        operatorCombo1.setSelectedItem(SubCondition.getOperatorName(operator));
        ensureDefinitionPanel1();
        definitionsPanel1.setSubCondition(subConditions[0]);

        // The logic code of subcondition 2 selects logicCombo1 and that of subcondition 3 selects
        // logicCombo2. Example: two subconditions whose second has code 6 give logicCombo1 index 2
        // and logicCombo2 index 0.
        if(countSubConditions >= 2){
            logicOperator = subConditions[1].getLogicOperator();
            operator = subConditions[1].getOperator();
            chargePanel2(logicOperator);
            operatorCombo2.setSelectedItem(SubCondition.getOperatorName(operator));
            ensureDefinitionPanel2();
            definitionsPanel2.setSubCondition(subConditions[1]);
        }
        if(countSubConditions == 3){
            logicOperator = subConditions[2].getLogicOperator();
            operator = subConditions[2].getOperator();
            chargePanel3(logicOperator);
            operatorCombo3.setSelectedItem(SubCondition.getOperatorName(operator));
            ensureDefinitionPanel3();
            definitionsPanel3.setSubCondition(subConditions[2]);
        }
        validate();
    }

    /**
     * Maps a logic code onto logicCombo1: 7 to index 1, 6 to index 2, anything else to 0;
     * getSubConditions applies the reverse map. Any other code selects index 0, which
     * getSubConditions reads as a single subcondition.
     */
    public void chargePanel2(int logicOperator){
        if(logicOperator == 7)
            logicCombo1.setSelectedIndex(1);
        else if(logicOperator == 6)
            logicCombo1.setSelectedIndex(2);
        else
            logicCombo1.setSelectedIndex(0);
    }

    /**
     * Same mapping as chargePanel2, applied to logicCombo2.
     */
    public void chargePanel3(int logicOperator){
        if(logicOperator == 7)
            this.logicCombo2.setSelectedIndex(1);
        else if(logicOperator == 6)
            this.logicCombo2.setSelectedIndex(2);
        else
            this.logicCombo2.setSelectedIndex(0);
    }

	/**
	 * Name and subconditions come from the widgets; the action is rebuilt from the action of the
	 * condition given to setCondition, so that condition must already be set.
	 */
	public Condition getCondition(){
		Condition cond = new Condition(nameField.getText(), getSubConditions());
        String mailAddress = null;
		if(condition.getAction().getMailAddress() != null)
            mailAddress = new String(condition.getAction().getMailAddress());

        String stile =  condition.getAction().getStile();
        // A null style falls back to ActionsRulesPanel.DEFAULT_VALUE.
        if(stile == null)
            stile = ActionsRulesPanel.DEFAULT_VALUE;

        FormatDef formatDef = condition.getAction().getFormatDef();

        RuleAction action = new RuleAction(stile, mailAddress);
        action.setFormatDef(formatDef);
        cond.setAction(action);
        return cond;
	}

   /**
    * Returns one to three subconditions built from the rows in use, creating definition panels for
    * rows that were never shown.
    */
   public SubCondition[] getSubConditions(){
       SubCondition[] subConditions;
       int countSubCond;

       int logicOperator1 = logicCombo1.getSelectedIndex();
       int logicOperator2 = logicCombo2.getSelectedIndex();

       // Row count follows the logic combos: logicCombo1 index 0 gives 1 whatever logicCombo2
       // holds; otherwise logicCombo2 index 0 gives 2, else 3.
       if(logicOperator1 == 0)
           countSubCond = 1;
       else if(logicOperator2 == 0)
           countSubCond = 2;
       else
           countSubCond = 3;

       // Appending "" turns the selected item into its String form, with a null selection becoming
       // "null", before it is looked up.
       int operator1 = SubCondition.getOperatorNumber(operatorCombo1.getSelectedItem() + "");
       // -1 is kept for a row not in use; it is not passed on, since those rows are skipped.
       int operator2 = -1;
       int operator3 = -1;

       if(countSubCond >= 2){
           operator2 = SubCondition.getOperatorNumber(operatorCombo2.getSelectedItem() + "");
       }
       if(countSubCond == 3){
           operator3 = SubCondition.getOperatorNumber(operatorCombo3.getSelectedItem() + "");
       }
       int logicOperator0 = 0;
       // Index 1 maps to code 7 and any other index to 6; it is read only when a second row
       // exists, where index 0 cannot occur. Example: logicCombo1 index 2 and logicCombo2 index 1
       // give three subconditions, the second with code 6 and the third with code 7.
       int logicOperator1_ = (logicOperator1 == 1) ? 7 : 6;
       if(countSubCond >= 2){
           logicOperator0 = (logicOperator2 == 1) ? 7 : 6;
       }
       subConditions = new SubCondition[countSubCond];

       ensureDefinitionPanel1();
       // The first subcondition always gets logic code 0.
       subConditions[0] = definitionsPanel1.getSubCondition(0, operator1);

       if(countSubCond >= 2){
           ensureDefinitionPanel2();
           subConditions[1] = definitionsPanel2.getSubCondition(logicOperator1_, operator2);
       }
       if(countSubCond == 3){
           ensureDefinitionPanel3();
           subConditions[2] = definitionsPanel3.getSubCondition(logicOperator0, operator3);
       }
       return subConditions;
   }

	/**
	 * Index 0 hides rows 2 and 3 and logicCombo2; any other index builds and shows row 2, and
	 * shows row 3 only if logicCombo2 is not at index 0.
	 */
	void onLogicCombo1Changed(ActionEvent event) {
		if(logicCombo1.getSelectedIndex() == 0){
			subPanel2.setVisible(false);
            logicCombo2.setVisible(false);
			subPanel3.setVisible(false);
        }else{
        	ensureDefinitionPanel2();
        	subPanel2.setVisible(true);
            logicCombo2.setVisible(true);
            if(logicCombo2.getSelectedIndex() != 0){
            	ensureDefinitionPanel3();
            	subPanel3.setVisible(true);
			}else{
				subPanel3.setVisible(false);
			}
			validate();
        }
    }

    /**
     * A nonzero index shows row 3, building its definitions panel if needed; index 0 hides it.
     */
    void onLogicCombo2Changed(ActionEvent event) {
        if(logicCombo2.getSelectedIndex() != 0){
        	ensureDefinitionPanel3();
        	subPanel3.setVisible(true);
        	validate();
        }else{
           	subPanel3.setVisible(false);
        }
    }

    /**
     * Overrides Component's method so listeners join changeSupport, which is where
     * firePropertyChange below delivers events.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
       	changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener){
    	changeSupport.removePropertyChangeListener(listener);
	}

	 /**
	  * Overload taking an event: only the name, old and new values are passed on, so listeners see
	  * this panel as the source rather than the name field.
	  */
	 protected void firePropertyChange(PropertyChangeEvent propertyChangeEvent) {
		changeSupport.firePropertyChange(propertyChangeEvent.getPropertyName(),
				propertyChangeEvent.getOldValue(),
				propertyChangeEvent.getNewValue());
	 }
}
