/*
 * Helpers that locate the ProgramFrame or AWT Frame owning a component by walking up its parent
 * chain.
 */
package dorvaza.util.app.program;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class AppUtilities {
	static Class programFrameClass;
	
    public static ProgramFrame getProgramFrame(Component c) {
    	if (c == null) return null;
        Component comp, parent;
        comp = c;
        parent = c;
        // The ProgramFrame class is loaded on first use and cached in a static field; a missing
        // class surfaces as NoClassDefFoundError from loadClass.
        Class cls = programFrameClass == null ? (programFrameClass = loadClass("dorvaza.util.app.program.ProgramFrame")) : programFrameClass;
        
        // The walk stops at the first ProgramFrame, returns early through a MenuBar's own frame,
        // and jumps from a parentless popup menu to its invoker; it yields null when the chain
        // runs out.
        while ((comp != null) &&
        (!cls.isInstance(comp))) {
            // Se guarda el componente anterior para poder llegar al invocador de un popup.
            Component prev = comp;
            comp = comp.getParent();
            
            if (comp instanceof MenuBar) {
                return ((MenuBar)comp).getProgramFrame();
            }
            if (comp == null && prev instanceof javax.swing.JPopupMenu) {
                comp = ((javax.swing.JPopupMenu)prev).getInvoker();
            }
        }
        return (ProgramFrame)comp;
    }

    static Window getWindowAncestor(Component c) {
    	if (c == null) { return JOptionPane.getRootFrame(); }
    	if ((c instanceof Frame) || (c instanceof Dialog)) { return (Window)c; }
    	return getWindowAncestor(c.getParent());
    } 
    
    /**
     * Prefers the ProgramFrame's frame; otherwise uses the nearest Frame or Dialog ancestor, so a
     * dialog-owned component gives null and one with no such ancestor gives JOptionPane's root
     * frame.
     */
    public static Frame getFrame(Component c) {
        ProgramFrame pf = AppUtilities.getProgramFrame(c);
    	if (pf != null) {        
        	if (pf.getFrame() != null)
        		return pf.getFrame();
        }
        Window w = getWindowAncestor(c);
        if (w instanceof Frame) { return (Frame)w; }
        return null;
    }
    
    static Class loadClass (String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
      }
}
