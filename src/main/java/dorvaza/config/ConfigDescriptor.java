package dorvaza.config;

/**
 * Descriptor associated with a config.
 */
public interface ConfigDescriptor {

	/**
	 * Set the described config.
	 */
	public void setConfig(Config config);

}
