/*
 * Keeps a linear history of edits received as UndoableEditListener events, where current indexes
 * the last applied edit and is -1 when none is applied. A new edit discards every entry after
 * current, so redo history is lost once new work is recorded. undo and redo step past
 * insignificant or unavailable edits until they apply exactly one, and print a message when none
 * is found.
 */
package dorvaza.util.undo;

import java.util.Vector;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class UndoManager implements UndoableEditListener{
    protected Vector actionList;
    protected int current;

    public UndoManager(){
        reset();
    }

    public void reset(){
        actionList = new Vector();
        current = -1;
    }

    public void undoableEditHappened(UndoableEditEvent e) {
        // Clamps current back into the list in case it was left past the end.
        if (current >= actionList.size()) current = actionList.size()-1;
        UndoableEdit edit = e.getEdit();
        // Remove actions between upper bound and last
        for (int i = actionList.size()-1 ; i > current ; i--)
            actionList.removeElementAt(i);
        actionList.addElement(edit);
        current++;
    }

    /**
        Actions over the significant elements from the
        current position.
    */
    public void undo(){
        boolean undone = false;
        try{
            while (current >= 0 && !undone){
                UndoableEdit edit = (UndoableEdit) actionList.elementAt(current);

                if (edit!=null && edit.isSignificant() && edit.canUndo()){
                    undone = true;
                    edit.undo();
                }

                // Decrements even after a successful undo, so current ends below the undone edit
                // and redo's increment lands on it. Example: three edits, current 2; undo applies
                // edit 2 and leaves 1; redo moves to 2 and redoes it.
                current--;
            }
        } catch (CannotUndoException e) {
            System.out.println("Nothing to undo");
        } finally {
            if (!undone){
                System.out.println("Nothing to undo");
            }
        }
    }
    public void redo(){
        boolean redone = false;
        try{
            current++;

            while (current < actionList.size() && !redone){
                UndoableEdit edit = (UndoableEdit) actionList.elementAt(current);
                if (edit!=null && edit.isSignificant() && edit.canRedo()) {
                    redone=true;
                    edit.redo();
                } else current++;
            }
            // A successful redo leaves current on the redone edit. If none was found, current is
            // clamped to the last index.
            if (current >= actionList.size()) current = actionList.size()-1;
        } catch (CannotRedoException e) {
            System.out.println("Nothing to redo");
        } finally {
            if (!redone) System.out.println("Nothing to redo");
        }
    }

    public boolean moreToUndo(){
        return (current>=0);
    }

    public boolean moreToRedo(){
        // True when entries exist past current, even if none of them is significant.
        return (current<actionList.size()-1);
    }

    public Vector getActionList(){
        return actionList;
    }

    /**
     * Copies the applied prefix, index 0 through current. The result is empty when current is -1.
     */
    public Vector getCurrentActions(){
        Vector action = new Vector();
        for (int i = 0 ; i <= current ; i++){
            action.addElement(actionList.elementAt(i));
        }
        return action;
    }
}
