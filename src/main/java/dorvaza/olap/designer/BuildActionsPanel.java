/*
 * Edits a build-actions configuration in a panel with two parts. One is a pair of table editors
 * for the configuration's "Retries" and "Actions" groups. The other is two text fields for the
 * mail sender and the SMTP server. Every edit is written straight into the configuration or its
 * mail setup and enables an apply button the caller supplies. The panel never disables that
 * button. isolate drops the panel's references once it is no longer needed. stopCellEditingInTable
 * lets the caller push any pending table cell edit before reading the configuration.
 */
package dorvaza.olap.designer;

import dorvaza.config.GUI.TableGroupDefaultEditor;
import dorvaza.olap.config.BuildActionsConfig;
import dorvaza.olap.config.MailerSetup;
import dorvaza.util.I18N;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class BuildActionsPanel extends JPanel {
	/**
	 * Shares the localized strings of RedundancyPanel instead of loading its own.
	 */
	public static I18N resources = RedundancyPanel.resources;
	GridBagLayout layout = new GridBagLayout();
	TitledBorder infoBorder = new TitledBorder(resources.getString("BuildActionsPanel.infoAfterBuilding"));
	TitledBorder retriesBorder = new TitledBorder(resources.getString("BuildActionsPanel.retries"));
	JLabel smtpSendMailLabel = new JLabel();
	JLabel mailAsSenderLabel = new JLabel();
	JTextField smtpServerField = new JTextField();
	JTextField senderField = new JTextField();
	TableGroupDefaultEditor retriesEditor;
	TableGroupDefaultEditor actionsEditor;
	BuildActionsConfig config;
	/**
	 * Taken from config in the constructor. The two text-field listeners write into it.
	 */
	MailerSetup mailSetup;
	JButton applyButton;
	
	public BuildActionsPanel(BuildActionsConfig config, 
								JButton applyButton) {
		this.applyButton = applyButton;
		this.config = config;
		mailSetup = config.getMailSetup();
		// A failure while building the layout is only printed, so the panel may be left half
		// built, with editors still null.
		try {
			 layoutComponents();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears every reference the panel holds to configuration objects, the editors and the apply
	 * button.
	 */
	public void isolate() {
		retriesEditor = null;
		actionsEditor = null;
		config = null;
		mailSetup = null;
		applyButton = null;
	}
	
	void layoutComponents() throws Exception {
		// Each group is looked up by its name in the configuration.
		retriesEditor = new TableGroupDefaultEditor(config.getGroup("Retries"));
		actionsEditor = new TableGroupDefaultEditor(config.getGroup("Actions"));
		// The fields are filled before their document listeners are attached, so this first fill
		// neither enables the apply button nor writes back to the mail setup.
		senderField.setText(config.getMailSetup().getSender());
		smtpServerField.setText(config.getMailSetup().getSMTPServer());
		
		actionsEditor.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// Each change to a table is applied to its group at once, not held until the apply
				// button is pressed.
				actionsEditor.apply();
				if(!applyButton.isEnabled())
					applyButton.setEnabled(true);
			}			
		});
		retriesEditor.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				retriesEditor.apply();
				if(!applyButton.isEnabled())
					applyButton.setEnabled(true);
			}			
		});
		senderField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				refresh();
			}
			public void removeUpdate(DocumentEvent e) {
				refresh();
			}
			public void changedUpdate(DocumentEvent e) {
				refresh();
			}
			// Every kind of document change, whether an insert, a removal or an attribute change,
			// goes through this one refresh.
			public void refresh() {
				if(!applyButton.isEnabled())
					applyButton.setEnabled(true);
				
				try {
					// Exceptions from setValue are ignored. The apply button has already been
					// enabled either way.
					mailSetup.setValue("Sender", senderField.getText());
				}
				catch(Exception ex) {
					
				}
			}
		});
		
		smtpServerField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				refresh();
			}
			public void removeUpdate(DocumentEvent e) {
				refresh();
			}
			public void changedUpdate(DocumentEvent e) {
				refresh();
			}
			public void refresh() {
				if(!applyButton.isEnabled())
					applyButton.setEnabled(true);
				
				try {
					// Uses the "SMTP" key. Failures are ignored, just as with the sender field.
					mailSetup.setValue("SMTP", smtpServerField.getText());
				}
				catch(Exception ex) {
					
				}
			}
		});
		
		smtpSendMailLabel.setText(resources.getString("BuildActionsPanel.SMTPSendMail"));
		mailAsSenderLabel.setText(resources.getString("BuildActionsPanel.eMailAsSender"));
		infoBorder.setTitleFont(RedundancyPanel.FONT_TITLE);
		retriesBorder.setTitleFont(RedundancyPanel.FONT_TITLE);
		actionsEditor.setBorder(infoBorder);
		retriesEditor.setBorder(retriesBorder);
		
		setLayout(layout);
		// Labels sit in column 0 and fields in column 1. The fields have weightx 1.0 and fill
		// HORIZONTAL, so they take up the extra width.
		add(smtpSendMailLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 3), 0, 0));
		add(mailAsSenderLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 3), 0, 0));
		add(smtpServerField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 3, 5, 5), 0, 0));
		add(senderField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 3, 5, 5), 0, 0));
		
		// Because the fill is HORIZONTAL, the width can still stretch, while the height stays at
		// the fixed 180.
		Dimension d = new Dimension(100, 180);
		actionsEditor.setPreferredSize(d);
		actionsEditor.setMaximumSize(d);
		actionsEditor.setMinimumSize(d);		
		add(actionsEditor, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
		
		// The retries table gets a fixed height of 146 and spans five columns in row 5.
		d = new Dimension(100, 146);
		retriesEditor.setPreferredSize(d);
		retriesEditor.setMaximumSize(d);
		retriesEditor.setMinimumSize(d);
		add(retriesEditor, new GridBagConstraints(0, 5, 5, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
	}
	
	/**
	 * Ends any cell edit still in progress so the value reaches its table model. The null checks
	 * let this run after isolate or after a failed layout.
	 */
	public void stopCellEditingInTable() {
		if (retriesEditor!=null)
			retriesEditor.stopCellEditingInTable();
		if (actionsEditor!=null)
			actionsEditor.stopCellEditingInTable();
	}
}
