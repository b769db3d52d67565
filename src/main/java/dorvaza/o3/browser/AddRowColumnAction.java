/*
 * Opens the modal add-row/column dialog for the current cube view. Each time the user confirms
 * with OK or Apply after changing the selection, the chosen expression is added to the cube view
 * model. The dialog reports button presses as property changes, the listener reads the dialog's
 * model, and addExpression decides from the dimension number whether the expression goes into an
 * axis or a dimension.
 */
package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.grid.ExpressionDataComponentDef;
import dorvaza.wt.grid.UserExpressionDef;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

public class AddRowColumnAction extends AbstractViewAction
{
  /* Attributes */
  protected JFrame frame = null;

//__________________________________________________________
  /** Constructor */
  public AddRowColumnAction(Commander c)
  {
    super (c);
    readDefaultValues();
  }

//__________________________________________________________
  /** Show a dialog for choosing an expression to add in a row/column */
  public void realActionPerformed(ActionEvent e)
  {
    // The owner frame is found from the first event's source and reused for every later
    // invocation.
    if (frame == null)
    {
      frame = GUIUtilities.getFrame((Component) e.getSource());
    }
    
    BrowserModel browserModel = BrowserProgramInstance.getBrowserModel((Component) e.getSource());
    
    final AddRowColumnDialog dialog = new AddRowColumnDialog(frame,
      getCubeViewModel(), browserModel);

    PropertyChangeListener pcl = new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent pce)
      {
        if ((pce.getPropertyName().equals("ButtonOk")) ||
            (pce.getPropertyName().equals("ButtonApply")))
        {
          // The modified flag is cleared before adding, so pressing Apply again without changing
          // the choice does not add the expression a second time.
          if (dialog.getAddRowColumn().getAddRowColumnModel().isModified())
          {
            // reset modified state
            dialog.getAddRowColumn().getAddRowColumnModel().setModified(false);
            addExpression(dialog.getAddRowColumn());
          }
        }
      }
    };
    dialog.addPropertyChangeListener(pcl);
    dialog.addComponentListener(new ComponentAdapter()
        {
          public void componentHidden(ComponentEvent e)
          {
            if (frame != null) 
            {
              frame.repaint();
            }
          }
        });
    // The dialog is modal, so this call returns only once OK or Cancel hides it; the listener is
    // then removed and the dialog disposed.
    dialog.setVisible(true);
    dialog.removePropertyChangeListener(pcl);
    dialog.dispose();
  } //___________________________________________________

  void addExpression(AddRowColumn arc)
  {
    arc.getExpressions();
    AddRowColumnModel arcm = arc.getAddRowColumnModel();
    UserExpressionDef ued = arc.getSelectedExpression();
    if (ued != null)
    {
      ExpressionDataComponentDef cdef = ued.getExpressionDef();
      // determine if this is an axis or dimension
      int di = arcm.getDimensionNumber();
      // A dimension number of -1 means the user picked an axis, so the model's axis is used; any
      // other value is a dimension index passed to the cube view model.
      if (di == -1)
      {
        // user chose an axis
        int axe = arcm.getAxis();
        Log.debug("Adding " + ued.getName() + " to axis " + axe);
        getCubeViewModel().addDataComponentInAxis(axe, cdef);
      }
      else
      {
        // user chose a dimension
        Log.debug("Adding " + ued.getName() + " to dimension " + di);
        getCubeViewModel().addDataComponentInDimension(di, cdef);
      }
    }
    else
    {
      Log.debug("Error: Null expression received");
    }
  }
}
