package dorvaza.olap.designer;

import dorvaza.olap.mdm.ModelInfo;
import dorvaza.util.I18N;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CubePropertiesPanel extends JPanel {

	protected ModelInfo modelInfo;
	
	protected JTextField domain;
	protected JTextField password;
	protected JTextField author;
	protected JTextField theme;
	protected JTextField organization;
	protected JTextField cathegory;
	protected JTextField keys;
	
	protected JButton applyButton;
	
	private static final I18N messages = DesignerLauncher.resources;
	
	protected static final int DOMAIN_WIDTH = 32;
	/**
	 * Gives 20 columns for author, theme, organization, category and keys, against 32 for the
	 * domain.
	 */
	protected static final int AUTHOR_WIDTH = DOMAIN_WIDTH - 12;
	/**
	 * Evaluates to 31 columns.
	 */
	protected static final int PASSWORD_WIDTH = Math.round(31.0F);
	
	protected static final String BLANK_STRING_LABEL = messages.getString("blankString");
	protected static final String TITLE_DESCRIPTION = messages.getString("titlePropertiesDescription");
	protected static final String DOMAIN_LABEL = messages.getString("domain");
	protected static final String PASSWORD_LABEL = messages.getString("password");
	protected static final String AUTHOR_LABEL = messages.getString("author");
	protected static final String THEME_LABEL = messages.getString("theme");
	protected static final String ORGANIZATION_LABEL = messages.getString("organization");
	protected static final String CATHEGORY_LABEL = messages.getString("cathegory");
	protected static final String KEYS_LABEL = messages.getString("keys");
	protected static final String CANCEL = messages.getString("cancel");
	protected static final String OK = messages.getString("ok");

	// CONSTRUCTOR
	public CubePropertiesPanel(ModelInfo modelInfo, JButton applyButton)
	{
		super();
		this.applyButton = applyButton;
		this.modelInfo = modelInfo;
		
		// A failure while building the layout is only printed, so the panel can be constructed
		// with some or none of its fields; isolate and the listeners then see null fields.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops every reference this panel holds so the model and apply button are no longer reachable
	 * through it. After this call any document listener that fires, or a second buildLayout,
	 * throws NullPointerException, so call it only once the panel is no longer shown or edited.
	 */
	public void isolate() {
		domain = null;
		password = null;
		author = null;
		theme = null;
		organization = null;
		cathegory = null;
		keys = null;
		modelInfo = null;
		applyButton = null;
	}

	/**
	 * Lays the form out as one column of label/field pairs: labels on even rows, their fields on
	 * the following odd row, 14 rows in all. Every getter on modelInfo is called here, so
	 * modelInfo must not be null.
	 */
	void buildLayout()
	{
		setLayout(new GridBagLayout());

		// Labels use topInset and fields use downInset so each label sits tight above its field,
		// with 5 pixels separating one pair from the next.
		Insets topInset = new Insets(5, 10, 0, 10);
		Insets downInset = new Insets(0, 10, 5, 10);
		
		JLabel domLabel = new JLabel(DOMAIN_LABEL);
		// The first label gets a 10-pixel top inset instead of topInset's 5 to leave a margin at
		// the top of the panel.
		this.add(domLabel, new GridBagConstraints(0,  // gridx
				0,  // gridy
				2,  // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.NONE,  // fill
				new Insets(10,10,0, 5), // insets: top, left, bottom, right
				0,  // ipadx
				0));  // ipady
		
		
		domain = new JTextField(modelInfo.getDomain(), DOMAIN_WIDTH);
		// Pressing Enter moves focus to the next component instead of submitting anything.
		domain.addActionListener(new NextFocusListener());
        // weightx 1 with HORIZONTAL fill lets the field stretch to the panel width; the column
        // count only sets its preferred width.
        this.add(domain, new GridBagConstraints(0,  // gridx
				1,  // gridy
				2,  // gridwidth
				1, // gridheight
				1, // weightx
				0,  // weighty
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.HORIZONTAL, // fill
				downInset, // insets: top, left, bottom, right
				0,  // ipadx
				0));  // ipady
		
		
		JLabel pwLabel = new JLabel(PASSWORD_LABEL);
		this.add(pwLabel, new GridBagConstraints(0,  // gridx
				2,  // gridy
				2,  // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.NONE,  // fill
				topInset, // insets: top, left, bottom, right
				0,  // ipadx
				0));  // ipady
		
		// The field is declared as JTextField but built as a JPasswordField so typed characters
		// are masked; the listener below reads it back through getText().
		password = new JPasswordField(modelInfo.getPassword(), PASSWORD_WIDTH);
		password.addActionListener(new NextFocusListener());
        this.add(password, new GridBagConstraints(0,  // gridx
				3,  // gridy
				2,  // gridwidth
				1, // gridheight
				1, // weightx
				0,  // weighty
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.HORIZONTAL, // fill
				downInset, // insets: top, left, bottom, right
				0,  // ipadx
				0));  // ipady
		
		
		
		
        JLabel authorLabel = new JLabel(AUTHOR_LABEL);
        this.add(authorLabel, new GridBagConstraints(0,  // gridx
				4,  // gridy
				2,  // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.NONE,  // fill
				topInset, // insets: top, left, bottom, right
				0,  // ipadx
				0));  // ipady
		
		author = new JTextField(modelInfo.getAuthor(), AUTHOR_WIDTH);
		author.addActionListener(new NextFocusListener());
        this.add(author, new GridBagConstraints(0,  // gridx
				5,  // gridy
				2,  // gridwidth
				1, // gridheight
				1, // weightx
				0,  // weighty
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.HORIZONTAL, // fill
				downInset, // insets: top, left, bottom, right
				0,  // ipadx
				0));  // ipady
		
		
		
		
		
		
		
		JLabel themeLabel = new JLabel(THEME_LABEL);
        this.add(themeLabel, new GridBagConstraints(0,  // gridx
				6,  // gridy
				2,  // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.NONE,  // fill
				topInset, // insets: top, left, bottom, right
				0,  // ipadx
				0));  // ipady
		
		theme = new JTextField(modelInfo.getTheme(), AUTHOR_WIDTH);
		theme.addActionListener(new NextFocusListener());
        this.add(theme, new GridBagConstraints(0,  // gridx
				7,  // gridy
				2,  // gridwidth
				1, // gridheight
				1, // weightx
				0,  // weighty
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.HORIZONTAL, // fill
				downInset, // insets: top, left, bottom, right
				0,  // ipadx
				0));  // ipady
		
		
		
        
        
        JLabel organizationLabel = new JLabel(ORGANIZATION_LABEL);
        this.add(organizationLabel, new GridBagConstraints(0,  // gridx
				8,  // gridy
				2,  // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.NONE,  // fill
				topInset, // insets: top, left, bottom, right
				0,  // ipadx
				0));  // ipady
		
		organization = new JTextField(modelInfo.getOrganization(), AUTHOR_WIDTH);
		organization.addActionListener(new NextFocusListener());
        this.add(organization, new GridBagConstraints(0,  // gridx
				9,  // gridy
				2,  // gridwidth
				1, // gridheight
				1, // weightx
				0,  // weighty
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.HORIZONTAL, // fill
				downInset, // insets: top, left, bottom, right
				0,  // ipadx
				0));  // ipady
		
        
        
        
        
        JLabel cathegoryLabel = new JLabel(CATHEGORY_LABEL);
        this.add(cathegoryLabel, new GridBagConstraints(0,  // gridx
				10,  // gridy
				2,  // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.NONE,  // fill
				topInset, // insets: top, left, bottom, right
				0,  // ipadx
				0));  // ipady
		
		cathegory = new JTextField(modelInfo.getCathegory(), AUTHOR_WIDTH);
		cathegory.addActionListener(new NextFocusListener());
        this.add(cathegory, new GridBagConstraints(0,  // gridx
				11,  // gridy
				2,  // gridwidth
				1, // gridheight
				1, // weightx
				0,  // weighty
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.HORIZONTAL, // fill
				downInset, // insets: top, left, bottom, right
				0,  // ipadx
				0));  // ipady
		
        this.add(new JLabel(KEYS_LABEL), new GridBagConstraints(0,  // gridx
				12,  // gridy
				2,  // gridwidth
				1, // gridheight
				0, // weightx
				0, // weighty
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.NONE,  // fill
				topInset, // insets: top, left, bottom, right
				0,  // ipadx
				0));  // ipady
		
		keys = new JTextField(modelInfo.getKeys(), AUTHOR_WIDTH);
		keys.addActionListener(new NextFocusListener());
        this.add(keys, new GridBagConstraints(0,  // gridx
				13,  // gridy
				2,  // gridwidth
				1, // gridheight
				1, // weightx
				0,  // weighty
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.HORIZONTAL, // fill
				downInset, // insets: top, left, bottom, right
				0,  // ipadx
				0));  // ipady
		        
		
		// The last row takes all leftover weight in both directions so the pairs above stay packed
		// at the top-left instead of spreading out when the panel grows.
		JLabel filler = new JLabel("    ");
		this.add(filler, new GridBagConstraints(0, // gridx
                14,  // gridy
				1,  // gridwidth
				1, // gridheight
				1.0, // weightx
				1.0, // weighty
				GridBagConstraints.NORTHWEST, // anchor
				GridBagConstraints.NONE,  // fill
				new Insets(10,5,10,0), // insets: top, left, bottom, right
				0,  // ipadx
				0));  // ipady
		
		
		// Every edit to a field, including deletions, enables the apply button and writes the new
		// text straight into modelInfo, so the model always mirrors the fields before apply is
		// pressed. Any exception from the setter is swallowed, leaving the model at its previous
		// value while the field shows the new text.
		domain.getDocument().addDocumentListener(new DocumentListener() {
			
			public void insertUpdate(DocumentEvent arg0) {
				refresh();
			}
			public void removeUpdate(DocumentEvent arg0) {
				refresh();
			}
			public void changedUpdate(DocumentEvent arg0) {
				refresh();
			}
			
			public void refresh() {
				// The button is only ever switched on here, never off; disabling it again is left
				// to whoever owns the button.
				if (!applyButton.isEnabled()) {
					applyButton.setEnabled(true);
				}
				try {
					modelInfo.setDomain(domain.getText());
				} catch (Exception e) {}
			}
		});
		
		password.getDocument().addDocumentListener(new DocumentListener() {
			
			public void insertUpdate(DocumentEvent arg0) {
				refresh();
			}
			public void removeUpdate(DocumentEvent arg0) {
				refresh();
			}
			public void changedUpdate(DocumentEvent arg0) {
				refresh();
			}
			
			public void refresh() {
				if (!applyButton.isEnabled()) {
					applyButton.setEnabled(true);
				}
				try {
					// getText() on the password field returns the plain string, which is stored in
					// the model as entered.
					modelInfo.setPassword(password.getText());
				} catch (Exception e) {}
			}
		});
		
		
		author.getDocument().addDocumentListener(new DocumentListener() {
			
			public void insertUpdate(DocumentEvent arg0) {
				refresh();
			}
			public void removeUpdate(DocumentEvent arg0) {
				refresh();
			}
			public void changedUpdate(DocumentEvent arg0) {
				refresh();
			}
			
			public void refresh() {
				if (!applyButton.isEnabled()) {
					applyButton.setEnabled(true);
				}
				try {
					modelInfo.setAuthor(author.getText());
				} catch (Exception e) {}
			}
		});
		
		
		theme.getDocument().addDocumentListener(new DocumentListener() {
			
			public void insertUpdate(DocumentEvent arg0) {
				refresh();
			}
			public void removeUpdate(DocumentEvent arg0) {
				refresh();
			}
			public void changedUpdate(DocumentEvent arg0) {
				refresh();
			}
			
			public void refresh() {
				if (!applyButton.isEnabled()) {
					applyButton.setEnabled(true);
				}
				try {
					modelInfo.setTheme(theme.getText());
				} catch (Exception e) {}
			}
		});
		
		
		organization.getDocument().addDocumentListener(new DocumentListener() {
			
			public void insertUpdate(DocumentEvent arg0) {
				refresh();
			}
			public void removeUpdate(DocumentEvent arg0) {
				refresh();
			}
			public void changedUpdate(DocumentEvent arg0) {
				refresh();
			}
			
			public void refresh() {
				if (!applyButton.isEnabled()) {
					applyButton.setEnabled(true);
				}
				try {
					modelInfo.setOrganization(organization.getText());
				} catch (Exception e) {}
			}
		});
		
		
		cathegory.getDocument().addDocumentListener(new DocumentListener() {
			
			public void insertUpdate(DocumentEvent arg0) {
				refresh();
			}
			public void removeUpdate(DocumentEvent arg0) {
				refresh();
			}
			public void changedUpdate(DocumentEvent arg0) {
				refresh();
			}
			
			public void refresh() {
				if (!applyButton.isEnabled()) {
					applyButton.setEnabled(true);
				}
				try {
					modelInfo.setCathegory(cathegory.getText());
				} catch (Exception e) {}
			}
		});
		
        
		keys.getDocument().addDocumentListener(new DocumentListener() {
			
			public void insertUpdate(DocumentEvent arg0) {
				refresh();
			}
			public void removeUpdate(DocumentEvent arg0) {
				refresh();
			}
			public void changedUpdate(DocumentEvent arg0) {
				refresh();
			}
			
			public void refresh() {
				if (!applyButton.isEnabled()) {
					applyButton.setEnabled(true);
				}
				try {
					modelInfo.setKeys(keys.getText());
				} catch (Exception e) {}
			}
		});
		
	}

	
	// Moves the focus to the next component when Enter is pressed in a text field
	private class NextFocusListener implements ActionListener {
		public void actionPerformed( ActionEvent ae) {
			// The cast is valid because this listener is only registered on the text fields of
			// this panel.
			JTextField area = (JTextField) ae.getSource();
			area.transferFocus();
		}
	}

	
}
