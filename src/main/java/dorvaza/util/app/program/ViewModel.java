package dorvaza.util.app.program;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class ViewModel implements Cloneable
{
    // Constants
    public static final String NAME_PROPERTY = "name";
    /**
     * Fired by setViewName and handled by ViewGroupModel to rebuild the view menu.
     */
    public static final String VIEW_NAME_PROPERTY="viewName";
    public static final String CLOSE_PROPERTY="close";

    // BookModel where this ViewModel is registered
    BookModel bookModel;
    protected String identifier;

    // ViewModel name.
    // It is used to create the view menu.
    protected String name;
    protected String viewName;      //View name.

    //Identifier index
    protected static int identifierIndex = Integer.MIN_VALUE;
    
    /** Used to hold our property change listeners. */
    private transient PropertyChangeSupport changeSupport;


    /** Create a new instance of ViewModel */
    public ViewModel()
    {
        this(null);
    }

    /**
     * Constructor of ViewModel
     */
    public ViewModel( BookModel bookModel )
    {
        // ViewModel remembers the BookModel it belongs to
        this.bookModel = bookModel;
        // Every instance gets a new identifier, including those made with no BookModel.
        this.identifier = generateIdentifier();
    }
    
    /**
     * Remove a listener from our private vector of listeners.
     *
     * @param l
     *            The listener to remove.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener l)
    {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(l);
        }
    }


        
    /**
     * Register a listener with our private vector of listeners.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener l)
    {
        ensureChangeSupport();
        changeSupport.addPropertyChangeListener(l);
    }
    
    /**
     * Notify the registered listeners that the named property has changed.
     * @param propertyName The property that changed.
     * @param oldValue The property's old value.
     * @param newValue The property's new value.
     */
    public synchronized void firePropertyChange(String propertyName,
            Object oldValue, Object newValue) {
        if (changeSupport != null) {
            changeSupport.firePropertyChange(propertyName, oldValue,
                    newValue);
        }
    }

    /**
     * Notify the registered listeners that the named property has changed.
     * @param evt The event to fire.
     */
    public synchronized void firePropertyChange(PropertyChangeEvent evt) {
        if (changeSupport != null) {
            changeSupport.firePropertyChange(evt);
        }
    }
    

    public String getName()
    {
        return name;
    }

    /**
     * Fires NAME_PROPERTY and then resets viewName to the plain name, dropping any duplicate
     * suffix until checkNames runs again.
     */
    public void setName(String name)
    {
        String oldName = this.name;

        this.name = name;

        firePropertyChange(ViewModel.NAME_PROPERTY, oldName, name);

        //When name change automatically change the viewName
        setViewName(name);
    }

    /** Returns the view name.
     * If two or more views have the same name they will have assigned view names.
     */
    public String getViewName()
    {
        return viewName;
    }

    /**  Sets the view name.
     * @param viewName String containing the view name
     */
    public void setViewName( String viewName)
    {
        String oldViewName = this.viewName;
        this.viewName = viewName;
        firePropertyChange(ViewModel.VIEW_NAME_PROPERTY, oldViewName, viewName);
    }

    /** Removes the view model from the BookModel */
    public void removeOfVectorViewModel()
    {
        // Fails with a NullPointerException when this model was built without a BookModel and
        // setView was never called.
        bookModel.removeViewModel(this);
    }
    
     public void setView(View view)
    {
        this.bookModel = view.getBook().getBookModel();
    }
     
    /**
     * Gets the unique id for this ViewModel
     */
    public String getID()
    {
        return identifier;
    }
    
    /**
     * Returns a BookModel wherein ViewModel is placed
     */
    public BookModel getBookModel()
    {
        return bookModel;
    }
    
    /**
     * Close this ViewModel, free resources, remove PropertyChangeListeners
     */
    public synchronized void close()
    {
        // Listeners get the close event before they are dropped; a later addPropertyChangeListener
        // creates a new empty support.
        firePropertyChange(CLOSE_PROPERTY, null, "close");

        // Free the memory allocated by the ChangeSupport class.
        changeSupport = null;
    }
    
    
    
    //////////////////////////////////////////////////////////////////////////
    // Private methods
    
    /** Ensure that changeSupport object is not null */
    private void ensureChangeSupport()
    {
        if (changeSupport == null)
        {
            changeSupport = new PropertyChangeSupport(this);
        }
    }
    
    /**
     * Clones this ViewModel without BookModel and with a new identifier
     */
    public Object clone()
        throws CloneNotSupportedException
        {
            // The copy shares changeSupport and so the same listeners as the original.
            ViewModel copy = (ViewModel) super.clone();

            copy.bookModel = null;
            copy.identifier = generateIdentifier();            
            return copy;
        }

    /** Generate an ID to assign to this ViewModel */
    private String generateIdentifier()
    {
        String identifierName = "ident "+identifierIndex;
        // Not synchronized, so models created at the same time on different threads may share an
        // identifier.
        identifierIndex++;
        
        return identifierName;
    } 
}
