/*
 * An undoable change: History calls apply to redo it and revert to undo it.
 */
package dorvaza.util.app.program;

public interface Fact {
    public void apply();
    public void revert();
}
