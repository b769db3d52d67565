/*
 * Modal dialog, titled from the resources, that hosts the add-row/column tabbed pane. It turns the
 * pane's button events into property changes named ButtonOk, ButtonCancel and ButtonApply for
 * listeners registered through its own add method. OK and Cancel hide the dialog after notifying;
 * Apply notifies and keeps it open.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ButtonEvent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class AddRowColumnDialog extends JDialog
{
  /* Private state */
  private static I18N resources = DialogsConstants.resources;
  private static final int WIDTH = 400; // Window width
  private static final int HEIGHT = 350; // Window height
  private AddRowColumn addRowColumn;
  private BorderLayout layout = new BorderLayout();
  private JFrame frame;
  private CubeViewModel cubeViewModel;
  private BrowserModel browserModel;
  /**
   * Separate support for the button notifications; the overridden add and remove methods register
   * listeners here, so they receive these events rather than the component's own bound properties.
   */
  private transient PropertyChangeSupport propertyChangeSupport =
    new PropertyChangeSupport(this);

  
  /**
   *  Create a window for adding calculated rows and columns to the cube
   *  view.
   */
  public AddRowColumnDialog(JFrame frame, CubeViewModel cubeViewModel,
    BrowserModel browserModel)
  {
    super(frame, resources.getString("addRowColumn"), true);
    this.frame = frame;
    this.cubeViewModel = cubeViewModel;
    this.browserModel = browserModel;

    try
    {
      init();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  void init() throws Exception
  {
    addRowColumn = new AddRowColumn(frame, cubeViewModel, browserModel);
    BrowserUtilities.setHelpOptions(this, addRowColumn, frame, "Adding_Calculated_Elements");
    this.getContentPane().add(addRowColumn);
    addRowColumn.addActionListener(new ActionListener()
      {
        public void actionPerformed (ActionEvent evt)
        {
          // Each event from the pane is cast to ButtonEvent; Help needs no action here.
          if (((ButtonEvent)evt).getType() == ButtonEvent.OK)
          {
            // Old and new values differ (false to true), so PropertyChangeSupport delivers the
            // event on every press, since equal non-null values would be dropped; listeners run
            // before the dialog is hidden.
            propertyChangeSupport.firePropertyChange("ButtonOk",
              new Boolean(false), new Boolean(true));
            AddRowColumnDialog.this.setVisible(false);
          }
          else if (((ButtonEvent)evt).getType() == ButtonEvent.CANCEL)
          {
            propertyChangeSupport.firePropertyChange("ButtonCancel",
              new Boolean(false), new Boolean(true));
            AddRowColumnDialog.this.setVisible(false);
          }
          else if(((ButtonEvent)evt).getType() == ButtonEvent.APPLY)
          {
            propertyChangeSupport.firePropertyChange("ButtonApply", new Boolean(false),
                                          new Boolean(true));
          }
          else if (((ButtonEvent)evt).getType() == ButtonEvent.HELP)
          { // nothing to do
          }
        }
      });
    this.setSize(WIDTH, HEIGHT);

    GUIUtilities.setLocation(this);
  }


  /** Get the data entered by the user */
  public AddRowColumn getAddRowColumn()
  {
    return this.addRowColumn;
  }

  /**
   * Removes a PropertyChangeListener
   * @param  l  PropertyChangeListener
   */
  public synchronized void removePropertyChangeListener(PropertyChangeListener l)
  {
    propertyChangeSupport.removePropertyChangeListener(l);
  }

  /**
   * Adds a PropertyChangeListener
   * @param  l  PropertyChangeListener
   */
  public synchronized void addPropertyChangeListener(PropertyChangeListener l)
  {
    propertyChangeSupport.addPropertyChangeListener(l);
  }
}
