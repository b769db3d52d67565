/*
 * Decides which container an application is placed in. getContainerForApplication finds the rule
 * for the application's program instance in the shared ApplicationBehaviourContainer, or the
 * default rule, and passes it to containerForBehaviour, which switches on the rule's container
 * configuration. Position rules read the frame's active container group. Title rules search that
 * group and may create a container in the model's first group. A null result means no container
 * was chosen.
 */
package com.dorvaza.app.gclient.jdesktop.behaviour;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.Container;
import com.dorvaza.app.gclient.jdesktop.ContainerGroup;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.templates.ColumnTemplateImpl;

import java.util.Iterator;

/**
 * ApplicationCreationLogic to know the container to which the connect applications
 * based behavioural container and information on the frame
 * 
 */
public class ApplicationCreationLogic {

	private JProgramFrame programFrame;
	private ApplicationBehaviourContainer behaviourContainer;

	public ApplicationCreationLogic(JProgramFrame programFrame,
			ApplicationBehaviourContainer behaviourContainer) {
		this.programFrame = programFrame;
		this.behaviourContainer = behaviourContainer;
	}

	/**
	 * Returns the container to which the applicationbased behavioural container
	 */
	public Container getContainerForApplication(Application application) {
		if (application == null) {
			return null;
		} else {
			// to try to find his applicationCreationBehaviour program instance
			String programInstanceName = application.getViewModel()
					.getProgramInstanceName();
			// A per-instance rule always wins; the default is used only when the instance has no
			// entry or no map is set.
			ApplicationCreationBehaviour acb = behaviourContainer
					.getAplicationCreationBehaviour(programInstanceName);
			// in case the behaviour is not defined for the program instance
			if (acb == null) {
				// use the default behaviour
				acb = behaviourContainer
						.getDefaultApplicationCreationBehaviour();
			}

			return containerForBehaviour(acb, application);
		}
	}

	private Container containerForBehaviour(ApplicationCreationBehaviour acb,
			Application application) {
		// A missing rule, or one flagged as default behaviour, returns null before the frame is
		// consulted.
		if (acb == null || acb.isDefaultBehaviour()) {
			return null;
		} else {
			ContainerGroup cgroup = programFrame.getActiveContainerGroup();
			String containerTitle = null;
			Container container = null;
			switch (acb.getContainerConfiguration()) {
			// The position and new-container cases return directly without calling addApplication
			// here; only the title-based paths below add the application themselves.
			case ApplicationCreationBehaviour.CURRENT_CONTAINER:
				return programFrame.getActiveContainer();
			case ApplicationCreationBehaviour.APP_NAMED_CONTAINER:
				containerTitle = application.getTitle();
				break;
			case ApplicationCreationBehaviour.FIRST_CONTAINER:
				// An empty or missing active group gives null; with three containers,
				// FIRST_CONTAINER picks index 0 and LAST_CONTAINER picks index 2.
				if (cgroup != null && cgroup.getSize() != 0) {
					return cgroup.getContainerAt(0);
				}
				return null;
			case ApplicationCreationBehaviour.LAST_CONTAINER:
				if (cgroup != null && cgroup.getSize() != 0) {
					return cgroup.getContainerAt(cgroup.getSize() - 1);
				}
				return null;
			case ApplicationCreationBehaviour.INSTANCE_NAMED_CONTAINER:
				containerTitle = application.getViewModel()
						.getProgramInstanceName();
				break;
			case ApplicationCreationBehaviour.NAMED_CONTAINER:
				containerTitle = acb.getContainerName();
				break;
			case ApplicationCreationBehaviour.NEW_CONTAINER:
				return programFrame.newContainerForApplication(application);
			}

			// to try to capture the named container
			container = findContainerByTitle(containerTitle);
			// in case of not finding a container with the assigned name of the
			// rule
			if (container == null) {
				// With createContainer false, a missing titled container yields null rather than a
				// new one.
				if (acb.isCreateContainer()) {
					return createContainerForApplication(containerTitle,
							application);
				}
				return null;
			} else {
				container.addApplication(application);
				return container;
			}
		}

	}

	/**
	 * Creates the container in the model's group at index 0, which need not be the active group
	 * that findContainerByTitle searched, giving it the application's description and icon and a
	 * column template.
	 */
	private Container createContainerForApplication(String title,
			Application application) {
		ContainerGroup containerGroup = (ContainerGroup) programFrame
				.getJProgramModel().getContainerGroups().get(0);
		Container container = programFrame.getJProgramModel()
				.createContainer(title, application.getDescription(),
						application.getIcon());
		container.setTemplate(new ColumnTemplateImpl());
		container.addApplication(application);
		containerGroup.addContainer(container);
		return container;
	}

	/**
	 * Linear, case-sensitive scan of the active group's containers; when titles repeat, the first
	 * match wins.
	 */
	private Container findContainerByTitle(String title) {
		ContainerGroup cgroup = programFrame.getActiveContainerGroup();
		Iterator i = cgroup.getContainers().iterator();
		Container container = null;
		while (i.hasNext()) {
			container = (Container) i.next();
			if (container.getTitle().equals(title)) {
				return container;
			}
		}
		return null;

	}

}
