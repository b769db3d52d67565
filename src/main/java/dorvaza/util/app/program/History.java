package dorvaza.util.app.program;

import dorvaza.util.log.Log;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * This class represents actions history for your program.
 */
public class History {

    /**
     * This flag is set up when certain action is performed forward or backward.
     */
    protected boolean navigating = false;

    /**
     * A collection of actions that are in the history.
     */
    protected Vector facts;

    /**
     * A current position in this history.
     */
    protected int currentFactIndex;

    /**
     * A maximum size for this history.
     */
    protected int maxSize;

    protected PropertyChangeSupport propertyChangeSupport =
            new PropertyChangeSupport(this);

    /**
     * Capacity used by both constructors, and restored by reset.
     */
    protected static final int DEFAULT_SIZE = 100;
    protected static final String BACKWARD_PERFORMED = "backwardPerformed";
    protected static final String FORWARD_PERFORMED = "forwardPerformed";
    protected static final String ADD_FACT_PERFORMED = "addFactPerformed";

    /**
     * This is a constructor for History class. Sets the current index for
     * History to -1. Sets maximum size for History to DEFAULT_SIZE value.
     */
    public History() {
        this(DEFAULT_SIZE);
    }

    /**
     * This is a constructor for History class. Sets the default value -1 for
     * current index for History. Sets maximum size of History to given value.
     */
    public History(int maxSize) {
        // reset also sets maxSize to DEFAULT_SIZE, so maxSize must be assigned after it.
        reset();                                  // sets current index to -1
        this.maxSize = maxSize;
    }


    /**
     * Algorithm for <B>Undo</B> command.<BR>
     * Sets navigating flag to <I>true</I> for a period of reverting. When the
     * reverting is done, navigating flag is set to <I>false</I>. !!! This is
     * important for proper executing listener!
     */
    public void backward() {
        //used in add() to avoid adding new current actions to History
        navigating = true;

        // Calling backward with nothing to undo still fires BACKWARD_PERFORMED, so listeners
        // refresh either way.
        if (!isBackwardAvailable())
          Log.trace("dorvaza.util.app.History: backward unavailable");
        else {
          Log.trace("Reverting " + currentFact().toString());
          currentFact().revert();
          // The index points at the last applied fact; after reverting it, one step back. At -1
          // nothing is left to undo.
          currentFactIndex--;
        }
        // Cleared before firing so listeners that record facts during the event are added
        // normally.
        navigating = false;
        Log.trace("Reverting Done");
        //notify listeners
        firePropertyChange (BACKWARD_PERFORMED, null, null);
        Log.trace("Reverting Event Done");
    }

    /**
     * Algorithm for <B>Redo</B> command.<BR>
     * Sets navigating flag to <I>true</I> for a period of applying. When the
     * applying is done, navigating flag is set to <I>false</I>. !!! This is
     * important for proper executing listener!
     */
    public void forward() {

        navigating = true;//used in add() to avoid adding new current actions to History
        if (!isForwardAvailable())
            Log.trace("dorvaza.util.app.History forward unavailable");
        else {
            // Advance first: the next fact to redo sits one past the current index.
            currentFactIndex++;
            Log.trace("Applying " + currentFact().toString());
            currentFact().apply();
        }
        navigating = false;
        //notify listeners
        firePropertyChange (FORWARD_PERFORMED, null, null);
    }

    public void add(Fact fact) {

        // Facts produced while undoing or redoing are ignored, so replaying a fact never adds it
        // again.
        if (navigating) return;

        // Adding after an undo drops the redo branch. E.g. with 5 facts and index 2, elements 3
        // and 4 are removed.
        if (currentFactIndex < facts.size() - 1) {
            //remove all facts "after" current one
            int count = facts.size();
            // Always removes at currentFactIndex + 1, because the following elements shift down
            // after each removal.
            for (int i = currentFactIndex + 1; i < count; i++)
                facts.removeElementAt(currentFactIndex + 1);
        }

        //add new fact
        facts.addElement(fact);
        // When full, the oldest fact is dropped; a maxSize of 100 keeps facts 2..101 after the
        // 101st add.
        if (facts.size() > maxSize) {
            //remove first fact
            facts.removeElementAt(0);
        }

        // The new fact is always the current one, so nothing remains to redo.
        currentFactIndex = facts.size() - 1;

        //notify listeners
        firePropertyChange (ADD_FACT_PERFORMED, null, null);
    }

    public void reset() {
        // Replaces the list rather than clearing it, and also resets maxSize to the default.
        facts = new Vector();
        currentFactIndex = -1;
        maxSize = DEFAULT_SIZE;
        //notify listeners
        firePropertyChange (ADD_FACT_PERFORMED, null, null);
    }

    public boolean isBackwardAvailable() {
        return (currentFactIndex >= 0);
    }

    public boolean isForwardAvailable() {
        // True only when a fact exists after the current index.
        return (facts.size() > 0) && (currentFactIndex < facts.size() - 1);
    }

    public int getMaxSize() { return maxSize; }

    public void setMaxSize(int maxSize) {
        // Shrinking drops the oldest facts, and currentFactIndex is shifted to match.
        if (maxSize < facts.size()) {
            int count = facts.size();
            for (int i = 0; i < count - maxSize; i++)
                facts.removeElementAt(0);
            currentFactIndex = Math.max(currentFactIndex - (count - maxSize), -1);
        }
        this.maxSize = maxSize;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    protected void firePropertyChange(String propertyName,
                                      Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected void resetListeners() {
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    protected void setListeners(PropertyChangeSupport propertyChangeSupport) {
        this.propertyChangeSupport = propertyChangeSupport;
    }

    private Fact currentFact() {
        Fact fact = null;
        // Returns null when the index is outside the list, e.g. -1 after undoing everything.
        if ((-1 < currentFactIndex)&&(currentFactIndex < facts.size()))
            fact = (Fact) facts.elementAt(currentFactIndex);
        return fact;
    }
}
