/*
 * Static entry points that drive the create, edit and delete flows for container groups,
 * containers and applications on a JProgramFrame's model. Create and edit flows show a parameter
 * panel in a JParamDialog owned by the frame's window and act only when the dialog reports
 * acceptance. Delete flows ask a yes/no confirmation whose text joins localized words and the
 * item's title with spaces and ends with a question mark. New items are made by the JProgramModel
 * and then added to the model or, for containers, to the given group; edits write the panel's
 * values straight onto the object passed in.
 */
package com.dorvaza.app.gclient.jdesktop.gui;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.ApplicationType;
import com.dorvaza.app.gclient.jdesktop.Container;
import com.dorvaza.app.gclient.jdesktop.ContainerGroup;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.JProgramModel;
import com.dorvaza.app.gclient.jdesktop.templates.Template;
import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamDialog;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;

import java.util.Iterator;
import java.util.Properties;

import javax.swing.JOptionPane;

@SuppressWarnings({ "unchecked", "unchecked" })
public class UIUtilities {

	// Returns null when the dialog is not accepted or the model's createContainerGroup returns
	// null; the group is added to the model only when one was created.
	public static ContainerGroup newContainerGroup(JProgramFrame client) {
		String title, description;
		ContainerGroupPanel contPan = new ContainerGroupPanel();
		JParamDialog jpd = new JParamDialog(contPan, client.getGProgramFrame()
				.getFrame());
		JProgramModel projectModel = client.getJProgramModel();
		ContainerGroup container = null;

		jpd.showDialog();
		if (jpd.isAccepted()) {
			title = contPan.getContainerTitle();
			description = contPan.getContainerDescription();

			container = projectModel.createContainerGroup(title, description,
					contPan.getContainerIcon());
			if (container != null)
				projectModel.addContainerGroup(container);
		}
		return container;
	}

	// Overwrites title, description and icon only on acceptance; the return value tells the caller
	// whether anything changed.
	public static boolean editContainerGroup(JProgramFrame client,
			ContainerGroup container) {
		String title, description;
		ContainerGroupPanel contPan = new ContainerGroupPanel(container);
		JParamDialog jpd = new JParamDialog(contPan, client.getGProgramFrame()
				.getFrame());

		jpd.showDialog();
		if (jpd.isAccepted()) {
			title = contPan.getContainerTitle();
			description = contPan.getContainerDescription();
			container.setTitle(title);
			container.setDescription(description);
			container.setIcon(contPan.getContainerIcon());
			return true;
		}
		return false;
	}

	// Returns the group only when the user confirms and the model reports a removal; null covers
	// both a declined prompt and a failed removal.
	public static ContainerGroup deleteContainerGroup(JProgramFrame client,
			ContainerGroup container) {
		String msg = new StringBuffer().append(UtilI18N.getString("delete"))
				.append(" ").append(UtilI18N.getString("container_group"))
				.append(" ").append(container.getTitle()).append("?")
				.toString();
		String title = UtilI18N.getString("delete");
		int option = JOptionPane.showConfirmDialog(client.getGProgramFrame()
				.getFrame(), msg, title, JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION) {
			JProgramModel projectModel = client.getJProgramModel();
			if (projectModel.removeContainerGroup(container))
				return container;
		}
		return null;
	}

	// Creates a container with a localized default title, empty description and null icon,
	// attaches the template of a fresh CreateContainerPanel, and adds it to the group before the
	// edit dialog opens.
	public static Container newContainer(JProgramFrame client,
			ContainerGroup gContainer) {
		String title, description;
		Template templateCont;
		CreateContainerPanel contPan = new CreateContainerPanel();

		JProgramModel projectModel = client.getJProgramModel();

		title = UtilI18N.getString("newContainer");
		description = "";
		templateCont = contPan.getContainerTemplate();
		Container container = projectModel.createContainer(title, description,
				null);
		if (container != null) {
			container.setTemplate(templateCont);
			gContainer.addContainer(container);
		}
		// If createContainer returned null, nothing was created and null is returned.
		if (container == null)
			return null;
		// Because the container is already in the group, a cancelled edit must remove it again so
		// no unnamed container is left behind.
		if (!UIUtilities.editContainer(client, container)) {
			gContainer.removeContainer(container);
			return null;
		}

		return container;
	}

	public static boolean editContainer(JProgramFrame client,
			Container container) {
		String title, description;
		Template templateCont;
		CreateContainerPanel contPan = new CreateContainerPanel(container);
		JParamDialog jpd = new JParamDialog(contPan, client.getGProgramFrame()
				.getFrame());
		jpd.showDialog();
		if (jpd.isAccepted()) {
			title = contPan.getContainerTitle();
			description = contPan.getContainerDescription();
			templateCont = contPan.getContainerTemplate();

			container.setTitle(title);
			container.setDescription(description);
			container.setIcon(contPan.getContainerIcon());
			container.setTemplate(templateCont);

			return true;
		}
		return false;
	}

	// Returns the model's own removal result when confirmed, and false when the user answers No.
	public static boolean deleteContainer(JProgramFrame client,
			ContainerGroup gContainer, Container container) {
		String msg = new StringBuffer().append(UtilI18N.getString("delete"))
				.append(" ").append(UtilI18N.getString("container")).append(" ")
				.append(container.getTitle()).append("?").toString();
		String title = UtilI18N.getString("delete");
		int option = JOptionPane.showConfirmDialog(client.getGProgramFrame()
				.getFrame(), msg, title, JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION) {
			JProgramModel projectModel = client.getJProgramModel();
			return projectModel.removeContainer(gContainer, container);
		}
		return false;
	}

	// A two-step flow: the first dialog collects title, description, icon, type and the global
	// flag; if the chosen type supplies an init parameter panel, the same dialog is reused to show
	// it, and cancelling either step returns null without creating anything.
	public static Application newApplication(JProgramFrame client) {
		JProgramModel projectModel = client.getJProgramModel();
		Properties appTypesList = buildApplicationTypeProperties(projectModel);
		ApplicationType appType;
		CreateAppPanel appPan = new CreateAppPanel(appTypesList);
		JParamDialog jpd = new JParamDialog(appPan, client.getGProgramFrame()
				.getFrame());
		Application application = null;
		jpd.showDialog();
		boolean accepted = jpd.isAccepted();
		if (accepted) {
			String title = appPan.getAppTitle();
			String description = appPan.getAppDescription();
			String image = appPan.getAppIcon();
			String appTypeName = appPan.getAppType();
			boolean global = appPan.isGlobal();
			// The type is looked up by the value the panel returns for the chosen entry.
			appType = projectModel.getApplicationsType(appTypeName);
			JParamPanel conParam = appType.getInitParamPanel();
			if (conParam != null) {
				jpd.setJParamPanel(conParam);
				jpd.showDialog();
				accepted = jpd.isAccepted();
			}
			// Tendria que validar los datos de conexion si es la primera vez
			// que se entran los datos
			if (accepted) {
				// conParam is null here when the type has no init parameter panel, and it is
				// passed to makeInitParam as is.
				application = projectModel.createApplication(appTypeName,
						appType.makeInitParam(conParam), title, description,
						image, global);
				projectModel.addApplication(application);
			}
		}
		return application;
	}

	// Only title, description, icon and the global flag change; the application's type and init
	// parameters stay as they were.
	public static boolean editApplication(JProgramFrame client,
			Application application) {
		CreateAppPanel appPan = new CreateAppPanel(application);
		JParamDialog jpd = new JParamDialog(appPan, client.getGProgramFrame().getFrame());

		jpd.showDialog();
		if (jpd.isAccepted()) {
			String title = appPan.getAppTitle();
			String description = appPan.getAppDescription();
			String image = appPan.getAppIcon();
			boolean global = appPan.isGlobal();
			application.setTitle(title);
			application.setDescription(description);
			application.setIcon(image);
			application.setGlobal(global);

			return true;
		}
		return false;
	}

	// Same confirm-then-remove pattern as deleteContainerGroup: returns the application only when
	// confirmed and removed, otherwise null.
	public static Application deleteApplication(JProgramFrame client,
			Application application) {
		String msg = new StringBuffer().append(UtilI18N.getString("delete"))
				.append(" ").append(UtilI18N.getString("application")).append(
						" ").append(application.getTitle()).append("?")
				.toString();
		int option = JOptionPane.showConfirmDialog(client.getGProgramFrame()
				.getFrame(), msg, UtilI18N.getString("delete"),
				JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION) {
			JProgramModel projectModel = client.getJProgramModel();
			if (projectModel.removeApplication(application))
				return application;
		}
		return null;
	}

	// Maps each non-internal type's description to its id for the creation panel, with "<null>" as
	// the key for a missing description. Properties holds one value per key, so two types with the
	// same description leave only the later one. Example: types "Web" and "Web" yield a single
	// entry.
	private static Properties buildApplicationTypeProperties(
			JProgramModel model) {
		Properties properties = new Properties();
		ApplicationType application;
		for (Iterator iter = model.getApplicationsTypes(); iter.hasNext();) {
			application = (ApplicationType) iter.next();
			if (!application.isInternal())
				properties
						.put(application.getDescription() == null? "<null>" : application.getDescription(),
								application.getId());
		}

		return properties;
	}
}
