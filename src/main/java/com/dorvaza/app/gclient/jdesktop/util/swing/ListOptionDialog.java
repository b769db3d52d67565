/*
 * Lets the user pick one string from a single-choice list in a parameter dialog and returns it.
 * showSelectionDialog builds the panel, hands it to JParamDialog as its JParamPanel, and once
 * showDialog returns reads the selected value only if the dialog was accepted. The panel reports
 * whether input is complete through isValid and announces selection changes as a
 * changeListSelection property change carrying the selected index.
 */
package com.dorvaza.app.gclient.jdesktop.util.swing;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListOptionDialog extends JPanel implements JParamPanel {

	private JList optionList;

	private String title;

	/**
	 * Private, so instances come only from showSelectionDialog; the label sits above a scroll pane
	 * that takes all extra space (weights 1,1 with fill BOTH).
	 */
	private ListOptionDialog(String label, String[] options, String title) {
		this.title = title;

		optionList = new JList(options);
		setLayout(new GridBagLayout());
		add(new JLabel(label),
			new GridBagConstraints(0,0,1,1,.0,0,
				GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(5,5,2,5),0,0));
		add(new JScrollPane(optionList),
			new GridBagConstraints(0,1,1,1,1,1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0,5,5,5),0,0));
		setBorder(new EtchedBorder());

		// One row selectable at a time, ten rows tall and 196 pixels wide, so the preferred size
		// does not depend on the option strings.
		optionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		optionList.setVisibleRowCount(10);
		optionList.setFixedCellWidth(196);
		optionList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
					fireSelectionChange(
						ListOptionDialog.this,
						"changeListSelection",
						null,
						new Integer(getOptionList(ListOptionDialog.this).getSelectedIndex()));
				}
			}
		});
		// Preselecting row 0 means a non-empty list starts valid; with no options the selection
		// stays empty and isValid is false once shown.
		if (options.length>0) {
			optionList.setSelectedIndex(0);
		}
	}

	public JPanel getJPanel() {
		return this;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Valid only while some row is selected once shown; before, AWT's own validity, so the panel
	 * is built and the dialog's pack lays it out.
	 */
	public boolean isValid() {
		return isShowing() ? !optionList.isSelectionEmpty() : super.isValid();
	}

	public static String showSelectionDialog(Frame owner,
		String label, String[] options, String title) {
		ListOptionDialog optionDialog =
			new ListOptionDialog(label, options, title);
		JParamDialog dialog = new JParamDialog(optionDialog, owner);
		dialog.showDialog();
		// The cast holds because the list was built from a String array; a dialog that is not
		// accepted yields null, and so does an accepted one with nothing selected.
		return dialog.isAccepted()?
			(String)optionDialog.optionList.getSelectedValue():
			null;
	}

	static JList getOptionList(ListOptionDialog dialog) {
		return dialog.optionList;
	}

	static void fireSelectionChange(ListOptionDialog dialog,
		String property, Object oldValue, Object newValue) {
		dialog.firePropertyChange(property, oldValue, newValue);
	}
}
