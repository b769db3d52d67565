/*
 * Pairs a page panel with its page number kept as a string ID, so page 3 gets "3".
 */
package dorvaza.o3.report;

public class PageItem {
    private String idPage;
    private RPanelPage page;

    public PageItem(RPanelPage pagePanel, int pageNumber) {
        this.page = pagePanel;
        this.idPage = "" + pageNumber;
    }
    public String getIdPage() {
        return this.idPage;
    }
    public RPanelPage getPage() {
        return this.page;
    }
}
