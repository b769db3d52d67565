/*
 * Builds a Swing form that collects a licensee name, an expiry period, a client limit and a
 * module, and turns them into a licence shown in a modal text dialog. The constructor lays out the
 * components and wires the listeners. The Generar button first checks the fields with
 * hasRequiredFields; if they pass, generateLicence packs them into a Restrictions object and hands
 * it with the name to Generator, and showLicence prints the result through writeTo. Each check box
 * enables or disables its field, and the validation and focus rules follow those same states. main
 * runs the panel in a standalone frame.
 */
package dorvaza.licence.basic.gui;

import com.dorvaza.xbeans.XValueDescriptor;
import com.dorvaza.xbeans.combo.XComboBox;
import com.dorvaza.xbeans.combo.XComboBoxModel;
import com.dorvaza.xbeans.text.XTextField;
import com.dorvaza.xbeans.text.model.DecimalFieldModel;

import dorvaza.licence.BasicLicence;
import dorvaza.licence.basic.Generator;
import dorvaza.licence.basic.Information;
import dorvaza.licence.basic.Restrictions;
import dorvaza.util.date.LightCalendar;
import dorvaza.util.date.LightDate;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.JOptionPane;
import dorvaza.util.swing.JTextFieldFilter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Panel to generate licences.
 */
public class GenerationMainPanel extends JPanel
{
	private JCheckBox unlimitedCheckBox;
	private JCheckBox expiresCheckBox;

	private JTextField nameField;
	private XTextField expirationField;
	private XTextField clientsField;
	private JLabel daysLabel = new JLabel("días.");

	private XComboBox moduleComboBox;

	private JButton generateButton;

	private JFrame frame;

	/**
	 * Constructor
	 */
	public GenerationMainPanel(JFrame owner)
	{
		// Every add call below passes GridBagConstraints, so this panel and each nested panel must
		// use GridBagLayout.
		super(new GridBagLayout());
		this.frame = owner;
		// Any exception thrown while building the components is only logged through Log.debug and
		// is not rethrown, so the constructor always returns.
		try
		{
			this.initComponents();
		}
		catch(Exception e)
		{
			Log.debug(e);
		}
	}

	/**
	 * Focus goes straight to the expiry field with its text selected, so typing replaces the
	 * current value.
	 */
	public void requestFocus()
	{
		this.expirationField.selectAll();
		this.expirationField.requestFocus();
	}

	/**
	 * Initialize the UI components
	 */
	void initComponents()
	{
		JLabel nameLabel = new JLabel("Licenciado a:");
		JLabel moduleLabel = new JLabel("Modulo:");
		JLabel clientLabel = new JLabel("No. de Clientes:");

		// Both boxes start checked: clients are unlimited, so the clients field is disabled below,
		// and the licence expires, so the expiry field is editable.
		this.unlimitedCheckBox = new JCheckBox("Sin Limite", true);
		this.expiresCheckBox = new JCheckBox("Expira", true);

		// Each numeric field gets its own model built with the same arguments. Both start at
		// Double 0, and later code casts their values to Double.
		DecimalFieldModel model = new DecimalFieldModel(true, 0, false, false, 5, false, false);
		this.expirationField = new XTextField(model);
		this.expirationField.getXControlModel().setValue(new Double(0));

		model = new DecimalFieldModel(true, 0, false, false, 5, false, false);
		this.clientsField = new XTextField(model);
		this.clientsField.getXControlModel().setValue(new Double(0));
		this.clientsField.setEnabled(false);

		this.nameField = new JTextField();
		this.generateButton = new JButton("Generar");

		JPanel licencePanel = new JPanel(new GridBagLayout());
		// SERVER is the only choice in the list and also the initial selection, so the chosen
		// module is 1 unless the combo value changes.
		List list = new ArrayList();
		list.add(new XValueDescriptor(new Integer(SERVER), SERVER_LABEL, null));
		XComboBoxModel moduleModel = new XComboBoxModel(new Integer(SERVER), list);
		this.moduleComboBox = new XComboBox(moduleModel);

		licencePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		// The numeric anchors are GridBagConstraints constants: 18 is NORTHWEST, 17 WEST and 13
		// EAST. The fill values 0, 2 and 1 mean NONE, HORIZONTAL and BOTH.
		licencePanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 18, 0, new Insets(10, 5, 5, 3), 0, 0));
		licencePanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 18, 2, new Insets(10, 0, 5, 5), 0, 0));
		licencePanel.add(expiresCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 18, 0, new Insets(5, 5, 5, 5), 0, 0));
		// Giving the same preferred, minimum and maximum size keeps GridBagLayout from stretching
		// or shrinking the field.
		this.expirationField.setPreferredSize(new Dimension(60, 21));
		this.expirationField.setMinimumSize(new Dimension(60, 21));
		this.expirationField.setMaximumSize(new Dimension(60, 21));

		JPanel dayPanel = new JPanel(new GridBagLayout());

		dayPanel.add(expirationField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 0, 5, 0), 0, 0));
		dayPanel.add(this.daysLabel, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, 17, 0, new Insets(5, 3, 5, 5), 0, 0));

		licencePanel.add(dayPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 18, 0, new Insets(5, 0, 5, 5), 0, 0));
		moduleComboBox.setPreferredSize(new Dimension(100, 21));
		moduleComboBox.setMinimumSize(new Dimension(100, 21));
		moduleComboBox.setMaximumSize(new Dimension(100, 21));
		licencePanel.add(moduleLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 18, 0, new Insets(5, 5, 5, 3), 0, 0));
		licencePanel.add(moduleComboBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, 18, 0, new Insets(5, 0, 5, 5), 0, 0));
		clientsField.setPreferredSize(new Dimension(70, 21));
		clientsField.setMinimumSize(new Dimension(70, 21));
		clientsField.setMaximumSize(new Dimension(70, 21));

		licencePanel.add(clientLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 5, 10, 3), 0, 0));

		JPanel clientPanel = new JPanel(new GridBagLayout());

		clientPanel.add(unlimitedCheckBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 17, 0, new Insets(5, 5, 5, 5), 0, 0));
		clientPanel.add(clientsField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 17, 0, new Insets(5, 5, 5, 5), 0, 0));

		licencePanel.add(clientPanel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, 18, 0, new Insets(5, 5, 10, 3), 0, 0));

		this.add(licencePanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, 18, 1, new Insets(5, 5, 0, 5), 0, 0));
		this.add(generateButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 13, 0, new Insets(5, 5, 5, 5), 0, 0));

		// Listeners are attached last because the anonymous classes read fields that must already
		// be built.
		this.addListeners();
	}

	/**
	 * Add listeners.
	 */
	private void addListeners()
	{
		this.generateButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// When a field is missing, the error dialog is modal, and
						// focusMissingField runs only after the user dismisses it.
						if(hasRequiredFields())
						{
							generateLicence();
						}
						else
						{
							JOptionPane.error(frame, "Faltan datos", "Error");
							focusMissingField();
						}
					}
				});

		this.expiresCheckBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// The check box state enables or disables both the field and its label.
						// When the box is re-checked, the field text is selected and takes focus,
						// ready for a new value.
						boolean state = ((JCheckBox)e.getSource()).isSelected();
						expirationField.setEnabled(state);
						daysLabel.setEnabled(state);

						if(state)
						{
							expirationField.selectAll();
							expirationField.requestFocus();
						}
					}
				});

		this.unlimitedCheckBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						JCheckBox checkBox = (JCheckBox)e.getSource();
						// This is the opposite of the expiry box: the client count can be edited
						// only while "Sin Limite" is unchecked.
						clientsField.setEnabled(!checkBox.isSelected());
						if(!checkBox.isSelected())
						{
							clientsField.selectAll();
							clientsField.requestFocus();
						}
					}
				});
	}

	/**
	 * Generates and shows the generated licence to the user.
	 */
	private void generateLicence()
	{
		// expiration stays 0 when the box is unchecked or the field has no value.
		int expiration = 0;

		if(this.expiresCheckBox.isSelected())
		{
			if(this.expirationField.getXControlModel().getValue() != null)
			{
				// intValue truncates the Double, so 30.7 becomes 30.
				expiration = ((Double)this.expirationField.getXControlModel().getValue()).intValue();
			}
		}

		Generator generator = new Generator();
		Restrictions restrictions = new Restrictions();

		// Today's date is shifted by expiration through LightCalendar.add, and the shifted date is
		// then measured from 1 January 1997.
		LightDate now = new LightDate((new Date()));
		LightCalendar.add(now, 0, expiration);

		// Math.abs makes the count non-negative whichever argument order getDifference expects.
		// Restrictions.getExpirationDate later adds this count back onto 1 January 1997.
		int expirationGIThan1997 = Math.abs(LightCalendar.getDifference(0, now, new LightDate(1, 1, 1997)));
		int module = ((Integer)this.moduleComboBox.getXControlModel().getValue()).intValue();

		// The count is stored only when the box is checked and expiration is nonzero. Otherwise 0
		// is stored, which Restrictions.expires reads as never expiring; for example, a checked
		// box with 0 gives a licence that never expires.
		restrictions.setExpiresOn((expiration != 0) && this.expiresCheckBox.isSelected() ? expirationGIThan1997 :  0);

		int maxClients = 0;
		// With unlimited checked, the 0 stays and writeTo prints "Unlimited". Otherwise the Double
		// cast depends on hasRequiredFields having already confirmed that the value is not null.
		if(!this.unlimitedCheckBox.isSelected())
		{
			maxClients = ((Double)this.clientsField.getXControlModel().getValue()).intValue();
		}

		restrictions.setMaxClients(maxClients);
		// setModules turns the module index into a bit, so SERVER (1) is stored as 1 << 1 = 2, and
		// getModules turns that back into {1}.
		restrictions.setModules(new int[]{module});

		String name = this.nameField.getText();
		BasicLicence licence = generator.generateLicence(new Information(name, restrictions));

		this.showLicence(licence);
	}

	/**
	 * Checks that the required fields have values.
	 */
	private boolean hasRequiredFields()
	{
		// The name must be non-empty, where a string of spaces still passes. An expiry value is
		// required only while Expira is checked, and a client count only while Sin Limite is
		// unchecked.
		return (!this.nameField.getText().equals("")) &&
			   (!this.expiresCheckBox.isSelected() || (this.expirationField.getXControlModel().getValue() != null)) &&
			   (this.unlimitedCheckBox.isSelected() || (this.clientsField.getXControlModel().getValue() != null));
	}

	/**
	 * Moves the focus to the first required field without a value.
	 */
	private void focusMissingField()
	{
		// The checks follow the same order as hasRequiredFields, so focus lands on the first
		// condition that failed.
		if(this.nameField.getText().equals(""))
		{
			this.nameField.requestFocus();
		}
		else if(this.expiresCheckBox.isSelected() && (this.expirationField.getXControlModel().getValue() == null))
		{
			this.expirationField.selectAll();
			this.expirationField.requestFocus();
		}
		else if(!this.unlimitedCheckBox.isSelected() && (this.clientsField.getXControlModel().getValue() == null))
		{
			this.clientsField.selectAll();
			this.clientsField.requestFocus();
		}
	}

	/**
	 * Shows the licence to the user.
	 */
	private void showLicence(BasicLicence licence)
	{
		StringBuffer sb = new StringBuffer();
		StringWriter sw = new StringWriter();

		// The licence text is collected in memory, and flush pushes any buffered output into sw
		// before it is read.
		PrintWriter pw = new PrintWriter(sw);
		licence.writeTo(pw);
		pw.flush();

		String str = sw.toString();

		// The dialog is modal, so setVisible blocks the button handler until the user closes it.
		JDialog dlg = new JDialog(frame, "License", true);

		JTextArea area = new JTextArea(str);
		dlg.getContentPane().add(new JScrollPane(area));
		dlg.setSize(350, 160);
		GUIUtilities.setLocation(frame, dlg);
		dlg.setVisible(true);
	}

	/**
	 * Main test method
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame("Generador de Licencias");
		frame.getContentPane().add(new GenerationMainPanel(frame));
		frame.setSize(new Dimension(350, 240));
		GUIUtilities.setLocation(frame);

		frame.addWindowListener(new WindowAdapter()
				{
					public void windowClosing(WindowEvent e)
					{
						// Closing the frame ends the whole JVM, which suits only standalone use.
						System.exit(0);
					}
				});

		frame.setVisible(true);
	}

	/**
	 * An empty subclass that adds only the UIResource marker to the basic combo editor.
	 */
	static class UIResource extends BasicComboBoxEditor implements javax.swing.plaf.UIResource
	{}

	class MyCellRenderer extends DefaultListCellRenderer
	{
		/**
		 * Constructor
		 */
		MyCellRenderer()
		{
		}

		/**
		 * Shows the label for the value of the cell.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// value is cast to Integer. Only ALL_CLIENTS gets a label and every other value shows
			// as blank text, SERVER included.
			switch(((Integer)value).intValue())
			{
				case ALL_CLIENTS:
					this.setText(ALL_CLIENTS_LABEL);
					break;
				default:
					this.setText("");
			}
			return this;
		}
	}

	/**
	 * Combo box editor that only accepts letters and digits.
	 */
	class MyComboBoxEditor implements ComboBoxEditor, FocusListener
	{
		protected JTextField editor;

		/**
		 * Constructor
		 */
		public MyComboBoxEditor()
		{
			// The editor is a 9-column text field whose document is a JTextFieldFilter built from
			// the letters and digits listed.
			editor = new BorderlessTextField("", 9);

			JTextFieldFilter filter = new JTextFieldFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
			editor.setDocument(filter);
		}

		public Component getEditorComponent()
		{
			return editor;
		}

		public void setItem(Object anObject)
		{
			if(anObject != null)
			{
				editor.setText(anObject.toString());
			}
			else
			{
				editor.setText("");
			}
		}

		public Object getItem()
		{
			// Returns the current text as a String rather than the object passed to setItem.
			return editor.getText();
		}

		/**
		 * Selects the text and requests the focus for the editor.
		 */
		public void selectAll()
		{
			editor.selectAll();
			editor.requestFocus();
		}

		public void focusGained(FocusEvent e)
		{
		}

		public void focusLost(FocusEvent e)
		{
		}

		public void addActionListener(ActionListener l)
		{
			editor.addActionListener(l);
		}

		public void removeActionListener(ActionListener l)
		{
			editor.removeActionListener(l);
		}
	}

	/**
	 * BorderLessTextField
	 */
	class BorderlessTextField extends javax.swing.JTextField
	{
		public BorderlessTextField(String s, int i)
		{
			super(s, i);

		}

	}

	/**
	 * ALL_CLIENTS and SERVER are the integer values that MyCellRenderer and the module combo
	 * compare against.
	 */
	public static final int ALL_CLIENTS = 0;

	public static final int SERVER = 1;

	public static final String SERVER_LABEL = "Servidor";

	public static final String ALL_CLIENTS_LABEL = "Sin Limite";
}
