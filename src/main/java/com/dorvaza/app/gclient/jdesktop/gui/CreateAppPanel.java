/*
 * Form content for creating or editing an application. Both constructors add title, description
 * and icon fields at indices 0 to 2. The Properties constructor also adds a type combo at index 3
 * that lists every property key. The Application constructor instead preloads the first three
 * fields from the existing application and sets no type field or properties.
 */
package com.dorvaza.app.gclient.jdesktop.gui;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;
import com.dorvaza.app.gclient.jdesktop.util.swing.InputPanel;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;

import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JPanel;

/**
 * Panel para la creacion de aplicaciones
 * 
 */
class CreateAppPanel implements JParamPanel, UIUtilitiesConstants {

	private int titleMode;
	private InputPanel inputPanel;
	private Properties properties;

	public CreateAppPanel(Properties properties) {
		titleMode = NEW;
		inputPanel = new InputPanel();
		this.properties = properties;
		addDefaultFields(inputPanel);
		// This combo becomes field 3, which the loop fills; its items follow the Properties key
		// enumeration, which has no defined order.
		inputPanel.addField(UtilI18N.getString("type"), InputPanel.COMBO_BOX_TYPE);
		// iterate over the keys of the properties
		Enumeration enumeration = properties.keys();
		for (; enumeration.hasMoreElements();) {
			String key = (String) enumeration.nextElement();
			inputPanel.addFieldValue(3, key);
		}
	}

	public CreateAppPanel(Application application) {
		titleMode = EDIT;
		inputPanel = new InputPanel();
		addDefaultFields(inputPanel);
		inputPanel.setFieldValue(0, application.getTitle());
		inputPanel.setFieldValue(1, application.getDescription());
		inputPanel.setFieldValue(2, application.getIcon());
	}

	public String getAppTitle() {
		return (String) inputPanel.getFieldValue(0);
	}

	public String getAppDescription() {
		return (String) inputPanel.getFieldValue(1);
	}

	public String getAppIcon() {
		return (String) inputPanel.getFieldValue(2);
	}

	/**
	 * Always reports true; the form has no field for it.
	 */
	public boolean isGlobal() {
		return true;
	}

	/**
	 * The combo shows property keys, and the selected key is mapped to its property value: a key k
	 * with value v yields v, and a key with no property yields null.
	 */
	public String getAppType() {
		String descriptorFile = (String) inputPanel.getFieldValue(3);
		return properties.getProperty(descriptorFile);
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
	public String getTitle() {
		String title = UtilI18N.getString("application");
		return Title.createTitle(titleMode, title);
	}

	/**
	 * Implemented method from {@see JParamPanel} interface
	 */
	public boolean isValid() {
		return !("".equals(inputPanel.getFieldValue(0)));
	}

	private void addDefaultFields(InputPanel panel) {
		String title = UtilI18N.getString("title");
		String description = UtilI18N.getString("description");
		String icon = UtilI18N.getString("icon");

		panel.addField(title, InputPanel.TEXT_FIELD_TYPE);
		panel.addField(description, InputPanel.TEXT_FIELD_TYPE);
		panel.addField(icon, InputPanel.TEXT_FIELD_TYPE, InputPanel.IMAGE_CHOOSER);

	}
}
