package dorvaza.wt.print;

/**
 * Band printed at the top of every page.
 */
public interface PageHeader {
    public int getHeight();
}
