package dorvaza.wt.print;

/**
 * Band printed at the bottom of every page.
 */
public interface PageFooter {
    /**
     * Height of the footer band.
     */
    public int getHeight();
}
