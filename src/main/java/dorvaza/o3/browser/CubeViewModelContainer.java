package dorvaza.o3.browser;

/**
 * Implemented by objects that hold a cube view model.
 */
public interface CubeViewModelContainer {
	
	/**
	 * Returns the cube view model held by the implementing object.
	 */
	CubeViewModel getCubeViewModel();
}
