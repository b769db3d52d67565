package dorvaza.util.swing;

import com.dorvaza.app.Context;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Menu that keeps its submenu popups on screen.
 */
public class ISMenu extends JMenu implements MenuListener 
{
	protected Vector items;
	
	/**
	 * Shared by every ISMenu as scratch space, so positioning is only valid on the event thread,
	 * one call at a time.
	 */
	protected static Point point 	     = new Point(0,0);
	/**
	 * Taken from ISPopupMenu once at class load, so the screen height already has 25 pixels
	 * removed; a later resolution change is not seen.
	 */
	protected static int 	screenWidth  = ISPopupMenu.screenWidth;
	protected static int 	screenHeight = ISPopupMenu.screenHeight;
	
	/**
	 * Read by child submenus so that once a chain opens to the left, its deeper levels open to the
	 * left too.
	 */
	protected boolean locatedAtLeft;
/**
 * Constructor for the ISMenu object
 */
public ISMenu()
{
	super();
	initialize();
}
/**
 * Constructor for the ISMenu object
 */
public ISMenu( String label )
{
	super( label );
	initialize();
}
/**
 * Constructor for the ISMenu object
 */
public ISMenu( String label, boolean b )
{
	super( label, b );
	initialize();
}
/**
 * Add an item to the menu. If the item is an ISMenu, it will be added
 * to the vector so this menu can hide its submenus.
 *
 * @param   component  The component to add
 * @return             The newly added component
 */
public Component add( Component component )
{
	
	// Only ISMenu children are tracked, because setPopupMenuVisible casts every entry to ISMenu.
	if ( component instanceof ISMenu ){
		items.addElement( component );
	}
	return super.add( component );
}
/**
 * Add an item to the menu. If the item is an ISMenu, it will be added
 * to the vector so this menu can hide its submenus.
 *
 * @param   item  The item to add
 * @return        The newly added JMenuItem
 */
public JMenuItem add( JMenuItem item )
{
	if ( item instanceof ISMenu ){
		items.addElement( item );
	}
	return super.add( item );
}
/**
 * Shows or hides the popup; hiding it also hides all child submenus.
 */
public void setPopupMenuVisible( boolean b )
{
	/*
	 * Hide all of  our child menu items. This needs to be done because
	 * they may have been viewable when some  other menu was viewable.
	 */
	if ( ! b )
		for ( int i = items.size() - 1; i >= 0; i-- )
			( ( ISMenu )items.elementAt( i ) ).setPopupMenuVisible( false );
	// Children are hidden before this popup, so no submenu stays on screen after its parent popup
	// has closed.
	super.setPopupMenuVisible( b );
}
/**
 * Hides the popup when the menu is canceled.
 */
public void menuCanceled( MenuEvent e )
{
	setPopupMenuVisible( false );
}
/**
 * Hides the popup when the menu is deselected.
 */
public void menuDeselected( MenuEvent e )
{
	setPopupMenuVisible( false );
}
/**
 * This is called when the menu is selected. This method will position
 * the submenu to the right, or to the left if it would go offscreen
 * or the parent submenu is already at the left. This also handles the
 * menu delay.
 */
@SuppressWarnings("deprecation")
public void menuSelected( final MenuEvent e )
{
	// Disabled menus drop their selection and never open.
	if ( ! isEnabled() )	{
		setSelected( false );
		return;
	}
	if ( ! isShowing() ) {
		return ;
	}
	int menuWidth = getSize().width;
	JPopupMenu	popup = getPopupMenu();
	
	Dimension popupSize = popup.getSize();
	int  width = popupSize.width;
	// A popup that has never been shown has zero width. Showing it once at the bottom-right screen
	// corner lays it out, so its real size can be read before it is placed.
	if ( width == 0 ) {
		point.x = screenWidth;
		point.y = screenHeight;
		
		SwingUtilities.convertPointFromScreen( point, this );
		popup.show( this, point.x, point.y );
		
		popupSize = popup.getSize();
		width = popupSize.width;
		popup.setVisible( false );
	}
	// The default spot is just right of this menu item; it is converted to screen coordinates to
	// test whether the popup would go past the screen edge.
	point.x = menuWidth;
	point.y = 0;
	
	SwingUtilities.convertPointToScreen( point, this );
	
	int xFactor = 0;
	int yFactor = 0;
	
	// Inside an applet the root pane offset is subtracted from both the test point and the final
	// location.
	if ( Context.isApplet() ){
		xFactor = getRootPane().getX();
		yFactor = getRootPane().getY();
	}
	point.x -= xFactor;
	point.y -= yFactor;
	
	
	Container parent = getParent();
	boolean locatedAtLeft2=false;
	Component invoker;
	if ( parent instanceof JPopupMenu )	{
		JPopupMenu p = ( JPopupMenu ) parent;
		invoker = p.getInvoker();
		if ( invoker instanceof ISMenu ){
			locatedAtLeft2 = ( ( ISMenu )invoker ).isLocatedAtLeft();
		}
	}
	int height = popupSize.height;
	// A parent that opened to the left forces this one to the left too (1 > 0). Example: point.x
	// 900, width 200, screenWidth 1024 gives 76, so the popup opens to the left.
	int offscreenRight = locatedAtLeft2? 1 : point.x + width - screenWidth;
	// The amount past the bottom is used to move the popup up by exactly that much.
	int offscreenBottom = point.y + height - screenHeight;
	locatedAtLeft = (offscreenRight > 0);
	
	final int x_factor = xFactor;
	final int y_factor = yFactor;
	final int   width2 = width;
	final int   menuWidth2 = menuWidth;
	final int   offscreenRight2 = offscreenRight;
	final int   offscreenBottom2 = offscreenBottom;
	
	
	// With a delay, the popup is shown only if the menu is still selected when the single-shot
	// timer fires.
	if ( getDelay() > 0 ) {
		ActionListener handler =
			new ActionListener()
				{
					
					public void actionPerformed( ActionEvent ev )
					{
						if ( isSelected() ) {
							getPopupMenu().show( ISMenu.this,
												 ( offscreenRight2 > 0 ? -1 * width2 : menuWidth2 ) - x_factor,
												 ( offscreenBottom2 > 0 ? -1 * ( offscreenBottom2 ) : 0 ) - y_factor );
						}
					}
				};
		Timer timer = new Timer( getDelay(), handler );
		timer.setRepeats( false );
		timer.start();
	}
	else {
		getPopupMenu().show( ISMenu.this,
							 ( offscreenRight > 0 ? -1 * width : menuWidth ) - x_factor,
							 ( offscreenBottom > 0 ? -1 * ( offscreenBottom ) : 0 ) - y_factor );
	}
}
/**
 * Whether this menu's popup was last placed to the left.
 * @return boolean
 */
boolean isLocatedAtLeft()
{
	return locatedAtLeft;
}
/**
 * Registers this menu as its own listener and creates the submenu list.
 */
private void initialize()
{
	this.addMenuListener( this );
	items = new Vector();
}
}
