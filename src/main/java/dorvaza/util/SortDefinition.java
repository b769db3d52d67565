/*
 * Holds the settings of one sort in public fields, each paired with a setter that fires a
 * java.beans property change event. The settings are the axis, sort type, criterion, the dimension
 * and element sorted or sorted by, by-type, show type, argument and order, and an item path,
 * number and label. Each setter assigns its field and then calls firePropertyChange, which
 * forwards to listeners only while syncMode is true. Listeners live in a transient
 * PropertyChangeSupport that readObject rebuilds empty.
 */
package dorvaza.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Class with general sort parameters and definitions
 *
 */
public class SortDefinition implements Cloneable, Serializable
{
    /**
     * setSyncMode uses this property name. The other labels name the events fired by their
     * matching setters, while the ItemPath, ItemNumber, ItemLabel and ShowOrder events use literal
     * names.
     */
    public static final String ALL_EVENTS= "all";
    public static final String SORT_TYPE_LABEL= "SortType";
    public static final String SHOW_ARG_LABEL= "ShowArg";
    public static final String AXIS_LABEL= "Axis";
    public static final String CRITERION_LABEL= "Criterion";
    public static final String SORT_DIMENSION_LABEL= "SortDimension";
    public static final String SORT_ELEMENT_LABEL= "SortElement";
    public static final String SORT_BY_DIMENSION_LABEL= "SortByDimension";
    public static final String SORT_BY_ELEMENT_LABEL= "SortByElement";
    public static final String SORT_BY_TYPE_LABEL= "SortByType";
    public static final String SHOW_TYPE_LABEL= "ShowType";


    /**
     * Axis
     */
    public static final int X = 0;
    /**
     * X and ROWS share the value 0, as Y and COLUMNS share 1, so either name of a pair may be
     * stored in axis.
     */
    public static final int ROWS = 0;
    public static final int Y = 1;
    public static final int COLUMNS = 1;

    /**
     * Sort Types
     */
    public static final int SORT_BY = 0;
    public static final int SORT_DIMENSION = 1;
    public static final int SORT_CHILDS = 2;

    /**
     * Sort Criterion
     */
    public static final int ASC = 0;
    public static final int DSC = 1;

    /**
     * SortByType
     */
    public static final int BY_VALUES = 0;
    public static final int BY_LABELS = 1;
    /**
     * Show Type
     */
    public static final int ALL = 0;
    /**
     * Values for showType. TOP makes getFirst return showArg; every other value gives 0.
     */
    public static final int TOP = 1;
    public static final int TOP_PERCENT = 2;
    public static final int TOP_SUM = 3;
    /**
     * Show Order
     */
    public static final int TOP_ORDER = 0;
    public static final int BOTTOM_ORDER = 1;

    // Transmits events synchronously
    public boolean syncMode = true;
    /**
     * General Sort Definitions
     */
    public int axis, order, type, showType, showOrder, showArg;
    /**
     * setShowType(int, int) sets this to 0 for ALL and to arg for TOP, and leaves it unchanged for
     * any other value. getFirst computes its result from showType and showArg without reading this
     * field.
     */
    private int first;

    /**
     * SortDimension Definitions
     */
    public int dimension, index;

    /**
     * SortByDimension Definitions
     */
    public int sortByDimension, sortByElement;

    /*
     * SortType
     */
    public int sortType;

    /**
     * Event Manager
     */
    private transient PropertyChangeSupport changeSupport= new PropertyChangeSupport(this);

    /**
     * Expresion Section
     */
    /**
     * Item Path with the complete path sorted 
     */
    public int[] itemPath;
    /**
     * childs
     */
    public int itemNumber;
    /**
     * Item Label
     */
    public String itemLabel;
    
    static final long serialVersionUID=1L;

    /**
     * Constructor of the class
     */
    public SortDefinition()
    {
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // changeSupport is transient, so it is null after defaultReadObject. A fresh one with no
        // listeners is made here, which means listeners registered before serialization must
        // register again.
        changeSupport= new PropertyChangeSupport(this);
    }

    public void setSortType(int st)
    {
        // The old value is captured before assignment so listeners receive both.
        // PropertyChangeSupport sends nothing when the two Integers are equal, so setting the same
        // sort type again is silent.
        int old= sortType;
        sortType= st;
        firePropertyChange(SORT_TYPE_LABEL, new Integer(old), new Integer(sortType));
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies fields shallowly. The clone shares the itemPath array and the
        // changeSupport, whose event source and listeners remain the original's.
        return super.clone();
    }

    public int getSortType()
    {
        return sortType;
    }

    /**
     * Sort General Definition Methods
     */
    public void setSortAxis(int a)
    {
        int old= axis;
        axis= a;
        firePropertyChange(AXIS_LABEL, new Integer(old), new Integer(axis));
    }

    public int getSortAxis()
    {
        return axis;
    }

    public void setItemPath(int[] i)
    {
        int[] old= itemPath;
        itemPath= i;
        // Arrays compare by identity, so a different array fires an event even when its contents
        // are equal. Changing the held array and passing it back fires nothing.
        firePropertyChange("ItemPath", old, itemPath);
    }

    public int[] getItemPath()
    {
        return itemPath;
    }

    public void setItemNumber(int i)
    {
        int old= itemNumber;
        itemNumber= i;
        firePropertyChange("ItemNumber", new Integer(old), new Integer(itemNumber));
    }

    public int getItemNumber()
    {
        return itemNumber;
    }

    public void setItemLabel(String l)
    {
        String old= itemLabel;
        itemLabel= l;
        // A change to or from null still fires, since PropertyChangeSupport skips only equal
        // non-null values.
        firePropertyChange("ItemLabel", old, itemLabel);
    }

    public String getItemLabel()
    {
        return itemLabel;
    }

    public void setSortCriterion(int c)
    {
        int old= order;
        order= c;
        firePropertyChange(CRITERION_LABEL, new Integer(old), new Integer(order));
    }

    public int getSortCriterion()
    {
        return order;
    }

    public void setSortDimension(int d)
    {
        int old= dimension;
        dimension= d;
        firePropertyChange(SORT_DIMENSION_LABEL, new Integer(old), new Integer(d));
    }

    public int getSortDimension()
    {
        return dimension;
    }

    public void setSortElement(int i)
    {
        int old= index;
        index= i;
        firePropertyChange(SORT_ELEMENT_LABEL, new Integer(old), new Integer(index));
    }

    public int getSortElement()
    {
        return index;
    }

    /**
     * Sort By Dimension
     */
    public void setSortByDimension(int sbd)
    {
        int old= sortByDimension;
        sortByDimension= sbd;
        firePropertyChange(SORT_BY_DIMENSION_LABEL, new Integer(old), new Integer(sortByDimension));
    }

    public int getSortByDimension()
    {
        return sortByDimension;
    }

    public void setSortByElement(int sbe)
    {
        int old= sortByElement;
        sortByElement= sbe;
        firePropertyChange(SORT_BY_ELEMENT_LABEL, new Integer(old), new Integer(sortByElement));
    }

    public int getSortByElement()
    {
        return sortByElement;
    }

    public void setSortByType(int t)
    {
        int old= type;
        type= t;
        firePropertyChange(SORT_BY_TYPE_LABEL, new Integer(old), new Integer(type));
    }

    public int getSortByType()
    {
        return type;
    }

    public void setShowType(int st, int arg)
    {
        int old1= showType;
        int old2= showArg;
        showType= st;
        showArg= arg;
        // Both fields are assigned before either event fires, so a ShowArg listener already sees
        // the new showType. ShowArg fires before ShowType.
        firePropertyChange(SHOW_ARG_LABEL, new Integer(old2), new Integer(showArg));
        firePropertyChange(SHOW_TYPE_LABEL, new Integer(old1), new Integer(showType));

        // The switch updates only the private first field; setShowType(int) and setShowArg leave
        // first unchanged.
        switch (st)
        {
        case ALL:
            first= 0;
            break; // Show all values
        case TOP:
            first= arg;
            break; // Show top n
        case TOP_SUM: // Top acumulative sum
            break;
        case TOP_PERCENT: // Top % sum
            break;
        }

    }

    public void setShowArg(int arg)
    {
        int old2= showArg;
        showArg= arg;
        firePropertyChange(SHOW_ARG_LABEL, new Integer(old2), new Integer(showArg));
    }

    public void setShowType(int st)
    {
        int old1= showType;
        showType= st;
        firePropertyChange(SHOW_TYPE_LABEL, new Integer(old1), new Integer(showType));
    }

    public int getShowType()
    {
        return showType;
    }

    public void setShowOrder(int so)
    {
        int old2= showOrder;
        showOrder= so;
        firePropertyChange("ShowOrder", new Integer(old2), new Integer(showOrder));
    }

    public int getShowOrder()
    {
        return showOrder;
    }

    public int getShowArg()
    {
        return showArg;
    }

    public int getFirst()
    {
        // Example: showType TOP with showArg 10 gives 10; ALL, TOP_SUM or TOP_PERCENT give 0
        // whatever showArg holds.
        return showType == TOP ? showArg : 0;
    }

    public void firePropertyChange(String s, Object oldValue, Object val)
    {
        // While syncMode is false, events are dropped rather than queued, so listeners miss any
        // changes made in that time.
        if (syncMode)
            changeSupport.firePropertyChange(s, oldValue, val);
    }

    public void setSyncMode(boolean mode)
    {
        boolean old= syncMode;
        syncMode= mode;
        // An ALL_EVENTS event is sent only when the new mode is true. Calling with true while
        // already true sends nothing, because the two equal Booleans are dropped. Switching off is
        // silent, since syncMode is already false when firePropertyChange checks it.
        if (syncMode)
            firePropertyChange(ALL_EVENTS, new Boolean(old), new Boolean(syncMode));
    }

    /**
     * Registration goes through changeSupport, which was built with this object as the event
     * source.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener l)
    {
        changeSupport.removePropertyChangeListener(l);
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l)
    {
        changeSupport.addPropertyChangeListener(l);
    }
}
