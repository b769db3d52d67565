package dorvaza.wt.grid;

/**
 * Opens the editor of the calculated rows and columns offered by a grid's menu.
 */
public interface ExpressionsCustomizer {
    /**
     * Takes no arguments, so an implementation must already know which grid it edits.
     */
    public void customize();
}
