/*
 * Builds a settings panel with matching row and column groups of drill-down options: check boxes,
 * a label and an above/below radio choice in each group. initLayout creates the whole component
 * tree once in the constructor. A shared CheckListener keeps each radio panel's enabled state in
 * step with that side's "keep element values" box. Both radio panels start disabled, so the choice
 * can only be used after that box is ticked.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.wt.basic.RadioButtonPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DrillPanel extends JPanel {
	/**
	 * Static, so the bundle is fetched once per class; the border titles below are still looked up
	 * anew for each panel built.
	 */
	protected static I18N resources = DialogsConstants.resources;

	/**
	 * This single GridBagLayout instance is installed on this panel, contentPanel, rowsPanel and
	 * columnsPanel; it keeps constraints per component, so the containers share it.
	 */
	GridBagLayout layout = new GridBagLayout();
	JPanel columnsPanel = new JPanel();
	JPanel rowsPanel = new JPanel();
  JPanel contentPanel = new JPanel();
  JCheckBox rowKeepElementValues = new JCheckBox();
  JCheckBox rowKeepPeers = new JCheckBox();
  JCheckBox rowKeepElement = new JCheckBox();
  JCheckBox columnKeepElementValues = new JCheckBox();
  JCheckBox columnKeepPeers = new JCheckBox();
  JCheckBox columnKeepElement = new JCheckBox();
  JCheckBox columnHeaderAlwaysVisible = new JCheckBox();
  JCheckBox rowHeaderAlwaysVisible = new JCheckBox();
  JLabel rowOnDrillDownLabel = new JLabel();
  JLabel columnOnDrillDownLabel = new JLabel();
  TitledBorder rowsBorder = new TitledBorder(resources.getString("rows"));
  TitledBorder columnsBorder = new TitledBorder(resources.getString("columns"));
  RadioButtonPanel rowsRadioPanel = new RadioButtonPanel();
  RadioButtonPanel columnsRadioPanel = new RadioButtonPanel();

	/**
	 * Any exception from initLayout is only printed, so a failed build still returns a panel that
	 * may be partly laid out.
	 */
	public DrillPanel() {
		try {
			initLayout();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initLayout() throws Exception {
		setLayout(layout);
    Font font = new Font("Dialog", Font.BOLD, 12);
    rowsBorder.setTitleFont(font);
    columnsBorder.setTitleFont(font);

		columnsPanel.setLayout(layout);
		// One Dimension object gives both side panels the same 162 by 219 minimum and preferred
		// size.
		Dimension dimension = new Dimension(162, 219);
    columnsPanel.setMinimumSize(dimension);
    columnsPanel.setPreferredSize(dimension);
		columnsPanel.setBorder(columnsBorder);
		contentPanel.setLayout(layout);

		rowsPanel.setLayout(layout);
		rowsPanel.setMinimumSize(dimension);
    rowsPanel.setPreferredSize(dimension);
		rowsPanel.setBorder(rowsBorder);

		rowKeepElementValues.setText(resources.getString("keepElementValues"));
    // Only the row box gets this command; CheckListener uses it to route events from this box to
    // rowsRadioPanel and from any other source to columnsRadioPanel.
    rowKeepElementValues.setActionCommand("keepElementValues");
    // A single listener instance serves both boxes.
    CheckListener checkListener = new CheckListener();
    rowKeepElementValues.addChangeListener(checkListener);
    columnKeepElementValues.addChangeListener(checkListener);
		rowKeepPeers.setText(resources.getString("keepPeers"));
		rowKeepElement.setText(resources.getString("keepElement"));
		rowOnDrillDownLabel.setText(resources.getString("onDrillDown"));
		columnOnDrillDownLabel.setText(resources.getString("onDrillDown"));
		rowsRadioPanel.setOrientation(1);
		rowsRadioPanel.setTitledBorder("none");
		columnKeepElementValues.setText(resources.getString("keepElementValues"));
		columnKeepPeers.setText(resources.getString("keepPeers"));
		columnKeepElement.setText(resources.getString("keepElement"));
		columnHeaderAlwaysVisible.setText(resources.getString("headerAlwaysVisible"));
		rowHeaderAlwaysVisible.setText(resources.getString("headerAlwaysVisible"));
		columnsRadioPanel.setOrientation(1);
		columnsRadioPanel.setTitledBorder("none");
    // Both radio panels get the same two item strings; they differ only in their localized label
    // and final digit, 0 for above and 1 for below.
    String above = resources.getString("above") + "#Integer#" + "#0";
    String below = resources.getString("below") + "#Integer#" + "#1";
		columnsRadioPanel.setItems(new String[]{above, below});
    rowsRadioPanel.setItems(new String[]{above, below});
    // Disabled until the matching keep-element-values box is selected.
    rowsRadioPanel.setEnabled(false);
    columnsRadioPanel.setEnabled(false);

		add(contentPanel, new GridBagConstraints(0, 0, 1, 7, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 20, 11));
		contentPanel.add(rowsPanel, new GridBagConstraints(0, 0, 1, 7, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 1), 0, 0));

		// Vertical order comes from gridy, not from the order of the add calls: header-visible box
		// at 0, label at 1, keep element at 2, keep peers at 3, keep values at 4, radio panel at
		// 5.
		rowsPanel.add(rowKeepElement, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 19, 0, 0), 0, 0));
		rowsPanel.add(rowKeepPeers, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 19, 0, 15), 0, 0));
		rowsPanel.add(rowKeepElementValues, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 19, 0, 5), 0, 0));
		rowsPanel.add(rowHeaderAlwaysVisible, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 7, 10, 0), 0, 0));
		rowsPanel.add(rowOnDrillDownLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    // The ipady of -5 makes the radio panel 5 pixels shorter than its preferred height.
    rowsPanel.add(rowsRadioPanel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 35, 20, 0), 0, -5));

		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the columns panel takes the last
		// cell of its row, to the right of rowsPanel.
		contentPanel.add(columnsPanel, new GridBagConstraints(1, 0, 0, 7, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 6, 5, 5), 0, 0));

		columnsPanel.add(columnOnDrillDownLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
    columnsPanel.add(columnsRadioPanel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 35, 20, 0), 0, -5));
    columnsPanel.add(columnKeepElementValues, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 18, 0, 0), 0, 0));
		columnsPanel.add(columnKeepPeers, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 18, 0, 0), 0, 0));
		columnsPanel.add(columnKeepElement, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 18, 0, 0), 0, 0));
		columnsPanel.add(columnHeaderAlwaysVisible, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 8, 10, 0), 0, 0));
	}

  /**
   * Links the keep-element-values boxes to the radio panels.
   */
  protected class CheckListener implements ChangeListener {
    private final DrillPanel owner;

    protected CheckListener() {
      owner = DrillPanel.this;
    }

    /**
     * A ChangeListener also fires on rollover and press, not only on selection. The enabled state
     * is therefore read from isSelected on every event rather than toggled.
     */
    public void stateChanged(ChangeEvent e) {
      JCheckBox source = (JCheckBox)e.getSource();
      if (source.getActionCommand().equals("keepElementValues")) {
        owner.rowsRadioPanel.setEnabled(owner.rowKeepElementValues.isSelected());
      }
      else {
        owner.columnsRadioPanel.setEnabled(owner.columnKeepElementValues.isSelected());
      }
    }
  }
}
