/*
 * Builds the Swing panel for editing a cube's redundancy settings. It holds a method combo, an
 * automatic section (estimated-total checkbox and field, max-scan-tuples field), loading and
 * building phase fields with their increments, and a manual section with a levels table and
 * add/remove buttons. The constructor stores the RedundancyModel, then installModels takes the
 * combo and table models from it and wires listeners before initComponents lays everything out.
 * Which controls are enabled follows the model's selected method: calcAutomaticEnabled and
 * calcManualEnabled run once at setup and again whenever the combo model reports a content change.
 * Any pending table edit is committed before rows are inserted or removed, or the table is
 * disabled.
 */
package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.DecimalField;
import dorvaza.util.swing.IntegerCellEditor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.TableColumn;

/**
 * This objet is the redundancy panel for the cube designer.<br>
 * In this panel, the cube administrator can change automatic redundancy (choosing the 
 * estimated number of tuples in fact table and the maximum number of tuples retrieved
 * from fact table in every query) or put the manual redundancy (select the levels in
 * every dimension that will be materialized).<br>
 * This panel contain:<br>
 * <ul><li>Combo to choose the redundancy method<li>Text boxes for automatic redundancy</ul>
 * 
 */
public class RedundancyPanel extends JPanel {
  /**
   * Margin applied to addLevelButton each time calcManualEnabled runs.
   */
  protected Insets          insets0         = new Insets(5, 0, 6, 0);
  /**
   * Fixed 90x25 size for addLevelButton; it is set as minimum, preferred and maximum so the layout
   * never stretches the button.
   */
  protected Dimension       dimButton       = new java.awt.Dimension(90, 25);



  /**
   * Shared message bundle; the border fields below read their titles from it while each instance
   * is being built.
   */
  public static I18N resources = new I18N(
      "dorvaza.olap.designer.msg.designer");

  /**
   * Style 1 is Font.BOLD; this font is used for the titles of both section borders.
   */
  public static final Font FONT_TITLE = new java.awt.Font("Dialog", 1, 12);

  /**
   * Data model
   */
  RedundancyModel           model;
  
  /**
   * Layout manager
   */
  GridBagLayout gridBag = new GridBagLayout();
  
  /**
   * Selected redundancy method label
   */
  JLabel redMethodLabel = new JLabel();
  
  /**
   * Max tuples to scan from fact table label
   */
  JLabel maxTuplesScanLabel = new JLabel();
  
  /**
   * Genreate tables when loading on the fly label
   */
  JLabel generateOnLoadLabel = new JLabel();
  
  /**
   * Generate tables when building on the fly label
   */
  JLabel generateOnBuildLabel = new JLabel();
  
  /**
   * Redundancy levels to generate label
   */
  JLabel redLevelLabel = new JLabel();
  
  /**
   * Loading increment between generated tables label
   */
  JLabel loadingIncrementalLabel = new JLabel();
  
  /**
   * Building increment between generated tables label
   */
  JLabel buildingIncrementalLabel = new JLabel();
  
  /**
   * Redundancy method combo box
   */
  JComboBox redundancyMethodCombo = null;
  
  /**
   * Autmatic parameters panel
   */
  JPanel automaticPanel = new JPanel();
  
  /**
   * Manual parameters panel
   */
  JPanel manualPanel = new JPanel();
  
  /**
   * Checks if estimated total of tuples in fact table is set
   */
  JCheckBox estimatedTotalCheck = new JCheckBox();
  
  /**
   * Estimated total of tuples in fact table field
   */
  DecimalField estimatedTotalField = new DecimalField(0.0, 0, NumberFormat.getNumberInstance());

  /**
   * Loading time phases field
   */
  DecimalField loadingTimePhasesField = new DecimalField(0.0, 12, NumberFormat.getNumberInstance());

  /**
   * Building time phases field
   */
  DecimalField buildingTimePhasesField = new DecimalField(0.0, 12, NumberFormat.getNumberInstance());

  /**
   * Max tuples to scan from fact table field
   */
  DecimalField maxScanTuplesField = new DecimalField(0.0, 0, NumberFormat.getNumberInstance());

  /**
   * Loading time increment in phases field
   */
  DecimalField loadingTimePhasesIncField = new DecimalField(0.0, 12, NumberFormat.getNumberInstance());

  /**
   * Building time increment in phases field
   */
  DecimalField buildingTimePhasesIncField = new DecimalField(0.0, 12, NumberFormat.getNumberInstance());

  /**
   * Add level button.
   */
  JButton addLevelButton = new JButton();

  /**
   * Remove levels button.
   */
  JButton removeButton = new JButton();

  /**
   * Border for automatic panel
   */
  TitledBorder automaticBorder = new TitledBorder(resources
      .getString("RedundancyPanel.automaticRed"));
  
  /**
   * Border for manual panel
   */
  TitledBorder manualBorder = new TitledBorder(resources
      .getString("RedundancyPanel.manualRed"));

  /**
   * Table of redundancy levels
   */
  JTable levelsTable = new RedundancyTable();

  /**
   * Scroll pane for the table
   */
  JScrollPane levelsScroll;

  /**
   * Model of the table redundancy levels
   */
  LevelsTableModel levelsModel;

  /**
   * Creates the object
   * @param model data model
   */
  public RedundancyPanel(RedundancyModel model) {
    // The model must be stored before initComponents, because installModels reads it to build the
    // combo and the table model.
    this.model = model;
    // An exception during setup is only printed, so the constructor still returns a panel that may
    // be only partly built.
    try {
      initComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Drops the references to the data model and the table model; calcAutomaticEnabled,
   * calcManualEnabled and the remove handler read them, so they need them set.
   */
  public void isolate() {
    model = null;
    levelsModel = null;
  }

  /**
   * Calculates the state for components when is changed redundancy method
   */
  protected void calcAutomaticEnabled() {
    // The enable state follows the method stored in the model, not the combo directly.
    boolean automatic = model.isAutomaticRedundancy();

    estimatedTotalCheck.setEnabled(automatic);
    maxScanTuplesField.setEnabled(automatic);
    // The estimated-total field needs both conditions: with the checkbox selected but the manual
    // method chosen, the field stays disabled.
    estimatedTotalField.setEnabled(estimatedTotalCheck.isSelected() && automatic);
  }

  /**
   * Calculates the state for components when is changed redundancy method
   */
  protected void calcManualEnabled() {
    boolean manual = model.isManualRedundancy();

    // A value still being typed is committed to levelsModel before the table and its model are
    // switched, so it is not left in an editor on a disabled table.
    if (levelsTable.isEditing())
      levelsTable.getCellEditor().stopCellEditing();
    levelsModel.setEnabled(manual);
    levelsTable.setEnabled(manual);
    removeButton.setEnabled(manual);
    addLevelButton.setEnabled(manual);
    // Size and margin are reapplied on every call; they do not depend on the manual flag.
    addLevelButton.setPreferredSize(dimButton);
    addLevelButton.setMaximumSize(dimButton);
    addLevelButton.setMinimumSize(dimButton);
    addLevelButton.setMargin(insets0);
  }

  protected void installModels() {
    // The combo shares the model's combo model, so the chosen method is stored in the
    // RedundancyModel. The combo must exist before initComponents sizes and places it.
    ComboBoxModel methodModel = model.getRedundancyMethodModel();
    redundancyMethodCombo = new JComboBox(methodModel);
    levelsModel = model.getRedundancyLevelsModel();
    levelsTable.setModel(levelsModel);
    // Auto-resize is off so the fixed widths set in RedundancyTable.addColumn are kept; wider
    // tables scroll horizontally in levelsScroll.
    levelsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // The scroll pane wraps the table only after its model is set.
    levelsScroll = new JScrollPane(levelsTable);
    /* Aqui necesito un listener en el combo, para que cuando cambie la seleccion,
     * cambien los estados de los componentes...
     */
    methodModel.addListDataListener(new ListDataListener() {

      // Combo models report a selection change through contentsChanged, so both sections' enable
      // states are recomputed here; added or removed items need no action.
      public void contentsChanged(ListDataEvent evt) {
        calcAutomaticEnabled();
        calcManualEnabled();
      }

      public void intervalAdded(ListDataEvent evt) {
      }

      public void intervalRemoved(ListDataEvent evt) {
      }

    });
    // The checkbox is loaded from the model first, because calcAutomaticEnabled reads its selected
    // state.
    estimatedTotalCheck.setSelected(model.isUseEstimatedTotal());
    calcAutomaticEnabled();
    calcManualEnabled();
    // Each numeric field gets an OnlyNumbers key listener built from the field, the model and a
    // name string identifying which value it handles.
    maxScanTuplesField.addKeyListener(new OnlyNumbers(maxScanTuplesField,
        model, "maxScanTuples"));
    estimatedTotalField.addKeyListener(new OnlyNumbers(estimatedTotalField,
        model, "estimatedTotalTuples"));
    loadingTimePhasesField.addKeyListener(new OnlyNumbers(loadingTimePhasesField,
          model, "loadingTimePhases"));
    buildingTimePhasesField.addKeyListener(new OnlyNumbers(buildingTimePhasesField,
          model, "buildingTimePhases"));
      loadingTimePhasesIncField.addKeyListener(new OnlyNumbers(loadingTimePhasesIncField,
            model, "loadingTimePhasesInc"));
      buildingTimePhasesIncField.addKeyListener(new OnlyNumbers(buildingTimePhasesIncField,
            model, "buildingTimePhasesInc"));

    // The checkbox is enabled only in automatic mode, so here the field can follow the checkbox
    // alone while the flag is also stored in the model.
    estimatedTotalCheck.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        model.setUseEstimatedTotal(estimatedTotalCheck.isSelected());
        estimatedTotalField.setEnabled(estimatedTotalCheck.isSelected());
      }

    });    
    addLevelButton.addActionListener(new ActionListener() {



      public void actionPerformed(ActionEvent e) {

        // Commits an open cell edit before the row structure changes, so the edited value stays on
        // its own row.
        if (levelsTable.isEditing())

           levelsTable.getCellEditor().stopCellEditing();

        // A row is about to exist, so removal becomes possible again.
        removeButton.setEnabled(true);

        int idx = levelsTable.getSelectedRow();

        // With no valid selection idx becomes -1, so the new row goes at index 0. With row 2
        // selected, the row is inserted at 3 and selected.
        if (idx<0 || idx>=levelsTable.getRowCount()) idx = -1;

        // levelsModel is null after isolate, so nothing is inserted then.
        if (levelsModel!=null) {

           levelsModel.insertRow(idx+1);

           levelsTable.getSelectionModel().setSelectionInterval(idx+1,idx+1);

        }

      }

    });



    removeButton.addActionListener(new ActionListener() {



      public void actionPerformed(ActionEvent e) {

        if (levelsTable.isEditing())

           levelsTable.getCellEditor().stopCellEditing();

        // The row count is read before removal so the first-row case can tell whether the table
        // became empty.
        int idx = levelsTable.getSelectedRow();
        int count = levelsModel.getRowCount();

        // Removing any row after the first selects the row above it: removing row 3 leaves row 2
        // selected. With no selection (-1) nothing happens.
        if (idx > 0) {

           levelsModel.removeRow(idx);

           levelsTable.getSelectionModel().setSelectionInterval(idx-1,idx-1);

        }

        else if (idx == 0) {
           // Removing the first row: with count 1 the table is now empty and the remove button is
           // disabled; otherwise the new first row is selected.
           levelsModel.removeRow(idx);
           count--;
           if (count == 0) 
             removeButton.setEnabled(false);
           else
             levelsTable.getSelectionModel().setSelectionInterval(0,0);
        }
      }

    });
  }
  /**
   * Sets texts, fonts and sizes, then places every component; installModels must run first because
   * it creates redundancyMethodCombo and levelsScroll.
   */
  void initComponents() throws Exception {
    installModels();

    automaticBorder.setTitleFont(FONT_TITLE);
    manualBorder.setTitleFont(FONT_TITLE);
    automaticPanel.setBorder(automaticBorder);
    manualPanel.setBorder(manualBorder);

    // Equal minimum, preferred and maximum sizes pin the combo at 126x20.
    java.awt.Dimension dimCombo = new java.awt.Dimension(126, 20);
    redundancyMethodCombo.setMaximumSize(dimCombo);
    redundancyMethodCombo.setPreferredSize(dimCombo);
    redundancyMethodCombo.setMinimumSize(dimCombo);

    estimatedTotalCheck.setText(resources.getString("RedundancyPanel.estTotalTup"));
    // Style 0 is Font.PLAIN, unlike the bold border titles.
    estimatedTotalCheck.setFont(new java.awt.Font("Dialog", 0, 12));

    // One 110x19 size is shared by the estimated-total and max-scan fields so the two line up.
    java.awt.Dimension dimField = new java.awt.Dimension(110, 19);
    estimatedTotalField.setPreferredSize(dimField);
    estimatedTotalField.setMaximumSize(dimField);
    estimatedTotalField.setMinimumSize(dimField);
    estimatedTotalField.setHorizontalAlignment(SwingConstants.RIGHT);

    redMethodLabel.setText(resources.getString("RedundancyPanel.redMethod"));
    maxTuplesScanLabel.setText(resources.getString("RedundancyPanel.maxTuplesScan"));
    generateOnLoadLabel.setText(resources.getString("RedundancyPanel.generateOnLoad"));
    generateOnBuildLabel.setText(resources.getString("RedundancyPanel.generateOnBuild"));
    // The four phase fields share a fixed 60x19 size with right-aligned text.
    loadingTimePhasesField.setPreferredSize(new java.awt.Dimension(60, 19));
    loadingTimePhasesField.setHorizontalAlignment(SwingConstants.RIGHT);
    loadingTimePhasesField.setMaximumSize(new java.awt.Dimension(60, 19));
    loadingTimePhasesField.setMinimumSize(new java.awt.Dimension(60, 19));
    buildingTimePhasesField.setPreferredSize(new java.awt.Dimension(60, 19));
    buildingTimePhasesField.setHorizontalAlignment(SwingConstants.RIGHT);
    buildingTimePhasesField.setMaximumSize(new java.awt.Dimension(60, 19));
    buildingTimePhasesField.setMinimumSize(new java.awt.Dimension(60, 19));
    loadingTimePhasesIncField.setPreferredSize(new java.awt.Dimension(60, 19));
    loadingTimePhasesIncField.setHorizontalAlignment(SwingConstants.RIGHT);
    loadingTimePhasesIncField.setMaximumSize(new java.awt.Dimension(60, 19));
    loadingTimePhasesIncField.setMinimumSize(new java.awt.Dimension(60, 19));
    buildingTimePhasesIncField.setPreferredSize(new java.awt.Dimension(60, 19));
    buildingTimePhasesIncField.setHorizontalAlignment(SwingConstants.RIGHT);
    buildingTimePhasesIncField.setMaximumSize(new java.awt.Dimension(60, 19));
    buildingTimePhasesIncField.setMinimumSize(new java.awt.Dimension(60, 19));

    // One GridBagLayout instance serves this panel, automaticPanel and manualPanel; it stores
    // constraints per component, so the three containers do not clash.
    automaticPanel.setLayout(gridBag);
    manualPanel.setLayout(gridBag);

    redLevelLabel.setText(resources.getString("RedundancyPanel.redLevel"));
    loadingIncrementalLabel.setText(resources.getString("RedundancyPanel.incremental"));
    // Both increment labels use the same text; only their rows differ.
    buildingIncrementalLabel.setText(resources.getString("RedundancyPanel.incremental"));

    addLevelButton.setText(resources.getString("RedundancyPanel.addLevel"));
    removeButton.setText(resources.getString("RedundancyPanel.remove"));
    
    maxScanTuplesField.setPreferredSize(dimField);;
    maxScanTuplesField.setMinimumSize(dimField);
    maxScanTuplesField.setMaximumSize(dimField);;
    maxScanTuplesField.setHorizontalAlignment(SwingConstants.RIGHT);
    this.setLayout(gridBag);

    // One row and any number of columns with 3-pixel gaps, so the two buttons get equal widths.
    java.awt.GridLayout layMultiButton = new java.awt.GridLayout(1, 0, 3, 3);
    
    JPanel buttonPanel = new JPanel(layMultiButton);
    buttonPanel.add(addLevelButton, null);
    buttonPanel.add(removeButton, null);

    // Panel de redundancia automatica
    this.add(redMethodLabel,         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    // The combo spans three columns, and its weight takes the row's spare width, keeping the label
    // and combo at the left.
    this.add(redundancyMethodCombo,   new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 3, 0, 0), 0, 0));

    // Rows of this panel: 0 method, 1 automatic section, 2 manual section, 3 loading phases, 4
    // building phases.
    this.add(automaticPanel,       new GridBagConstraints(0, 1, 6, 1, 1.0, 0.0
      ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0));
    automaticPanel.add(estimatedTotalCheck,      new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
      ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 3), 0, 0));
    automaticPanel.add(estimatedTotalField,      new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 3), 0, 0));
    automaticPanel.add(maxTuplesScanLabel,      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 3), 0, 0));
    // Inside the automatic section, this cell's vertical weight takes the spare height, keeping
    // both rows at the top.
    automaticPanel.add(maxScanTuplesField,      new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 3), 0, 0));

    // Each phase row has its label in columns 0-1, its value in column 2, the increment label in
    // column 4 and the increment field in column 5.
    this.add(generateOnLoadLabel,           new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 3), 0, 0));
    this.add(generateOnBuildLabel,           new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 10, 3), 0, 0));
    this.add(loadingTimePhasesField,      new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 3, 5, 0), 0, 0));
    this.add(buildingTimePhasesField,      new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 3, 10, 0), 0, 0));
    this.add(loadingIncrementalLabel,      new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 3), 0, 0));
    this.add(buildingIncrementalLabel,      new GridBagConstraints(4, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 10, 3), 0, 0));
    this.add(loadingTimePhasesIncField,      new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 3, 5, 5), 0, 0));
    this.add(buildingTimePhasesIncField,      new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 3, 10, 5), 0, 0));

    // Panel de redundancia manual
    this.add(manualPanel,         new GridBagConstraints(0, 2, 6, 1, 1.0, 1.0
      ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
    // Manual section rows: label 0, table 2, buttons 3; row 1 is empty and collapses.
    manualPanel.add(redLevelLabel,        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    manualPanel.add(buttonPanel,         new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    // Only the table's scroll pane fills both directions with full weight, so it takes the
    // section's spare space.
    manualPanel.add(levelsScroll,         new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

  }

  /**
   * Commits any open cell edit; callers can use this before reading the levels model. It checks
   * for a null table first.
   */
  public void stopCellEditingInTable() {
    if (levelsTable != null && levelsTable.isEditing())
      levelsTable.getCellEditor().stopCellEditing();
  }
  /**
   * This table has a special cell editor for numeric columns.
   */
  class RedundancyTable extends JTable {
    /**
     * Adds no setup of its own; the behaviour is in addColumn.
     */
    RedundancyTable() {
    }

    /**
     * JTable calls addColumn for each column it creates from the model, so every column gets a
     * fixed width and an integer editor. The width is the header text width plus 10 pixels, at
     * least 80: a 100-pixel header gives 110 and a 40-pixel one gives 80.
     */
    public void addColumn(TableColumn newColumn) {
      Object header = newColumn.getHeaderValue();
      int col = newColumn.getModelIndex();
      // Without a header value the model's column name is measured instead.
      String name = header!=null? header.toString() : getModel().getColumnName(col);
      // Measures with the table's font rather than the header's.
      int width = Toolkit.getDefaultToolkit().getFontMetrics(getFont()).stringWidth(name)+10;
      width = Math.max(width,80);
      newColumn.setWidth(width);
      newColumn.setPreferredWidth(width);
      // Minimum width equals the chosen width and resizing is off, so users cannot narrow the
      // column.
      newColumn.setMinWidth(width);
      newColumn.setResizable(false);

      // Every column, whatever its type, is edited through a right-aligned number field with 0
      // fraction digits, wrapped in an IntegerCellEditor.
      DecimalField cellRenderer = new DecimalField(0.0, 0, NumberFormat.getNumberInstance());
      cellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
      IntegerCellEditor cellEditor = new IntegerCellEditor(cellRenderer);
      newColumn.setCellEditor(cellEditor);
      super.addColumn(newColumn);
    }

  }


}
