/*
 * Wraps one AddRowColumnPanel as the only tab of a buttons tabbed pane. It keeps the pane's label
 * in step with the panel's model, whose toString describes the row or column about to be added,
 * and its getters forward to the panel.
 */
package dorvaza.o3.browser;

import dorvaza.wt.basic.ButtonsTabbedPanePanel;
import dorvaza.wt.grid.UserExpressionDef;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JFrame;

public class AddRowColumn extends ButtonsTabbedPanePanel
{
  /* Attributes */
  protected JFrame frame;
  AddRowColumnPanel panel;
  CubeViewModel cubeViewModel;
  BrowserModel browserModel;


  /** Create a tabbed pane with the panel for choosing
   *  a calculated row or column to add. */
  public AddRowColumn(JFrame frame, CubeViewModel cubeViewModel,
    BrowserModel browserModel)
  {
    this.frame = frame;
    this.cubeViewModel = cubeViewModel;
    this.browserModel = browserModel;
    jbInit();
  }

  private void jbInit()
  {
    try
    {
      /***** Panel for adding a row/column ******/
      panel = new AddRowColumnPanel(frame, cubeViewModel, browserModel);
             
      AddRowColumnModel addModel = panel.getModel();
      addModel.addPropertyChangeListener (new PropertyChangeListener()
        {
          public void propertyChange(PropertyChangeEvent evt)
          {
            // The event source is the AddRowColumnModel itself, so each property change re-renders
            // the label from the model's current axis, function and dimension.
            AddRowColumn.this.setTextLabel(evt.getSource().toString());
          }
        });
        
      super.addTab(DialogsConstants.ADD_CALC_ROW, panel);
      // The initial label uses the same text, which is empty until a function is set.
      super.addLabel(addModel.toString());
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /** Returns a vector with all the expressions stored in panels */
  public Vector getExpressions()
  {
    return panel.getExpressions();
  }

  public UserExpressionDef getSelectedExpression()
  {
    return panel.getSelectedExpression();
  }

  public AddRowColumnModel getAddRowColumnModel()
  {
    return panel.getModel();
  }
}
