/*
 * Callback that receives each opening outcome as an OpeningEvent.
 */
package dorvaza.o3.browser;

public interface OpeningListener {
	public void openingEvent(OpeningEvent e);
}
