/*
 * Form content for creating or editing a container, with title, description, icon and a template
 * combo at field indices 0 to 3. The combo offers the column and XY layout labels from the action
 * resource bundle and starts on XY. In EDIT mode the container's current template is remembered,
 * so getContainerTemplate can hand back that same instance unless the user picks a different
 * label.
 */
package com.dorvaza.app.gclient.jdesktop.gui;

import com.dorvaza.app.gclient.jdesktop.Container;
import com.dorvaza.app.gclient.jdesktop.actions.JActions;
import com.dorvaza.app.gclient.jdesktop.templates.ColumnTemplate;
import com.dorvaza.app.gclient.jdesktop.templates.ColumnTemplateImpl;
import com.dorvaza.app.gclient.jdesktop.templates.NullTemplateImpl;
import com.dorvaza.app.gclient.jdesktop.templates.Template;
import com.dorvaza.app.gclient.jdesktop.templates.XYTemplate;
import com.dorvaza.app.gclient.jdesktop.templates.XYTemplateImpl;
import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;
import com.dorvaza.app.gclient.jdesktop.util.swing.InputPanel;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;

import javax.swing.JPanel;

/**
 * clase <code>CreateContainerPanel</code>
 * 
 */
class CreateContainerPanel implements JParamPanel, UIUtilitiesConstants {

	/**
	 * Loaded once at class initialization; createTemplate and setTemplateField compare the combo
	 * value against these exact strings.
	 */
	private static final String columnTemplateLabel = JActions.i18n.getString("ChangeLayoutAction_column.LONG_DESCRIPTION");
	public static final String XY_TEMPLATE = JActions.i18n.getString("ChangeLayoutAction_xy.LONG_DESCRIPTION");
	
	
	private int titleMode;
	private InputPanel inputPanel;
	/**
	 * Last template returned or, after setTemplateField, the edited container's own template.
	 */
	private Template template;
	/**
	 * Label of the edited container's template; stays null in NEW mode or when the template is
	 * neither a column nor an XY template.
	 */
	private String currentTemplateLabel;

	public CreateContainerPanel() {
		titleMode = NEW;
		inputPanel = new InputPanel();

		String title = UtilI18N.getString("title");
		String description = UtilI18N.getString("description");
		String icon = UtilI18N.getString("icon");
		String templateLabel = UtilI18N.getString("template");
		String columnTpl = columnTemplateLabel;
		String xyTpl = XY_TEMPLATE;

		inputPanel.addField(title, InputPanel.TEXT_FIELD_TYPE);
		inputPanel.addField(description, InputPanel.TEXT_FIELD_TYPE);
		inputPanel.addField(icon, InputPanel.TEXT_FIELD_TYPE, InputPanel.IMAGE_CHOOSER);
		inputPanel.addField(templateLabel, InputPanel.COMBO_BOX_TYPE);
		inputPanel.addFieldValue(3, columnTpl);
		inputPanel.addFieldValue(3, xyTpl);
		inputPanel.setFieldValue(3, xyTpl);
	}

	public CreateContainerPanel(Container container) {
		this();
		titleMode = EDIT;
		inputPanel.setFieldValue(0, container.getTitle());
		inputPanel.setFieldValue(1, container.getDescription());
		inputPanel.setFieldValue(2, container.getIcon());

		setTemplateField(container.getTemplate());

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

	public Template getContainerTemplate() {
		String value = (String) inputPanel.getFieldValue(3);
		// NEW mode builds a fresh template on every call. EDIT mode keeps the original instance,
		// and any settings it holds, while the label is unchanged: a column container left on the
		// column label returns its existing template, but switching to XY yields a new
		// XYTemplateImpl. With no remembered label, a new template is always made.
		if (titleMode == NEW) {
			this.template = createTemplate(value);
		} else {
			// in EDIT mode
			if (currentTemplateLabel == null || !currentTemplateLabel.equals(value)) {
				this.template = createTemplate(value);
			}
		}
		return this.template;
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
		return !("".equals(inputPanel.getFieldValue(0)));
	}

	/**
	 * Implemented method from {@see JParamPanel} interface
	 */
	public String getTitle() {
		String title = UtilI18N.getString("container");
		return Title.createTitle(titleMode, title);
	}

	private Template createTemplate(String value) {
		if (columnTemplateLabel.equals(value)) {
			return new ColumnTemplateImpl();
		} else if (XY_TEMPLATE.equals(value)) {
			return new XYTemplateImpl();
		}
		// Any other label, including null, falls back to NullTemplateImpl.
		return new NullTemplateImpl();
	}

	private void setTemplateField(Template template) {
		// Templates of any other type leave the combo on its XY default and currentTemplateLabel
		// null.
		if ((template instanceof ColumnTemplate)) {
			inputPanel.setFieldValue(3, columnTemplateLabel);
			this.template = template;
			currentTemplateLabel = columnTemplateLabel;
		} else if ((template instanceof XYTemplate)) {
			inputPanel.setFieldValue(3, XY_TEMPLATE);
			this.template = template;
			currentTemplateLabel = XY_TEMPLATE;
		}
	}
}
