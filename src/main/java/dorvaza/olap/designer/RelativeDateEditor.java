/*
 * Builds a Swing editor for a relative-date dimension with four tabs: reference choice, compare
 * level and dates, optional refinement range, and a simulated from, to and reference month.
 * Widgets start from the node's RelativeDateDesigner, and applyChanges writes them back when Apply
 * or Preview is pressed. Flags shared by the listeners track staleness: date combo edits mark both
 * tables and the dates unsaved, and a tab switch saves the dates and rebuilds only the shown tab's
 * table. Granularities must be set before the tabs are built, and the compare tab must precede the
 * refinement tab, whose choices are the levels finer than the compare level.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.DateLabels;
import dorvaza.olap.mdm.OffsetSpec;
import dorvaza.olap.mdm.RelativeDateDesigner;
import dorvaza.util.I18N;
import dorvaza.util.date.DateUtilities;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Node component used to design a date dimension
 */
public class RelativeDateEditor extends NodeEditor implements CubeDefPropertiesChangeListener {
	/**
	 * FROM_BEGINING and LAST_N are compared with OffsetSpec.getType() and serve as the refinement
	 * table's selection modes. COMPARE and REFINEMENT pick the edit rules of a
	 * SelectDateTableModel. Both pairs use the values 0 and 1, so a value from one pair must not
	 * be passed where the other is expected.
	 */
	public static final int FROM_BEGINING = 0;
	public static final int LAST_N = 1;
	public static final int COMPARE = 0;
	public static final int REFINEMENT = 1;

	/**
	 * The tree node being edited; getDesigner reaches the RelativeDateDesigner through it, and
	 * isolate sets it to null, after which no method that touches the designer can run.
	 */
	protected RelativeDateUI node;

	protected JRadioButton mostRecentDateRadioButton;
	protected JRadioButton leastRecentDateRadioButton;
	protected JRadioButton fromParamsRadioButton;
    
	/**
	 * Tabs are found by title through indexOfTab, so the title constants below must stay distinct
	 * from each other.
	 */
	protected JTabbedPane tabbedPane;
    
	protected JComboBox fromMonthComboBox;
	protected JComboBox fromYearComboBox;
	protected JComboBox toMonthComboBox;
	protected JComboBox toYearComboBox;
	protected JComboBox referenceMonthComboBox;
	protected JComboBox referenceYearComboBox;
	protected JComboBox paramsReferenceComboBox;
	protected JComboBox compareComboBox;
	protected JComboBox refinementComboBox;
    
	protected JCheckBox removeIntermediateLevelsCheckBox;
	protected JCheckBox enableRefinementCheckBox;
    
	protected JTable compareTable;
	protected JScrollPane compareTableScrollPane;
	/**
	 * Cleared by populateRefinementCombo while it empties and refills the refinement combo, so the
	 * combo's item listener ignores the events those edits fire instead of writing a level to the
	 * designer and rebuilding the table.
	 */
	protected boolean enabledUpdateRefinementTable;
    
	protected JTable refinementTable;
	protected JScrollPane refinementTableScrollPane;
    
	protected JButton previewButton;
    
	protected JRadioButton fromBeginingRadioButton;
	protected JRadioButton lastNRadioButton;
    
	protected EnableApplyButton enableApplyButton;
    
	protected static final I18N resources = DesignerLauncher.resources;
    
	protected static final String REFERENCE_TAB_TITLE = resources.getString("referenceTabTitle"); //$NON-NLS-1$
	protected static final String SIMULATION_TAB_TITLE = resources.getString("simulationTabTitle"); //$NON-NLS-1$
	protected static final String COMPARE_TAB_TITLE = resources.getString("compareTabTitle"); //$NON-NLS-1$
	protected static final String REFINEMENT_TAB_TITLE = resources.getString("refinementTabTitle"); //$NON-NLS-1$
	protected static final String COMPARE_LEVEL_LABEL = resources.getString("compareLevel"); //$NON-NLS-1$
	protected static final String REFINEMENT_LEVEL_LABEL = resources.getString("refinementLevel"); //$NON-NLS-1$
	protected static final String FROM_LABEL = resources.getString("from"); //$NON-NLS-1$
	protected static final String TO_LABEL = resources.getString("to"); //$NON-NLS-1$
	protected static final String MONTH_LABEL = resources.getString("month"); //$NON-NLS-1$
	protected static final String YEAR_LABEL = resources.getString("year"); //$NON-NLS-1$
	protected static final String REFERENCE_LABEL = resources.getString("reference"); //$NON-NLS-1$
	protected static final String PREVIEW_LABEL = resources.getString("preview"); //$NON-NLS-1$
	protected static final String ENABLE_REFINEMENT_LABEL = resources.getString("enableRefinement"); //$NON-NLS-1$
	protected static final String REMOVE_INTERMEDIATE_LEVELS_LABEL = resources.getString("removeIntermediateLevels"); //$NON-NLS-1$
	protected static final String FROM_BEGINING_LABEL = resources.getString("fromBegining"); //$NON-NLS-1$
	protected static final String LASTN_LABEL = resources.getString("lastN"); //$NON-NLS-1$
	protected static final String MOST_RECENT_DATE_LABEL = resources.getString("mostRecentDate"); //$NON-NLS-1$
	protected static final String LEAST_RECENT_DATE_LABEL = resources.getString("leastRecentDate"); //$NON-NLS-1$
	protected static final String FROM_PARAMS_LABEL = resources.getString("fromParams"); //$NON-NLS-1$
	protected static final String SEMESTER_LABEL = resources.getString("semester"); //$NON-NLS-1$
	protected static final String QUARTER_LABEL = resources.getString("quarter"); //$NON-NLS-1$

	/**
	 * The year combos list MAX_YEAR down to MIN_YEAR, so a list position maps back to a year as
	 * MAX_YEAR minus the index.
	 */
	protected static final int MIN_YEAR = 1950;
	protected static final int MAX_YEAR = 2020;
	protected static final int CURRENT_YEAR = 1998;
	protected static final int COLUMN0_WIDTH = 200;
	protected static final int COLUMN1_WIDTH = 25;
	/**
	 * The row at the table model's reference index is drawn in the red foreground with the bold
	 * font; every other first-column cell uses the black foreground and the plain font.
	 */
	protected static final Color FOREGROUND_REFERENCE_COLOR = Color.red;
	protected static final Color FOREGROUND_DEFAULT_COLOR = Color.black;
	protected static final Color BACKGROUND_COLOR = Color.black;
	protected static final Font FONT_REFERENCE = new Font("SansSerif", Font.BOLD, 12); 
	protected static final Font FONT_DEFAULT = new Font("SansSerif", Font.PLAIN, 12);
	protected static final Font fontTitle = new Font("Dialog", Font.BOLD, 12); 
    
	/**
	 * Description every new row starts with, and the value RowTable.setDescription falls back to
	 * for null or empty text; the compare table shows the formatted date instead of a description
	 * equal to this marker.
	 */
	protected static final String DEFAULT_COMPARE_DESCRIPTION = "[DEFAULT]"; //$NON-NLS-1$

	/**
	 * Set when the simulation from or to combos change, and cleared by the tab listener once both
	 * tables are up to date; referenceDirty below does the same for the reference combos.
	 */
	private boolean fromToDirty;
	private boolean referenceDirty;
	/**
	 * False means the compare table must be rebuilt from the designer the next time its tab is
	 * shown; refinementSaved plays the same role for the refinement table.
	 */
	private boolean compareSaved;
	private boolean refinementSaved;
	/**
	 * False means the simulation combo selections have not yet been written to the designer; the
	 * tab listener writes them on the next tab switch.
	 */
	private boolean datesSaved;
	/**
	 * Granularity codes of the date levels, as getGranularityCode defines them (0 year to 3
	 * month), in the dimension's order. The designer's compare and refinement levels are positions
	 * in this vector, not codes.
	 */
	protected Vector granularitiesForDateLevels;
	private ActionListener comboChangeListener;

	/**
	 * Builds every tab from the designer's current state, then registers for cube property
	 * changes. A node created from a load also gets its tables filled from the stored selections.
	 */
	public RelativeDateEditor(JTree tree, RelativeDateUI node) {
		super(tree, node);
		this.node = node;
		this.enableApplyButton = new EnableApplyButton();
		this.enabledUpdateRefinementTable = true;
		// Must come before getPanelOfComponents, because the compare and refinement builders read
		// the granularities while they fill their combos.
		setGranularities(node.getDateDefUI().getGranularities());
		getPanelOfComponents();
		getApplyButton().addActionListener(new ApplyButtonListener());
		// A fresh editor starts with every flag stale, so the first tab switch writes the dates
		// and rebuilds whichever table is shown.
		this.fromToDirty = true;
		this.referenceDirty = true;
		this.compareSaved = false;
		this.refinementSaved = false;
		this.datesSaved = true;
        
		install();
        
		// For a loaded node the stored compare and refinement selections are restored into the
		// tables and every flag is marked saved, so the first tab switch does not wipe those
		// selections with a refresh.
		if (node.isCreatedFromLoad()) {
			loadCompareTable();
			// The refinement table is loaded only when a refinement definition exists, since
			// loadRefinementTable reads its type, offset and count.
			if (getDesigner().getRefinementDef() != null) {
				loadRefinementTable();
				this.refinementSaved = true;
			} else {
				this.refinementSaved = false;
			}
			this.fromToDirty = false;
			this.referenceDirty = false;
			this.compareSaved = true;
			this.datesSaved = true;
            
			// Disabled after the tables are loaded, because loadRefinementTable goes through the
			// table model's setValueAt, which enables Apply.
			getApplyButton().setEnabled(false);
		}
		GUIUtilities.setPopupMenu(this);
	}

	/**
	 * Detaches from the cube definition's property events; paired with install, and isolate calls
	 * it before dropping references.
	 */
	public void unInstall() {
		DesignerUtilities.getCubeDefUI(node).removeCubeDefPropertiesChangeListener(this);
	}

	/**
	 * Unregisters the listener, then nulls the node and every widget and listener reference; the
	 * editor cannot be used afterwards.
	 */
	public void isolate() {
		unInstall();
		node = null;
		mostRecentDateRadioButton = null;
		leastRecentDateRadioButton = null;
		fromParamsRadioButton = null;
		tabbedPane = null;
		fromMonthComboBox = null;
		fromYearComboBox = null;
		toMonthComboBox = null;
		toYearComboBox = null;
		referenceMonthComboBox = null;
		referenceYearComboBox = null;
		paramsReferenceComboBox = null;
		compareComboBox = null;
		refinementComboBox = null;
		removeIntermediateLevelsCheckBox = null;
		enableRefinementCheckBox = null;
		compareTable = null;
		compareTableScrollPane = null;
		refinementTable = null;
		refinementTableScrollPane = null;
		previewButton = null;
		fromBeginingRadioButton = null;
		lastNRadioButton = null;
		enableApplyButton = null;
		granularitiesForDateLevels = null;
		comboChangeListener = null;
	}

	/**
	 * A change to the enclosing cube definition's properties can change its parameter set, so the
	 * reference parameter combo is refilled.
	 */
	public void cubeDefPropertiesChange(NodeChangeEvent event) {
		updateParamDef();
	}

	protected void updateParamDef() {

		// The parameter combo is refilled on every cube property change, and the current
		// selection is restored afterwards.
		Object selected = paramsReferenceComboBox.getSelectedItem();
		populateParamsCombo(DesignerUtilities.getCubeDefUI(node).getModelConfig().getParamSetDef().getParametersName(1));
		// On this non-editable combo setSelectedItem only selects an item still present in the
		// refilled list; a parameter that has gone leaves whatever selection the refill produced.
		if (selected != null)
			paramsReferenceComboBox.setSelectedItem(selected);
	}

	/**
	 * Subscribes to property changes of the cube definition that owns this node, which drive
	 * updateParamDef.
	 */
	protected void install() {
		DesignerUtilities.getCubeDefUI(node).addCubeDefPropertiesChangeListener(this);
	}

	protected JPanel getPanelOfComponents() {
		JPanel panel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		panel.setLayout(layout);

		// Order matters: the compare tab must exist before the refinement tab, because
		// populateRefinementCombo returns without doing anything while compareComboBox is null,
		// and the simulation tab creates comboChangeListener before its combos attach it.
		tabbedPane = getTabbedPane();
		buildReferenceTab(tabbedPane);
		buildCompareTab(tabbedPane);
		buildRefinementTab(tabbedPane);
		buildSimulationTab(tabbedPane);
        
		// Runs on every tab switch and does pending work lazily, so date edits cost nothing until
		// another tab is opened.
		tabbedPane.addChangeListener(
											 new ChangeListener() {
												 public void stateChanged(ChangeEvent event) {
													 // Dates are written to the designer before any table
													 // refresh, so the rebuilt rows come from the new
													 // range and reference date.
													 if (!isDatesSaved(RelativeDateEditor.this)) {
														 saveDates(RelativeDateEditor.this);
														 setDatesSaved(RelativeDateEditor.this, true);
													 }
                                                
													 // Only the table of the tab now shown is rebuilt;
													 // the other table keeps its unsaved flag until its
													 // own tab is opened.
													 if (tabbedPane.indexOfTab(COMPARE_TAB_TITLE) == tabbedPane.getSelectedIndex() && !isCompareSaved(RelativeDateEditor.this)) {
														 reloadCompareTable(RelativeDateEditor.this);
														 setCompareSaved(RelativeDateEditor.this, true);
													 } else if (tabbedPane.indexOfTab(REFINEMENT_TAB_TITLE) == tabbedPane.getSelectedIndex() && !isRefinementSaved(RelativeDateEditor.this)) {
														 reloadRefinementTable(RelativeDateEditor.this);
														 setRefinementSaved(RelativeDateEditor.this, true);
													 }
                                                
													 // The dirty flags are cleared only once both tables
													 // have been rebuilt since the last date change.
													 if (isRefinementSaved(RelativeDateEditor.this) && isCompareSaved(RelativeDateEditor.this)) {
														 setFromToDirty(RelativeDateEditor.this, false);
														 setReferenceDirty(RelativeDateEditor.this, false);
													 }

												 }
											 });

		return panel;
	}

	/**
	 * Granularity codes in coarsest-to-finest order, 0 year to 3 month.
	 * getAvailableGranularityNames keeps this order, which is why the compare combo's later items
	 * are the finer levels.
	 */
	protected static Vector getVectorOfPeriods() {
		Vector v = new Vector();
		v.addElement(new Integer(0));
		v.addElement(new Integer(1));
		v.addElement(new Integer(2));
		v.addElement(new Integer(3));
		return v;
	}

	/**
	 * Maps a localized label back to its code with the same numbering as getVectorOfPeriods; any
	 * other text, including null, gives -1.
	 */
	protected static int getGranularityCode(String label) {
		int code = -1;
		if (YEAR_LABEL.equals(label)) {
			code = 0;
		} else if (SEMESTER_LABEL.equals(label)) {
			code = 1;
		} else if (QUARTER_LABEL.equals(label)) {
			code = 2;
		} else if (MONTH_LABEL.equals(label)) {
			code = 3;
		}

		return code;

	}

	/**
	 * Inverse of getGranularityCode; a code outside 0 to 3 gives null.
	 */
	protected static String getGranularityName(int code) {
		String name = null;
		switch (code) {
		case 0:
			name = YEAR_LABEL;
			break;
		case 1:
			name = SEMESTER_LABEL;
			break;
		case 2:
			name = QUARTER_LABEL;
			break;
		case 3:
			name = MONTH_LABEL;
			break;
		}
		return name;
	}


	/**
	 * The combo's text is parsed first so a typed year is kept. When the text is not a number, the
	 * list position is used instead: index 0 is MAX_YEAR and index 5 is MAX_YEAR minus 5.
	 */
	private int getSelectedYear(JComboBox yearComboBox) {
		try {
			return Integer.parseInt(String.valueOf(yearComboBox.getSelectedItem()).trim());
		} catch (NumberFormatException e) {
			return MAX_YEAR - yearComboBox.getSelectedIndex();
		}
	}

	/**
	 * Writes the simulation range, the reference month and year, and the compare and refinement
	 * levels to the designer. Called by the tab listener and as the first step of applyChanges.
	 */
	private void saveDateSelections() {
		// simulacion
		int fromMonth = fromMonthComboBox.getSelectedIndex() + 1;
		// The year is read from the combo's text, so a typed year outside the list is kept.
		// The month combos are 0-based, so index 0 is month 1.
		int fromYear = getSelectedYear(fromYearComboBox);
		int toMonth = toMonthComboBox.getSelectedIndex() + 1;
		int toYear = getSelectedYear(toYearComboBox);
		getDesigner().setRange(fromMonth, fromYear, toMonth, toYear);
        
		// reference date
		int referenceMonth = referenceMonthComboBox.getSelectedIndex() + 1;
		int referenceYear = getSelectedYear(referenceYearComboBox);
		getDesigner().setReferenceDate(referenceMonth, referenceYear);
        
		// compare y refinamiento
		int compareIndex = getGranularityIndex((String) compareComboBox.getSelectedItem());
		getDesigner().setCompareLevel(compareIndex); // ojo, tiene q ser un
		// indice dentro del
		// vector de
		// granularities!!
		int refinementIndex = getGranularityIndex((String) refinementComboBox.getSelectedItem());
		getDesigner().setRefinementLevel(refinementIndex);
	}


	/**
	 * Builds one unselected row per compare element, then restores the stored selection.
	 * getSelectedCompareElements and getSelectedLabels are parallel: the i-th index names a row
	 * and the i-th label becomes its description. For example, indexes [0, 3] with a null second
	 * label select rows 0 and 3, and row 3 keeps DEFAULT_COMPARE_DESCRIPTION.
	 */
	private void loadCompareTable() {
		if (compareTable == null)
			return;
        
		Vector elements = getDesigner().getCompareElements();
		int count = elements.size();
		Vector dataModel = new Vector();
		for (int i = 0; i < elements.size(); i++) {
			RowTable rowTable = new RowTable();
			rowTable.setDate((String) elements.elementAt(i));
			dataModel.addElement(rowTable);
		}
        
		Vector indexes = getDesigner().getSelectedCompareElements();
		Vector labels = getDesigner().getSelectedLabels();
		// With no stored selection the method returns before touching the table model, so the
		// table keeps the rows it already had.
		if (indexes == null)
			return;
		for (int i = 0; i < indexes.size(); i++) {
			RowTable rowTable = (RowTable) dataModel.elementAt(((Integer) indexes.elementAt(i)).intValue());
			rowTable.setSelected(true);
			rowTable.setDescription((String) labels.elementAt(i));
		}
        
		int oldCount = compareTable.getRowCount();
		SelectDateTableModel tableModel = (SelectDateTableModel) compareTable.getModel();
		tableModel.setDataModel(dataModel);
		// The compare base id becomes the reference index, so the renderer draws that row in red
		// bold.
		tableModel.setReferenceIndex(getDesigner().getCompareBaseId());
		// The change event spans the larger of the old and new row counts so rows that disappeared
		// are repainted too: 8 old rows and 5 new ones notify rows 0 to 7.
		count = Math.max(oldCount, count);
		compareTable.tableChanged(new TableModelEvent(tableModel, 0, count - 1));
		compareTableScrollPane.revalidate();
	}

	/**
	 * Rebuilds the compare rows from the designer's current elements without restoring any
	 * selection, so every row comes back unchecked with the default description. Called by the
	 * compare combo listener and the tab listener.
	 */
	private void refreshCompareTable() {
		if (compareTable == null)
			return;
		if (getDesigner().getCompareElements() == null)
			return;
        
		Vector elements = getDesigner().getCompareElements();

		int count = elements.size();

		Vector dataModel = new Vector();
		for (int i = 0; i < elements.size(); i++) {
			RowTable rowTable = new RowTable();

			rowTable.setDate((String) elements.elementAt(i));
			dataModel.addElement(rowTable);
		}
        
		int oldCount = compareTable.getRowCount();
		SelectDateTableModel tableModel = (SelectDateTableModel) compareTable.getModel();
		tableModel.setDataModel(dataModel);
		tableModel.setReferenceIndex(getDesigner().getCompareBaseId());
		count = Math.max(oldCount, count);
		compareTable.tableChanged(new TableModelEvent(tableModel, 0, count - 1));
		// Besides the change event the table is invalidated and the scroll pane revalidated, so a
		// different row count resizes the view.
		compareTable.invalidate();
		compareTableScrollPane.revalidate();

	}

	/**
	 * Rows are flagged as the first date of a period by walking elements and refine names in step:
	 * a row matches only the next expected name, so the names must appear in element order.
	 * Elements [a, b, c, d] with names [b, d] flag rows 1 and 3, and indexOfFirstInPeriod becomes
	 * 1. The stored refinement offset is then turned back into checked rows.
	 */
	private void loadRefinementTable() {
		int indexOfFirstInPeriod = -1;

		if (refinementTable == null)
			return;

		Vector elements = getDesigner().getRefineElements();
		Vector refineNames = getDesigner().getRefineNames();
		int nameIndex = 0;
		String currentRefineName = ""; //$NON-NLS-1$
		if (refineNames.size() == 0) {
			nameIndex = -1;
			currentRefineName = ""; //$NON-NLS-1$
		} else {
			currentRefineName = (String) refineNames.elementAt(nameIndex);
		}

		Vector dataModel = new Vector();
		RowTable rowTable;
		String element;
		for (int i = 0; i < elements.size(); i++) {
			rowTable = new RowTable();
			element = (String) elements.elementAt(i);
			rowTable.setDate(element);
			if (element != null && element.equals(currentRefineName)) {
				// Only the first match records indexOfFirstInPeriod, because nameIndex is still 0
				// at that moment and is incremented right after.
				if (nameIndex == 0)
					indexOfFirstInPeriod = i;
				rowTable.setFirstDateOfPeriod(true);
				nameIndex++;
				if (nameIndex < refineNames.size())
					currentRefineName = (String) refineNames.elementAt(nameIndex);
				else
					currentRefineName = ""; //$NON-NLS-1$
			}
			dataModel.addElement(rowTable);
		}

		// SELECCION
		int indexOfFirst = -1;
		int indexOfLast = -1;

		// The stored offset spec decides the mode; without a spec the mode defaults to
		// FROM_BEGINING.
		OffsetSpec refinementOffset = getDesigner().getRefinementDef();
		int selectionMode;
		if (refinementOffset == null) {
			selectionMode = FROM_BEGINING;
		} else {
			selectionMode = refinementOffset.getType();
		}
		// From the beginning: the first checked row is the refine index plus the stored offset,
		// and the range runs to the first period start. Refine index 4 with offset -2 starts at
		// row 2. When the first row lies past the period start the loop below checks nothing; the
		// setValueAt call further down then checks from that row to the nearest period start at or
		// after it.
		if (selectionMode == FROM_BEGINING) { // reference == 0 => from beginning
			if (indexOfFirstInPeriod == -1) {
				Log.trace("dorvaza.olap.designer.RelativaDAteEditor: fillRefinementTable error invalid first index");
			} else {
				indexOfFirst = refinementOffset.getOffset() + getDesigner().getRefineIndex();
				indexOfLast = indexOfFirstInPeriod;
			}
		} else if (selectionMode == LAST_N) {
			// Last N: the range starts at the refine index plus the offset and spans getLastCount
			// rows. Refine index 4, offset -1 and count 3 give rows 3 to 5, the inverse of what
			// applyChanges computes.
			indexOfFirst = refinementOffset.getOffset() + getDesigner().getRefineIndex();
			indexOfLast = indexOfFirst + refinementOffset.getLastCount() - 1;
		}
        
		// An index outside the rows makes elementAt throw; the error is logged and the method
		// returns before the new rows reach the table model.
		try {
			if (indexOfFirst != -1)
				for (int i = indexOfFirst; i < indexOfLast + 1; i++) {
					((RowTable) dataModel.elementAt(i)).setSelected(true);
				}
		} catch (Exception e) {
			Log.trace("Troubles in relaivedateEditor.fillRefineemntTable:" + e);
			e.printStackTrace();
			return;
		}
        
		int oldCount = refinementTable.getRowCount();
		SelectDateTableModel tableModel = (SelectDateTableModel) refinementTable.getModel();
		tableModel.setDataModel(dataModel);
		tableModel.setReferenceIndex(getDesigner().getRefineIndex());
		// From-beginning loads go through setValueAt so the model's own rule sets firstIndex and
		// lastIndex and refreshes the check boxes; last-N loads only record the range already
		// checked above.
		if (selectionMode == FROM_BEGINING && indexOfFirst != -1) // reference
			// == 0 =>
			// from
			// beginning
			tableModel.setValueAt(new Boolean(true), indexOfFirst, 1);
		else {
			tableModel.setSelectedRange(indexOfFirst, indexOfLast);
		}

		// As in the compare table, the change event covers the larger of the old and new row
		// counts.
		int count = Math.max(oldCount, dataModel.size());
		refinementTable.tableChanged(new TableModelEvent(tableModel, 0, count - 1));
		refinementTableScrollPane.revalidate();
	}

	/**
	 * Rebuilds the refinement rows and their period-start flags the same way loadRefinementTable
	 * does, but restores no check marks. Skipped while the designer's refinement level is -1,
	 * which applyChanges sets when refinement is turned off.
	 */
	private void refreshRefinementTable() {

		if (refinementTable == null || getDesigner().getRefinementLevel() == -1)
			return;

		Vector elements = getDesigner().getRefineElements();
		Vector refineNames = getDesigner().getRefineNames();
		int nameIndex = 0;
		String currentRefineName = ""; //$NON-NLS-1$
		if (refineNames.size() == 0) {
			nameIndex = -1;
			currentRefineName = ""; //$NON-NLS-1$
		} else {
			currentRefineName = (String) refineNames.elementAt(nameIndex);
		}

		Vector dataModel = new Vector();
		RowTable rowTable;
		String element;
		for (int i = 0; i < elements.size(); i++) {
			rowTable = new RowTable();
			element = (String) elements.elementAt(i);
			rowTable.setDate(element);
			if (element != null && element.equals(currentRefineName)) {

				rowTable.setFirstDateOfPeriod(true);
				nameIndex++;
				if (nameIndex < refineNames.size())
					currentRefineName = (String) refineNames.elementAt(nameIndex);
				else
					currentRefineName = ""; //$NON-NLS-1$
			}
			dataModel.addElement(rowTable);
		}

		int oldCount = refinementTable.getRowCount();
		SelectDateTableModel tableModel = (SelectDateTableModel) refinementTable.getModel();
		tableModel.setDataModel(dataModel);
		// The refine index becomes the reference row, drawn in red bold and used by applyChanges
		// as the base for the stored offset.
		tableModel.setReferenceIndex(getDesigner().getRefineIndex());

		int count = Math.max(oldCount, dataModel.size());
		refinementTable.tableChanged(new TableModelEvent(tableModel, 0, count - 1));
		refinementTable.invalidate();
		refinementTableScrollPane.revalidate();
        
	}

	/* Layout */
	private void buildSimulationTab(JTabbedPane tabbedPane) {
		// comboChangeListener must exist before the reference, from and to panels below attach it
		// to their combos.
		createFieldChangeListener();

		JPanel simulationPanel = new JPanel(new GridBagLayout());
		GridBagUtilities.addComponent(simulationPanel, buildReferenceDatePanel(), 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(10, 30, 40, 0));
		GridBagUtilities.addComponent(simulationPanel, buildFromPanel(), 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(0, 30, 0, 0));
		GridBagUtilities.addComponent(simulationPanel, buildToPanel(), 0, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(10, 30, 0, 0));
		GridBagUtilities.addComponent(simulationPanel, createPreviewButton(), 1, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.SOUTHWEST, new Insets(0, 30, 0, 10));
		tabbedPane.addTab(SIMULATION_TAB_TITLE, simulationPanel);
	}

	/**
	 * Commits the current widget state first, so the preview reflects edits not yet applied, then
	 * has the designer create the level definition and opens a DimensionPreview over the
	 * designer's design root.
	 */
	private JButton createPreviewButton() {
		previewButton = new JButton(PREVIEW_LABEL);

		previewButton.addActionListener(
										new ActionListener() {
											public void actionPerformed(ActionEvent event) {
												commitChanges(RelativeDateEditor.this); 

												designerOf(RelativeDateEditor.this).createLevelDef("Relative Date");
                                            
												DimensionPreview preview = new DimensionPreview(GUIUtilities.getFrame(RelativeDateEditor.this), designerOf(RelativeDateEditor.this).getDesignRoot());
												preview.setLocation(300, 200);
												preview.pack();
												preview.show();                      
											}
										});

		return previewButton;
	}

	/**
	 * Shared by the reference, from and to combos. Reference combos mark the reference dirty and
	 * the others the range; any change marks both tables and the dates unsaved, so the next tab
	 * switch saves the dates and rebuilds the shown table, and Apply is enabled.
	 */
	private void createFieldChangeListener() {
		comboChangeListener = new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if (event.getSource() == referenceMonthComboBox || event.getSource() == referenceYearComboBox)
						setReferenceDirty(RelativeDateEditor.this, true);
					else
						setFromToDirty(RelativeDateEditor.this, true);
					setCompareSaved(RelativeDateEditor.this, false);
					setRefinementSaved(RelativeDateEditor.this, false);
					setDatesSaved(RelativeDateEditor.this, false);
					getApplyButton().setEnabled(true);
				}
			};
	}


	/**
	 * Places an explanatory label above the reference choice panel built by buildReferencePanel.
	 */
	private void buildReferenceTab(JTabbedPane tabbedPane) {
		JPanel referencePanel = new JPanel(new GridBagLayout());
		GridBagUtilities.addComponent(referencePanel, new JLabel(resources.getString("referenceTabLabel")), 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(10, 10, 10, 0));
		GridBagUtilities.addComponent(referencePanel, buildReferencePanel(), 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(10, 10, 10, 0));
		tabbedPane.addTab(REFERENCE_TAB_TITLE, referencePanel);
	}


    /**
     * The three controls stack in column 0, and the compare table spans those rows in column 1 and
     * takes all extra space through its weights of 1.0.
     */
    private void buildCompareTab(JTabbedPane tabbedPane) {
        
        JPanel comparePanel = new JPanel(new GridBagLayout());
        
        GridBagUtilities.addComponent( comparePanel, buildCompareComboPanel(), 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(50, 20, 0, 20));
        GridBagUtilities.addComponent( comparePanel, buildRemoveLevelsCheckBox(), 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(20, 20, 40, 20));
        GridBagUtilities.addComponent( comparePanel, buildEnableRefinementCheckBox(), 0, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(0, 20, 35, 20));
        GridBagUtilities.addComponent( comparePanel, buildCompareTablePanel(), 1, 1, 1, 3, GridBagConstraints.BOTH, GridBagConstraints.CENTER, new Insets(10, 0, 10, 10), 1.0, 1.0);
        tabbedPane.addTab( COMPARE_TAB_TITLE, comparePanel);
        
    }

	/**
	 * The refinement tab starts enabled only when the designer already holds a refinement
	 * definition, and is disabled regardless when no level finer than the compare level exists.
	 */
	private void buildRefinementTab(JTabbedPane tabbedPane) {
		JPanel refinementPanel = new JPanel(new GridBagLayout());
		GridBagUtilities.addComponent(refinementPanel, buildRefinementLevelPanel(), 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(50, 20, 0, 20));
		GridBagUtilities.addComponent(refinementPanel, buildRefinementStartPanel(), 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(0, 20, 0, 20));
		GridBagUtilities.addComponent(refinementPanel, buildRefinementTablePanel(), 1, 0, 1, 2, GridBagConstraints.BOTH, GridBagConstraints.CENTER, new Insets(10, 0, 10, 10), 1.0, 1.0);
		tabbedPane.addTab(REFINEMENT_TAB_TITLE, refinementPanel);
		setRefinementTabEnabled(getDesigner().getRefinementDef() != null);
		if (isRefinementUnavailable()) {
			setRefinementTabEnabled(false);
		}
	}

	/**
	 * True when there is no compare level, no available granularity, or the compare level is the
	 * last, finest available name, which leaves nothing finer to refine into. With available names
	 * [Year, Quarter, Month] and compare level Month the result is true.
	 */
	private boolean isRefinementUnavailable() {
		String compareLevel = getCompareLevelName();
		if (compareLevel == null) {
			return true;
		}
		Vector v = getAvailableGranularityNames();
		if (v.size() == 0)
			return true;
		return compareLevel.equals(v.elementAt(v.size() - 1));
	}

	private JPanel buildFromPanel() {
		JPanel fromPanel = new JPanel(new GridBagLayout());

		GridBagUtilities.addComponent(fromPanel, new JLabel(MONTH_LABEL), 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(10, 10, 0, 0));
		this.fromMonthComboBox = createMonthComboBox();
		// Month combos are 0-based, so the designer's month 1 selects index 0.
		fromMonthComboBox.setSelectedIndex(getDesigner().getFromMonth() - 1);
		fromMonthComboBox.addActionListener(comboChangeListener);
		GridBagUtilities.addComponent(fromPanel, fromMonthComboBox, 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(10, 1, 0, 0));

		GridBagUtilities.addComponent(fromPanel, new JLabel(YEAR_LABEL), 2, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(10, 5, 0, 0));
		this.fromYearComboBox = createYearComboBox();
		// The designer's year is selected by its text. A year outside MIN_YEAR to MAX_YEAR is
		// shown as typed text in the editable combo.
		fromYearComboBox.setSelectedItem("" + getDesigner().getFromYear()); //$NON-NLS-1$
		fromYearComboBox.addActionListener(comboChangeListener);
		GridBagUtilities.addComponent(fromPanel, fromYearComboBox, 3, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(10, 1, 0, 0));

		TitledBorder titledBorder = new TitledBorder(new EtchedBorder(), FROM_LABEL);
		titledBorder.setTitleFont(fontTitle);
		fromPanel.setBorder(titledBorder);
		return fromPanel;
	}

	/**
	 * Same layout as the from panel, bound to the designer's to month and to year and to the same
	 * change listener.
	 */
	private JPanel buildToPanel() {
		JPanel toPanel = new JPanel(new GridBagLayout());

		GridBagUtilities.addComponent(toPanel, new JLabel(MONTH_LABEL), 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(10, 10, 0, 0));
		this.toMonthComboBox = createMonthComboBox();
		toMonthComboBox.setSelectedIndex(getDesigner().getToMonth() - 1);
		toMonthComboBox.addActionListener(comboChangeListener);
		GridBagUtilities.addComponent(toPanel, toMonthComboBox, 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(10, 1, 0, 0));

		GridBagUtilities.addComponent(toPanel, new JLabel(YEAR_LABEL), 2, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(10, 5, 0, 0));
		this.toYearComboBox = createYearComboBox();
		toYearComboBox.setSelectedItem("" + getDesigner().getToYear()); //$NON-NLS-1$
		toYearComboBox.addActionListener(comboChangeListener);
		GridBagUtilities.addComponent(toPanel, toYearComboBox, 3, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(10, 1, 0, 0));

		TitledBorder titledBorder = new TitledBorder(new EtchedBorder(), TO_LABEL);
		titledBorder.setTitleFont(fontTitle);
		toPanel.setBorder(titledBorder);
		return toPanel;
	}

	/**
	 * Three mutually exclusive reference options, of which only the parameter option enables its
	 * parameter combo. The stored reference type decides the starting selection, after the combo
	 * has been filled from the cube's parameters.
	 */
	private JPanel buildReferencePanel() {
		JPanel referencePanel = new JPanel(new GridBagLayout());

		ButtonGroup referenceButtonGroup = new ButtonGroup();

		mostRecentDateRadioButton = new JRadioButton(MOST_RECENT_DATE_LABEL);
		mostRecentDateRadioButton.addActionListener(enableApplyButton);
		mostRecentDateRadioButton.setSelected(true);
		referenceButtonGroup.add(mostRecentDateRadioButton);
		GridBagUtilities.addComponent(referencePanel, mostRecentDateRadioButton, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(0, 3, 5, 0));

		leastRecentDateRadioButton = new JRadioButton(LEAST_RECENT_DATE_LABEL);
		leastRecentDateRadioButton.addActionListener(enableApplyButton);
		referenceButtonGroup.add(leastRecentDateRadioButton);
		GridBagUtilities.addComponent(referencePanel, leastRecentDateRadioButton, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(0, 3, 5, 0));

		fromParamsRadioButton = new JRadioButton(FROM_PARAMS_LABEL);
		fromParamsRadioButton.addActionListener(enableApplyButton);
		referenceButtonGroup.add(fromParamsRadioButton);
		GridBagUtilities.addComponent(referencePanel, fromParamsRadioButton, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(0, 3, 0, 5));

		this.paramsReferenceComboBox = new JComboBox();
		paramsReferenceComboBox.addActionListener(enableApplyButton);
		paramsReferenceComboBox.setEnabled(false);
		paramsReferenceComboBox.setEditable(false);
		paramsReferenceComboBox.setEnabled(false);
		GridBagUtilities.addComponent(referencePanel, paramsReferenceComboBox, 1, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(0, 0, 0, 0));

		TitledBorder titledBorder = new TitledBorder(new EtchedBorder(), REFERENCE_LABEL);
		titledBorder.setTitleFont(fontTitle);
		referencePanel.setBorder(titledBorder);

		// One listener on all three buttons keeps the combo's enabled state in step with the
		// parameter option.
		ActionListener selectFromParamsListener = new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if (fromParamsRadioButton.isSelected()) {
						paramsReferenceComboBox.setEnabled(true);
					} else {
						paramsReferenceComboBox.setEnabled(false);
					}
				}
			};

		mostRecentDateRadioButton.addActionListener(selectFromParamsListener);
		leastRecentDateRadioButton.addActionListener(selectFromParamsListener);
		fromParamsRadioButton.addActionListener(selectFromParamsListener);

		int referenceType = getDesigner().getReferenceType();
		// The parameter list is filled before the switch, so a stored parameter can be selected in
		// it.
		updateParamDef();

		switch (referenceType) {
		case RelativeDateDesigner.LAST_VALUE:
			mostRecentDateRadioButton.setSelected(true);
			break;
		case RelativeDateDesigner.FIRST_VALUE:
			leastRecentDateRadioButton.setSelected(true);
			break;
		case RelativeDateDesigner.FROM_PARAM:
			fromParamsRadioButton.setSelected(true);
			String parameter = getDesigner().getReferenceParameter();
			paramsReferenceComboBox.setSelectedItem(parameter);
			// If the stored parameter is not among the listed ones, the non-editable combo ignores
			// setSelectedItem, so the parameter is appended and selected to keep the saved choice
			// visible.
			if (paramsReferenceComboBox.getSelectedItem() != parameter) {
				paramsReferenceComboBox.addItem(parameter);
				paramsReferenceComboBox.setSelectedItem(parameter);
			}
			paramsReferenceComboBox.setEnabled(true);
			break;
		// An unknown reference type is logged and the most-recent option selected earlier stays
		// on.
		default:
			Log.trace("dorvaza.olap.designer.RelativeDateEditor.createReferencePanel(): invalid reference type");
			break;
		}

		return referencePanel;
	}

	/**
	 * The simulation's reference month and year; changes go through comboChangeListener and mark
	 * the reference dirty rather than the range.
	 */
	private JPanel buildReferenceDatePanel() {
		JPanel referencePanel = new JPanel(new GridBagLayout());

		// label de "Month"
		GridBagUtilities.addComponent(referencePanel, new JLabel(MONTH_LABEL), 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(10, 10, 0, 0));

		this.referenceMonthComboBox = createMonthComboBox();
		referenceMonthComboBox.setSelectedIndex(getDesigner().getReferenceMonth() - 1);
		referenceMonthComboBox.addActionListener(comboChangeListener);
		GridBagUtilities.addComponent(referencePanel, referenceMonthComboBox, 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(10, 1, 0, 0));

		// label de "Year"
		GridBagUtilities.addComponent(referencePanel, new JLabel(YEAR_LABEL), 2, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(10, 5, 0, 0));
		this.referenceYearComboBox = createYearComboBox();
		referenceYearComboBox.setSelectedItem("" + getDesigner().getReferenceYear()); //$NON-NLS-1$
		referenceYearComboBox.addActionListener(comboChangeListener);
		GridBagUtilities.addComponent(referencePanel, referenceYearComboBox, 3, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(10, 1, 0, 0));

		// bordes
		TitledBorder titledBorder = new TitledBorder(new EtchedBorder(), REFERENCE_LABEL);
		titledBorder.setTitleFont(fontTitle);
		referencePanel.setBorder(titledBorder);

		return referencePanel;
	}

	/**
	 * Twelve month names, index i holding month i plus 1; any selection enables Apply in addition
	 * to the listener the caller attaches.
	 */
	private JComboBox createMonthComboBox() {
		JComboBox monthComboBox = new JComboBox();
		for (int i = 0; i < 12; i++) {
			monthComboBox.addItem(DateUtilities.getMonthName(i + 1));
		}
		monthComboBox.addActionListener(enableApplyButton);
		return monthComboBox;
	}

	/**
	 * Editable, so a year outside the list can be typed; listed from MAX_YEAR down, the order
	 * getSelectedYear relies on.
	 */
	private JComboBox createYearComboBox() {
		JComboBox yearComboBox = new JComboBox();
		for (int i = MAX_YEAR; i > MIN_YEAR - 1; i--)
			yearComboBox.addItem("" + i); //$NON-NLS-1$
		yearComboBox.setEditable(true);
		// The CURRENT_YEAR default is replaced straight away by the callers' setSelectedItem
		// calls.
		yearComboBox.setSelectedItem("" + CURRENT_YEAR); //$NON-NLS-1$
		return yearComboBox;
	}

	/**
	 * Fills the compare combo with the available level names and selects the designer's stored
	 * level.
	 */
	private JPanel buildCompareComboPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
        
		GridBagUtilities.addComponent(panel, new JLabel(COMPARE_LEVEL_LABEL), 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(0, 0, 3, 0));
		this.compareComboBox = new JComboBox();
		populateCompareCombo();

		if (getCompareLevelName() != null) {
			compareComboBox.setSelectedItem(getCompareLevelName());
		}
		// When the designer has no compare level yet, the combo's default first item is stored, so
		// designer and combo agree from the start.
		if (getDesigner().getCompareLevel() == -1) {
			int index = getGranularityIndex((String) compareComboBox.getSelectedItem());
			getDesigner().setCompareLevel(index);
		}
		GridBagUtilities.addComponent(panel, compareComboBox, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0));
        
		// Each change stores the new compare level and rebuilds the compare table. Choosing the
		// last, finest item turns refinement off and disables its check box and tab; any other
		// item refills the refinement choices and lets the tab follow the check box.
		compareComboBox.addItemListener( 
											 new ItemListener() {
												 public void itemStateChanged(ItemEvent event) {
													 int index = indexOfGranularity(RelativeDateEditor.this, (String) compareComboBox.getSelectedItem());
													 designerOf(RelativeDateEditor.this).setCompareLevel(index);
													 reloadCompareTable(RelativeDateEditor.this);
                                                        
													 if (refinementComboBox != null) {
														 if (compareComboBox.getSelectedIndex() != compareComboBox.getItemCount() - 1) {
															 syncRefinementWithCompare(RelativeDateEditor.this);
															 enableRefinementCheckBox.setEnabled(true);
															 tabbedPane.setEnabledAt(tabbedPane.indexOfTab(REFINEMENT_TAB_TITLE), enableRefinementCheckBox.isSelected());
														 } else {
															 enableRefinementCheckBox.setSelected(false);
															 enableRefinementCheckBox.setEnabled(false);
															 tabbedPane.setEnabledAt(tabbedPane.indexOfTab(REFINEMENT_TAB_TITLE), false);
														 }
													 }
                                                        
													 getApplyButton().setEnabled(true);
												 }
											 });
		return panel;
	}

	/**
	 * Turns the designer's compare position into a label through the granularities: with
	 * granularities [0, 2, 3] and level 1 the code is 2 and the label QUARTER_LABEL. A level of -1
	 * or past the vector's end gives null.
	 */
	private String getCompareLevelName() {
		String compareLevel = null;
		int compareLevelID = getDesigner().getCompareLevel();
		if (compareLevelID != -1) {
			int currentGranularity = -1;
			if (compareLevelID < getGranularities2().size()) {
				currentGranularity = ((Integer) getGranularities2().elementAt(compareLevelID)).intValue();
				compareLevel = getGranularityName(currentGranularity);
			} else
				return null;
		} else
			return null;

		return compareLevel;
	}

	/**
	 * Starts from the designer's flag and writes each click straight to the designer, unlike most
	 * widgets, which wait for applyChanges.
	 */
	private JCheckBox buildRemoveLevelsCheckBox() {
		this.removeIntermediateLevelsCheckBox = new JCheckBox(REMOVE_INTERMEDIATE_LEVELS_LABEL, getDesigner().isRemoveIntermediateLevels());
        
        
		removeIntermediateLevelsCheckBox.addActionListener( new ActionListener() {
                                                                public void actionPerformed(ActionEvent event) {
                                                                    designerOf(RelativeDateEditor.this).setRemoveIntermediateLevels(removeIntermediateLevelsCheckBox.isSelected());
                                                                    RelativeDateEditor.this.getApplyButton().setEnabled(true);
                                                                }
                                                            });
		return removeIntermediateLevelsCheckBox;
	}

	/**
	 * Starts checked when a refinement definition exists and is disabled when no finer level is
	 * available. A click only toggles the refinement tab; the definition itself changes in
	 * applyChanges.
	 */
	private JCheckBox buildEnableRefinementCheckBox() {
		enableRefinementCheckBox = new JCheckBox(ENABLE_REFINEMENT_LABEL, getDesigner().getRefinementDef() != null);
        
		if (isRefinementUnavailable()) {
			enableRefinementCheckBox.setEnabled(false);
		}

		enableRefinementCheckBox.addActionListener( new ActionListener() {
                                                        public void actionPerformed(ActionEvent event) {
                                                            if (enableRefinementCheckBox.isSelected()) {
                                                                tabbedPane.setEnabledAt(tabbedPane.indexOfTab(REFINEMENT_TAB_TITLE), true);
                                                            } else {
                                                                tabbedPane.setEnabledAt(tabbedPane.indexOfTab(REFINEMENT_TAB_TITLE), false);
                                                            }
                                                            getApplyButton().setEnabled(true);
                                                        }
                                                    });
		return enableRefinementCheckBox;
	}

	/**
	 * The compare model starts in COMPARE mode with an empty list; rows arrive through
	 * loadCompareTable or refreshCompareTable.
	 */
	private JPanel buildCompareTablePanel() {
		this.compareTable = new JTable();
		compareTable.setModel( new SelectDateTableModel(compareTable, null, COMPARE));
		compareTable.setBackground(Color.white);
		configureTable(compareTable);
		this.compareTableScrollPane = new JScrollPane(compareTable);
		compareTableScrollPane.setOpaque(false);
		JPanel tablePanel = new JPanel(new GridLayout(1, 0));
		tablePanel.setBackground(Color.white);
		tablePanel.add(compareTableScrollPane, null);
		return tablePanel;
	}

	/**
	 * Offers only the levels finer than the selected compare level and selects the designer's
	 * stored refinement level.
	 */
	private JPanel buildRefinementLevelPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
        
		GridBagUtilities.addComponent(panel, new JLabel(REFINEMENT_LEVEL_LABEL), 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(0, 0, 3, 0));
		this.refinementComboBox = new JComboBox();
		populateRefinementCombo();

		int refinementLevelID = getDesigner().getRefinementLevel();
		// A stored position past the end of the granularity vector leaves the code at -1, so the
		// name is null.
		if (refinementLevelID > -1) {
			int currentGranularity = -1;
			if (refinementLevelID < getGranularities2().size()) {
				currentGranularity = ((Integer) getGranularities2().elementAt(refinementLevelID)).intValue();
			}

			String refinementLevel = getGranularityName(currentGranularity);
			refinementComboBox.setSelectedItem(refinementLevel);
		} else {
			if (refinementComboBox.getItemCount() > 0) {
				int index = getGranularityIndex((String) refinementComboBox.getSelectedItem());
				getDesigner().setRefinementLevel(index);
			}
		}
		GridBagUtilities.addComponent(panel, refinementComboBox, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0));
		// Edits made by populateRefinementCombo are skipped through enabledUpdateRefinementTable;
		// user choices store the level and rebuild the table.
		refinementComboBox.addItemListener(new ItemListener() {
											   public void itemStateChanged(ItemEvent event) {
												   if (enabledUpdateRefinementTable) {
													   int index = indexOfGranularity(RelativeDateEditor.this, (String) refinementComboBox.getSelectedItem());
													   designerOf(RelativeDateEditor.this).setRefinementLevel(index);
													   reloadRefinementTable(RelativeDateEditor.this);
													   getApplyButton().setEnabled(true);
												   }
											   }
										   });
        
		return panel;
	}

	/**
	 * From-beginning is the default; a stored refinement definition selects the matching option
	 * instead.
	 */
	private JPanel buildRefinementStartPanel() {
		JPanel startPanel = new JPanel(new GridBagLayout());
		ButtonGroup startButtonGroup = new ButtonGroup();
		fromBeginingRadioButton = new JRadioButton(FROM_BEGINING_LABEL);
		fromBeginingRadioButton.setSelected(true);
		startButtonGroup.add(fromBeginingRadioButton);
		GridBagUtilities.addComponent(startPanel, fromBeginingRadioButton, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(2, 2, 10, 2));
		lastNRadioButton = new JRadioButton(LASTN_LABEL);
		startButtonGroup.add(lastNRadioButton);
		GridBagUtilities.addComponent(startPanel, lastNRadioButton, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(0, 2, 2, 2));

		if (getDesigner().getRefinementDef() != null) {
			int referenceType = getDesigner().getRefinementDef().getType();
			if (referenceType == FROM_BEGINING) {
				fromBeginingRadioButton.setSelected(true);
			} else if (referenceType == LAST_N) {
				lastNRadioButton.setSelected(true);
			}
		}
        
		startPanel.setBorder( new TitledBorder(new EtchedBorder(), ""));

		// Switching mode changes the table model's selection rule and rebuilds the rows, and the
		// rebuild leaves every row unchecked because refreshRefinementTable restores no selection.
		ActionListener selectionModeListener = new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if (fromBeginingRadioButton.isSelected()) {
						((SelectDateTableModel) refinementTable.getModel()).setSelectionMode(FROM_BEGINING);
					} else {
						((SelectDateTableModel) refinementTable.getModel()).setSelectionMode(LAST_N);
					}
					reloadRefinementTable(RelativeDateEditor.this);
					getApplyButton().setEnabled(true);
				}
			};

		lastNRadioButton.addActionListener(selectionModeListener);
		fromBeginingRadioButton.addActionListener(selectionModeListener);
        
      
		return startPanel;
	}

	/**
	 * The model's mode is set from the stored definition before the table is configured, matching
	 * the option buildRefinementStartPanel selects.
	 */
	private JScrollPane buildRefinementTablePanel() {
		this.refinementTable = new JTable();
		SelectDateTableModel tableModel = new SelectDateTableModel(refinementTable, null, REFINEMENT);
		refinementTable.setModel(tableModel);
		// para que cargue con el modo adecuado.
		if (getDesigner().getRefinementDef() != null) {
			int referenceType = getDesigner().getRefinementDef().getType();

			if (referenceType == FROM_BEGINING) {
				tableModel.setSelectionMode(FROM_BEGINING);
			} else if (referenceType == LAST_N) {
				tableModel.setSelectionMode(LAST_N);
			}
		}
		configureTable(refinementTable);

		
		this.refinementTableScrollPane = new JScrollPane(refinementTable);
		refinementTableScrollPane.setBackground(Color.white);
		return refinementTableScrollPane;
	}

	/**
	 * Must run after setModel, because the columns fetched by index are auto-created from the
	 * model's two columns; column 0 gets the renderer that highlights the reference row.
	 */
	private void configureTable(JTable table) {
		table.setAutoCreateColumnsFromModel(true);
		table.setShowGrid(false);
		table.setTableHeader(new JTableHeader());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.getColumnModel().getColumn(0).setCellRenderer(new SelectDateTableCellRenderer());
		table.getColumnModel().getColumn(1).setWidth(COLUMN1_WIDTH);
            
	}
    
	/**
	 * Items go in coarsest first, the order populateRefinementCombo and the last-item test rely
	 * on.
	 */
	private void populateCompareCombo() {

		Vector periodsNames = getAvailableGranularityNames();
        
		for (int i = 0; i < periodsNames.size(); i++) {
			compareComboBox.addItem(periodsNames.elementAt(i));
		}
	}

	/**
	 * Keeps the codes 0 to 3 that appear in the granularities, in code order whatever the vector's
	 * order: granularities [3, 0] give [YEAR_LABEL, MONTH_LABEL].
	 */
	private Vector getAvailableGranularityNames() {
		Vector periodsCodes = getVectorOfPeriods();
		Vector granular = getGranularities2();

		Vector availableGranularities = new Vector();
		for (int i = 0; i < periodsCodes.size(); i++) {
			if (containsGranularity((Integer) periodsCodes.elementAt(i), granular)) {
				availableGranularities.addElement(periodsCodes.elementAt(i));
			}
		}
		Vector periodsNames = new Vector();
		for (int i = 0; i < availableGranularities.size(); i++) {
			periodsNames.addElement(getGranularityName(((Integer) availableGranularities.elementAt(i)).intValue()));
		}

		return periodsNames;
	}

	/**
	 * Copies the compare items after the selected one: compare items [Year, Quarter, Month] with
	 * Year selected give [Quarter, Month], and Month selected gives none. With no compare
	 * selection (index -1) every item is copied. Returns early while either combo is still
	 * unbuilt.
	 */
	private void populateRefinementCombo() {

		if (refinementComboBox == null || compareComboBox == null)
			return;

		this.enabledUpdateRefinementTable = false;
		if (refinementComboBox.getItemCount() > 0) {
			refinementComboBox.removeAllItems();
		}

		int compareSelectedIndex = compareComboBox.getSelectedIndex();

		for (int i = compareSelectedIndex + 1; i < compareComboBox.getItemCount(); i++) {
			refinementComboBox.addItem(compareComboBox.getItemAt(i));
		}
		this.enabledUpdateRefinementTable = true;

	}

	/**
	 * After the refill the combo's first item, selected by default, becomes the designer's
	 * refinement level and the table is rebuilt; an empty combo maps to -1 and leaves the designer
	 * untouched.
	 */
	private void updateRefinementFromCompare() {
		if (refinementComboBox == null || compareComboBox == null)
			return;
		populateRefinementCombo();
		int level = getGranularityIndex((String) refinementComboBox.getSelectedItem());
		if (level != -1) {
			getDesigner().setRefinementLevel(level);
			refreshRefinementTable();
		}
	}

	/**
	 * Linear search comparing int values, so separate Integer instances with the same value match.
	 */
	private boolean containsGranularity(Integer granularityCode, Vector vector) {
		int distinctGranularity = granularityCode.intValue();
		for (int i = 0; i < vector.size(); i++) {
			if (distinctGranularity == ((Integer) vector.elementAt(i)).intValue()) {
				return true;
			}
		}
		return false;
	}

	private Vector getGranularities2() {
		return granularitiesForDateLevels;
	}
    
	private void setGranularities(Vector granularities) {
		this.granularitiesForDateLevels = granularities;
	}

	/**
	 * Returns the position in the granularities, not the code: granularities [0, 2, 3] and
	 * QUARTER_LABEL give 1; no match gives -1.
	 */
	private int getGranularityIndex(String granularityName) {
		int granularityCode = getGranularityCode(granularityName);
		Vector granularities = getGranularities2();
		for (int i = 0; i < granularities.size(); i++) {
			if (granularityCode == ((Integer) granularities.elementAt(i)).intValue()) {
				return i;
			}
		}
		return -1;
	}

	private RelativeDateDesigner getDesigner() {
		return node.getRelativeDateDesigner();
	}

	/**
	 * Replaces every item with the given parameter names in their order.
	 */
	private void populateParamsCombo(Vector params) {
		if (paramsReferenceComboBox.getItemCount() > 0) {
			paramsReferenceComboBox.removeAllItems();
		}
		for (int i = 0; i < params.size(); i++) {
			paramsReferenceComboBox.addItem(params.elementAt(i));
		}
	}


	/**
	 * Descriptions are collected in row order, matching getSelectedCompareIndexes, so the i-th
	 * label pairs with the i-th index as loadCompareTable expects on reload.
	 */
	private Vector getSelectedCompareDescriptions() {
		Vector dataModel = ((SelectDateTableModel) compareTable.getModel()).getDataModel();
		Vector result = new Vector();
		RowTable rt;
		for (int i = 0; i < dataModel.size(); i++) {
			rt = (RowTable) dataModel.elementAt(i);
			if (rt.isSelected()) {
				result.addElement(rt.getDescription());
			}
		}
		return result;
	}

	private Vector getSelectedCompareIndexes() {
		Vector dataModel = ((SelectDateTableModel) compareTable.getModel()).getDataModel();
		Vector result = new Vector();
		for (int i = 0; i < dataModel.size(); i++) {
			if (((RowTable) dataModel.elementAt(i)).isSelected()) {
				result.addElement(new Integer(i));
			}
		}
		return result;
	}

	private boolean isRefinementTabEnabled() {
		return tabbedPane.isEnabledAt(tabbedPane.indexOfTab(REFINEMENT_TAB_TITLE));

	}

	private void setRefinementTabEnabled(boolean enabled) {
		tabbedPane.setEnabledAt(tabbedPane.indexOfTab(REFINEMENT_TAB_TITLE), enabled);
	}

	/**
	 * Writes all widget state to the designer: dates and levels, reference type, compare
	 * selections with their labels, then the refinement definition.
	 */
	private void applyChanges() {
		// from - to
		saveDateSelections();

		// reference y parametro
		if (leastRecentDateRadioButton.isSelected()) { // ojo!!! el 0
			// corresponde al last
			// date...
			getDesigner().setReferenceType(RelativeDateDesigner.FIRST_VALUE);
		} else if (mostRecentDateRadioButton.isSelected()) {
			getDesigner().setReferenceType(RelativeDateDesigner.LAST_VALUE);
		} else if (fromParamsRadioButton.isSelected()) {
			getDesigner().setReferenceType(RelativeDateDesigner.FROM_PARAM);
			// The parameter is stored only with the parameter reference type; the other types
			// leave the stored parameter as it was.
			getDesigner().setReferenceParameter((String) paramsReferenceComboBox.getSelectedItem());
		} else {
			Log.trace("dorvaza.olap.designer.RelativeDateEditor, ApplyButtonListener: invalid reference");
		}

		// compare y refinement

		Vector selected_indexes = getSelectedCompareIndexes();
		getDesigner().setSelectedCompareElements(selected_indexes);

		Vector selected_labels = getSelectedCompareDescriptions();
		getDesigner().setSelectedLabels(selected_labels);

		// Offsets are measured from the reference row: reference index 4 with rows 2 to 5 checked
		// in last-N mode stores offset -2 and count 4. From-beginning stores only the offset,
		// since the range always ends at a period start.
		SelectDateTableModel model = (SelectDateTableModel) refinementTable.getModel();
		if (enableRefinementCheckBox.isSelected()) {
			if (fromBeginingRadioButton.isSelected()) {
				int offset = model.getFirstSelectedIndex() - model.getReferenceIndex();

				getDesigner().setRefinementDef(new OffsetSpec(offset));

			} else {
				int offset = model.getFirstSelectedIndex() - model.getReferenceIndex();
				int lastN = model.getLastSelectedIndex() - model.getFirstSelectedIndex() + 1;

				getDesigner().setRefinementDef(new OffsetSpec(offset, lastN));
			}
		} else {
			// Turning refinement off clears the definition and sets the level to -1, which makes
			// refreshRefinementTable skip.
			getDesigner().setRefinementDef((OffsetSpec) null);
			getDesigner().setRefinementLevel(-1);
		}
	}

	/**
	 * Attached to month combos, reference options and the parameter combo; only enables Apply,
	 * leaving every designer change to applyChanges.
	 */
	protected class EnableApplyButton implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			applyButton.setEnabled(true);
		}
	}

	/**
	 * Apply writes all widget state through applyChanges; the Preview button runs the same commit.
	 */
	protected class ApplyButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			commitChanges(RelativeDateEditor.this);
		}
	}





	/**
	 * Row model shared by both tables; tableMode picks the edit rules. In refinement mode
	 * firstIndex and lastIndex are the two ends of the checked range, and referenceDateIndex marks
	 * the row the renderer highlights.
	 */
	class SelectDateTableModel extends AbstractTableModel {
		protected JTable table;
		protected Vector dataModel;
		protected int tableMode; // diferencia si es para compare table o
		// para refinement table

		/* REFINEMENT TABLE MODEL */
		protected int selectionMode; // modo de seleccion de checkboxes
		protected int firstIndex, lastIndex; // solo para check de
		// refinement y
		// posicion
		// del
		// checkbox!!!
		protected int referenceDateIndex;

		public SelectDateTableModel(JTable table, Vector dataModel, int tableMode) {
			this.firstIndex = -1;
			this.lastIndex = -1;
			this.referenceDateIndex = -1;

			this.table = table;
			this.tableMode = tableMode;
			this.dataModel = dataModel;
			this.firstIndex = -1;
			this.lastIndex = -1;
			this.selectionMode = FROM_BEGINING;
			// A null list becomes an empty vector, so the compare and refinement tables start with
			// zero rows.
			if (dataModel == null) {
				this.dataModel = new Vector();
			}
		}

		public int getColumnCount() {
			int count = 0;
			count = ((tableMode == COMPARE) ? 2 : 2);

			return count;
		}

		/**
		 * In from-beginning mode with a flagged row, only rows up to and including the first
		 * flagged one count: flags at rows 2 and 5 give 3 rows. Otherwise every row counts.
		 * Compare rows are never flagged, so that table always shows all rows.
		 */
		public int getRowCount() {
			int index = 0;
			if (dataModel != null) {
				if (selectionMode == FROM_BEGINING && dataModel.size() != 0 && (findNearestBegin(0) != -1)) {
					index = findNearestBegin(0);
					index++; // la cantidad de filas es el primer indice
					// inexistente
					if (index == 0) {
						Log.trace("RelativeDateEditro.tablemodel.getRowCount() : findNearestBegin(0) == -1");
					}
				} else {
					index = dataModel.size();
				}
			}

			return index;
		}

		public Object getValueAt(int rowIndex, int colIndex) {
			if (dataModel == null)
				return null;

			Object o = dataModel.elementAt(rowIndex);
			if (o == null) {
				return null;
			}
			RowTable rt = (RowTable) o;
			Object retVal = null;

			switch (colIndex) {
			case 0:
				// Compare rows show their description only when checked and given a non-default
				// description; everything else shows the formatted date.
				if (tableMode == COMPARE) {
					if (rt.isSelected()
						&& !DEFAULT_COMPARE_DESCRIPTION.equals(rt.getDescription())) {
						retVal = rt.getDescription(); // nombre
					} else {
						retVal = DateLabels.format(rt.getDate()); // fecha
					}
				} else {
					retVal = DateLabels.format(rt.getDate()); // fecha
				}
				break;
			case 1:
				retVal = new Boolean(rt.isSelected());
				break;
			}
			return retVal;
		}

		public String getColumnName(int column) {
			return "";
		}

		public Class getColumnClass(int colIndex) {
			String s;
			Boolean b = new Boolean(true);
			switch (colIndex) {
			case 0:
				s = "";
				return s.getClass();
			case 1:
				return b.getClass();
			default:
				s = "";
				return s.getClass();
			}
		}

		/**
		 * The check column is always editable; the date column only on checked rows, where a
		 * compare edit becomes the row's description. Refinement-mode date edits are ignored by
		 * setValueAt.
		 */
		public boolean isCellEditable(int rowIndex, int colIndex) {
			return (colIndex == 1 || colIndex == 0 && ((Boolean) getValueAt(rowIndex, 1)).booleanValue());
		}

		/*
		 * se fija que marca haya que poner haciendo el update correspondiente
		 * de los firstIndex y lastIndex
		 */
		public void setValueAt(Object value, int rowIndex, int colIndex) {
			if (dataModel == null) {
				Log.error("RElativeDateEditor tablemodel.setValueAt: dataModel == null ");
				return;
			}
			Object o = dataModel.elementAt(rowIndex);
			RowTable rt = (RowTable) o;

			// Compare edits apply directly to the row: column 0 sets the description, column 1 the
			// check mark.
			if (tableMode == COMPARE) {
				switch (colIndex) {
				case 0:
					rt.setDescription((String) value);
					break;
				case 1:
					rt.setSelected(((Boolean) value).booleanValue());
					break;
				}
			} else if (tableMode == REFINEMENT) {
				switch (colIndex) {
				case 1:
					// The first click on an empty range sets both ends to the clicked row.
					if (firstIndex == -1)
						firstIndex = rowIndex;
					if (lastIndex == -1)
						lastIndex = rowIndex;
					// Last N: checking widens the range and unchecking trims the nearer end. From
					// rows 2 to 5, checking 7 gives 2 to 7; unchecking 3 is nearer the first end
					// (1 against 4), giving 4 to 7; unchecking 6 is nearer the last end, giving 4
					// to 5. A tie trims the last end, and a one-row range is left as it is.
					if (selectionMode == LAST_N) { // modo free
						// selection
						int aux1 = firstIndex;
						int aux2 = lastIndex;
						firstIndex = Math.min(aux1, aux2);
						lastIndex = Math.max(aux1, aux2);

						if (((Boolean) value).booleanValue()) {
							firstIndex = Math.min(firstIndex, rowIndex);
							lastIndex = Math.max(lastIndex, rowIndex);
						} else { // deseleccionar
							if ( (Math.abs(firstIndex - rowIndex)) < (Math.abs(lastIndex - rowIndex))) {
								firstIndex = rowIndex + 1;
							} else {
								if (firstIndex != lastIndex)
									lastIndex = rowIndex - 1;
							}
						}

						fillCheckBoxs(firstIndex, lastIndex);
					} else { // modo beginning
						// selection
						if (selectionMode == FROM_BEGINING) {
							rt.setSelected(true);
							firstIndex = rowIndex;
							lastIndex = findNearestBegin(rowIndex);
							if (lastIndex != -1)
								fillCheckBoxs(rowIndex, lastIndex);
							else
								Log.error("dorvaza.olap.ddesinger.RelativeDateEditor: invalid begin period");
						}

					}
				}
			}
			// Every edit enables Apply, including the programmatic call loadRefinementTable makes.
			RelativeDateEditor.this.getApplyButton().setEnabled(true);
		}

		protected Vector getDataModel() {
			return dataModel;
		}

		protected void setDataModel(Vector dataModel) {
			this.dataModel = dataModel;
		}

		protected int getSelectionMode() {
			return selectionMode;
		}

		protected void setSelectionMode(int mode) {
			selectionMode = mode;
		}

		/**
		 * First row at or after index flagged as a period start, or -1 when none follows.
		 */
		protected int findNearestBegin(int index) {
			for (int i = index; i < dataModel.size(); i++) {
				Object o = dataModel.elementAt(i);
				if (((RowTable) o).isFirstDateOfPeriod()) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Ends are normalized here because firstIndex can exceed lastIndex after a from-beginning
		 * load.
		 */
		protected int getFirstSelectedIndex() {
			return Math.min(firstIndex, lastIndex);
		}

		protected int getLastSelectedIndex() {
			return Math.max(firstIndex, lastIndex);
		}

		/**
		 * Records both ends without touching any check mark; callers check the rows themselves.
		 */
		protected void setSelectedRange(int firstIndex, int lastIndex) {
			this.firstIndex = firstIndex;
			this.lastIndex = lastIndex;
		}

		/**
		 * Checks the inclusive range and unchecks every other row, then notifies column 0 for the
		 * visible rows. With both ends -1 nothing happens; with only the first end -1 just the
		 * last row is notified.
		 */
		protected void fillCheckBoxs(int firstIndex, int lastIndex) {
			if (firstIndex == -1 && lastIndex == -1)
				return;
			if (firstIndex == -1) {
				table.tableChanged(new TableModelEvent(this, lastIndex, lastIndex, 0));
				return;
			}
			int minIndex = Math.min(firstIndex, lastIndex);
			int maxIndex = Math.max(firstIndex, lastIndex);
			int i;
			Object rowObj;
			for (i = 0; i < dataModel.size(); i++) {
				rowObj = dataModel.elementAt(i);
				if (minIndex <= i && i <= maxIndex)
					((RowTable) rowObj).setSelected(true);
				else
					((RowTable) rowObj).setSelected(false);
			}
			table.tableChanged(new TableModelEvent(this, 0, getRowCount() - 1, 0));
		}

		protected int getReferenceIndex() {
			return referenceDateIndex;
		}

		protected void setReferenceIndex(int referenceDateIndex) {
			this.referenceDateIndex = referenceDateIndex;
		}
	}

	/**
	 * Draws column 0 text, with the row at the model's reference index in red bold. The same label
	 * is reused for every cell, so both branches must set colour and font.
	 */
	class SelectDateTableCellRenderer extends JLabel implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object text, boolean isSelected, boolean hasFocus, int row, int column) {
			setText((String) text);
			if (((SelectDateTableModel) table.getModel()).getReferenceIndex() == row) {
				setForeground(FOREGROUND_REFERENCE_COLOR);
				setFont(FONT_REFERENCE);
			} else {
				setForeground(FOREGROUND_DEFAULT_COLOR);
				setFont(FONT_DEFAULT);
			}
			return this;
		}
	}

	/**
	 * One date element with its check mark, compare description and period-start flag; new rows
	 * start unchecked, unflagged and with the default description.
	 */
	class RowTable {
		public RowTable() {
			this.date = "Default"; //$NON-NLS-1$
			this.isSelected = false;
			this.description = DEFAULT_COMPARE_DESCRIPTION;
			this.isFirstDateOfPeriod = false;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public String getDescription() {
			return description;
		}

       
		/**
		 * Null or empty text falls back to DEFAULT_COMPARE_DESCRIPTION, so the compare table then
		 * shows the formatted date.
		 */
		public void setDescription(String description) {
			if (description != null && !("".equals(description))) { //$NON-NLS-1$
				this.description = description;
			} else {
				this.description = DEFAULT_COMPARE_DESCRIPTION;
			}
		}

		public boolean isFirstDateOfPeriod () {
			return isFirstDateOfPeriod;
		}

		public void setFirstDateOfPeriod (boolean isFirstDateOfPeriod) {
			this.isFirstDateOfPeriod = isFirstDateOfPeriod;
		}

		protected String date;
		protected boolean isSelected;
		protected boolean isFirstDateOfPeriod;
		protected String description;
	}

	

    
	/**
	 * Static accessors give the anonymous listeners access to the editor's private flags and
	 * methods through the editor instance passed in.
	 */
	static boolean isDatesSaved(RelativeDateEditor relativeDateEditor) {
		return relativeDateEditor.datesSaved;
	}

	static void saveDates(RelativeDateEditor relativeDateEditor) {
		relativeDateEditor.saveDateSelections();
	}

	static boolean setDatesSaved(RelativeDateEditor relativeDateEditor, boolean datesSaved) {
		return relativeDateEditor.datesSaved = datesSaved;
	}

	static boolean isCompareSaved(RelativeDateEditor relativeDateEditor) {
		return relativeDateEditor.compareSaved;
	}

	static void reloadCompareTable(RelativeDateEditor relativeDateEditor) {
		relativeDateEditor.refreshCompareTable();
	}

	static boolean setCompareSaved(RelativeDateEditor relativeDateEditor, boolean compareSaved) {
		return relativeDateEditor.compareSaved = compareSaved;
	}

	static boolean isRefinementSaved(RelativeDateEditor relativeDateEditor) {
		return relativeDateEditor.refinementSaved;
	}

	static void reloadRefinementTable(RelativeDateEditor relativeDateEditor) {
		relativeDateEditor.refreshRefinementTable();
	}

	static boolean setRefinementSaved(RelativeDateEditor relativeDateEditor, boolean refinementSaved) {
		return relativeDateEditor.refinementSaved = refinementSaved;
	}

	static boolean setFromToDirty(RelativeDateEditor relativeDateEditor, boolean fromToDirty) {
		return relativeDateEditor.fromToDirty = fromToDirty;
	}

	static boolean setReferenceDirty(RelativeDateEditor relativeDateEditor, boolean referenceDirty) {
		return relativeDateEditor.referenceDirty = referenceDirty;
	}

    
	/**
	 * Shared entry to applyChanges, used by the Apply listener and the Preview button.
	 */
	static void commitChanges(RelativeDateEditor relativeDateEditor) {
		relativeDateEditor.applyChanges();
	}

	static RelativeDateDesigner designerOf(RelativeDateEditor relativeDateEditor) {
		return relativeDateEditor.getDesigner();
	}

	/**
	 * Returns a position in the editor's granularities, as getGranularityIndex does, for listeners
	 * that store designer levels.
	 */
	static int indexOfGranularity(RelativeDateEditor relativeDateEditor, String granularityName) {
		return relativeDateEditor.getGranularityIndex(granularityName);
	}

	static void syncRefinementWithCompare(RelativeDateEditor relativeDateEditor) {
		relativeDateEditor.updateRefinementFromCompare();
	}

}
