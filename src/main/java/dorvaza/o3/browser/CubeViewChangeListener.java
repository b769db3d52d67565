package dorvaza.o3.browser;

/**
 * Notifies that a cube view was changed in the browser.
 *
 *
 * @see            CubeViewModel
 */
public interface CubeViewChangeListener
{
	/**
	 * Receives both the original view and the modified one.
	 */
	public void cubeViewChanged(CubeViewModel original, CubeViewModel modified);
}
