/*
 * Form content for creating or editing a container group, built on an InputPanel with title,
 * description and an icon field with an image chooser. The no-argument constructor builds a NEW
 * form; the ContainerGroup constructor reuses it, switches to EDIT and preloads the fields.
 * Getters read the fields back by index, so the order of the addField calls fixes indices 0 to 2.
 */
package com.dorvaza.app.gclient.jdesktop.gui;

import com.dorvaza.app.gclient.jdesktop.ContainerGroup;
import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;
import com.dorvaza.app.gclient.jdesktop.util.swing.InputPanel;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;

import javax.swing.JPanel;

/**
 * clase <code>ContainerGroupPanel</code>
 * 
 */
class ContainerGroupPanel implements JParamPanel, UIUtilitiesConstants {

	private int titleMode;
	private InputPanel inputPanel;

	public ContainerGroupPanel() {
		titleMode = NEW;
		inputPanel = new InputPanel();

		String title = UtilI18N.getString("title");
		String description = UtilI18N.getString("description");
		String icon = UtilI18N.getString("icon");

		inputPanel.addField(title, InputPanel.TEXT_FIELD_TYPE);
		inputPanel.addField(description, InputPanel.TEXT_FIELD_TYPE);
		inputPanel.addField(icon, InputPanel.TEXT_FIELD_TYPE, InputPanel.IMAGE_CHOOSER);
	}

	public ContainerGroupPanel(ContainerGroup containerGroup) {
		this();
		titleMode = EDIT;
		inputPanel.setFieldValue(0, containerGroup.getTitle());
		inputPanel.setFieldValue(1, containerGroup.getDescription());
		inputPanel.setFieldValue(2, containerGroup.getIcon());
	}

	public String getContainerTitle() {
		return (String) inputPanel.getFieldValue(0);
	}

	public String getContainerDescription() {
		return (String) inputPanel.getFieldValue(1);
	}

	public String getContainerIcon() {
		return (String) inputPanel.getFieldValue(2);
	}

	/**
	 * Implemented method from {@see JParamPanel} interface
	 */
	public JPanel getJPanel() {
		return inputPanel;
	}

	/**
	 * Implemented method from {@see JParamPanel} interface
	 */
	public boolean isValid() {
		// Only an exactly empty title is rejected; whitespace-only text passes, and so does a null
		// value, since "".equals(null) is false.
		String title = getContainerTitle();
		return !("".equals(title));
	}

	/**
	 * Implemented method from {@see JParamPanel} interface
	 */
	public String getTitle() {
		// The localized label and the NEW or EDIT mode are combined by Title.createTitle.
		String title = UtilI18N.getString("container_group");
		return Title.createTitle(titleMode, title);
	}
}
