/*
 * Swing panel listing the program model's applications, with Add, Edit and Delete buttons beside
 * the list. Each button's action command reaches actionPerformed, which leaves the dialog and the
 * model change to UIUtilities and then reloads the list through updateList. Selection drives the
 * buttons: Edit and Delete need a selected row, while Add stays enabled. Because updateList resets
 * the selection to the first row, each handler restores its own selection afterwards.
 */
package com.dorvaza.app.gclient.jdesktop.gui;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.ApplicationListModel;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CreateApplicationsPanel extends JPanel implements ActionListener,
		ListSelectionListener {
	private JProgramFrame programFrame;
	private JList applicationList = new JList();
	/**
	 * The JList's model, given a fresh application collection on every updateList call.
	 */
	private ApplicationListModel applicationListModel = new ApplicationListModel();
	private JButton addButton;
	private JButton deleteButton;
	private JButton editButton;

	public CreateApplicationsPanel(JProgramFrame programFrame) {
		this.programFrame = programFrame;

		JPanel buttonPanel = new JPanel();
		setBorder(BorderFactory.createEtchedBorder());
		JScrollPane scrollPane = new JScrollPane(applicationList,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		addButton = new JButton(UtilI18N.getString("add") + "...");
		editButton = new JButton(UtilI18N.getString("edit") + "...");
		deleteButton = new JButton(UtilI18N.getString("delete"));

		addButton.setActionCommand("new");
		editButton.setActionCommand("edit");
		deleteButton.setActionCommand("delete");
		addButton.addActionListener(this);
		editButton.addActionListener(this);
		deleteButton.addActionListener(this);

		// Each mnemonic is the first character of its localized label, so it changes with the
		// locale.
		addButton.setMnemonic(addButton.getText().charAt(0));
		editButton.setMnemonic(editButton.getText().charAt(0));
		deleteButton.setMnemonic(deleteButton.getText().charAt(0));

		// One column with any number of rows and a 5-pixel vertical gap between buttons.
		buttonPanel.setLayout(new GridLayout(0, 1, 0, 5));
		buttonPanel.add(addButton);
		buttonPanel.add(editButton);
		buttonPanel.add(deleteButton);

		MyListCellRenderer defaultCellRenderer = new MyListCellRenderer();

		applicationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		applicationList.setCellRenderer(defaultCellRenderer);
		// Eight visible rows of 18 by 128 pixels set the size the list asks of its scroll
		// viewport.
		applicationList.setVisibleRowCount(8);
		applicationList.setFixedCellWidth(128);
		applicationList.setFixedCellHeight(18);
		applicationList.setModel(applicationListModel);
		applicationList.addListSelectionListener(this);

		setLayout(new GridBagLayout());
		// The list cell takes all extra width and height, while the button column sits at the top
		// of column 1 at its natural size.
		add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						5, 5, 5, 5), 0, 0));
		add(buttonPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(
						5, 5, 5, 5), 0, 0));

		updateList();
	}

	/**
	 * Called after every change; it moves the selection back to row 0, so a caller that wants
	 * another row must set it afterwards.
	 */
	public void updateList() {
		applicationListModel.setApplications(programFrame.getJProgramModel()
				.getApplications());
		refreshSelection();
		applicationList.updateUI();
	}

	private void refreshSelection() {
		applicationList.clearSelection();

		// An empty list leaves nothing selected, which disables Edit and Delete.
		if (applicationListModel.getSize() > 0) {
			int newSelection = 0;
			applicationList.setSelectionInterval(newSelection, newSelection);
		}
		updateButtonsEnabled();
	}

	private void updateButtonsEnabled() {
		boolean enabled = applicationList.getSelectedIndex() >= 0;
		deleteButton.setEnabled(enabled);
		editButton.setEnabled(enabled);
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			updateButtonsEnabled();
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// Fixed at 290 by 220 pixels, regardless of contents.
		return (new Dimension(290, 220));
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (command.equals("new")) {
			onNewApplication();
		} else if (command.equals("edit")) {
			onEditApplication();
		} else if (command.equals("delete")) {
			onDeleteApplication();
		}
	}

	private void onNewApplication() {
		UIUtilities.newApplication(programFrame);
		updateList();
		// Selects the last row after the reload, whether or not the dialog added an application.
		int selectThis = applicationListModel.getSize() - 1;
		applicationList.setSelectionInterval(selectThis, selectThis);
		updateButtonsEnabled();
	}

	private void onEditApplication() {
		int selected = applicationList.getSelectedIndex();
		if (selected >= 0) {
			Application application = applicationListModel
					.get(selected);
			UIUtilities.editApplication(programFrame, application);
			updateList();
			// Re-selects the edited row's index, overriding the row 0 selection made by
			// updateList.
			applicationList.setSelectionInterval(selected, selected);
		}
		updateButtonsEnabled();
	}

	private void onDeleteApplication() {
		int selectedIndex = applicationList.getSelectedIndex();

		if (selectedIndex != -1) {
			Application application = applicationListModel
					.get(selectedIndex);
			UIUtilities.deleteApplication(programFrame, application);
			updateList();

			// attempt to maintain selection by keeping it on the same
			// position
			int i = applicationListModel.getSize() - 1;
			// Keeps the deleted row's index when enough rows remain, otherwise moves to the new
			// last row. Deleting index 4 of 5 leaves size 4, so i is 3, which is less than 4, and
			// row 3 is selected. Deleting index 1 of 5 keeps row 1.
			if (i >= selectedIndex) {
				applicationList.setSelectionInterval(selectedIndex,
						selectedIndex);
			} else {
				applicationList.setSelectionInterval(i, i);
			}

			updateButtonsEnabled();
		}
	}

	/**
	 * Default rendering plus a tooltip of String.valueOf(value), which helps when a title is wider
	 * than the fixed 128-pixel cell.
	 */
	private class MyListCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);

			// Making sure that the tooltip is up to date with the label
			setToolTipText(String.valueOf(value));

			return this;
		}
	}
}
