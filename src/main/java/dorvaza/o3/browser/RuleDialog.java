/*
 * Dialog for editing one rule through a RulesDialog tab panel. It starts with a new rule named
 * from the resources, which setRule can replace, and reacts to the panel's button events: OK and
 * Apply apply pending condition edits and take the rule from the panel, OK and Cancel hide the
 * dialog, and each of the three fires a property change to listeners added here. getRule returns
 * null after Cancel and the current rule otherwise.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.rules.Rule;
import dorvaza.util.I18N;
import dorvaza.util.swing.ComponentCache;
import dorvaza.wt.basic.ButtonEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class RuleDialog extends JDialog
{
  /**
   * Rule handed out by getRule; replaced by the panel's rule on OK or Apply.
   */
  protected Rule rule;
  /**
   * Clone of rule; setRule gives this clone to the panel, so edits land on the copy and the
   * caller's rule object is left unchanged.
   */
  protected Rule oldRule;
  /**
   * Set on Cancel and cleared on OK or Apply; getRule returns null while it is true.
   */
  protected boolean pressCancel;
  private static I18N resources = DialogsConstants.resources;
  private static final int DEFAULT_WIDTH = 480;
  private static final int DEFAULT_HEIGHT = 480;

  private RulesDialog rulesPanel;
  private BorderLayout layout = new BorderLayout();
  private JFrame frame;
  private DimensionModel dimensionModel;
  private CubeAnalisisModel analysisModel;
  private BrowserModel browserModel;

  //PropertyChangeSupport support that handle the number of listeners and
  //the propertyChangeEvent firing.
  private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);


  public RuleDialog(JFrame frame, CubeDimensionModel dimensionModel, BrowserModel browserModel,
                    CubeAnalisisModel anModel)
  {
    super(frame,resources.getString("rules"), true);
    this.frame = frame;
    //Create a dummy rule
    rule = new Rule(resources.getString("newRule"),"");
    try {
       // A failed clone is ignored, leaving oldRule null.
       oldRule = (Rule)rule.clone();
    } catch (CloneNotSupportedException cloneEx) {}

    this.dimensionModel = dimensionModel;
    this.browserModel = browserModel;
    this.analysisModel = anModel;

    pressCancel =false;

    try
    {
      buildContent();
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }

  void buildContent() throws Exception
  {
    // The panel is built with the rule object itself, not the clone.
    rulesPanel = new RulesDialog(frame, dimensionModel, browserModel, analysisModel, rule);
    BrowserUtilities.setHelpOptions(this, rulesPanel, frame, "Defining_Rules");
    getContentPane().add(rulesPanel);
    ComponentCache.getInstance().add(rulesPanel, frame);
    rulesPanel.addActionListener(
    new ActionListener()
    {
      public void actionPerformed (ActionEvent e)
      {
        //first we check if is the ok button
        if ( ((ButtonEvent)e).getType() == ButtonEvent.OK )
        {
          pressCancel = false;
          // Conditions are applied in the conditions panel before getRule reads them from it.
          getRulesPanel().upDateConditions();
          rule = getRulesPanel().getRule();
          // The dialog is hidden before the event fires, so listeners run with it already closed.
          setVisible(false);
          // Old and new values differ (false and true), so PropertyChangeSupport delivers the
          // event every time.
          changeSupport.firePropertyChange("ButtonOk",new Boolean(false),
                                            new Boolean(true));

        }
        else if(  ((ButtonEvent)e).getType() == ButtonEvent.CANCEL )
        {
          pressCancel = true;
          setVisible(false);
          changeSupport.firePropertyChange("ButtonCancel",new Boolean(false),
                                            new Boolean(true));

        }
        else if ( ((ButtonEvent)e).getType() == ButtonEvent.APPLY )
        {
          // Apply takes the rule like OK but leaves the dialog open.
          pressCancel = false;
          getRulesPanel().upDateConditions();
          rule = getRulesPanel().getRule();
          changeSupport.firePropertyChange("ButtonApply",new Boolean(false),
                                            new Boolean(true));
        }
        else if(((ButtonEvent)e).getType() == ButtonEvent.HELP)
        {


        }
      }
    }
                                               );

    setSize(DEFAULT_WIDTH,DEFAULT_HEIGHT);
    this.addComponentListener(new ComponentAdapter()
                                   {
                                     // Holds a minimum size of 430x480: a resize to 400x500 is
                                     // pushed back to 430x500, while 450x490 is left alone.
                                     public void componentResized(ComponentEvent e)
                                     {
                                       JDialog component = (JDialog)e.getComponent();
                                       Dimension dimension = e.getComponent().getSize();
                                       int width = dimension.width;
                                       int height = dimension.height;
                                       int resizeComponents = 0;
                                       if (dimension.width < 430) {
                                         width = 430;
                                         resizeComponents++;
                                       }
                                       if (dimension.height < 480) {
                                         height = 480;
                                         resizeComponents++;
                                       }
                                       if (resizeComponents > 0) {
                                         component.setSize(width, height);
                                       }
                                     }
                                   });
    dorvaza.util.swing.GUIUtilities.setLocation(this);
  }

  /**
   * Returns the rule created
   */
   public Rule getRule()
   {
      // After Cancel the caller gets null, even if Apply was pressed earlier.
      if (pressCancel)
        return null;
      return rule;
   }

   public void setSelectedTab(int index)
   {
      // Does nothing when the panel or its tab pane is missing.
      if(rulesPanel==null || rulesPanel.getTabbedPane()==null) return;
      rulesPanel.getTabbedPane().setSelectedIndex(index);
   }
   
   public DimensionModel getDimensionModel(){
   	 return dimensionModel;
   }
   
   public BrowserModel getBrowserModel(){
   	 return browserModel;
   }

   public CubeAnalisisModel getAnalisisModel(){
   	 return analysisModel;
   }
   
   public void setRule(Rule rule){
     try
     {
        this.rule= rule;
	    // A failed clone is ignored and the panel keeps its previous rule, while this.rule already
	    // points at the new one.
	    this.oldRule = (Rule)this.rule.clone();
	    this.rulesPanel.setRule(oldRule);
     } catch (CloneNotSupportedException cloneEx) {}
   }
   
   public void setDimensionModel(DimensionModel dimensionModel){
   	  this.dimensionModel=dimensionModel;
   	  // Passed on to the panel so panels it has already built switch model too.
   	  if (rulesPanel!=null)
   	     this.rulesPanel.setDimensionModel(dimensionModel);
   }
   
   public void setBrowserModel(BrowserModel browserModel){
   	  // Only stored; the panel keeps the browser model it was built with.
   	  this.browserModel=browserModel;
   }
   
   public void setCubeAnalisisModel(CubeAnalisisModel anModel){
   	  this.analysisModel=anModel;
   	  if (rulesPanel!=null)
   	  	this.rulesPanel.setCubeAnalisisModel(anModel);
   }
   

   public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
   {
     changeSupport.removePropertyChangeListener(listener);
   }


   public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
   {
     changeSupport.addPropertyChangeListener(listener);
   }
   
   private RulesDialog getRulesPanel()
   {
   	 return this.rulesPanel;
   }
}
