/*
 * Blocks mouse input over a frame or internal frame by showing its glass pane with empty mouse
 * listeners and a chosen cursor. Calls with a null or JFrame container name target the top-level
 * frame of the given component and are counted. Nested enable and disable pairs therefore hide the
 * pane only when the last pair ends. Any other name targets the nearest enclosing JInternalFrame
 * and is not counted. The frame is looked up once and cached; unInstall drops the component, the
 * cache and the listeners.
 */
package dorvaza.o3.browser;

import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.RootPaneContainer;

public class GlassPaneMngr
{
    public static final String FRAME_ROOT_PANE_CONTAINER = "javax.swing.JFrame";
    public static final String INTERNAL_FRAME_ROOT_PANE_CONTAINER = "javax.swing.JInternalFrame";
    private Component component;
    private int enableCount;
    private RootPaneContainer rootPaneContainer;
    /**
     * Even empty listeners make the visible glass pane receive, and so absorb, mouse events meant
     * for the components below it.
     */
    private MouseListener mouseListener = new MouseAdapter()
    {
    };
    private MouseMotionListener mouseMotionListener = new MouseMotionAdapter()
    {
    };

    public GlassPaneMngr(Component component)
    {
        this.component = component;
    }

    public void enableGlassPane(int type)
    {
        enableGlassPane(type, null);
    }

    /**
     * The type goes to new Cursor(type), so it must be one of the Cursor type constants, such as
     * Cursor.WAIT_CURSOR, or the constructor throws IllegalArgumentException.
     */
    public void enableGlassPane(int type, String rootPaneContainer)
    {
        // The count grows even when no frame is found or the pane is already visible, so every
        // frame enable needs a matching disable.
        if (rootPaneContainer==null || rootPaneContainer.equals("javax.swing.JFrame"))
            enableCount++;
        RootPaneContainer rootPaneContainer1 = getRootPaneContainer(rootPaneContainer);
        if (rootPaneContainer1==null)
            return;
        Component component = rootPaneContainer1.getGlassPane();
        // A pane that is already visible keeps its listeners and cursor, and the new type is
        // ignored.
        if (component.isVisible())
            return;
        component.addMouseListener(mouseListener);
        component.addMouseMotionListener(mouseMotionListener);
        component.setVisible(true);
        component.setCursor(new Cursor(type));
    }

    public void disableGlassPane(String rootPaneContainer)
    {
        if (rootPaneContainer==null || rootPaneContainer.equals("javax.swing.JFrame"))
        {
            enableCount--;
            Log.debug("##  calls to glasspane: " + enableCount);
            // Example: two enables bring the count to 2; the first disable leaves 1 and returns,
            // and the second reaches 0 and hides the pane.
            if (enableCount>0)
                return;
        }
        RootPaneContainer rootPaneContainer1 = getRootPaneContainer(rootPaneContainer);
        if (rootPaneContainer1==null)
            return;
        Component component = rootPaneContainer1.getGlassPane();
        if (!component.isVisible())
            return;
        component.removeMouseListener(mouseListener);
        component.removeMouseMotionListener(mouseMotionListener);
        component.setVisible(false);
    }

    public void unconditionallyDisableGlassPane()
    {
        // Setting the count to 1 makes the following decrement reach 0, so the frame's glass pane
        // is hidden whatever the nesting depth.
        enableCount = 1;
        disableGlassPane(null);
    }

    public void unInstall()
    {
        component = null;
        rootPaneContainer = null;
        mouseListener = null;
        mouseMotionListener = null;

    }

    private RootPaneContainer getRootPaneContainer(String rootPaneContainer)
    {
        RootPaneContainer rootPaneContainer1 = null;
        if (rootPaneContainer==null || rootPaneContainer.equals("javax.swing.JFrame"))
        {
            if (this.rootPaneContainer==null)
            {
                this.rootPaneContainer = GUIUtilities.getFrame(component);
            }
            rootPaneContainer1 = this.rootPaneContainer;
        } else
        {
            // Any name other than JFrame takes this branch, not just the internal frame constant,
            // and a null result makes enable and disable do nothing.
            rootPaneContainer1 = findInternalFrame(component);
        }
        return rootPaneContainer1;
    }

    private static JInternalFrame findInternalFrame(Component component)
    {
        if (component==null)
            return null;
        Component component1 = component;
        component = component1;
        // The JInternalFrame class is loaded by name on first use and cached in the static field
        // below.
        Class class1 = internalFrameClass;
        if (class1==null)
            class1 = internalFrameClass = classForName("javax.swing.JInternalFrame");
        // walks up the parents, jumping from popup menus to their invokers
        while (component1!=null && !class1.isInstance(component1))
        {
            component = component1;
            component1 = component1.getParent();
            // The parent chain of a popup menu can end before any internal frame, so the search
            // continues from the component that opened the popup.
            if (component1==null && component instanceof JPopupMenu)
                component1 = ((JPopupMenu) component).getInvoker();
        }
        if (component1!=null)
            return (JInternalFrame) component1;
        else
            return null;
    }

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        } catch(ClassNotFoundException classnotfoundexception)
        {
            // A missing class surfaces as NoClassDefFoundError instead of a checked exception.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    static Class internalFrameClass;
}
