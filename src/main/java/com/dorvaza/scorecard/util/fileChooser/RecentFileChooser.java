/*
 * A panel that lists recent files above a file-name field and reports the user's choice as
 * property change events rather than return values. Selecting a row copies it into the text field.
 * A double-click, Enter, and the OK button all reach cmdOK's listener, which fires "okPressed"
 * with the field text unless the field is empty. Cancel fires "cancelPressed" with the last
 * selection. type picks the Open or Save label, and uriType picks the row icon.
 */
package com.dorvaza.scorecard.util.fileChooser;

import com.dorvaza.scorecard.istore.BSIStoreResolver;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RecentFileChooser extends JPanel {
	/**
	 * Field initializers run before the constructor body, so the action already exists when the
	 * constructor binds it to Enter.
	 */
	Action approveSelectionAction = new ApproveSelectionAction(this);
	JButton cmdOK;
	int type;
	int uriType;
	MyListModel listModel;
	ArrayList listdata;
	JTextField txtSelected = new JTextField();
	/**
	 * Updated by list selection and by OK; ApproveSelectionAction reads it to decide whether Enter
	 * may click OK.
	 */
	String fileSelected = null;
	public static final I18N resources = ScorecardFileChooserDialog.resources;

	public RecentFileChooser(int type, int uriType) {
		super(new BorderLayout());
		this.uriType = uriType;
		this.type = type;

		try {
			initGUI();
		} catch (Exception ex) {
			Log.debug(ex.getMessage());
		}
		// The binding uses WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Enter triggers approveSelection
		// while any child of this panel has focus.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
			"approveSelection");
		getActionMap().put("approveSelection", getApproveSelectionAction());
	}

	public void setRecentFiles(String[] recentFiles) {
		listModel.setData(recentFiles);
	}

	private void initGUI() {
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		
		listModel = new MyListModel(this);
		JList list = new JList(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		MyListCellRenderer renderer = new MyListCellRenderer(this);
		list.setCellRenderer(renderer);

		// Each mnemonic is the first character of the localized text, so every button label must
		// be non-empty or charAt throws StringIndexOutOfBoundsException.
		cmdOK = new JButton(type==JFileChooser.OPEN_DIALOG? resources.getString("open.button"): resources.getString("save.button"));
		JButton cmdCancel = new JButton(resources.getString("cancel.button"));
		cmdOK.setMnemonic(cmdOK.getText().charAt(0));
		cmdCancel.setMnemonic(cmdCancel.getText().charAt(0));
		JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 5, 5));
		buttonPanel.add(cmdOK);
		buttonPanel.add(cmdCancel);
		JPanel bottomPanel = new JPanel(new GridBagLayout());
		bottomPanel.add(
			new JLabel(resources.getString("fileName.label")),
			new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(
				3,
				0,
				0,
				0), 0, 0));
		bottomPanel.add(
			txtSelected,
			new GridBagConstraints(
				2,
				1,
				1,
				1,
				1,
				0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(3, 10, 0, 10),
				0,
				0));
		// The button column spans two grid rows, to the right of the label and field.
		bottomPanel.add(
			buttonPanel,
			new GridBagConstraints(
				3,
				1,
				1,
				2,
				0.0,
				0,
				GridBagConstraints.EAST,
				0,
				new Insets(0, 0, 0, 0),
				0,
				0));

		JPanel panel = new JPanel(new BorderLayout());
		JScrollPane jsList = new JScrollPane(list);
		jsList.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), jsList.getBorder()));
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		JLabel lblList = new JLabel(RecentFileChooser.resources.getString("recentFiles.label"));
		lblList.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
		panel.add(lblList, BorderLayout.NORTH);
		panel.add(jsList, BorderLayout.CENTER);
		panel.add(bottomPanel, BorderLayout.SOUTH);

		mainPanel.add(panel, BorderLayout.CENTER);

		add(mainPanel, BorderLayout.CENTER);
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a drag are skipped, so the field is updated once per
				// final selection.
				if (!e.getValueIsAdjusting()) {
					JList list = (JList) e.getSource();

					fileSelected = String.valueOf(list.getSelectedValue());
					txtSelected.setText(fileSelected);
				}
			}
		});
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(final MouseEvent e) {
				// Only a double-click on a real row clicks OK; locationToIndex returns -1 for an
				// empty list.
				if (!e.isPopupTrigger() && e.getClickCount() > 1) {
					JList list = (JList) e.getSource();
					int index = list.locationToIndex(e.getPoint());
					if (index >= 0) { // An item has been chosen

						cmdOK.doClick();
					}
				}
			}
		});
		cmdOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The text field, not the list, decides the result, so a name typed by hand
				// overrides the selected row; an empty field returns without firing any event.
				fileSelected = String.valueOf(txtSelected.getText());
				if (fileSelected == null || fileSelected.equals(""))
					return;

				RecentFileChooser.this.firePropertyChange("okPressed", null, fileSelected);

			}
		});
		cmdCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RecentFileChooser.this.firePropertyChange("cancelPressed", null, fileSelected);
			}
		});

	}

	public Action getApproveSelectionAction() {
		return approveSelectionAction;
	}

	protected static class ApproveSelectionAction extends AbstractAction {

		private final RecentFileChooser chooser;

		protected ApproveSelectionAction(RecentFileChooser chooser) {
			super("approveSelection");
			this.chooser = chooser;

		}

		public void actionPerformed(ActionEvent e) {
			// Enter only clicks OK once fileSelected holds a name from a row selection or an
			// earlier OK press.
			if (chooser.fileSelected != null && !chooser.fileSelected.equals("")) {
				chooser.cmdOK.doClick();
			}
		}
	}
	static class MyListCellRenderer extends DefaultListCellRenderer {
		private final RecentFileChooser chooser;

		MyListCellRenderer(RecentFileChooser chooser) {
			super();
			this.chooser = chooser;
		}

		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Any uriType other than the three below keeps the default icon.
			switch (chooser.uriType) {
				case BSIStoreResolver.MAP_URI : // map files
					setIcon(ScorecardFileChooserDialog.SCORECARD_MAP_IMAGE);
					break;
				case BSIStoreResolver.DAT_URI : // data files
					setIcon(ScorecardFileChooserDialog.SCORECARD_VIEWER_IMAGE);
					break;
				case BSIStoreResolver.DEF_URI : // definition files
					setIcon(ScorecardFileChooserDialog.SCORECARD_EDITOR_IMAGE);
					break;

			}
			return this;
		}

	}
	/**
	 * Starts with an empty array.
	 */
	static class MyListModel extends AbstractListModel {
		private String[] data;
		private final RecentFileChooser chooser;

		public MyListModel(RecentFileChooser chooser) {
			this(chooser, new String[0]);
		}
		public MyListModel(RecentFileChooser chooser, String data[]) {
			super();
			this.chooser = chooser;
			this.data = data;
		}

		/**
		 * Returns the length of the list.
		 */
		public int getSize() {
			return data.length;
		}

		/**
		 * Returns the value at the specified index.
		 */
		public Object getElementAt(int i) {
			return data[i];
		}

		/**
		 * A null argument becomes an empty array. The change event covers indexes 0 to length-1;
		 * for 3 entries that is 0..2, and for none it is 0..-1.
		 */
		public void setData(String[] data) {
			if (data == null)
				data = new String[0];
			this.data = data;
			fireContentsChanged(this, 0, this.data.length-1);
		}

	}
}
