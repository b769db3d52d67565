/*
 * Builds the editor row for one sub-condition of a criterion rule, swapping among three layouts
 * keyed by the class code that SubCondition.getClass gives for the selected operator: 9 shows two
 * expressions joined by an "and" label, 8 shows one expression, and 10 shows a percentage field,
 * an "of" label and one expression. Expression editors are created on first use, kept across
 * layout switches, and share one CompareWithDialog. Before each switch the current layout's main
 * expression text is saved in expressionText and loaded into the new layout, so typed text
 * survives an operator change.
 */
package dorvaza.o3.browser;

import dorvaza.o3.rules.Atom;
import dorvaza.o3.rules.BinarySubCondition;
import dorvaza.o3.rules.DiferenceSubCondition;
import dorvaza.o3.rules.SubCondition;
import dorvaza.o3.rules.UnarySubCondition;
import dorvaza.util.I18N;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.JTextFieldFilter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Clase que se encarga de gestionar las condiciones para cada una de
 * las reglas de la definición de un criterio.
 */
public class DefinitionsPanel extends JPanel {
	protected static I18N resources = DialogsConstants.resources;
	private JLabel andLabel = new JLabel(
		resources.getString("ConditionsRules.and"));
	/**
	 * Class code of the layout on screen (9 binary, 8 unary, 10 percent); protectExpression and
	 * getSubCondition branch on it.
	 */
	private int panelType;
	private Insets insets = new Insets(0, 3, 0, 3);
	private JFrame frame;
	private JComboBox operatorCombo;
	private DimensionModel dimensionModel;
	private JTextField percentField = new JTextField();
	private NumberFormat numberFormat;
	private ExpressionRule firstExpression;
	private ExpressionRule secondExpression;
	private ExpressionRule unaryExpression;
	private ExpressionRule percentExpression;
	private CompareWithDialog compareDialog = null;
	/**
	 * Expression text carried from one layout to the next; starts as "0".
	 */
	private String expressionText = "0";

    public DefinitionsPanel(JFrame frame, JComboBox operatorCombo,
	DimensionModel dimensionModel, CompareWithDialog compareDialog) {
        // Any exception from initialize is printed and not rethrown, so construction always
        // returns.
        try {
			this.operatorCombo = operatorCombo;
			this.dimensionModel = dimensionModel;
			this.compareDialog = compareDialog;
			this.frame = frame;
            initialize();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Actualiza el modelo que administra las dimensiones del cubo utilizadas
	 * en el criterio.
	 */
	public void setDimensionModel(DimensionModel dimensionModel) {
		this.dimensionModel = dimensionModel;
		// Editors not yet built are skipped; they read the updated dimensionModel field when
		// ensureExfValue* creates them.
		if (firstExpression != null) firstExpression.setDimensionModel(dimensionModel);
		if (secondExpression != null) secondExpression.setDimensionModel(dimensionModel);
		if (unaryExpression != null) unaryExpression.setDimensionModel(dimensionModel);
		if (percentExpression != null) percentExpression.setDimensionModel(dimensionModel);
	}

    void initialize() throws Exception {
		this.setLayout(new GridBagLayout());

		Dimension d = new Dimension(45, 20);
		percentField.setPreferredSize(d);
		percentField.setMaximumSize(d);
		percentField.setMinimumSize(d);
		numberFormat = NumberFormat.getInstance();
		percentField.setDocument(
			new JTextFieldFilter(JTextFieldFilter.FLOAT));
		percentField.setText("0");

		// The operator is set before the listener is added below, so this selection does not reach
		// onOperatorChanged; the panel starts in the unary layout.
		operatorCombo.setSelectedItem(SubCondition.getOperatorName(2));
		panelTypeUnary();

		operatorCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOperatorChanged(e);
			}
		});
    }

	private void ensureCompareDialog() {
		// A dialog passed to the constructor is reused; otherwise one is built on first need and
		// registered with ComponentCache against the frame.
		if (compareDialog == null) {
			compareDialog = new CompareWithDialog(frame, dimensionModel);
			ComponentCache.getInstance().add(compareDialog, frame);
		}
	}

	public void ensureExfValue1_0() {
		if (firstExpression == null) {
			ensureCompareDialog();
			firstExpression = new ExpressionRule(frame, dimensionModel,
				compareDialog);
		}
		// The first expression is reloaded with the carried text on every call, while the second
		// one below gets "0" only when created and otherwise keeps its own text.
		firstExpression.setText(expressionText);
	}
	public void ensureExfValue1_1() {
		if (secondExpression == null) {
			ensureCompareDialog();
			secondExpression = new ExpressionRule(frame, dimensionModel,
				compareDialog);
			secondExpression.setText("0");
		}
	}
	public void ensureExfValue2_0() {
		if (unaryExpression == null) {
			ensureCompareDialog();
			unaryExpression = new ExpressionRule(frame, dimensionModel,
				compareDialog);
		}
		unaryExpression.setText(expressionText);
	}
	public void ensureExfValue3_0() {
		if (percentExpression == null) {
			ensureCompareDialog();
			percentExpression = new ExpressionRule(frame, dimensionModel,
				compareDialog);
		}
		percentExpression.setText(expressionText);
	}

	public void panelTypeBinary() {
		panelType = 9;
		ensureExfValue1_0();
		ensureExfValue1_1();
		add(firstExpression, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		add(andLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
             GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			insets, 0, 0));
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the second expression fills the
		// rest of the row.
		add(secondExpression, new GridBagConstraints(2, 0, 0, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
	}

	public void panelTypeUnary() {
		panelType = 8;
		ensureExfValue2_0();
		add(unaryExpression, new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		unaryExpression.setText(expressionText);
	}

	public void panelTypePercent() {
		panelType = 10;
		ensureExfValue3_0();
		JLabel ofLabel = new JLabel(resources.getString("ConditionsRules.of"));
		add(percentField, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(0, 3, 0, 0), 0, 0));
		add(ofLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
             GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
		add(percentExpression, new GridBagConstraints(2, 0, 2, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 0, 3), 0, 0));
		// The percentage resets to "0" on each switch to this layout; setSubCondition overwrites
		// it afterwards with the stored value.
		percentField.setText("0");
	}

    void onOperatorChanged(ActionEvent e) {
		// The old text must be read before removeAll and before panelType changes, since
		// protectExpression picks the editor by the current panelType.
		protectExpression();
		removeAll();
		// An operator whose class is not 9, 8 or 10 leaves the panel empty while panelType keeps
		// its previous value.
		if (SubCondition.getClass((String) operatorCombo.getSelectedItem()) == 9) {
			panelTypeBinary();
		} else if (SubCondition.getClass((String) operatorCombo.getSelectedItem()) == 8) {
			panelTypeUnary();
		} else if (SubCondition.getClass((String) operatorCombo.getSelectedItem()) == 10) {
			panelTypePercent();
		}
		// Children were removed and added, so the layout must be revalidated and repainted to show
		// them.
		validate();
		repaint();
    }

	protected void protectExpression() {
		if (panelType == 9) {
			expressionText = firstExpression.getText();
		} else if (panelType == 8) {
			expressionText = unaryExpression.getText();
		} else if (panelType == 10) {
			expressionText = percentExpression.getText();
		}
	}

	/**
	 * Same switch as onOperatorChanged but driven by a code, without touching the operator combo.
	 */
	private void showPanelType(int panelType) {
		protectExpression();
		removeAll();
		if (panelType == 9) {
			panelTypeBinary();
		} else if (panelType == 8) {
			panelTypeUnary();
		} else if (panelType == 10) {
			panelTypePercent();
		}
		validate();
		repaint();
	}

	public void setSubCondition(SubCondition subCondition) {
		if (subCondition instanceof BinarySubCondition) {
			BinarySubCondition bc = (BinarySubCondition) subCondition;
			Atom[] atoms = bc.getAtoms();
			// The layout is shown first because it creates the editors and fills them with the
			// carried text; setAtom then replaces that text with the stored atoms.
			showPanelType(9);
			firstExpression.setAtom(atoms[0]);
			secondExpression.setAtom(atoms[1]);
		} else if (subCondition instanceof DiferenceSubCondition) {
			DiferenceSubCondition dp = (DiferenceSubCondition) subCondition;
			Atom atom = dp.getAtom();
			showPanelType(10);
			if (numberFormat == null) {
				numberFormat = NumberFormat.getInstance();
			}
			// Formatting and the parse in getSubCondition use the same default-locale
			// NumberFormat, so the value round-trips; 12.5 shows as "12,5" in a locale with a
			// comma decimal separator.
			percentField.setText(numberFormat.format(dp.getPorcent()));
			percentExpression.setAtom(atom);
		} else if (subCondition instanceof UnarySubCondition) {
			UnarySubCondition uc = (UnarySubCondition) subCondition;
			Atom atom = uc.getAtom();
			showPanelType(8);
			unaryExpression.setAtom(atom);
		}
		repaint();
	}

	public int getActualPanel() {
		return panelType;
	}
	/**
	 * Builds a new sub-condition from the layout on screen, passing conditionType and number
	 * through; returns null when panelType is none of 9, 8 or 10.
	 */
	public SubCondition getSubCondition(int conditionType, int number) {
		if (panelType == 9) {
			Atom[] atoms = new Atom[2];
			atoms[0] = firstExpression.getAtom();
			atoms[1] = secondExpression.getAtom();
			return new BinarySubCondition(conditionType, number, atoms[0],
				atoms[1]);
		} else if (panelType == 8) {
			Atom atom = unaryExpression.getAtom();
			return new UnarySubCondition(conditionType, number, atom);
		} else if (panelType == 10) {
			Atom atom = percentExpression.getAtom();
			double porcent = 0;
            // Text that cannot be parsed, including an empty field, throws ParseException and
            // leaves the percentage at 0.
            try {
                porcent = numberFormat.parse(percentField.getText()).
				    doubleValue();
            } catch (ParseException pe) {
            }
			return new DiferenceSubCondition(conditionType, number, atom,
				porcent);
		}
		return null;
	}
}
