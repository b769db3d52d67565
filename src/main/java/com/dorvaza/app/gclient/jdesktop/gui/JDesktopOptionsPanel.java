/*
 * Builds a modal dialog where the user decides whether a desktop opens automatically at start and,
 * if so, whether it is the last opened one or one picked from a list, then writes that choice back
 * into a JDesktopOptions. showDefaultDesktopDialog builds the panel from the current options,
 * checks that a named default is among the given names, and shows the dialog. Once OK is pressed,
 * it reads the panel through getSelectedOption into a DesktopSelected value and maps it onto the
 * options. Listeners keep the radios and the list enabled according to the check box and the
 * chosen radio. A static cancel flag is reset before each showing and cleared only by the OK
 * button event.
 */
package com.dorvaza.app.gclient.jdesktop.gui;

import com.dorvaza.app.gclient.jdesktop.JDesktopOptions;
import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;

import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ButtonEvent;
import dorvaza.wt.basic.ButtonsPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

@SuppressWarnings({ "unchecked", "restriction" })
public class JDesktopOptionsPanel extends ButtonsPanel {

	// Master switch: when unchecked, getSelectedOption reports NO_OPEN_DESKTOP whatever the radios
	// and list hold.
	private JCheckBox m_openAutomatecallyCheckBox;
	// Both radios are joined in one ButtonGroup at the end of createComponents, so selecting one
	// deselects the other.
	private JRadioButton m_openLastDesktopRadio, m_openSpecificDesktopRadio;
	private JList m_desktopList;
	private String[] m_desktops;
	// Read only to set the initial state of the components; the panel never writes it,
	// showDefaultDesktopDialog does.
	private JDesktopOptions m_options;
	// Used both as the dialog's initial size and as the floor enforced by the dialog's resize
	// listener.
	static final int minWidth = 350;
	static final int minHeight = 350;

	// Static, so it is shared by every instance and every call; it stays true unless the OK button
	// event sets it false.
	private static boolean m_canceled = true;

	// createComponents must run before addListeners, which registers on the components it creates;
	// initial selections made while building therefore fire no listener. An exception from either
	// step is printed and not rethrown.
	public JDesktopOptionsPanel(JDesktopOptions options, String[] desktops) {
		super(false, false);
		this.m_desktops = desktops;
		this.m_options = options;
		try {
			createComponents();
			addListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Checks in priority order: check box off gives NO_OPEN_DESKTOP, then last-opened radio gives
	// LAST_OPENED_DESKTOP, otherwise the list's selected value is returned as a SELECTED_DESKTOP
	// name.
	public DesktopSelected getSelectedOption() {
		if (!m_openAutomatecallyCheckBox.isSelected()) {
			return new DesktopSelected(DesktopSelected.NO_OPEN_DESKTOP, null);
		} else if (m_openLastDesktopRadio.isSelected()) {
			return new DesktopSelected(
					DesktopSelected.LAST_OPENED_DESKTOP, null);
		}
		return new DesktopSelected(DesktopSelected.SELECTED_DESKTOP,
				String.valueOf(m_desktopList.getSelectedValue()));
	}

	void createComponents() {
		JPanel panel = new JPanel(new GridBagLayout());
		// The check box starts checked when there is a non-empty default name or open-last is on;
		// with a null default and open-last off it starts unchecked and the radios are disabled.
		boolean enableSelectDf = m_options.getDefaultDesktop() != null
				&& !m_options.getDefaultDesktop().equals("");
		boolean openLast = m_options.getOpenLastDesktop();
		m_openAutomatecallyCheckBox = new JCheckBox(
				UtilI18N.getString("openDesktopAutomatically"),
				enableSelectDf || openLast);
		m_openLastDesktopRadio = new JRadioButton(
				UtilI18N.getString("openLastOpenedDesktop"), m_options
						.getOpenLastDesktop());
		// Selected whenever open-last is off, even with no default name, so exactly one radio
		// starts selected.
		m_openSpecificDesktopRadio = new JRadioButton(
				UtilI18N.getString("openTheFollowingDesktop"), !m_options
						.getOpenLastDesktop());
		if (!m_openAutomatecallyCheckBox.isSelected()) {
			m_openLastDesktopRadio.setEnabled(false);
			m_openSpecificDesktopRadio.setEnabled(false);
		}

		JPanel radioButtonPanel = new JPanel(new GridLayout(0, 1, 5, 5));
		radioButtonPanel.add(m_openLastDesktopRadio);
		radioButtonPanel.add(m_openSpecificDesktopRadio);

		JPanel namesDesktopPanel = new JPanel(new BorderLayout());
		m_desktopList = new JList(m_desktops);
		m_desktopList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_desktopList.setCellRenderer(new MyListCellRenderer());
		// The list is usable only when the specific-desktop radio is both selected and enabled,
		// which also requires the check box to be on.
		m_desktopList.setEnabled(m_openSpecificDesktopRadio.isSelected()
				&& m_openSpecificDesktopRadio.isEnabled());

		// With open-last on, the first entry is preselected; otherwise the default name is
		// selected and scrolled into view, falling back to the first entry when it is absent.
		// Example: default "Sales" with names {"A","B"} selects "A"; an empty list stays without
		// selection.
		if (m_desktopList.getModel().getSize() > 0
				&& m_options.getOpenLastDesktop())
			m_desktopList.setSelectedIndex(0);
		else {
			String strDef = m_options.getDefaultDesktop();
			m_desktopList.setSelectedValue(strDef, true);
			if (m_desktopList.isSelectionEmpty()
					&& m_desktopList.getModel().getSize() > 0)
				m_desktopList.setSelectedIndex(0);
		}

		namesDesktopPanel.add(new JLabel(UtilI18N
				.getString("availableDesktops")), BorderLayout.NORTH);
		namesDesktopPanel.add(new JScrollPane(m_desktopList),
				BorderLayout.CENTER);
		namesDesktopPanel.setBorder(BorderFactory.createCompoundBorder(
				new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(5, 5,
						10, 5)));

		// All three rows sit in grid column 1; only the list panel has weight 1.0 and BOTH fill,
		// so it takes any extra space when the dialog grows, and the left inset of 25 indents the
		// radios and list under the check box.
		panel
				.add(m_openAutomatecallyCheckBox, new GridBagConstraints(1, 1, 1,
						1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		panel
				.add(radioButtonPanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 25, 5, 5),
						0, 0));
		panel
				.add(namesDesktopPanel, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(5, 25, 5, 5), 0, 0));

		setPanel(panel);

		ButtonGroup btgRadio = new ButtonGroup();
		btgRadio.add(m_openLastDesktopRadio);
		btgRadio.add(m_openSpecificDesktopRadio);
	}

	void addListeners() {
		m_openAutomatecallyCheckBox.addActionListener(createCheckBoxListener());
		m_openLastDesktopRadio.addActionListener(createLastOpenedListener());
		m_openSpecificDesktopRadio.addActionListener(createSpecificListener());
	}

	// Enables or disables the radios and the list together; turning the box back on enables the
	// list whichever radio is selected.
	private ActionListener createCheckBoxListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JCheckBox chk = (JCheckBox) e.getSource();
				JDesktopOptionsPanel.this.setPanelEnabled(JDesktopOptionsPanel.this,
						chk.isSelected());
			}
		};
	}

	// Selecting last-opened disables the list, since the named desktop is not used in that mode.
	private ActionListener createLastOpenedListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JRadioButton rad = (JRadioButton) e.getSource();
				JDesktopOptionsPanel.this.getDesktopList(JDesktopOptionsPanel.this)
						.setEnabled(!rad.isSelected());
			}
		};
	}

	private ActionListener createSpecificListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JRadioButton rad = (JRadioButton) e.getSource();
				JDesktopOptionsPanel.this.getDesktopList(JDesktopOptionsPanel.this)
						.setEnabled(rad.isSelected());
			}
		};
	}

	private void setComponentsEnabled(boolean enabled) {
		m_openLastDesktopRadio.setEnabled(enabled);
		m_openSpecificDesktopRadio.setEnabled(enabled);
		m_desktopList.setEnabled(enabled);
	}

	// While the list is disabled, selected cells are painted with the list's own background,
	// hiding the highlight but keeping the selection for when the list is enabled again.
	public class MyListCellRenderer extends DefaultListCellRenderer {

		public MyListCellRenderer() {
			super();
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			if (!list.isEnabled() && isSelected)
				this.setBackground(list.getBackground());
			return this;
		}
	}

	// Mutates and returns the same options object that was passed in.
	public static JDesktopOptions showDefaultDesktopDialog(JFrame frame,
			String[] desktopsName, final JDesktopOptions options) {
		final JDesktopOptionsPanel panel = new JDesktopOptionsPanel(options, desktopsName);
		// Reset because the flag is static and may still be false from an earlier accepted dialog.
		m_canceled = true;

		// Captured before the check below may clear them, so a cancel can restore the values
		// exactly as they came in.
		String strSelDefault = options.getDefaultDesktop();
		boolean selLast = options.getOpenLastDesktop();

		// True when open-last is off, meaning a named default is expected.
		boolean openNamedDefault = !options.getOpenLastDesktop();
		boolean defSelected = options.getDefaultDesktop() != null
				&& !options.getDefaultDesktop().equals("");

		// Linear search of the named default among the given names. Example: default "Old" with
		// names {"A","B"} is not found, so a message is shown and the default is cleared; the
		// panel, already built, had fallen back to selecting "A".
		if (openNamedDefault && defSelected) {
			int i = 0;
			boolean encontrado = false;
			while (!encontrado && i < desktopsName.length) {
				if (options.getDefaultDesktop().equals(desktopsName[i]))
					encontrado = true;
				i++;
			}

			if (!encontrado) {
				JOptionPane.showMessageDialog(frame,
						options.getDefaultDesktop()
						+ " Desktop not found or not exist.",
						"Setup Default Desktop", JOptionPane.INFORMATION_MESSAGE);
				options.setDefaultDesktop(null);
				options.setOpenLastDesktop(false);
			}
		}
		final JDialog dialog = new JDialog(frame, UtilI18N
				.getString("selectDefaultDesktop"), true);

		dialog.getContentPane().add(panel);
		dialog.setSize(minWidth, minHeight);
		GUIUtilities.setLocation(frame, dialog);

		// Every panel button hides the dialog, which ends the modal setVisible(true) call below;
		// only the OK type marks the dialog as accepted.
		panel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int type = ((ButtonEvent) e).getType();
				if (type == ButtonEvent.OK)
					m_canceled = false;
				dialog.setVisible(false);
			}
		});

		// Clamps each dimension separately to its minimum. Example: a resize to 300x500 is set
		// back to 350x500; 400x400 is left alone.
		dialog.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				JDialog frame = (JDialog) evt.getComponent();
				Dimension size = evt.getComponent().getSize();
				int newW = size.width;
				int newH = size.height;
				int cnt = 0;
				if (size.width < minWidth) {
					newW = minWidth;
					cnt++;
				}
				if (size.height < minHeight) {
					newH = minHeight;
					cnt++;
				}
				if (cnt > 0)
					frame.setSize(newW, newH);
			}
		});
		// Blocks here, as the dialog is modal, until a panel button hides it.
		dialog.setVisible(true);

		DesktopSelected desktopName = null;
		// LAST_OPENED_DESKTOP only turns open-last on and leaves the stored default name as it is;
		// SELECTED_DESKTOP turns open-last off and stores the list's name.
		if (!m_canceled) {
			desktopName = panel.getSelectedOption();

			if (desktopName.getType() == DesktopSelected.NO_OPEN_DESKTOP) {
				options.setOpenLastDesktop(false);
				options.setDefaultDesktop(null);
			} else if (desktopName.getType() == DesktopSelected.LAST_OPENED_DESKTOP) {
				options.setOpenLastDesktop(true);
			} else if (desktopName.getType() == DesktopSelected.SELECTED_DESKTOP) {
				options.setOpenLastDesktop(false);
				options.setDefaultDesktop(desktopName.getDesktop());
			}
		} else {
			// Restores the values captured before the check, which also undoes a default cleared
			// because it was not found.
			options.setDefaultDesktop(strSelDefault);
			options.setOpenLastDesktop(selLast);
		}
		return options;
	}

	// Static helpers used by the anonymous listeners to reach instance state of the enclosing
	// panel.
	static void setPanelEnabled(JDesktopOptionsPanel center, boolean enabled) {
		center.setComponentsEnabled(enabled);
	}

	static JList getDesktopList(JDesktopOptionsPanel panel) {
		return panel.m_desktopList;
	}

	// Sets the shared static flag and returns the new value.
	static boolean setCancelled(boolean cancel) {
		m_canceled = cancel;
		return m_canceled;
	}

	// Result of the panel: one of the three type codes plus a desktop name, which
	// getSelectedOption fills only for SELECTED_DESKTOP.
	public static class DesktopSelected {

		private int m_type;
		private String m_desktop;
		public static final int NO_OPEN_DESKTOP = 0;
		public static final int LAST_OPENED_DESKTOP = 1;
		public static final int SELECTED_DESKTOP = 2;

		public DesktopSelected(int type, String descDesktop) {
			m_type = type;
			m_desktop = descDesktop;
		}

		public int getType() {
			return m_type;
		}

		public String getDesktop() {
			return m_desktop;
		}

		public String toString() {
			switch (m_type) {
			case NO_OPEN_DESKTOP:
				return "NO OPEN DESKTOP";
			case LAST_OPENED_DESKTOP:
				return "LAST OPENED DESKTOP";
			case SELECTED_DESKTOP:
				return "OPEN DESKTOP: " + m_desktop;
			}
			// Reached for any type value other than the three codes.
			return "ERROR TYPE OPTION";
		}
	}
}
