/*
 * Holds the user's choice for a calculated row or column: the axis, the function name, and an
 * optional dimension with its number. Each setter fires a property change and raises a modified
 * flag that the caller clears after acting on it. Its toString builds the localized description
 * shown as the tab pane's label.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

class AddRowColumnModel
{

  /**
   * Stores the selected axis.
   */
  private int axis;

  /**
   * Stores the change support for the properties.
   */
  private transient PropertyChangeSupport propertyChangeSupport =
      new PropertyChangeSupport(this);

  private String function;
  private String dimension;
  private int dimensionNumber;
  /**
   * Raised by every setter call except setFunction(null), even when the value is unchanged; reset
   * only through setModified.
   */
  private boolean modified = false;

  protected static I18N resources = new I18N("dorvaza.o3.browser.msg.dialogsBrowser");

  public AddRowColumnModel()
  {
  }


  public int getAxis()
  {
    return axis;
  }

  public void setAxis(int axis)
  {
    int oldValue = this.axis;
    modified = true;
    this.axis = axis;
    // PropertyChangeSupport skips the event when the old and new axis are equal, yet the modified
    // flag is still raised.
    propertyChangeSupport.firePropertyChange("axis", new Integer(oldValue),
      new Integer(axis));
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

  /**
   * Stores the name and number together; only the name is compared for the event, so a new number
   * with the same non-null name fires nothing.
   */
  public void setDimension(String value, int number)
  {
    modified = true;
    String oldValue = dimension;
    dimension = value;
    dimensionNumber = number;
    propertyChangeSupport.firePropertyChange("dimension", oldValue,
      dimension);
  }

  public String getDimension()
  {
    return dimension;
  }

  public int getDimensionNumber()
  {
    return dimensionNumber;
  }

  public void setFunction(String value)
  {
    // A null function is ignored entirely: no change, no event and no modified flag.
    if (value != null)
    {
      modified = true;
      String oldValue = function;
      function = value;
      propertyChangeSupport.firePropertyChange("function", oldValue,
        function);
    }
  }

  public String getFunction()
  {
    return function;
  }

  protected String getAxisName()
  {
    // Axis 0 is labelled as a column, and every other value as a row.
    return axis == 0 ?
      resources.getString("AddRowColumn.column") :
      resources.getString("AddRowColumn.row");
  }

  public String toString()
  {
    String dname = getDimension();
    String axisName = getAxisName();
    String funcName = getFunction();

    // No description until a function is chosen. For example, function sum on axis 0 without a
    // dimension fills label1 with sum and the column name; with a dimension, label2 also gets the
    // dimension's name.
    if ((funcName == null) || (axisName == null))
    {
      return "";
    }

    if (dname == null)
    {
      return resources.getString("AddRowColumn.label1", funcName,
        axisName);
    }
    else
    {
      return resources.getString("AddRowColumn.label2", funcName,
        axisName, dname);
    }
  }

  /**
   *  Reset or set the modified state
   */
  public void setModified(boolean value)
  {
    modified = value;
  }

  public boolean isModified()
  {
    return modified;
  }
}
