package dorvaza.wt.print;

/**
 * The page settings being edited in a PageFormatPanelBox.
 */
public class PageFormatInfo {
    private PageInfo pageInfo;

    /**
     * Holds the given PageInfo itself; edits go into it.
     */
    public PageFormatInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
