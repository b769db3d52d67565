/*
 * A Swing panel for choosing what a rule atom compares with: a single cell picked by row and
 * column labels, a sum, average, maximum or minimum over one row or column, or a free expression.
 * loadCombos fills the row combos from the first dimension of axis 1 and the column combos from
 * the first dimension of axis 0, reading both from the DimensionModel. setAtom pushes an Atom into
 * the controls by clicking radio buttons, so their action listeners set the enabled state, and
 * getAtom builds a new Atom from whatever is selected. Two item listeners make sure the
 * RELATIVE_VALUE entry can be picked in only one of the row and column combos at a time.
 */
package dorvaza.o3.browser;

import dorvaza.expr.GUI.ExpressionField;
import dorvaza.o3.rules.AbsoluteAtom;
import dorvaza.o3.rules.Atom;
import dorvaza.o3.rules.CellAtom;
import dorvaza.o3.rules.ReduceAtom;
import dorvaza.o3.rules.RelativeAtom;
import dorvaza.o3.rules.eval.RuleEvaluator;
import dorvaza.util.I18N;
import dorvaza.wt.basic.ButtonsPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Controls are placed in the inherited jPanel1 grid; rows 0-3 belong to cell mode, rows 4-6 to
 * reduce mode and row 7 to the expression.
 */
public class CompareWithPanel extends ButtonsPanel {

	/**
	 * The last atom given to setAtom; setDimensionModel applies it again after the combos are
	 * reloaded.
	 */
	private Atom currentAtom;
	private RowListener rowListener;
	private ColumnListener columnListener;

	String textExpression = new String("");
	protected static I18N resources = DialogsConstants.resources;
	int[] axis0Dimensions;
	int[] axis1Dimensions;
	GridBagLayout layout = new GridBagLayout();

	JRadioButton cellRadio = new JRadioButton();

	JRadioButton reduceRadio = new JRadioButton();

	JLabel rowLabel = new JLabel();

	JLabel andLabel = new JLabel();

	JLabel columnLabel = new JLabel();

	JLabel ofLabel = new JLabel();

	JRadioButton reduceRowRadio = new JRadioButton();

	JRadioButton reduceColumnRadio = new JRadioButton();

	JRadioButton absoluteRadio = new JRadioButton();

	JComboBox rowCombo = new JComboBox();

	JComboBox columnCombo = new JComboBox();

	JComboBox reduceRowCombo = new JComboBox();

	JComboBox reduceColumnCombo = new JComboBox();

	/**
	 * Order matters: getAtom turns the selected index into an operation code by adding 1, and
	 * setAtom subtracts 1, so "avg" at index 1 is code 2.
	 */
	protected final String[] functionsElements = new String[] {resources.getString("sum"), 
	                                                           resources.getString("avg"), 
	                                                           resources.getString("max"), 
	                                                           resources.getString("min")};
	
	/**
	 * Sentinel entry at index 0 of the row and column combos; getAtom finds it by equals and then
	 * builds a RelativeAtom instead of a CellAtom.
	 */
	public static final String RELATIVE_VALUE = resources.getString("fromComparedValue");

	JComboBox functionCombo = new JComboBox(functionsElements);

	ExpressionField expressionField;

	JFrame frame;

	DimensionModel dimensionModel;

	ButtonGroup modeGroup;
	ButtonGroup reduceGroup;
	TitledBorder titledBorder = new TitledBorder(resources.getString("compareWith"));

	/**
	 * The first dimension of axis 1 (rows) and of axis 0 (columns); if an axis has no dimensions,
	 * the value from the previous load stays.
	 */
	int axis1Dimension;
	int axis0Dimension;
	
	CellAtom cellAtom;
	ReduceAtom reduceAtom;
	AbsoluteAtom absoluteAtom;
	RelativeAtom relativeAtom;

	/**
	 * jbInit must run first because it creates expressionField, which every mode listener uses.
	 * The groups, listeners and combo contents are set up afterwards, and an exception only
	 * prints, so the panel may be left partly built.
	 */
	public CompareWithPanel(JFrame frame, DimensionModel dimensionModel) {
		super(false);
		try {
	    	this.frame = frame;
	    	this.dimensionModel = dimensionModel;
	    	jbInit();
	    	modeGroup = new ButtonGroup();
	      reduceGroup = new ButtonGroup();
	    	modeGroup.add(cellRadio);
	    	modeGroup.add(reduceRadio);
	    	modeGroup.add(absoluteRadio);
	    	// ButtonGroup.setSelected fires no ActionEvent, so the matching enabled state comes
	    	// from the end of jbInit, not from absoluteRadio's listener.
	    	modeGroup.setSelected(absoluteRadio.getModel(), true);
	      reduceGroup.add(reduceColumnRadio);
	      reduceGroup.add(reduceRowRadio);
	      reduceGroup.setSelected(reduceColumnRadio.getModel(), true);
	      // Cell mode enables only the row/column combos and their labels.
	      cellRadio.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent ae) {
	          rowCombo.setEnabled(true);
	          columnCombo.setEnabled(true);
	          reduceRowCombo.setEnabled(false);
	          reduceColumnCombo.setEnabled(false);
	          reduceColumnRadio.setEnabled(false);
	          reduceRowRadio.setEnabled(false);
	          functionCombo.setEnabled(false);
	          expressionField.setEnabled(false);
	          rowLabel.setEnabled(true);
	          andLabel.setEnabled(true);
	          columnLabel.setEnabled(true);
	        }
	      });
	      // Which reduce combo gets enabled follows the sub-radio that is already selected, so
	      // returning to reduce mode restores the earlier row/column choice.
	      reduceRadio.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent ae) {
	          rowCombo.setEnabled(false);
	          columnCombo.setEnabled(false);
	          reduceRowCombo.setEnabled(reduceRowRadio.isSelected());
	          reduceColumnCombo.setEnabled(reduceColumnRadio.isSelected());
	          reduceColumnRadio.setEnabled(true);
	          reduceRowRadio.setEnabled(true);
	          functionCombo.setEnabled(true);
	          expressionField.setEnabled(false);
	          rowLabel.setEnabled(false);
	          andLabel.setEnabled(false);
	          columnLabel.setEnabled(false);
	        }
	      });
	      absoluteRadio.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent ae) {
	          rowCombo.setEnabled(false);
	          columnCombo.setEnabled(false);
	          reduceRowCombo.setEnabled(false);
	          reduceColumnCombo.setEnabled(false);
	          reduceColumnRadio.setEnabled(false);
	          reduceRowRadio.setEnabled(false);
	          functionCombo.setEnabled(false);
	          expressionField.setEnabled(true);
	          rowLabel.setEnabled(false);
	          andLabel.setEnabled(false);
	          columnLabel.setEnabled(false);
	        }
	      });
	      // Only one of the two reduce combos is active at a time, matching the sub-radio.
	      reduceRowRadio.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent ae) {
	          reduceRowCombo.setEnabled(true);
	          reduceColumnCombo.setEnabled(false);
	        }
	      });
	      reduceColumnRadio.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent ae) {
	          reduceRowCombo.setEnabled(false);
	          reduceColumnCombo.setEnabled(true);
	        }
	      });
      // The listeners are kept in fields so loadCombos can detach and reattach the same instances.
      columnListener = new ColumnListener();
      columnCombo.addItemListener(columnListener);
      rowListener = new RowListener();
      rowCombo.addItemListener(rowListener);
	    loadCombos();
	    // Rows 5 and 6 pair each reduce sub-radio (indented 20 px) with its combo in grid columns
	    // 1-3.
	    jPanel1.add(reduceRowRadio,              new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
	    jPanel1.add(reduceColumnRadio,              new GridBagConstraints(0, 6, 3, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
	    jPanel1.add(reduceRowCombo,          new GridBagConstraints(1, 5, 3, 1, 1.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
	    jPanel1.add(reduceColumnCombo,       new GridBagConstraints(1, 6, 3, 1, 1.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
      // The three cell-mode labels sit in grid column 0, rows 1-3, indented 40 px under cellRadio,
      // beside the combos in rows 1 and 3.
      Insets insets = new Insets(0, 40, 0, 0);
      jPanel1.add(rowLabel,     new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
      jPanel1.add(andLabel,     new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
              ,GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
      jPanel1.add(columnLabel,     new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Creates the expression field with RuleEvaluator's expression context, sets the localized
	 * texts and places the fixed components. It ends in the same enabled state that
	 * absoluteRadio's listener produces, because absolute mode is the default.
	 */
	void jbInit() throws Exception {
		expressionField = new ExpressionField(frame, dorvaza.o3.rules.eval.RuleEvaluator.createExpressionContext());
		Font font = new Font("Dialog", Font.BOLD, 12);
		titledBorder.setTitleFont(font);
		jPanel1.setBorder(titledBorder);
		cellRadio.setText(resources.getString("valueOn") + ":");
		functionCombo.setMaximumSize(new Dimension(60, 20));
		functionCombo.setPreferredSize(new Dimension(60, 20));
		functionCombo.setMinimumSize(new Dimension(60, 20));
		rowLabel.setText(resources.getString("row"));
		rowCombo.setPreferredSize(new Dimension(130, 20));
		andLabel.setText(resources.getString("and"));
		andLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		columnLabel.setText(resources.getString("column"));
		columnCombo.setPreferredSize(new Dimension(130, 20));
		ofLabel.setText(resources.getString("of") + ":");
		reduceRowCombo.setPreferredSize(new Dimension(130, 20));
		reduceColumnCombo.setPreferredSize(new Dimension(130, 20));
		reduceRowRadio.setText(resources.getString("row"));
		reduceColumnRadio.setText(resources.getString("column"));
		absoluteRadio.setText(resources.getString("other"));
		// cellRadio, reduceRadio and absoluteRadio each start a section in grid column 0: rows 0,
		// 4 and 7.
		jPanel1.add(cellRadio,           new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		jPanel1.add(rowCombo,          new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		jPanel1.add(columnCombo,         new GridBagConstraints(1, 3, 3, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		jPanel1.add(reduceRadio,            new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		jPanel1.add(ofLabel,         new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		jPanel1.add(absoluteRadio,      new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 0), 0, 0));
		// Shares grid cell (0,7) with absoluteRadio; the 65 px left inset places it to the right
		// of the radio's text.
		jPanel1.add(expressionField,         new GridBagConstraints(0, 7, 4, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 65, 5, 5), 0, 0));
		// Shares cell (0,4) with reduceRadio, pushed right by a 30 px inset.
		jPanel1.add(functionCombo,      new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 30, 0, 0), 0, 0));
		rowCombo.setEnabled(false);
		columnCombo.setEnabled(false);
		reduceRowCombo.setEnabled(false);
		reduceColumnCombo.setEnabled(false);
		reduceColumnRadio.setEnabled(false);
		reduceRowRadio.setEnabled(false);
		functionCombo.setEnabled(false);
		expressionField.setEnabled(true);
		rowLabel.setEnabled(false);
		andLabel.setEnabled(false);
		columnLabel.setEnabled(false);
	}

	/**
	 * Rebuilds all four label combos from the current model. The two listeners are detached first;
	 * otherwise removeAllItems, addItem and setSelectedIndex would fire events that add or remove
	 * RELATIVE_VALUE while the lists are half filled.
	 */
	public void loadCombos() {
	  columnCombo.removeItemListener(columnListener);
	  rowCombo.removeItemListener(rowListener);
    // Element [0] is read only when the axis has dimensions; otherwise the previous value is kept.
    axis0Dimensions = dimensionModel.getAxisDimensions(0);
    axis1Dimensions = dimensionModel.getAxisDimensions(1);
    if (axis0Dimensions.length > 0) axis0Dimension = axis0Dimensions[0];
    if (axis1Dimensions.length > 0) axis1Dimension = axis1Dimensions[0];
		// Only the cell combos get RELATIVE_VALUE; the reduce combos list just the dimension
		// elements.
		if (axis0Dimensions.length > 0) {
			if (columnCombo.getItemCount() > 0) {
				columnCombo.removeAllItems();
			}
			if (reduceColumnCombo.getItemCount() > 0) {
				reduceColumnCombo.removeAllItems();
			}
			columnCombo.addItem(RELATIVE_VALUE);
			String[] dimensionElements
					= dimensionModel.getDimensionElements(axis0Dimensions[0]);
			int length = dimensionElements.length;
			for (int i = 0; i < length; i++) {
				columnCombo.addItem(dimensionElements[i]);
				reduceColumnCombo.addItem(dimensionElements[i]);
			}
			// The column starts on RELATIVE_VALUE while the row starts on index 1, its first real
			// element, so the two never both start as relative.
			columnCombo.setSelectedIndex(0);
			reduceColumnCombo.setSelectedIndex(0);
		}
		if (axis1Dimensions.length > 0) {
			if (rowCombo.getItemCount() > 0) {
				rowCombo.removeAllItems();
			}
			if (reduceRowCombo.getItemCount() > 0) {
				reduceRowCombo.removeAllItems();
			}
			rowCombo.addItem(RELATIVE_VALUE);
			String[] dimensionElements
					= dimensionModel.getDimensionElements(axis1Dimensions[0]);
			int length = dimensionElements.length;
			for (int i = 0; i < length; i++) {
				rowCombo.addItem(dimensionElements[i]);
				reduceRowCombo.addItem(dimensionElements[i]);
			}
			// Example: axis 1 elements [A, B] give rowCombo [RELATIVE_VALUE, A, B] with A selected
			// and reduceRowCombo [A, B] with A selected.
			rowCombo.setSelectedIndex(1);
			reduceRowCombo.setSelectedIndex(0);
		}
	  columnCombo.addItemListener(columnListener);
	  rowCombo.addItemListener(rowListener);
	}
	public String getTextExpression() {
		return textExpression;
	}

	/**
	 * Reapplying currentAtom maps its labels onto the new lists; a label missing from a
	 * non-editable combo leaves that combo's selection unchanged.
	 */
	public void setDimensionModel(DimensionModel dimensionModel) {
	  this.dimensionModel = dimensionModel;
	  loadCombos();
	  if (currentAtom != null) {
	  	setAtom(currentAtom);
	  }
	}

	/**
	 * Each branch calls doClick, which fires the radio's ActionListeners and sets the enabled
	 * state as if the user had clicked. An atom of any other type is stored but leaves the
	 * controls untouched.
	 */
	public void setAtom(Atom newAtom) {
		this.currentAtom = newAtom;
		if(newAtom instanceof CellAtom) {
			cellRadio.doClick();
      CellAtom atom = (CellAtom)newAtom;
      // Which dimension comes first decides the label order: with dimensions [3, 5] and
      // axis1Dimension 3, labels[0] goes to the row combo; otherwise labels[1] does.
      if (atom.getDimensions()[0] == axis1Dimension) {
        rowCombo.setSelectedItem(atom.getLabels()[0]);
        columnCombo.setSelectedItem(atom.getLabels()[1]);
      } else {
        rowCombo.setSelectedItem(atom.getLabels()[1]);
        columnCombo.setSelectedItem(atom.getLabels()[0]);
      }
    } else if (newAtom instanceof RelativeAtom) {
			cellRadio.doClick();
        RelativeAtom atom = (RelativeAtom)newAtom;
        // The labelled combo is set before the other one. Its ColumnListener or RowListener then
        // puts RELATIVE_VALUE back into the other combo, so the following
        // setSelectedItem(RELATIVE_VALUE) can find it.
        if (atom.getDimension() == axis0Dimension) {
          columnCombo.setSelectedItem(atom.getLabel());
  				rowCombo.setSelectedItem(RELATIVE_VALUE);
        } else {
          rowCombo.setSelectedItem(atom.getLabel());
          columnCombo.setSelectedItem(RELATIVE_VALUE);
				}
		} else if (newAtom instanceof ReduceAtom) {
      reduceRadio.doClick();
      ReduceAtom atom = (ReduceAtom)newAtom;
      // An operation code of 3 selects index 2, "max".
      functionCombo.setSelectedIndex(atom.getOper() - 1);
      if (atom.getDimension() == axis1Dimension) {
        reduceRowRadio.doClick();
        reduceRowCombo.setSelectedItem(atom.getLabel());
      } else {
        reduceColumnRadio.doClick();
        reduceColumnCombo.setSelectedItem(atom.getLabel());
      }
		} else if (newAtom instanceof AbsoluteAtom) {
      absoluteRadio.doClick();
			expressionField.setText(newAtom.getExpression());
		}
	}

	/**
	 * The result depends on the mode radio; any state other than cell or reduce yields an
	 * AbsoluteAtom from the field's visible expression.
	 */
	public Atom getAtom() {
		if (cellRadio.isSelected()) {
			// If one combo shows RELATIVE_VALUE, the atom uses the other combo's label and axis.
			// Example: row "A" with column relative gives RelativeAtom(axis1Dimension, "A").
			if (rowCombo.getSelectedItem().equals(RELATIVE_VALUE)
      || columnCombo.getSelectedItem().equals(RELATIVE_VALUE)) {
        if (! rowCombo.getSelectedItem().equals(RELATIVE_VALUE))
          return new RelativeAtom(axis1Dimension,
          (String)rowCombo.getSelectedItem());
          return new RelativeAtom(axis0Dimension,
          (String)columnCombo.getSelectedItem());
      }
        // Dimensions and labels keep the order row first, column second; setAtom accepts either
        // order by checking dimensions[0].
        int[] dimensions = new int[2];
        dimensions[0] = axis1Dimension;
        dimensions[1] = axis0Dimension;
        String[] labels = new String[2];
        labels[0] = (String)rowCombo.getSelectedItem();
        labels[1] = (String)columnCombo.getSelectedItem();
        return new CellAtom(dimensions, labels);
		} else if (reduceRadio.isSelected()) {
      // Index 0 ("sum") becomes code 1; see functionsElements.
      int function = functionCombo.getSelectedIndex() + 1;
      if (reduceRowRadio.isSelected()) {
        String label = (String)reduceRowCombo.getSelectedItem();
        return new ReduceAtom(axis1Dimension, label, function);
      } else {
        String label = (String)reduceColumnCombo.getSelectedItem();
        return new ReduceAtom(axis0Dimension, label, function);
      }
		} else {
      return new AbsoluteAtom(
  				expressionField.getText().getVisibleExpr());
    }
	}
  
  // Keeps RELATIVE_VALUE selectable in only one of the row/column combos at a time
  private class ColumnListener implements ItemListener {
    
    /**
     * A SELECTED event for RELATIVE_VALUE takes it out of the row combo. Any other event puts it
     * back at index 0 if it is absent. Selection changes arrive as a DESELECTED/SELECTED pair, so
     * the index-0 check prevents a second insert. Example: moving from RELATIVE_VALUE to "Q1"
     * inserts on the DESELECTED event and skips on the SELECTED one.
     */
    public void itemStateChanged(ItemEvent ie) {
      if (ie.getItem().equals(RELATIVE_VALUE) 
      && ie.getStateChange() == ItemEvent.SELECTED) {
        rowCombo.removeItem(RELATIVE_VALUE);
      } 
      else if (! RELATIVE_VALUE.equals(rowCombo.getItemAt(0))) {
        rowCombo.insertItemAt(RELATIVE_VALUE, 0);
      }
    }
  }

  /**
   * Mirror of ColumnListener: RELATIVE_VALUE selected in the row combo takes it out of the column
   * combo, and other events put it back at index 0 if it is absent.
   */
  private class RowListener implements ItemListener {

    public void itemStateChanged(ItemEvent ie) {
      if (ie.getItem().equals(RELATIVE_VALUE) 
        && ie.getStateChange() == ItemEvent.SELECTED) {
        columnCombo.removeItem(RELATIVE_VALUE);
      }
      else if (! RELATIVE_VALUE.equals(columnCombo.getItemAt(0))) {
        columnCombo.insertItemAt(RELATIVE_VALUE, 0);
      }
    }
  }

}
