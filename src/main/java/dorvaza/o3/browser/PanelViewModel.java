/*
 * Package-private interface declaring no methods; PanelView.setModel accepts it.
 */
package dorvaza.o3.browser;

interface PanelViewModel {
}
