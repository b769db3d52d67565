/*
 * Builds the cube editor's general tab: a blank-string field, error-mode and build-input-set
 * combos, table editors for the parameter set and the input sets, and a configuration box with
 * block size, cache limits, compression and merge/split size. The constructor runs buildUI, which
 * first calls initListeners to create the combos and editors from the CubeGeneralModel and wire
 * them, and then lays everything out. Edits flow from widgets into the model through key, action
 * and document listeners. Model property events flow back through CheckBoxListener to keep the two
 * check boxes in step. Table edits are applied, then the cube definition fires its properties
 * event and is marked as changed.
 */
package dorvaza.olap.designer;

import dorvaza.config.GUI.TableGroupDefaultEditor;
import dorvaza.util.I18N;
import dorvaza.util.PropertyChange;
import dorvaza.util.swing.DecimalField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class CubeGeneralPanel extends JPanel {

	protected static I18N resources;

	static {
		// The static initializer runs before any instance field initializer, so the TitledBorders
		// and check box labels below can already read resources.
		resources = new I18N("dorvaza.olap.designer.msg.designer");
	}

	TitledBorder parametersBorder = new TitledBorder(resources.getString("CubeGeneralPanel.parameters"));

	TitledBorder inputSetsBorder = new TitledBorder(resources.getString("CubeGeneralPanel.inputSets"));

	TitledBorder configBorder = new TitledBorder(resources.getString("CubeGeneralPanel.config"));

	JPanel paramsPanel = new JPanel();

	JLabel nullValuesLabel = new JLabel();

	JLabel errorModeLabel = new JLabel();

	JLabel buildInputSetLabel = new JLabel();

	JLabel diskBlockSizeLabel = new JLabel();

	JLabel maxCacheLabel = new JLabel();

	JLabel minCacheLabel = new JLabel();

	/**
	 * This combo and isCombo are placeholders that initListeners replaces with combos backed by
	 * the model's combo models.
	 */
	JComboBox errorModeCombo = new JComboBox();

	JComboBox isCombo = new JComboBox();

	/**
	 * Written only by MyDocumentListener.calculateValue.
	 */
	private double lastValue = 0;

	JTextField blankStringField = new JTextField();

	DecimalField blockSizeField = new DecimalField(0, 12, NumberFormat.getNumberInstance());

	DecimalField minCacheField = new DecimalField(0, 12, NumberFormat.getNumberInstance());

	DecimalField maxCacheField = new DecimalField(0, 12, NumberFormat.getNumberInstance());

	GridBagLayout paramsLayout = new GridBagLayout();

	GridBagLayout panelLayout = new GridBagLayout();

	TableGroupDefaultEditor paramSetEditor;

	TableGroupDefaultEditor inputSetsEditor;

	CubeGeneralModel generalModel;

	JCheckBox compressionBox = new JCheckBox(resources.getString("CubeGeneralPanel.useCompression"));

	JCheckBox mergeBox = new JCheckBox(resources.getString("CubeGeneralPanel.merge"), false);

	final DecimalField splitSizeField = new DecimalField(0, 12, NumberFormat.getNumberInstance());

	final JLabel numberOfTuplesLabel = new JLabel(resources.getString("CubeGeneralPanel.numberOfTuples"));

	/**
	 * Any exception thrown while building is printed and swallowed, which can leave a partly built
	 * panel.
	 */
	public CubeGeneralPanel(CubeGeneralModel generalModel) {
		super();
		this.generalModel = generalModel;
		try {
			buildUI();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * The anonymous listeners read the generalModel field, so a callback that fires after this
	 * would see null.
	 */
	public void isolate() {
		paramSetEditor = null;
		inputSetsEditor = null;
		generalModel = null;
	}

	void initListeners() {
		// The combos are replaced here, before buildUI sizes and adds them; doing the layout first
		// would place the discarded placeholder combos.
		errorModeCombo = new JComboBox(generalModel.getErrorModeComboModel());
		isCombo = new JComboBox(generalModel.getISComboModel());
		// The combo is enabled only when the cube definition asks for a selection; this is
		// re-evaluated after each input set edit.
		isCombo.setEnabled(generalModel.getNeedsISSelection());
		paramSetEditor = new TableGroupDefaultEditor(generalModel.getModelConfig().getParamSetDef());
		inputSetsEditor = new TableGroupDefaultEditor(generalModel.getModelConfig().getGroup("InputSets"));
		blockSizeField.addKeyListener(new OnlyNumbers(blockSizeField, generalModel, "blockSize"));
		minCacheField.addKeyListener(new OnlyNumbers(minCacheField, generalModel, "minCache"));
		maxCacheField.addKeyListener(new OnlyNumbers(maxCacheField, generalModel, "maxCache"));
		maxCacheField.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
				// When focus leaves, a maximum cache below 1000 is raised to 1000, so typing 500
				// leaves 1000 in the field.
				if (maxCacheField.getValue() < 1000)
					maxCacheField.setValue(1000);
			}

			public void focusGained(FocusEvent e) {
			}
		});

		// The split field uses OnlyNumbers2 so that the -1 "no split" marker is never displayed.
		splitSizeField.addKeyListener(new OnlyNumbers2(splitSizeField, generalModel, "splitSize"));

		// Each CheckBoxListener registers itself with the model and sets the box's initial state.
		// It is also a property listener of the box itself, but it reacts only to events named
		// "compression" or "splitSize".
		compressionBox.addPropertyChangeListener(new CheckBoxListener(compressionBox, generalModel, "compression"));
		mergeBox.addPropertyChangeListener(new CheckBoxListener(mergeBox, generalModel, "splitSize"));

		compressionBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The model then fires "compression" back, and CheckBoxListener sets the box to
				// the same selection again.
				generalModel.setCompression(compressionBox.isSelected());
			}
		});
		paramSetEditor.addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
				// The edits are pushed into the parameter set before the change is announced, so
				// listeners see the new values.
				paramSetEditor.apply();
				generalModel.getCubeDefUI().fireCubeDefPropertiesChangeEvent();
				generalModel.getCubeDefUI().setCubeDefChanged(true);
			}
		});

		inputSetsEditor.addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
				// Input set edits can change which sets exist, so the combo contents and its
				// enabled state are refreshed before the change is announced.
				inputSetsEditor.apply();
				generalModel.refreshISComboModel();
				isCombo.setEnabled(generalModel.getNeedsISSelection());
				generalModel.getCubeDefUI().fireCubeDefPropertiesChangeEvent();
				generalModel.getCubeDefUI().setCubeDefChanged(true);
			}
		});

		// The initial text is set before the document listener is attached, so loading the value
		// does not write it back to the model.
		blankStringField.setText(generalModel.getBlankString());
		blankStringField.getDocument().addDocumentListener(new DocumentListener() {

			public void insertUpdate(DocumentEvent e) {
				refresh();
			}

			public void removeUpdate(DocumentEvent e) {
				refresh();
			}

			public void changedUpdate(DocumentEvent e) {
				refresh();
			}

			// Every insert or removal writes the whole text to the model, and any failure is
			// ignored.
			public void refresh() {
				try {
					generalModel.setBlankString(blankStringField.getText());
				} catch (Exception e) {
				}
			}

		});
	}

	void buildUI() throws Exception {
		// initListeners must run first because it creates the combos and editors that the rest of
		// this method sizes and adds.
		initListeners();
		parametersBorder.setTitleFont(RedundancyPanel.FONT_TITLE);
		inputSetsBorder.setTitleFont(RedundancyPanel.FONT_TITLE);
		configBorder.setTitleFont(RedundancyPanel.FONT_TITLE);
		blankStringField.setHorizontalAlignment(JTextField.RIGHT);
		nullValuesLabel.setText(resources.getString("CubeGeneralPanel.forNullvalues"));
		errorModeLabel.setText(resources.getString("CubeGeneralPanel.errorMode"));
		buildInputSetLabel.setText(resources.getString("CubeGeneralPanel.buildInputSet"));
		Dimension dim = new Dimension(130, 20);
		errorModeCombo.setMaximumSize(dim);
		errorModeCombo.setPreferredSize(dim);
		errorModeCombo.setMinimumSize(dim);
		isCombo.setMaximumSize(dim);
		isCombo.setPreferredSize(dim);
		isCombo.setMinimumSize(dim);
		inputSetsEditor.setBorder(inputSetsBorder);
		paramSetEditor.setBorder(parametersBorder);
		paramsPanel.setLayout(paramsLayout);
		paramsPanel.setBorder(configBorder);
		diskBlockSizeLabel.setText(resources.getString("CubeGeneralPanel.diskBlockSize"));
		maxCacheLabel.setText(resources.getString("CubeGeneralPanel.maxCache"));
		minCacheLabel.setText(resources.getString("CubeGeneralPanel.minCache"));

		blockSizeField.setPreferredSize(new Dimension(50, 19));
		blockSizeField.setMinimumSize(new Dimension(50, 19));

		this.setLayout(panelLayout);

		// Grid layout: row 0 holds the blank-string label and field and the error-mode label and
		// combo. Row 1 holds the build input set. Row 2 holds the parameter table across five
		// columns, weighted to take the extra space. Row 3 has the input sets editor on the left
		// and the configuration box on the right.
		this.add(nullValuesLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
				10, 10, 0, 0), 0, 0));
		this.add(blankStringField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 3, 0, 25), 0, 0));
		this.add(errorModeLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
				10, 0, 5, 0), 0, 0));
		this.add(buildInputSetLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 6, 9));

		this.add(errorModeCombo, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 3, 5, 10), 0, 0));
		this.add(isCombo, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0,
				25), 0, 0));
		Dimension dim1 = new Dimension(220, 160);
		inputSetsEditor.setMinimumSize(dim1);
		inputSetsEditor.setPreferredSize(dim1);
		inputSetsEditor.setMaximumSize(dim1);
		this.add(inputSetsEditor, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
				new Insets(5, 5, 10, 5), 0, 0));
		this.add(paramSetEditor, new GridBagConstraints(0, 2, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6,
				5, 0, 5), 0, 0));
		this.add(paramsPanel, new GridBagConstraints(2, 3, 4, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5,
				0, 10, 5), 0, 0));
		// Inside the configuration box, labels sit in column 0 and fields in column 3, on rows 0
		// to 2 for block size, minimum cache and maximum cache; the check box subpanel goes on row
		// 4.
		paramsPanel.add(diskBlockSizeLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));
		paramsPanel.add(minCacheLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));
		paramsPanel.add(maxCacheLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 0), 0, 0));
		paramsPanel.add(blockSizeField, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 3, 0, 3), 0, 0));
		paramsPanel.add(maxCacheField, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 3, 0, 3), 0, 0));
		paramsPanel.add(minCacheField, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 3, 0, 3), 0, 0));

		// The subpanel reuses the paramsLayout instance. With the default EdgeBorder, a lowered
		// line is drawn along its top edge.
		JPanel panel = new JPanel(paramsLayout);
		panel.setBorder(new EdgeBorder());

		panel.add(compressionBox, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
				10, 3, 0, 3), 0, 0));
		panel.add(mergeBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 3,
				0, 3), 0, 0));
		Dimension didi = new Dimension(75, 20);
		splitSizeField.setPreferredSize(didi);
		splitSizeField.setMinimumSize(didi);
		splitSizeField.setMaximumSize(didi);
		panel.add(splitSizeField, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
				3, 0, 3), 0, 0));
		panel.add(numberOfTuplesLabel, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 3, 0, 3), 0, 0));

		paramsPanel.add(panel, new GridBagConstraints(0, 4, 4, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,
				3, 3, 3), 0, 0));

		mergeBox.setFocusPainted(false);
		// Unchecking greys out the split field and writes -1 through resetSplitSize. Checking
		// writes the field's value unless it is 0. For example, with 5000 in the field, checking
		// stores splitSize 5000, while with 0 no value is written.
		mergeBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				boolean merge = mergeBox.isSelected();
				splitSizeField.setBackground(merge ? Color.white : Color.lightGray);
				splitSizeField.setEnabled(merge);
				numberOfTuplesLabel.setEnabled(merge);
				if (!merge)
					generalModel.resetSplitSize();
				else {
					if (splitSizeField.getValue() != 0)
						generalModel.setSplitSize((int) splitSizeField.getValue());
				}
			}
		});
	} // end buildUI method

	public void stopCellEditingInTable() {
		// Commits any cell edit in progress in either table. The null checks cover a panel that
		// has been isolated or whose build failed.
		if (paramSetEditor != null) {
			paramSetEditor.stopCellEditingInTable();
		}
		if (inputSetsEditor != null) {
			inputSetsEditor.stopCellEditingInTable();
		}
	}

	/**
	 * Remembers the last real split size so that the -1 marker can be shown as that size instead.
	 */
	protected class OnlyNumbers2 extends OnlyNumbers {
		private double lastSplitSize;

		public OnlyNumbers2(DecimalField field, PropertyChange change, String propertyName) {
			super(field, change, propertyName);
			lastSplitSize = 0;
			// The remembered size starts at 0, or at the field's current value if that is not -1.
			if (field != null && field.getValue() != -1)
				lastSplitSize = field.getValue();
		}

		/**
		 * For example, if the model sends 2000 and then -1, the first value is remembered and
		 * shown, and the second returns 2000 so the field keeps showing 2000.
		 */
		protected double getTextValue(String propertyName, Integer value) {
			// a split size of -1 means "no split": keep showing the last value entered
			if (value.intValue() == -1 && "splitSize".equals(propertyName))
				return lastSplitSize;
			lastSplitSize = value.doubleValue();
			return super.getTextValue(propertyName, value);
		}

		protected void setTextValue(double value) {
			// The -1 marker is swapped for the remembered size before it reaches the field.
			if (value != -1)
				this.textField.setValue(value);
			else
				this.textField.setValue(lastSplitSize);
		}
	}

	class MyDocumentListener implements DocumentListener {

		MyDocumentListener() {
			super();
		}

		public void insertUpdate(DocumentEvent e) {
			calculateValue(e);
		}

		public void removeUpdate(DocumentEvent e) {
			calculateValue(e);
		}

		public void changedUpdate(DocumentEvent e) {
		}

		public void calculateValue(DocumentEvent e) {
			// Only a document whose "name" property is "cantTuples" updates lastValue.
			if (e.getDocument().getProperty("name").equals("cantTuples")) {
				lastValue = splitSizeField.getValue();
			}
		}
	}

	private class CheckBoxListener implements PropertyChangeListener {
		JCheckBox checkBox;

		CubeGeneralModel model;

		String propertyName;

		/**
		 * One instance is created per check box, and each registers with the model, so every model
		 * event reaches both instances.
		 */
		public CheckBoxListener(JCheckBox checkBox, CubeGeneralModel model, String propertyName) {
			super();
			this.model = model;
			this.propertyName = propertyName;
			this.checkBox = checkBox;
			model.addPropertyChangeListener(this);
			if ("compression".equals(propertyName)) {
				boolean b = model.getCompression();
				this.checkBox.setSelected(b);
			} else if ("splitSize".equals(propertyName)) {
				// The merge box is checked, and the split field and its label enabled, only when
				// the stored split size is not -1.
				boolean b = model.getSplitSize() != -1;
				this.checkBox.setSelected(b);
				splitSizeField.setEnabled(b);
				numberOfTuplesLabel.setEnabled(b);
			}
		}

		public void propertyChange(PropertyChangeEvent e) {
			// The boxes are chosen by event name rather than through the checkBox field, so both
			// instances set the same box for a given event.
			if (e.getPropertyName().equals("compression"))
				compressionBox.setSelected(((Boolean) e.getNewValue()).booleanValue());
			else if (e.getPropertyName().equals("splitSize"))
				mergeBox.setSelected(((Integer) e.getNewValue()).intValue() != -1 ? true : false);
		}

	}

	/**
	 * Permite poner un borde con efectos en graphics
	 *********************************************************************************************************************/
	public static class EdgeBorder implements Border, SwingConstants {

		/**
		 * lift is assigned only in its declaration, so every border drawn here uses LOWERED.
		 */
		public static final int RAISED = 1;

		public static final int LOWERED = 2;

		/**
		 * Uses SwingConstants directions; any value other than WEST, EAST or SOUTH is treated as
		 * NORTH.
		 */
		protected int edge = NORTH;

		protected int lift = LOWERED;

		/**
		 * Constructor por defecto con atributo edge = NORTH y lift = LOWERED
		 **************************************************************************************************************************/
		public EdgeBorder() {
			// The default edge is the top and lift stays LOWERED.
			this(NORTH);
		}

		public EdgeBorder(int edge) {
			super();
			this.edge = edge;
		}

		/**
		 * Reserves two pixels on the drawn side, which fits the two 1-pixel lines that paintBorder
		 * draws.
		 */
		public Insets getBorderInsets(Component c) {
			switch (edge) {
			case WEST:
				return new Insets(0, 0, 0, 2);
			case EAST:
				return new Insets(0, 2, 0, 0);
			case SOUTH:
				return new Insets(0, 0, 2, 0);
			}

			return new Insets(2, 0, 0, 0);
		}

		public boolean isBorderOpaque() {
			return true;
		}

		/**
		 * Draws two adjacent 1-pixel lines. For LOWERED the first is darker and the second
		 * brighter, giving an etched look; RAISED swaps the shades. For NORTH the darker line is
		 * drawn at y and the brighter one at y + 1.
		 */
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			if (lift == RAISED) {
				g.setColor(c.getBackground().brighter());
			} else {
				g.setColor(c.getBackground().darker());
			}

			switch (edge) {
			case WEST:
				g.drawLine(x + 1, y, x + 1, y + height);
				break;
			case EAST:
				// On WEST and EAST one of the two lines is shortened by 3 pixels at each end.
				g.drawLine(x + width - 1, y + 3, x + width - 1, y + height - 3);
				break;
			case SOUTH:
				g.drawLine(x, y + height - 2, width, y + height - 2);
				break;
			default:
				g.drawLine(x, y, x + width, y);
				break;
			}

			if (lift == RAISED) {
				g.setColor(c.getBackground().darker());
			} else {
				g.setColor(c.getBackground().brighter());
			}

			switch (edge) {
			case WEST:
				g.drawLine(x + 1, y + 3, x + 1, y + height - 3);
				break;
			case EAST:
				g.drawLine(x + width - 1, y, x + width - 1, y + height);
				break;
			case SOUTH:
				g.drawLine(x, y + height - 1, width, y + height - 1);
				break;
			default:
				g.drawLine(x, y + 1, x + width, y + 1);
				break;
			}

		} // end paintBorder
	} // end inner class EdgeBorder

} // end CubeGeneralPanel class
