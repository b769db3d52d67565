/*
 * Returns a PanelView for a given CubeViewModel; one method only.
 */
package dorvaza.o3.browser;

public interface PanelViewProvider {
    public PanelView getPanelView(CubeViewModel model);
}
