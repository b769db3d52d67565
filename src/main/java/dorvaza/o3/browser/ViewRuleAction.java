/*
 * Action that opens a rule dialog, either to add a new rule or to view the active one.
 * checkEnabled runs on view changes and property events; it picks the mode from cvm's current rule
 * and switches the description, tooltip and icon to match. The dialog is created once, cached and
 * reused with refreshed models. Its OK and Apply events set the edited rule on cvm and log the
 * outcome.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.model.RuleEvent;
import dorvaza.o3.rules.Condition;
import dorvaza.o3.rules.Rule;
import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.log.Log;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class ViewRuleAction extends AbstractViewAction implements PropertyChangeListener {
  private static I18N resources = DialogsConstants.resources;
  boolean addMode;
  JFrame frame = null;
  RuleDialog ruleDialog = null;
  
  public final static ImageIcon ADD_ICON = GUIUtilities.getImageIcon(ViewRuleAction.class, "images/NEW_RULE.gif");
  /**
   * The default icon is the add icon, matching the add mode set in the constructor.
   */
  public final static ImageIcon ICON = ADD_ICON;
  public final static ImageIcon VIEW_ICON = GUIUtilities.getImageIcon(ViewRuleAction.class, "images/VIEW_RULE.gif");
  public final static String VIEW_LONG_DESCRIPTION = BrowserModel.rbundle.getString("ViewRuleAction" + "." + "LONG_DESCRIPTION");
  public final static String ADD_LONG_DESCRIPTION = BrowserModel.rbundle.getString("AddRuleAction" + "." + "LONG_DESCRIPTION");   
  
  public ViewRuleAction(Commander commander,BrowserProgramInstance browserProgram) {
    super(commander,browserProgram); 
    this.readDefaultValues();
    this.setAddMode(true);
  }
  
  public void realActionPerformed(ActionEvent ev) {
    // The action stays disabled while addEditRule runs, and addEditRule ends by showing the
    // dialog.
    this.setEnabled(false);
    this.addEditRule(ev);
    this.setEnabled(true);
  }  
  
  protected void viewChanged(CubeViewModel oldModel, CubeViewModel newModel) {
    this.checkEnabled();
  }
  
   public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
    propertyChangeEvent.getPropertyName();
    this.checkEnabled();
  }
  
   /**
    * Add mode applies when there is no current rule or the current rule is not active. The action
    * is enabled only when cvm is enabled, allows adding a rule and is not in two-measures mode,
    * and it is disabled whenever cvm is null.
    */
   protected void checkEnabled() {
     if (cvm != null) {
       if (cvm.getCurrentRule() == null) {
         this.setAddMode(true);
       } else {
         this.setAddMode(!cvm.isCurrentRuleActive());
       }
      this.setEnabled(cvm.isEnabled()&&cvm.canAddRule()&&!cvm.getTwoMeasuresMode());
     } else {
       this.setAddMode(true);
       this.setEnabled(false);
     }
   }
   /**
    * Keeps the description, tooltip and icon consistent with the mode; false switches all three to
    * the view variants.
    */
   protected void setAddMode(boolean addMode) {
       this.addMode = addMode;
       if (addMode) {
         this.putValue(ProgramAction.LONG_DESCRIPTION, ADD_LONG_DESCRIPTION);
         this.putValue(ProgramAction.TOOLTIP_TEXT, ADD_LONG_DESCRIPTION);
         this.putValue(ProgramAction.SMALL_ICON, ADD_ICON);
       } else {
         this.putValue(ProgramAction.LONG_DESCRIPTION, VIEW_LONG_DESCRIPTION);
         this.putValue(ProgramAction.TOOLTIP_TEXT, VIEW_LONG_DESCRIPTION);
         this.putValue(ProgramAction.SMALL_ICON, VIEW_ICON);
       }    
   }
   
   protected void addEditRule(ActionEvent ev) {
     // The owner frame is taken once from the first event source and reused on later calls.
     if (frame == null) {
       frame = GUIUtilities.getFrame((Component)ev.getSource());
     }

     // A fresh dimension model is built from cvm on every call.
     CubeDimensionModel dimensionModel = new CubeDimensionModel(this.cvm);
     BrowserModel broModel =  this.browserInstance.getBrowserModel();
     // The first call creates and caches the dialog with its OK/Apply listener. Later calls only
     // swap in the current cvm, dimension model and browser model. The listener reads the cvm
     // field when it fires, so it acts on whichever cvm is current at that moment.
     if ( ruleDialog == null) {
       ruleDialog = new RuleDialog(frame, dimensionModel, broModel, this.cvm);
       ComponentCache.getInstance().add(ruleDialog, frame);
       ruleDialog.addPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent ev) {
           if (ev.getPropertyName().equals("ButtonOk") || ev.getPropertyName().equals("ButtonApply")) {
             Rule currentRule = ruleDialog.getRule();
             // A rule without conditions is not applied, and only NO_RULE is logged. Otherwise
             // ACTIVE_RULE_ERROR is logged when the rule yields a result, and ACTIVE_RULE_OK when it
             // yields null.
             if (hasConditions(currentRule)){ 
               cvm.setCurrentRule(currentRule);
               cvm.getCurrentRuleResult();
               if (cvm.getCurrentRuleResult() != null) {               
                 cvm.logStatus(new RuleEvent(RuleEvent.ACTIVE_RULE_ERROR));
               }
               else { 
                 cvm.logStatus(new RuleEvent(RuleEvent.ACTIVE_RULE_OK));
               }
             }
             else{
               cvm.logStatus(new RuleEvent(RuleEvent.NO_RULE));
               Log.debug("Invalid Rule: Ignoring");
             }
           }
         }
       });

     } else {  
       ruleDialog.setCubeAnalisisModel(this.cvm);
       ruleDialog.setDimensionModel(dimensionModel);
       ruleDialog.setBrowserModel(broModel);
     }

     // An active rule is shown for viewing; otherwise the dialog starts from a new rule named from
     // the "newRule" resource with an empty second argument.
     if (cvm.isCurrentRuleActive()){
       ruleDialog.setRule(cvm.getCurrentRule());
     }    
     else{
       ruleDialog.setRule(new Rule(resources.getString("newRule"),""));
     }
     ruleDialog.setSelectedTab(0);
       // Repaints the owner frame whenever the dialog is hidden.
       ruleDialog.addComponentListener(new ComponentAdapter() {
         public void componentHidden(ComponentEvent e){
           if (frame != null) frame.repaint();
         }
       }

           );
       ruleDialog.setVisible(true);
   }
   /**
    * True only for a non-null rule whose condition array is non-null and has at least one element.
    */
   boolean hasConditions(Rule rule){
     if (rule == null) return false;
      Condition[] conditions = rule.getConditions();
      return conditions != null && conditions.length > 0;
   }
}
