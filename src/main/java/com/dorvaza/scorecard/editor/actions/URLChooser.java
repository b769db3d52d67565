/*
 * Modal text-input dialog. showDialog builds one, fills its label and field, then blocks on show
 * until the OK or Cancel button, or the ESC or ENTER key binding set up in jbInit, hides it. The
 * cancelled flag left behind decides whether the field text or null is returned, and the dialog is
 * disposed on both paths.
 */
package com.dorvaza.scorecard.editor.actions;

import dorvaza.util.I18N;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Dialog for capturing strings from the user.
 */
public class URLChooser extends JDialog {
	JLabel message = new JLabel();
	JTextField inputValue = new JTextField();
	JPanel contentsPanel = new JPanel();
	JPanel buttonsPanel = new JPanel();
	JButton cancelButton = new JButton();
	JButton acceptButton = new JButton();
	/**
	 * Starts true, so closing without OK, including ESC, which hides the dialog without touching
	 * this flag, makes showDialog return null.
	 */
	private boolean cancelled=true;

	public URLChooser(Frame frame, String title) {
		// The true argument makes the dialog modal, which is what lets show block in showDialog
		// until the dialog is hidden.
		super(frame, title, true);
		try {
			jbInit();
		} catch (Exception e) {
			// A failure while building the components is only printed, so construction still
			// completes.
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		contentsPanel.setLayout(new GridBagLayout());
		contentsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		buttonsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		cancelButton.setText(I18N.getStdString("cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelled = true;
				setVisible(false);
			}
		});

		acceptButton.setText(I18N.getStdString("ok"));
		acceptButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelled = false;
				setVisible(false);
			}
		});

		message.setText("Message");

		// Only the preferred size is fixed; the HORIZONTAL fill with weightx 1.0 below lets the
		// field widen with the dialog.
		inputValue.setPreferredSize(new Dimension(300, 21));

		contentsPanel.add(message,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		contentsPanel.add(inputValue,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		contentsPanel.add(buttonsPanel,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		buttonsPanel.add(acceptButton, null);
		buttonsPanel.add(cancelButton, null);

		this.getContentPane().add(contentsPanel, BorderLayout.CENTER);

		// WHEN_IN_FOCUSED_WINDOW makes these keys act wherever focus is inside the dialog's
		// window.
		contentsPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
		contentsPanel.getActionMap().put("ESC", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		contentsPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
		contentsPanel.getActionMap().put("ENTER", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// ENTER goes through doClick so it runs the same listener as OK, clearing
				// cancelled before hiding.
				acceptButton.doClick();
			}
		});
	}

	public static String showDialog(Frame frame
			, String title, String message, String initialValue) {
		URLChooser prompt = new URLChooser(frame, title);
		prompt.message.setText(message);

		// A null initialValue leaves the field empty as constructed.
		if (initialValue != null)
			prompt.inputValue.setText(initialValue);

		prompt.pack();
		prompt.setLocationRelativeTo(frame);
		// Blocks here until one of the handlers hides the modal dialog.
		prompt.show();

		if (prompt.cancelled) {
			prompt.dispose();
			return null;
		}

		// dispose releases the window but keeps the Swing components, so the text can still be
		// read afterwards.
		prompt.dispose();
		return prompt.inputValue.getText();
	}

	public static void main(String[] args) {
		// Manual demo launch; the returned text is discarded.
		URLChooser.showDialog(new Frame(), "Title", "Message", "pepe");
	}


}
