/*
 * Tab panel for the parts of one rule: general (name and description), check (axis and dimension
 * scopes), conditions and actions. Only the general tab is built up front; the other three start
 * as LightPanel placeholders that RulesDialogLazyTabListener or the ensure methods replace with
 * real panels on first need. getRule copies the panels' values into the held rule object and
 * returns that same object, building the check and conditions panels if they were never opened.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.rules.AxisScope;
import dorvaza.o3.rules.Rule;
import dorvaza.util.I18N;
import dorvaza.wt.basic.ButtonsTabbedPanePanel;

import javax.swing.JFrame;

public class RulesDialog extends ButtonsTabbedPanePanel
{
  protected Rule rule;
  protected static I18N resources = DialogsConstants.resources;
  /**
   * Padding on both sides of each tab title.
   */
  protected static final String SPACE ="   ";
  protected JFrame frame;

  protected DimensionModel dimModel;
  protected CubeAnalisisModel anModel;
  protected BrowserModel browserModel;
    
  protected CheckRulesPanel checkPanel;
  protected ConditionsRulesPanel conditionsPanel;
  protected ActionsRulesPanel actionsPanel;
  protected GeneralRulesPanel generalPanel;

  public RulesDialog(JFrame frame, DimensionModel dimModel, BrowserModel browserModel,
                  CubeAnalisisModel anModel, Rule rule)
  {
    this.rule= rule;
    this.dimModel=dimModel;
    this.browserModel=browserModel;
    this.frame = frame;
    this.anModel = anModel;
    jbInit();
    // The listener works with the tab order set in jbInit: 1 check, 2 conditions, 3 actions.
    getTabbedPane().addChangeListener(new RulesDialogLazyTabListener(this));
  }

  private void jbInit()
  {
    try
    {
      //create the first panel
      generalPanel=new  GeneralRulesPanel();
      generalPanel.setName(rule.getName());
      generalPanel.setDescription(rule.getDescription());
      super.addTab(SPACE+resources.getString("general")+SPACE, generalPanel);
      super.addTab(SPACE+resources.getString("check")+SPACE, new LightPanel());
      super.addTab(SPACE+resources.getString("conditions")+SPACE, new LightPanel());
      super.addTab(SPACE+resources.getString("actions")+SPACE, new LightPanel());
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }
  
  
  public void setDimensionModel(DimensionModel dimModel){
  	  this.dimModel=dimModel;
      if (conditionsPanel!=null)
  	     conditionsPanel.setDimensionModel(dimModel);
      if (checkPanel!=null)
         checkPanel.setDimensionModel(dimModel);
  }
  
  public void setCubeAnalisisModel(CubeAnalisisModel anModel){
  	this.anModel=anModel;
  	if (checkPanel!=null)
  	   checkPanel.setCubeAnalisisModel(anModel);
  }

  /**
   * Mutates and returns the held rule object rather than a new one.
   */
  public Rule getRule()
  {
    rule.setName(generalPanel.getName());
    rule.setDescription(generalPanel.getDescription());
    
    //we have to force the creation of this panels, if this events
    //didn't occur
    ensureConditionsPanel();
    ensureCheckPanel();
    
    // Exactly two axis scopes are stored, for axes 0 and 1.
    AxisScope[] axisScopes = new AxisScope[2];
    axisScopes[0] = checkPanel.getAxisScope(0);
    axisScopes[1] = checkPanel.getAxisScope(1);
    rule.setDimensionScopes(checkPanel.getDimensionsScope());
    rule.setAxisScopes(axisScopes);

    rule.setConditions(conditionsPanel.getConditions());
    return rule;
 }
 
  public void setRule(Rule rule){
  	this.rule = rule;
  	this.rule.setName(rule.getName());
  	this.rule.setDescription(rule.getDescription());
  	generalPanel.setName(rule.getName());
  	generalPanel.setDescription(rule.getDescription());
  	// Panels not yet built are skipped here; they read this.rule when created, so they pick up the
  	// new rule's values later.
  	if (conditionsPanel!=null){
  		conditionsPanel.setConditions(rule.getConditions());
  		this.rule.setConditions(rule.getConditions());
        this.getTabbedPane().repaint();
    }
    // The actions panel gets the new condition list only when both panels exist.
    if ((actionsPanel!=null) && (conditionsPanel!=null)){
    	actionsPanel.setListConditions(conditionsPanel.getListConditions());
    	this.getTabbedPane().repaint();
    }
    if (checkPanel!=null){
    	checkPanel.setAxisScopes(this.rule.getAxisScopes());
    	this.getTabbedPane().repaint();
    }
  }

  /**
   * Builds the conditions panel once from the current rule and puts it at tab index 2.
   */
  public void ensureConditionsPanel()
  {
     if (conditionsPanel==null) {
       conditionsPanel = new ConditionsRulesPanel(frame,dimModel);
       conditionsPanel.setConditions(rule.getConditions());
     }
     getTabbedPane().setComponentAt(2, conditionsPanel);
     getTabbedPane().repaint();
  }
  
  /**
   * Does nothing if the conditions tab was never built, so there are no pending edits to apply.
   */
  public void upDateConditions(){
    if (conditionsPanel!=null)
      (conditionsPanel).apply();
  }

  /**
   * Builds the check panel once from the current rule's axis scopes and puts it at tab index 1.
   */
  public void ensureCheckPanel()
  {
     if (checkPanel==null) {
       checkPanel = new CheckRulesPanel(dimModel,anModel);
       checkPanel.setAxisScopes(rule.getAxisScopes());
     }
     getTabbedPane().setComponentAt(1, checkPanel);
     getTabbedPane().repaint();
  }

}
