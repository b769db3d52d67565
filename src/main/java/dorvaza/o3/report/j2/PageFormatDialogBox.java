/*
 * Shows a modal page-setup dialog where the user picks a paper size, an orientation and four
 * margins in inches, and previews them. On accept it builds a `java.awt.print.PageFormat` from
 * those choices. Every edit is sent as a named property-change event through `changeSupport` to
 * `PreviewComponent`, which is created here and redraws itself. The paper size, orientation,
 * margins and resulting `PageFormat` are static fields. Each new dialog therefore starts from the
 * values last accepted in any instance, and `getPageFormat` returns them. Callers show the dialog,
 * which blocks until a button hides it, then check `isCancelPressed` before using `getPageFormat`.
 */
package dorvaza.o3.report.j2;

import dorvaza.util.I18N;
import dorvaza.util.app.program.ToolBar;
import dorvaza.util.swing.JTextFieldFilter;
import dorvaza.wt.basic.RadioButtonPanel;
import dorvaza.wt.print.PageInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class PageFormatDialogBox extends JDialog implements ActionListener {

	/**
	 * Only the accept branch of `actionPerformed` clears this flag, so cancel or closing the
	 * window leaves it true.
	 */
	private boolean cancelPressed = true;

	/**
	 * A fixed US locale writes margins with a dot as the decimal separator, whatever the default
	 * locale is.
	 */
	private NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

	public static I18N resources =
		new I18N("dorvaza.o3.browser.msg.dialogsBrowser");

	private transient PropertyChangeSupport changeSupport =
		new PropertyChangeSupport(this);

	/**
	 * Margins are in inches and default to 1. Being static, they carry the last accepted values
	 * into the next dialog.
	 */
	private static double rightMargin = 1.0, leftMargin = 1.0, topMargin = 1.0, bottomMargin = 1.0;

	//cuando inicia el dialogo el orden es portrait = 1
	private static int orientation = PageFormat.PORTRAIT;

	// select the default size (Carta) of paper = 0
	private static int selectedSize = 0;

	private JButton acceptButton, cancelButton;

	private JPanel auxPanel, mainPanel;

	/**
	 * This is shared by all instances and only changed on accept; `getPageFormat` hands out this
	 * same object.
	 */
	private static PageFormat pageFormat=new PageFormat();

	private RadioButtonPanel orientationPanel = new RadioButtonPanel();

	private JTextField
		leftMarginField = new JTextField(),
		rightMarginField = new JTextField(),
		topMarginField = new JTextField(),
		bottomMarginField = new JTextField();

	private String paperNames[] = {resources.getString("PrintSelectionDialog.paper.Letter"),
											resources.getString("PrintSelectionDialog.paper.Legal"),
											resources.getString("PrintSelectionDialog.paper.A4"),
											resources.getString("PrintSelectionDialog.paper.A5"),
											resources.getString("PrintSelectionDialog.paper.B5"),
											resources.getString("PrintSelectionDialog.paper.Ledger"),
											resources.getString("PrintSelectionDialog.paper.Especial")};

	/**
	 * Paper sizes in points, matched by position to `paperNames`; both arrays hold 7 entries. The
	 * combo index picks the entry here and in `PreviewComponent`.
	 */
	protected static Rectangle elementsComboSize[] = {	PageInfo.MEDIA_letter,
																   				  PageInfo.MEDIA_legal,
																   				  PageInfo.MEDIA_a4,
																   				  PageInfo.MEDIA_a5,
																   				  PageInfo.MEDIA_b5,
																   				  PageInfo.MEDIA_ledger,
																   				  PageInfo.MEDIA_11x17};

	private JComboBox paperCombo = new JComboBox(paperNames);

	public PageFormatDialogBox(JFrame parent) {
		super(parent, resources.getString("PageFormatDialogBox.title"), true);

		setResizable(false);
		// The old value -1 never equals a real index, so `PropertyChangeSupport` always delivers
		// the event.
		paperCombo.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int paperIndex = paperCombo.getSelectedIndex();
					changeSupport.firePropertyChange(
										"changeSize",
										-1,
										paperIndex);
				}
			});
		TitledBorder p_papers_with_boder =
			new TitledBorder(resources.getString("PrintSelectionDialog.paperSize"));
		p_papers_with_boder.setTitleFont(new Font("Dialog", Font.BOLD, 12));

		TitledBorder marginSectionTitle =
			new TitledBorder(resources.getString("PageFormatDialogBox.margin"));
		marginSectionTitle.setTitleFont(new Font("Dialog", Font.BOLD, 12));

		orientationPanel.setItems(
				new String[] {
					resources.getString("PrintSelectionDialog.portrait")+"#Integer##"+PageFormat.PORTRAIT ,
					resources.getString("PrintSelectionDialog.landscape")+"#Integer##"+PageFormat.LANDSCAPE,
				});

		orientationPanel.setOrientation(SwingConstants.VERTICAL);
		orientationPanel.setTitledBorder(resources.getString("PrintSelectionDialog.orientation"));

		JPanel marginPanel = new JPanel(new GridBagLayout());
		marginPanel.setBorder(marginSectionTitle);

		JLabel
			leftLabel = new JLabel(resources.getString("PageFormatDialogBox.left")),
			rightLabel = new JLabel(resources.getString("PageFormatDialogBox.rigth")),
			topLabel = new JLabel(resources.getString("PageFormatDialogBox.top")),
			bottomLabel = new JLabel(resources.getString("PageFormatDialogBox.bottom"));

		marginPanel.add(
			leftLabel,
			new GridBagConstraints(
				0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0
			)
		);

		marginPanel.add(
			rightLabel,
			new GridBagConstraints(
				0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0
			)
		);

		marginPanel.add(
			topLabel,
			new GridBagConstraints(
				2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0
			)
		);

		marginPanel.add(
			bottomLabel,
			new GridBagConstraints(
				2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0
			)
		);

		// Each field gets a float-filtering document, but text can still be empty or otherwise
		// unparsable. The parsing code further down falls back for that case.
		leftMarginField.setDocument(new JTextFieldFilter(JTextFieldFilter.FLOAT));
		rightMarginField.setDocument(new JTextFieldFilter(JTextFieldFilter.FLOAT));
		topMarginField.setDocument(new JTextFieldFilter(JTextFieldFilter.FLOAT));
		bottomMarginField.setDocument(new JTextFieldFilter(JTextFieldFilter.FLOAT));

		marginPanel.add(
			leftMarginField,
			new GridBagConstraints(
				1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0
			)
		);

		marginPanel.add(
			rightMarginField,
			new GridBagConstraints(
				1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0
			)
		);

		marginPanel.add(
			topMarginField,
			new GridBagConstraints(
				3, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0
			)
		);

		marginPanel.add(
			bottomMarginField,
			new GridBagConstraints(
				3, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0
			)
		);

		// The raw text is sent on every key release. The preview ignores text it cannot parse, and
		// a null old value makes each event fire.
		leftMarginField.addKeyListener(
			new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					changeSupport.firePropertyChange(
									"changeLeftMargin",
									null,
									leftMarginField.getText());
				}
			}
		);

		rightMarginField.addKeyListener(
			new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					changeSupport.firePropertyChange(
										"changeRigthMargin",
										null,
										rightMarginField.getText());
				}
			}
		);

		topMarginField.addKeyListener(
			new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					changeSupport.firePropertyChange(
										"changeTopMargin",
										null,
										topMarginField.getText());
				}
			}
		);

		bottomMarginField.addKeyListener(
			new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					changeSupport.firePropertyChange(
										"changeBottomMargin",
										null,
										bottomMarginField.getText());
				}
			}
		);

		// Text is written through a NumberFormat with a dot decimal separator, so new Double can
		// read it back.
		leftMarginField.setText(numberFormat.format(leftMargin));
		rightMarginField.setText(numberFormat.format(rightMargin));
		topMarginField.setText(numberFormat.format(topMargin));
		bottomMarginField.setText(numberFormat.format(bottomMargin));

		// The dialog is centred on screen; e.g. on a 1920x1080 screen it goes to (770, 310).
		int dlgWidth = 380, dlgHeight = 460;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		setBounds(
			(screenSize.width - dlgWidth) / 2,
			(screenSize.height - dlgHeight) / 2,
			dlgWidth,
			dlgHeight
		);

		getContentPane().setLayout(new BorderLayout());

		JPanel aux = new JPanel(new GridBagLayout());
		aux.setBorder(p_papers_with_boder);
		aux.add(
			paperCombo,
			new GridBagConstraints(
				0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0
			)
		);

		mainPanel = new JPanel(new GridBagLayout());

		auxPanel = new JPanel(new GridBagLayout());

		auxPanel.add(
			aux,
			new GridBagConstraints(
				0, 0, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0
			)
		);

		auxPanel.add(
			orientationPanel,
			new GridBagConstraints(
				0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0
			)
		);

		auxPanel.add(
			marginPanel,
			new GridBagConstraints(
				1, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 0, 5, 5), 0, 0
			)
		);

		TitledBorder previewBorder =
			new TitledBorder(resources.getString("PageFormatDialogBox.preview"));
		previewBorder.setTitleFont(new Font("Dialog", Font.BOLD, 12));
		// The preview registers its listener on this dialog in its own constructor. It must exist
		// before the initial events fired at the end of this constructor.
		JComponent previewComponent=new PreviewComponent(this);
		previewComponent.setBorder(previewBorder);
		Dimension dim=new Dimension(300, 160);
		previewComponent.setPreferredSize(dim);
		previewComponent.setMaximumSize(dim);
		previewComponent.setMinimumSize(dim);

		mainPanel.add(
			previewComponent,
			new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 10, 0, 10), 0, 0
			)
		);

		mainPanel.add(
			auxPanel,
			new GridBagConstraints(
				0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0
			)
		);

		getContentPane().add("Center", mainPanel);

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));

		buttonsPanel.add(
			acceptButton =
				new JButton(resources.getString("PrintSelectionDialog.accept")));

		buttonsPanel.add(
			cancelButton =
				new JButton(resources.getString("PrintSelectionDialog.cancel")));

		acceptButton.setActionCommand("accept");

		JPanel southPanel = new JPanel();

		southPanel.setLayout(new BorderLayout());

		southPanel.setBorder(
			new ToolBar.EdgeBorder(SwingConstants.NORTH)
		);

		southPanel.add("East", buttonsPanel);

		getContentPane().add("South", southPanel);

		acceptButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// The stored orientation is set before `MyPCL` is attached, so this initial selection does
		// not swap the margin fields.
		orientationPanel.setSelectedValue(new Integer(orientation));
		orientationPanel.addPropertyChangeListener(new MyPCL());
		// Selecting the stored paper index runs the combo listener, which sends `changeSize`. The
		// four fires below then push the starting margins into the preview.
		paperCombo.setSelectedIndex(selectedSize);
		changeSupport.firePropertyChange("changeBottomMargin",null,bottomMarginField.getText());
		changeSupport.firePropertyChange("changeTopMargin",null,topMarginField.getText());
		changeSupport.firePropertyChange("changeLeftMargin",null,leftMarginField.getText());
		changeSupport.firePropertyChange("changeRigthMargin",null,rightMarginField.getText());

	}

	/**
	 * Only the accept button commits anything; any source hides the dialog at the end, which
	 * returns control from the modal `setVisible(true)`.
	 */
	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();
		if (o instanceof JButton) {
			String actionCommand = ((JButton)o).getActionCommand();

			if (actionCommand.equals("accept")) {
				orientation = ((Integer)orientationPanel.getSelectedValue()).intValue();
				int selectedIndex = paperCombo.getSelectedIndex();
				selectedSize = selectedIndex;
				cancelPressed = false;

				// Text that `Double` cannot parse, such as an empty field, is replaced by the
				// 1-inch default for that margin.
				try {
					rightMargin = (new Double(rightMarginField.getText())).doubleValue();
				}
				catch (NumberFormatException exception) {
					rightMargin = 1.0;
				}

				try {
					leftMargin = (new Double(leftMarginField.getText())).doubleValue();
				}
				catch (NumberFormatException exception) {
					leftMargin = 1.0;
				}

				try {
					topMargin = (new Double(topMarginField.getText())).doubleValue();
				}
				catch (NumberFormatException exception) {
					topMargin = 1.0;
				}

				try {
					bottomMargin = (new Double(bottomMarginField.getText())).doubleValue();
				}
				catch (NumberFormatException exception) {
					bottomMargin = 1.0;
				}

				// The orientation goes on the `PageFormat`, while the `Paper` below keeps the
				// unrotated size of the chosen entry.
				pageFormat.setOrientation(orientation);
				Paper paper = new Paper();
				paper.setSize(
					elementsComboSize[selectedIndex].getWidth(),
					elementsComboSize[selectedIndex].getHeight()
				);

				// `xIni` and `yanc` are the margins subtracted from the paper width; `yIni` and
				// `yFin` are the ones subtracted from its height.
				double
					yIni = topMargin,
					yFin = bottomMargin,
					yanc = rightMargin,
					xIni = leftMargin;

				// In landscape the paper is still described in portrait coordinates, so the fields
				// are remapped. Right becomes the top offset, top the left offset, left the bottom
				// margin and bottom the right margin.
				if (orientation == PageFormat.LANDSCAPE) {
					yIni = rightMargin;
					xIni = topMargin;
					yFin = leftMargin;
					yanc = bottomMargin;
				}

				// Inches become points at 72 per inch. E.g. a width of 612 with 1-inch side
				// margins leaves 612 - 72*2 = 468.
				paper.setImageableArea(
					72 * xIni, 72 * yIni,
					elementsComboSize[selectedIndex].getWidth() - 72 * (xIni + yanc),
					elementsComboSize[selectedIndex].getHeight() - 72 * (yIni + yFin)
				);

				pageFormat.setPaper(paper);
			}
		}
		setVisible(false);
	}

	//Esta funcion quita un PropertyChangeListener del componente
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(listener);
	}

	//Esta funcion agrega un PropertyChangeListener al componente
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(listener);
	}

	//Retorna el objeto que indica como se configura la informacion de la pagina
	protected static PageFormat getPageFormat()
	{
			return pageFormat;
		}

		/**
		 * True unless the last closing of this dialog came from the accept button.
		 */
		public boolean isCancelPressed() {
			return cancelPressed;
		}

		//Al cambiar la orientacion intercambia los margenes izquierdo/superior y derecho/inferior
		class MyPCL implements PropertyChangeListener
	{
		/**
		 * Runs on each orientation change and swaps left with top and right with bottom. A margin
		 * typed for one edge thus stays on the same physical edge after the page turns. Each swap
		 * is sent to the preview.
		 */
		public void propertyChange(PropertyChangeEvent evt)
		{
			String auxMagin=leftMarginField.getText();
			leftMarginField.setText(topMarginField.getText());
			changeSupport.firePropertyChange(
							"changeLeftMargin",
							null,
							leftMarginField.getText());
			topMarginField.setText(auxMagin);
			changeSupport.firePropertyChange(
							"changeTopMargin",
							null,
							topMarginField.getText());
			auxMagin=rightMarginField.getText();
			rightMarginField.setText(bottomMarginField.getText());
			changeSupport.firePropertyChange(
										"changeRigthMargin",
										null,
										rightMarginField.getText());
			bottomMarginField.setText(auxMagin);
			changeSupport.firePropertyChange(
							"changeBottomMargin",
							null,
							bottomMarginField.getText());
			// The old value -1 differs from both orientation constants, so the event always fires;
			// the preview then switches its drawing.
			changeSupport.firePropertyChange(
							"changeOrientation",
							new Integer(-1),
							(Integer)orientationPanel.getSelectedValue());
		}
	}
}
