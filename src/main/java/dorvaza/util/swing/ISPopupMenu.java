package dorvaza.util.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Popup menu that keeps itself on screen and hides its submenus.
 */
public class ISPopupMenu extends JPopupMenu implements PopupMenuListener
{
	protected Vector items = new Vector();
	
	protected static Point point 	     = new Point(0,0);
	/**
	 * Read once at class load, so the values do not follow later changes to the screen.
	 */
	protected static Dimension screenSize  = Toolkit.getDefaultToolkit().getScreenSize();
	protected static int 	screenWidth  = screenSize.width;
	/**
	 * 25 pixels are kept free at the bottom of the screen, for instance for a taskbar.
	 */
	protected static int 	screenHeight = screenSize.height - 25;
/**
 * Constructor for the ISPopupMenu object
 */
public ISPopupMenu()
{
	super();
	this.addPopupMenuListener( this );
}
public void popupMenuCanceled( PopupMenuEvent e )
{}
/**
 * Hides all child submenus.
 */
public void popupMenuWillBecomeInvisible( PopupMenuEvent e )
{
	/*
			 * All of our child menus need to be hidden here.
			 */
	for ( int i = items.size() - 1; i >= 0; i-- )
		( ( ISMenu )items.elementAt( i ) ).setPopupMenuVisible( false );
}
public void popupMenuWillBecomeVisible( PopupMenuEvent e )
{}
/**
 * Adds a component; ISMenu instances are also remembered as submenus.
 *
 * @param component
 * @return           the added component
 */
public Component add( Component component )
{
	if ( component instanceof ISMenu ) {
		items.addElement( component );
	}
	return super.add( component );
}
/**
 * Adds a menu item; ISMenu instances are also remembered as submenus.
 *
 * @param item
 * @return     the added item
 */
public JMenuItem add( JMenuItem item )
{
	if ( item instanceof ISMenu ) {
		items.addElement( item );
	}
	return super.add( item );
}
/**
 * Shows the popup moved so that it stays on screen. Inside an internal
 * frame the popup is shown relative to the frame's parent.
 *
 * @param component
 * @param x
 * @param y
 */
@SuppressWarnings("deprecation")
public void show( Component component, int x, int y )
{
	
	Component invoker = component;
	
	// Inside an internal frame the popup is shown on the frame's parent instead, and x and y are
	// converted to that parent's coordinates.
	boolean internalFrame  = invoker instanceof JInternalFrame;
	Component topLevel = invoker;
	Component parent = invoker.getParent();
	
	while ( parent != null && !internalFrame ) {
		if( parent instanceof JInternalFrame ){
			internalFrame = true;
			
			topLevel = parent.getParent();
			// This assigns a new Point to the shared static field; ISMenu keeps its own copy.
			point = SwingUtilities.convertPoint( invoker, x, y, topLevel );
			x = point.x;
			y = point.y;
		}
		parent = parent.getParent();
	}
	
	
	
	Dimension dim = this.getSize();
	int  width = dim.width;
	// A popup that has never been shown has zero size. Showing it once off screen gives it a size
	// to measure, and it is then hidden again.
	if ( width == 0 ) {
		point.x = screenWidth;
		point.y = screenHeight;
		
		SwingUtilities.convertPointFromScreen( point, topLevel );
		super.show( topLevel, point.x, point.y );
		
		dim = this.getSize();
		width = dim.width;
		this.setVisible( false );
	}
	int height = dim.height;
	point.x = x;
	point.y = y;
	
	SwingUtilities.convertPointToScreen( point, topLevel );
	
	int offscreenRight = point.x + width - screenWidth;
	int offscreenBottom = point.y + height - screenHeight;
	
	// The popup flips to the left of the point, 2 pixels further left than its width; it is not
	// merely clamped to the edge.
	if ( offscreenRight > 0 ){
		x -= ( width + 2 );
	}
	if ( offscreenBottom > 0 ){
		y -= offscreenBottom;
	}
	super.show( topLevel, x, y );
	
	// super.show makes topLevel the invoker, so the real invoker is set back and menu navigation
	// and focus still refer to it.
	if ( topLevel != invoker )
		this.setInvoker( invoker );
}
}
