/*
 * Maps the look-and-feel names Metal, Motif and Windows to their Swing class names, and applies a
 * choice in two ways. updateModel stores the chosen name on the commander's program model and can
 * record that as an undoable fact. changeLookAndFeel installs the class in UIManager and refreshes
 * the given component tree and the component cache. Name lookups go through
 * getLookAndFeelClassName, so only the three listed names are accepted.
 */
package dorvaza.util.app.program;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;

import dorvaza.util.log.Log;
import dorvaza.util.swing.ComponentCache;

import java.awt.Component;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;

public class LookAndFeelManager {


    /** property to change Look&Feel */
    public static final String CHANGE_L_AND_F = "lookAndFeel";

    /** Look&Feel names and the classes they map to */
    protected static final String METAL_L_AND_F=
        "javax.swing.plaf.metal.MetalLookAndFeel";
    public static final String METAL = "Metal";

    protected static final String MOTIF_L_AND_F=
        "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
    public static final String MOTIF = "Motif";

    protected static final String WINDOWS_L_AND_F=
        "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    public static final String WINDOWS = "Windows";

    /**
     * Parallel to lookAndFeelClasses: the name at each index maps to the class name at the same
     * index, so the two arrays must stay in the same order and length.
     */
    protected static final String lookAndFeelNames[]
        = {METAL, MOTIF, WINDOWS};
    protected static final String lookAndFeelClasses[]
        = {METAL_L_AND_F, MOTIF_L_AND_F, WINDOWS_L_AND_F};


    public static Fact updateModel (
        Commander commander,
        Component cmp,
        String mode,
        boolean generateFact) {

        PropertyFact fact = null;

        // An unknown mode returns null before the model is touched, so no fact is created and
        // nothing changes.
        if (LookAndFeelManager.getLookAndFeelClassName(mode) == null) {
            return null;
        }

        if (generateFact) {
            // Built before setLookAndFeel so the fact records the model's previous look and feel.
            fact
                = new PropertyFact(commander.getProgramModel(), CHANGE_L_AND_F);
        }

        commander.getProgramModel().setLookAndFeel(mode);

        if (generateFact) {
            // Reads the new value and pushes the completed fact to the commander; when
            // generateFact is false, null is returned and nothing is recorded.
            fact.readNewValue();
            commander.addFact(fact);
        }

        return fact;
    }

    public static void changeLookAndFeel(Component cmp, String mode) {
        try {
            // A null component makes the whole call a no-op, including the border settings.
            if (cmp != null) {

                String cls = LookAndFeelManager.getLookAndFeelClassName(mode);
                // ** common setting for the program
                // borders around
                if (ContextUtils.getBooleanProperty("dorvaza.o3.ButtonBorder", Boolean.FALSE)) {
                    // The defaults are put into UIManager before the look and feel is set.
                    javax.swing.UIManager.put("Button.border", new BevelBorder(BevelBorder.RAISED));
                }
                String s = Context.getProperty("dorvaza.o3.ComboBorder");
                if ((s != null) && s.equalsIgnoreCase("true")) {
                    javax.swing.UIManager.put("ComboBox.border", new BevelBorder(BevelBorder.LOWERED));
                }

                javax.swing.UIManager.setLookAndFeel(cls);
                // After installation the existing components still use their old UI delegates
                // until the tree under cmp and the cached components are updated.
                SwingUtilities.updateComponentTreeUI(cmp);
                ComponentCache.getInstance().updateUI();
            }
        } catch (ClassNotFoundException e) {
            // Each failure is only logged at trace level and swallowed, so the current look and
            // feel stays in place.
            Log.trace("ClassNotFoundException "+e);
        } catch (InstantiationException e){
            Log.trace("InstantiationException en look&feel"+e);
        } catch (IllegalAccessException e) {
            Log.trace("IllegalAccessException en look&fell"+e);
        } catch (UnsupportedLookAndFeelException e) {
            Log.trace("UnsupportedLookAndFeelException"+e);
        }
    }

    /**
     * Linear, case-sensitive search. For example, "Motif" matches index 1 and returns the Motif
     * class name, while "motif" or null returns null.
     */
    public static String getLookAndFeelClassName(String mode) {
        int count = lookAndFeelNames.length;
        for (int i=0; i < count; i++) {
            if (lookAndFeelNames[i].equals(mode)) {
                return lookAndFeelClasses[i];
            }
        }
        return null;
    }


}
