package dorvaza.util.app.program;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

/**  
 * ViewSpec
 */
public interface ViewSpec 
{
    /** Returns the Component of the View */
    public abstract Component getComponent();
    
    /**
     * Gives the size and location to use for the view's frame.
     */
    public Dimension getPreferredSize();

    public Point getPreferredLocation();

    /** Title of the frame. */
    public String getTitle();
    
    /**
     * Sets the title returned by getTitle.
     */
    public void setTitle(String title); 
    
    /** layer to pack this component in */
    public int getLayer();
    
    /** Parent view for this View, if any */
    String getParentViewId();
    
    /** Indicates if this view shows when created */
    public boolean showWhenCreated();
    
    /** Sets if this view shows when created */
    public void setShowWhenCreated(boolean showIt);
}
