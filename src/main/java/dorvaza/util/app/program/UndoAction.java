/*
 * Steps the program's undo history back by one. The action registers with the History when it is
 * built. On every add, forward or backward event it rechecks whether a backward step exists and
 * sets its enabled flag to match. A click moves the history backward only when a step is
 * available.
 */
package dorvaza.util.app.program;

import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;

public class UndoAction extends ProgramAction implements PropertyChangeListener {
    public static final ImageIcon ICON = GUIUtilities.getImageIcon(UndoAction.class, "images/undo.gif");

    public UndoAction(Commander commander) {
        super(commander);
        putValue(SMALL_ICON, ICON);
        readDefaultValues();
        setEnabled(false);
        // Requires the program model to hold a history already here, whereas propertyChange
        // handles a null history by disabling.
        getCommander().getProgramModel().getHistory().addPropertyChangeListener(this);
    }

    public void actionPerformed(ActionEvent evt) {
        History history = getCommander().getProgramModel().getHistory();
        if (history.isBackwardAvailable()) {
            history.backward();
        }

    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if (("addFactPerformed".equals(propertyName))
                || ("forwardPerformed".equals(propertyName))
                || ("backwardPerformed".equals(propertyName))) {
            History history = getCommander().getProgramModel().getHistory();
            if (history != null)
                if (history.isBackwardAvailable()) {
                    setEnabled(true);
                } else {
                    setEnabled(false);
                }
            else {
                setEnabled(false);
            }
        }
    }

    /**
     * Asks the history each time instead of returning the stored flag, so the answer is current
     * even before the next history event arrives.
     */
    public boolean isEnabled() {
        History history = getCommander().getProgramModel().getHistory();
        return history != null && history.isBackwardAvailable();
    }

    public Fact getFact() {
        return null;
    }

}
