package dorvaza.wt.print;

/**
 * The printing helpers of the browser (fonts, placeholders, the print messages) with the default
 * page settings.
 */
public class PrintUtilities extends dorvaza.o3.browser.print.PrintUtilities {
    /**
     * Returns a new PageInfo on each call, so a change to one does not reach the others.
     */
    public static PageInfo getDefaultPageInfo() {
        return new PageInfo();
    }
}
