package com.dorvaza.app.gclient.jdesktop.behaviour;

/**
 * A Bean that contains rules to place the application in the correct container
 * 
 */
public class ApplicationCreationBehaviour {

	private int containerConfiguration;
	private String containerName;
	/**
	 * Only consulted when a named, title-based or instance-based lookup finds no container. When
	 * true, a new container is created with the looked-up title.
	 */
	private boolean createContainer;
	/**
	 * When true, ApplicationCreationLogic returns null, whatever the container configuration says.
	 */
	private boolean defaultBehaviour;

	/**
	 * These values are read by the switch in ApplicationCreationLogic. Any other value, including
	 * the int default of 0, matches no case and is treated as a title lookup with a null title.
	 */
	public final static int LAST_CONTAINER = 1;
	public final static int FIRST_CONTAINER = 2;
	public final static int NAMED_CONTAINER = 3; // the name of the container is
													// given
	public final static int CURRENT_CONTAINER = 4;
	public final static int NEW_CONTAINER = 5;
	public final static int APP_NAMED_CONTAINER = 6; // the name of the
														// container is the
														// title of the
														// application
	public final static int INSTANCE_NAMED_CONTAINER = 7; // the name of the
															// container is the
															// name of the
															// instance

	public ApplicationCreationBehaviour() {
		super();
	}

	public int getContainerConfiguration() {
		return containerConfiguration;
	}

	public void setContainerConfiguration(int containerConfiguration) {
		this.containerConfiguration = containerConfiguration;
	}

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	public boolean isCreateContainer() {
		return createContainer;
	}

	public void setCreateContainer(boolean createContainer) {
		this.createContainer = createContainer;
	}

	public boolean isDefaultBehaviour() {
		return defaultBehaviour;
	}

	public void setDefaultBehaviour(boolean defaultBehaviour) {
		this.defaultBehaviour = defaultBehaviour;
	}

}
