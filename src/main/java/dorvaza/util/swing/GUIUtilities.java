package dorvaza.util.swing;

import dorvaza.util.log.Log;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Static methods for managing window locations and sizes as well ass other
 * utility functions.
 */
public class GUIUtilities
{
	/**
	 * Location codes for the setLocation overloads; any value outside 0..8 falls back to
	 * centering.
	 */
	public static final int CENTER = 0;
	public static final int NORTHWEST = 1;
	public static final int NORTH = 2;
	public static final int NORTHEAST = 3;
	public static final int EAST = 4;
	public static final int SOUTHEAST = 5;
	public static final int SOUTH = 6;
	public static final int SOUTHWEST = 7;
	public static final int WEST = 8;

	/**
	 * Corner codes for the percent-based overloads: they pick which corner of the window lands on
	 * the percent point. CENTER (0) also works here, and any other value centers the window on the
	 * point.
	 */
	public static final int UPLEFT = 9;
	public static final int UPRIGHT = 10;
	public static final int DOWNLEFT = 11;
	public static final int DOWNRIGHT = 12;

	protected static ImageIcon defaultImageIcon = null;
	protected static CCAndPastePopup ccandPastePopup;
	protected final static JButton DEFAULT_BUTTON = new JButton("default");

	protected static final int HORIZONTAL_DEFAULT_SIZE = 80;
	protected static final int VERTICAL_DEFAULT_SIZE = 80;

	protected static final int MAX = 100;
	protected static final String DEFAULT_ICON_NAME = "images/TRANSP.gif";

	/**
	 * Cached lazily by the static block; the same cache-or-load pattern is used for dialogClass
	 * and frameClass.
	 */
	static Class guiUtilitiesClass;

	/**
	 * Loads the shared default icon once when the class loads. If the resource is missing, the
	 * icon stays null, and getImageIcon can then return null for unknown paths.
	 */
	static
	{
		URL url = ((guiUtilitiesClass == null) ? (guiUtilitiesClass = loadClass("dorvaza.util.swing.GUIUtilities")) : guiUtilitiesClass).getResource(DEFAULT_ICON_NAME);
		if (url != null)
			defaultImageIcon = new ImageIcon(url);
		else
		{
			System.out.println("dorvaza.util.swing.GUIUtilities: Can´t find default icon. NullPointerException may occur.");
			defaultImageIcon = null;
		}
	}

	/**
	 * Resolves s relative to cls, so a path without a leading slash is looked up in cls's package.
	 * If nothing is found, it logs a warning and returns the shared default icon, which may be
	 * null.
	 */
	public static ImageIcon getImageIcon(Class cls, String s)
	{
		URL url = cls.getResource(s);
		if (url != null)
			return new ImageIcon(url);
		else
		{
			Log.warning("GUIUtilities.getImageIcon: invalid url " + s);
			return getDefaultImageIcon();
		}
	}

	/**
	 * Centers a window on the screen.
	 *
	 * @param window the window to be centered on the screen
	 */
	public static void setLocation(Window window)
	{
		// Screen midpoint minus half the window size. For example, on a 1024x768 screen a 200x100
		// window is placed at (412, 334). The window must already be sized, or it is centered as a
		// zero-size point.
		int x = getWidth() / 2;
		int y = getHeight() / 2;
		window.setLocation(x - getWidth(window) / 2, y - getHeight(window) / 2);
	}

	/**
	 * Centers a window in screen at the center of a component.
	 *
	 * @param c the component where window will be centered
	 * @param window the window to be centered
	 */
	public static void setLocation(Component c, Window window)
	{
		// A null or hidden component falls back to centering on the screen. getLocationOnScreen
		// needs a showing component, so the component must also be on screen.
		if (c == null || !c.isVisible())
		{
			setLocation(window);
			return;
		}
		int x = c.getLocationOnScreen().x;
		int y = c.getLocationOnScreen().y;
		int deltaX = x + getWidth(c) / 2;
		int deltaY = y + getHeight(c) / 2;
		window.setLocation(deltaX - getWidth(window) / 2, deltaY - getHeight(window) / 2);
	}

	/** Places a window in the desktop at the desired position.
	 *
	 * @param window the window to be placed on the screen
	 * @param location one of the locations decribed in this class
	 */
	public static void setLocation(Window window, int location)
	{
		switch (location)
		{
			case CENTER:
				setLocation(window);
				break;
			case NORTHWEST:
				alignTopLeft(window);
				break;
			case NORTH:
				alignTopCenter(window);
				break;
			case NORTHEAST:
				alignTopRight(window);
				break;
			case EAST:
				alignRightMiddle(window);
				break;
			case SOUTHEAST:
				alignBottomRight(window);
				break;
			case SOUTH:
				alignBottomCenter(window);
				break;
			case SOUTHWEST:
				alignBottomLeft(window);
				break;
			case WEST:
				alignLeftMiddle(window);
				break;
			default:
				setLocation(window);
				break;
		}
	}

	/** Places a window on the compoment c at the desired position.
	 *
	 * @param window the window to be placed on the screen
	 * @param location one of the locations decribed in this class
	 */
	public static void setLocation(Component c, Window window, int location)
	{
		switch (location)
		{
			case CENTER:
				setLocation(c, window);
				break;
			case NORTHWEST:
				alignTopLeftToComponent(c, window);
				break;
			case NORTH:
				alignTopCenterToComponent(c, window);
				break;
			case NORTHEAST:
				alignTopRightToComponent(c, window);
				break;
			case EAST:
				alignRightMiddleToComponent(c, window);
				break;
			case SOUTHEAST:
				alignBottomRightToComponent(c, window);
				break;
			case SOUTH:
				alignBottomCenterToComponent(c, window);
				break;
			case SOUTHWEST:
				alignBottomLeftToComponent(c, window);
				break;
			case WEST:
				alignLeftMiddleToComponent(c, window);
				break;
			default:
				setLocation(c, window);
				break;
		}
	}

	/** Places a window in the desktop at the desired percentile of desktop's
	 * height and width.
	 *
	 * @param window the window to be placed on the screen
	 * @param xPercent x percentile (0 - 100) of the position in the screen.
	 * @param yPercent y percentile (0 - 100) of the position in the screen.
	 */
	public static void setLocation(Window window, int xPercent, int yPercent)
	{
		// Multiplies before dividing so that integer division keeps precision. For example, 1024 *
		// 25 / 100 = 256. Percents above 100 place the window off screen.
		window.setLocation(getWidth() * xPercent / MAX, getHeight() * yPercent / MAX);
	}

	/** Places a window on component c at the desired percentile of the
	 * component´s height and width.
	 *
	 * @param c the component where window is to be placed
	 * @param window the window to be placed
	 * @param xPercent x percentile (0 - 100) of the position in the component.
	 * @param yPercent y percentile (0 - 100) of the position in the component.
	 */

	public static void setLocation(Component c, Window window, int xPercent, int yPercent)
	{
		// Unlike the two-argument overload, c is not null-checked here; a null c throws.
		if (!c.isVisible())
		{
			setLocation(window, xPercent, yPercent);
			return;
		}
		int x = c.getLocationOnScreen().x;
		int y = c.getLocationOnScreen().y;

		window.setLocation(x + getWidth(c) * xPercent / MAX, y + getHeight(c) * yPercent / MAX);
	}

	public static void setLocation(Window window, int xPercent, int yPercent, int corner)
	{
		switch (corner)
		{
			case CENTER:
				setLocationCenteredAtPercent(window, xPercent, yPercent);
				break;
			case UPLEFT:
				setLocation(window, xPercent, yPercent);
				break;
			case UPRIGHT:
				setLocationUpperRightAtPercent(window, xPercent, yPercent);
				break;
			case DOWNLEFT:
				setLocationLowerLeftAtPercent(window, xPercent, yPercent);
				break;
			case DOWNRIGHT:
				setLocationLowerRightAtPercent(window, xPercent, yPercent);
				break;
			default:
				setLocationCenteredAtPercent(window, xPercent, yPercent);
				break;
		}
	}


	public static void setLocation(Component c, Window window, int xPercent, int yPercent, int corner)
	{
		switch (corner)
		{
			case CENTER:
				setLocationCenteredAtPercentOfComponent(c, window, xPercent, yPercent);
				break;
			case UPLEFT:
				setLocation(c, window, xPercent, yPercent);
				break;
			case UPRIGHT:
				setLocationUpperRightAtPercentOfComponent(c, window, xPercent, yPercent);
				break;
			case DOWNLEFT:
				setLocationLowerLeftAtPercentOfComponent(c, window, xPercent, yPercent);
				break;
			case DOWNRIGHT:
				setLocationLowerRightAtPercentOfComponent(c, window, xPercent, yPercent);
				break;
			default:
				setLocationCenteredAtPercentOfComponent(c, window, xPercent, yPercent);
				break;
		}
	}


	public static void maximize(Window window)
	{
		// Sizing by MAX / MAX leaves the full screen size; no maximize state is set on the frame.
		window.setSize(getWidth() * MAX / MAX, getHeight() * MAX / MAX);
	}

	public static void maximize(Component c, Window window)
	{
		window.setSize(getWidth(c) * MAX / MAX, getHeight(c) * MAX / MAX);
	}

	public static void setSize(Window window)
	{
		setSize(window, HORIZONTAL_DEFAULT_SIZE, VERTICAL_DEFAULT_SIZE);
	}

	public static void setSize(Component c, Window window)
	{
		// Uses the default 80 percent of the component's size. For example, a 500x400 component
		// gives a 400x320 window.
		int width = HORIZONTAL_DEFAULT_SIZE * getWidth(c) / MAX;
		int height = VERTICAL_DEFAULT_SIZE * getHeight(c) / MAX;
		window.setSize(width, height);
	}

	public static void setSize(Window window, int widthPercent, int heightPercent)
	{
		window.setSize(getWidth() * widthPercent / MAX, getHeight() * heightPercent / MAX);
	}

	public static void setSize(Component c, Window window, int widthPercent, int heightPercent)
	{
		window.setSize(getWidth(c) * widthPercent / MAX, getHeight(c) * heightPercent / MAX);
	}

	static Class dialogClass;
	/**
	 * The generic interface to get parent dialog for components.
	 * @param component component to obtain dialog for. Returns null if no
	 * parent dialog exists.
	 * @return the dialog this component belongs to or null if no dialog exists.
	 *
	 */
	public static JDialog getDialog(Component component)
	{
		if (component == null)
			return null;
		Component parent = component.getParent();
		Component current = component;
		Class cls = (dialogClass == null) ? (dialogClass = loadClass("javax.swing.JDialog")) : dialogClass;
		while ((parent != null) && (!cls.isInstance(parent)))
		{
			Component lastParent = parent;
			parent = parent.getParent();
			if (parent == null && lastParent instanceof JPopupMenu)
			{
				parent = ((JPopupMenu) lastParent).getInvoker();
			}
		}
		return (JDialog) parent;
	}

	static Class frameClass;

	/**
	 * Gets the parent frame for this component.
	 * @param component the component to obtain frame for. Returns null if parent frame doesn´t exists.
	 * @return the frame this component belongs to or null if no frame exists.
	 */
	public static JFrame getFrame(Component component)
	{
		if (component == null)
			return null;
		Component current = component;
		Component parent = component;
		Class cls = (frameClass == null) ? (frameClass = loadClass("javax.swing.JFrame")) : frameClass;
		while ((current != null) && (!cls.isInstance(current)))
		{
			Component lastParent = current;
			current = current.getParent();
			if (current == null && lastParent instanceof JPopupMenu)
			{
				current = ((JPopupMenu) lastParent).getInvoker();
			}
		}
		return (JFrame) current;
	}

	/**
	 * Installs a copy, cut and paste popup menu to all components in this container. <br>
	 * This method does not make any check in order to avoid recursive containers, so, before calling this method remember
	 * to avoid recursive containment on the applet.
	 * @param container the container with all components that needs to install the popup menu.
	 * @see #getCCAndPastePopup()
	 */
	public static void setPopupMenu(Container container)
	{
		int count = container.getComponentCount();
		for (int i = 0; i < count; i++)
		{
			Component comp = container.getComponent(i);
			if (comp instanceof JTabbedPane)
			{
				int tCount = ((JTabbedPane) comp).getTabCount();
				for (int k = 0; k < tCount; k++)
				{
					Component tab = ((JTabbedPane) comp).getComponentAt(k);
					if (tab instanceof Container)
						setPopupMenu((Container) tab);
				}
			}
			else if (comp instanceof JTextComponent)
				((JTextComponent) comp).addMouseListener(getCCAndPastePopup());
			else if (comp instanceof JComboBox)
				continue;
			else if (comp instanceof Container)
			{
				setPopupMenu((Container) comp);
			}
		}
	}

	/**
	 * Gets the Copy, Cut & Paste popup menu. This popup menu is shared by all
	 * windows but does not prevent recursive containment so be carefull.
	 * @return the Copy, Cut & Paste popup menu.
	 * @see #setPopupMenu(Container)
	 */
	public static CCAndPastePopup getCCAndPastePopup()
	{
		// Lazily creates one instance that is shared by every component. This is not synchronized,
		// so it should be called on the event thread.
		if (ccandPastePopup == null)
			ccandPastePopup = new CCAndPastePopup();
		return ccandPastePopup;
	}

	/**
	 * Gets default icon.
	 * @return an instance to class ImageIcon with default icon ("images/TRANSP.gif");
	 */
	public static ImageIcon getDefaultImageIcon()
	{
		return defaultImageIcon;
	}

	/**
	 * Gets the default button used in many function of this class. Use this
	 * button instead of creating a new one.
	 * @return an instance of JButton preset as default button in some modal
	 * dialogs as a parameter.
	 */
	public static JButton getDefaultButton()
	{
		return DEFAULT_BUTTON;
	}

	/**
	 * Checks if a container contains a component, even in the containers
	 * sub-components. This is usefull if a perticular action has to be made in
	 * one of the components in a container window.
	 * @param container the container that might contain the component.
	 * @param component the component to seek.
	 * @return true if the component belongs to the container. false otherwise.
	 */
	public static boolean contains(Container container, Component component)
	{
		boolean contains = false;
		if (component == null)
			return false;
		if (container == null)
		{
			Log.debug("dorvaza.util.swing.GUIUtilities.contains: container == null");
			return contains;
		}
		Component currentComponents[] = container.getComponents();
		contains = false;
		for (int i = 0; i < currentComponents.length; i++)
		{
			if (currentComponents[i] == component)
			{
				contains = true;
				break;
			}
		}
		for (int i = 0; i < currentComponents.length; i++)
		{
			Component current = currentComponents[i];
			if (current instanceof Container)
				if (contains((Container) current, component))
					return true;
		}
		return contains;
	}

	/**
	 * Checks if a popup menu is currently selected.
	 * @param e the MouseEvent to check out.
	 * @return true if the menu selection path is not empty.
	 */
	public static boolean inPopupMenu(MouseEvent e)
	{
		// The event argument is not used; the result reflects the global menu selection of the
		// default manager.
		boolean inPopupMenu = MenuSelectionManager.defaultManager().getSelectedPath().length > 0;
		int i = 0;
		return inPopupMenu;
	}

	////////////////////////////////////////////////////////////////////////////
	// Helper methods.
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Retrieves the screen width.
	 */
	protected static int getWidth()
	{
		return Toolkit.getDefaultToolkit().getScreenSize().width;
	}

	protected static int getWidth(Component window)
	{
		return window.getSize().width;
	}

	/**
	 * Retrieves the screen height.
	 */
	protected static int getHeight()
	{
		return Toolkit.getDefaultToolkit().getScreenSize().height;
	}

	protected static int getHeight(Component c)
	{
		return c.getSize().height;
	}

	/**
	 * This method places the given window flush against to the upper left corner
	 * of the screen.
	 */
	private static void alignTopLeft(Window window)
	{
		// These align* helpers use screen coordinates starting at (0, 0) and ignore insets such as
		// taskbars.
		int x = 0;
		int y = 0;
		window.setLocation(x, y);
	}

	private static void alignTopLeftToComponent(Component c, Window window)
	{
		if (!c.isVisible())
		{
			alignTopLeft(window);
			return;
		}
		int x = c.getLocationOnScreen().x;
		int y = c.getLocationOnScreen().y;
		window.setLocation(x, y);
	}

	/**
	 * This method places the given window flush against to the top center
	 * of the screen.
	 */
	private static void alignTopCenter(Window window)
	{
		int x = getWidth() / 2 - getWidth(window) / 2;
		int y = 0;
		window.setLocation(x, y);
	}

	private static void alignTopCenterToComponent(Component c, Window window)
	{
		if (!c.isVisible())
		{
			alignTopCenter(window);
			return;
		}
		int x = c.getLocationOnScreen().x;
		int y = c.getLocationOnScreen().y;
		x = x + getWidth(c) / 2 - getWidth(window) / 2;
		window.setLocation(x, y);
	}

	/**
	 * This method places the given window flush against to the upper right corner
	 * of the screen.
	 */
	private static void alignTopRight(Window window)
	{
		// If the window is wider than the screen, x is negative and the window spills off the left
		// edge.
		int x = getWidth() - getWidth(window);
		int y = 0;
		window.setLocation(x, y);
	}

	private static void alignTopRightToComponent(Component c, Window window)
	{
		if (!c.isVisible())
		{
			alignTopRight(window);
			return;
		}
		int x = c.getLocationOnScreen().x;
		int y = c.getLocationOnScreen().y;
		x = x + getWidth(c) - getWidth(window);
		window.setLocation(x, y);
	}

	/**
	 * This method places the given window flush against to the right center of
	 * the screen.
	 */
	private static void alignRightMiddle(Window window)
	{
		int x = getWidth() - getWidth(window);
		int y = getHeight() / 2 - getHeight(window) / 2;
		window.setLocation(x, y);
	}

	private static void alignRightMiddleToComponent(Component c, Window window)
	{
		if (!c.isVisible())
		{
			alignRightMiddle(window);
			return;
		}
		int x = c.getLocationOnScreen().x;
		int y = c.getLocationOnScreen().y;
		x = x + getWidth(c) - getWidth(window);
		y = y + getHeight(c) / 2 - getHeight(window) / 2;
		window.setLocation(x, y);
	}

	/**
	 * This method places the given window flush against to the bottom right
	 * corner of the screen.
	 */
	private static void alignBottomRight(Window window)
	{
		int x = getWidth() - getWidth(window);
		int y = getHeight() - getHeight(window);
		window.setLocation(x, y);
	}

	private static void alignBottomRightToComponent(Component c, Window window)
	{
		if (!c.isVisible())
		{
			alignBottomRight(window);
			return;
		}
		int x = c.getLocationOnScreen().x;
		int y = c.getLocationOnScreen().y;
		x = x + getWidth(c) - getWidth(window);
		y = y + getHeight(c) - getHeight(window);
		window.setLocation(x, y);
	}

	/**
	 * This method places the given window flush against to the bottom center
	 * of the screen.
	 */
	private static void alignBottomCenter(Window window)
	{
		int x = getWidth() / 2 - getWidth(window) / 2;
		int y = getHeight() - getHeight(window);
		window.setLocation(x, y);
	}

	private static void alignBottomCenterToComponent(Component c, Window window)
	{
		if (!c.isVisible())
		{
			alignBottomCenter(window);
			return;
		}
		int x = c.getLocationOnScreen().x;
		int y = c.getLocationOnScreen().y;
		x = x + getWidth(c) / 2 - getWidth(window) / 2;
		y = y + getHeight(c) - getHeight(window);
		window.setLocation(x, y);
	}

	/**
	 * This method places the given window flush against to the bottom left
	 * corner of the screen.
	 */
	private static void alignBottomLeft(Window window)
	{
		int x = 0;
		int y = getHeight() - getHeight(window);
		window.setLocation(x, y);
	}

	private static void alignBottomLeftToComponent(Component c, Window window)
	{
		if (!c.isVisible())
		{
			alignBottomLeft(window);
			return;
		}
		int x = c.getLocationOnScreen().x;
		int y = c.getLocationOnScreen().y;
		y = y + getHeight(c) - getHeight(window);
		window.setLocation(x, y);
	}

	/**
	 * This method places the given window flush against to the left center of
	 * the screen.
	 */
	private static void alignLeftMiddle(Window window)
	{
		int x = 0;
		int y = getHeight() / 2 - getHeight(window) / 2;
		window.setLocation(x, y);
	}

	private static void alignLeftMiddleToComponent(Component c, Window window)
	{
		if (!c.isVisible())
		{
			alignLeftMiddle(window);
			return;
		}
		int x = c.getLocationOnScreen().x;
		int y = c.getLocationOnScreen().y;
		y = y + getHeight(c) / 2 - getHeight(window) / 2;
		window.setLocation(x, y);
	}

	private static void setLocationCenteredAtPercent(Window window, int xPercent, int yPercent)
	{
		// The point at the given percent of the screen becomes the window's center. For example,
		// 50, 50 on a 1000x800 screen with a 200x100 window gives (400, 350).
		int x = getWidth() * xPercent / MAX;
		int y = getHeight() * yPercent / MAX;
		window.setLocation(x - getWidth(window) / 2, y - getHeight(window) / 2);
	}

	private static void setLocationCenteredAtPercentOfComponent(Component c, Window window, int xPercent, int yPercent)
	{
		if (!c.isVisible())
		{
			setLocationCenteredAtPercent(window, xPercent, yPercent);
			return;
		}
		int cx = c.getLocationOnScreen().x;
		int cy = c.getLocationOnScreen().y;
		int x = cx + getWidth(c) * xPercent / MAX;
		int y = cy + getHeight(c) * yPercent / MAX;
		window.setLocation(x - getWidth(window) / 2, y - getHeight(window) / 2);
	}

	private static void setLocationUpperRightAtPercent(Window window, int xPercent, int yPercent)
	{
		// The window's right edge is placed on the percent point.
		int x = getWidth() * xPercent / MAX;
		int y = getHeight() * yPercent / MAX;
		window.setLocation(x - getWidth(window), y);
	}

	private static void setLocationUpperRightAtPercentOfComponent(Component c, Window window, int xPercent, int yPercent)
	{
		if (!c.isVisible())
		{
			setLocationUpperRightAtPercent(window, xPercent, yPercent);
			return;
		}

		int cx = c.getLocationOnScreen().x;
		int cy = c.getLocationOnScreen().y;
		int x = cx + getWidth(c) * xPercent / MAX;
		int y = cy + getHeight(c) * yPercent / MAX;
		window.setLocation(x - getWidth(window), y);
	}

	private static void setLocationLowerRightAtPercent(Window window, int xPercent, int yPercent)
	{
		// The window's lower-right corner is placed on the percent point.
		int x = getWidth() * xPercent / MAX;
		int y = getHeight() * yPercent / MAX;
		window.setLocation(x - getWidth(window), y - getHeight(window));
	}

	private static void setLocationLowerRightAtPercentOfComponent(Component c, Window window, int xPercent, int yPercent)
	{
		if (!c.isVisible())
		{
			setLocationLowerRightAtPercent(window, xPercent, yPercent);
			return;
		}

		int cx = c.getLocationOnScreen().x;
		int cy = c.getLocationOnScreen().y;
		int x = cx + getWidth(c) * xPercent / MAX;
		int y = cy + getHeight(c) * yPercent / MAX;
		window.setLocation(x - getWidth(window), y - getHeight(window));
	}

	private static void setLocationLowerLeftAtPercentOfComponent(Component c, Window window, int xPercent, int yPercent)
	{
		if (!c.isVisible())
		{
			setLocationLowerLeftAtPercent(window, xPercent, yPercent);
			return;
		}
		int cx = c.getLocationOnScreen().x;
		int cy = c.getLocationOnScreen().y;
		int x = cx + getWidth(c) * xPercent / MAX;
		int y = cy + getHeight(c) * yPercent / MAX;
		window.setLocation(x, y - getHeight(window));
	}

	private static void setLocationLowerLeftAtPercent(Window window, int xPercent, int yPercent)
	{
		// The window's lower-left corner is placed on the percent point.
		int x = getWidth() * xPercent / MAX;
		int y = getHeight() * yPercent / MAX;
		window.setLocation(x, y - getHeight(window));
	}

	/**
	 * Puts a popup window at the bottom of a component as a dropdown window.
	 * @param window the dropdown window to be located at the border of the
	 * component.
	 * @param component the component where the window will be put.
	 */
	public static void setCascadeLocation(Window window, Component component)
	{
		// Starts at the component's bottom-left corner, converted to screen coordinates.
		Point p = new Point(0, component.getBounds().height);
		SwingUtilities.convertPointToScreen(p, component);

		// If we are going too close to the bottom, dispose up.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// If the window would overflow to the right, its right edge is aligned with the
		// component's right edge instead.
		if (p.x + window.getBounds().width > toolkit.getScreenSize().width)
			p.x += component.getBounds().width - window.getBounds().width;
		// If the window would overflow the bottom, it flips above the component: the point moves
		// up by the component height plus the window height.
		if (p.y + window.getBounds().height > toolkit.getScreenSize().height)
			p.y -= component.getBounds().height + window.getBounds().height;

		// Don´t go off the top of the screen.
		p.x = (p.x < 0) ? 0 : p.x;
		// Clamps to zero last, so a window flipped above a component near the top is pushed back
		// on screen.
		p.y = (p.y < 0) ? 0 : p.y;

		window.setLocation(p);
	}

	// Loads a class by name, reporting a missing class as NoClassDefFoundError.
	static Class loadClass(String className)
	{
		try
		{ return Class.forName(className); }
		catch (ClassNotFoundException e)
		{ throw new NoClassDefFoundError(e.getMessage());}
	}
}
