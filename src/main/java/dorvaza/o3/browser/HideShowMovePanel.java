/*
 * Swing panel that lets the user hide, show and reorder the elements of each dimension placed on
 * the row or column axis of a DimensionModel. buildElements wraps each dimension's HiddenStatus in
 * a CompoundDimensionElements holding its hide flags and display order. The axis selector fills
 * the left list with dimension names, and picking a name saves the table's check marks into the
 * dimension shown before and loads the new one. The table model reads the shared data array that
 * updateList rebuilds, and the table edits, the hide/show-all buttons and the move buttons all act
 * on currentElements. Listeners added through addPropertyChangeListener get allHidden events when
 * a dimension ends up with no visible element, or when none is left that way.
 */
package dorvaza.o3.browser;

import dorvaza.wt.basic.RadioButtonPanel;
import dorvaza.wt.grid.HiddenStatus;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class HideShowMovePanel extends JPanel {

	PropertyChangeSupport changeSupport;



	DimensionModel dimensionModel;
	/**
	 * CompoundDimensionElements for each dimension on the row axis, in axis order; entry i matches
	 * entry i of rowNames and of the list while rows are shown.
	 */
	Vector rowElements = new Vector();
	Vector columnElements = new Vector();

	/**
	 * Dimension whose elements the table currently shows and edits; changeListContents saves the
	 * table into it before replacing it.
	 */
	CompoundDimensionElements currentElements;
	String[] rowNames;
	String[] columnNames;
	/**
	 * One HiddenStatus per dimension, indexed by the model's dimension number rather than by
	 * position on an axis.
	 */
	HiddenStatus[] hiddenStatuses;


	GridLayout buttonLayout = new GridLayout();
	GridLayout listLayout = new GridLayout();
	GridBagLayout gridBagLayout = new GridBagLayout();

	JPanel contentPanel = new JPanel();
	JPanel hideButtonPanel = new JPanel();
	JPanel moveButtonPanel = new JPanel();
	JPanel tablePanel;
	JScrollPane listScroll = new JScrollPane();
	JList list = new JList();
	JScrollPane tableScroll;
	JTable table;
	/**
	 * Column 0 holds the visible check mark and column 1 the element name.
	 */
	protected final String[] names = new String[] { STATE, LABEL };
	/**
	 * Table rows, rebuilt by updateList and read directly by the model from getModel.
	 */
	protected Object[][] data;
	
	

	JButton hideAllButton = new JButton();
	JButton showAllButton = new JButton();

	JButton moveUpButton = new JButton();
	JButton moveDownButton = new JButton();

	RadioButtonPanel axisSelector = new RadioButtonPanel();

	JLabel dimensionLabel = new JLabel();
	JLabel elementLabel = new JLabel();
	JLabel spareLabel = new JLabel();

	ListSelectionModel selectionModel;

	TitledBorder titledBorder = new TitledBorder(DialogsConstants.TITLE_HIDE);

	public static final int LIST_WIDTH = 120;
	public static final int LIST_HEIGHT = 132;
	public static final int STATE_WIDTH = 25;
	public static final int LABEL_WIDTH = 108;
	
	/**
	 * Axis codes for getAxisDimensions; showAxis and applyChange instead treat selector value 0 as
	 * rows and 1 as columns.
	 */
	public static final int COLUMNS = 0;
	public static final int ROWS = 1;
	public static final String STATE = "State";
	public static final String LABEL = "Label";
	public static final String PROPERTY_ALL_HIDDEN = "allHidden";

	public HideShowMovePanel(DimensionModel dimensionModel, HiddenStatus[] hiddenStatuses) {
		super();
		
		

		try {
			this.dimensionModel = dimensionModel;
			this.hiddenStatuses = hiddenStatuses;
			
			changeSupport = new PropertyChangeSupport(this);
			// buildUi runs before the list listener below is added, so the setSelectedIndex calls
			// inside it do not reach applyChange while the table is still null.
			buildUi();

			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// setListData clears the selection and fires an event with index -1, which is
					// skipped here.
					if (list.getSelectedIndex() != -1) {
						applyChange();
					}
				}
			});

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	void buildUi() throws Exception {
		this.setLayout(gridBagLayout);
		titledBorder.setTitleFont(new java.awt.Font("Dialog", 1, 12));

		// User interface.
		if(dimensionModel.isChartMode())
		axisSelector.setItems(new String[] { DialogsConstants.X + "#" + "Integer" + "##" + "1",
				DialogsConstants.SERIES + "#" + "Integer" + "##" + "0" });
		else
			axisSelector.setItems(new String[] { DialogsConstants.ROWS + "#" + "Integer" + "##" + "0",
					DialogsConstants.COLUMNS + "#" + "Integer" + "##" + "1" });

		axisSelector.setTitledBorder(DialogsConstants.AFFECT);
		axisSelector.addPropertyChangeListener(new PropertyChangeListener()
		{
			
						/* (non-Javadoc)
						 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
						 */
						public void propertyChange(PropertyChangeEvent evt) {
							// Only ChangeSelection events switch the listed axis; the Integer
							// value goes to showAxis, where 0 lists rows and 1 lists columns.
							if(evt.getPropertyName().equals("ChangeSelection"))
							{
							int axis = ((Integer)(evt.getNewValue())).intValue();
							showAxis(axis);
							}
						}
		});
		contentPanel.setBorder(titledBorder);

		dimensionLabel.setText(DialogsConstants.DIMENSION);
		elementLabel.setText(DialogsConstants.ELEMENT);

		// Two rows and zero columns, so GridLayout stacks each panel's two buttons vertically.
		buttonLayout.setHgap(2);
		buttonLayout.setRows(2);
		buttonLayout.setColumns(COLUMNS);
		buttonLayout.setVgap(4);

		hideAllButton.setText(DialogsConstants.HIDE_ALL);
		hideAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hideAllAction(e);
			}
		});

		showAllButton.setText(DialogsConstants.SHOW_ALL);
		showAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAllAction(e);
			}
		});

		moveUpButton.setText(DialogsConstants.MOVE_UP);
		moveUpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveUpAction(e);
			}
		});

		moveDownButton.setText(DialogsConstants.MOVE_DOWN);
		moveDownButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveDownAction(e);
			}
		});

		listLayout.setColumns(1);
		listLayout.setHgap(2);

		hideButtonPanel.setLayout(buttonLayout);
		moveButtonPanel.setLayout(buttonLayout);

		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		list.setBackground(Color.white);
		Insets buttonsMargins = new Insets(3, 3, 3, 3);
		hideAllButton.setMargin(buttonsMargins);
		showAllButton.setMargin(buttonsMargins);
		moveUpButton.setMargin(buttonsMargins);
		moveDownButton.setMargin(buttonsMargins);

		hideButtonPanel.add(hideAllButton, null);
		hideButtonPanel.add(showAllButton, null);

		moveButtonPanel.add(moveUpButton, null);
		moveButtonPanel.add(moveDownButton, null);
		// Both vectors must be filled before the name arrays and the first table are derived from
		// them.
		buildElements(COLUMNS);
		buildElements(ROWS);

		buildRowNames();
		buildColumnNames();

		showAxis(((Integer) axisSelector.getSelectedValue()).intValue());
		// showAxis already selected index 0, so the selection can only still be empty when the
		// listed axis has no dimensions.
		if (list.isSelectionEmpty()) {
			list.setSelectedIndex(0);
			currentElements = (CompoundDimensionElements) rowElements.elementAt(0);
		}
		else if(((Integer)axisSelector.getSelectedValue()).intValue()==0) {
			currentElements = (CompoundDimensionElements) rowElements.elementAt(list.getSelectedIndex());
		}
		else {
			currentElements = (CompoundDimensionElements) columnElements.elementAt(list.getSelectedIndex());
		}

		// The table has to exist before the constructor adds the list listener that calls
		// applyChange.
		tablePanel = buildTablePanel(currentElements);

		contentPanel.setLayout(gridBagLayout);
		// Outer grid: the axis selector sits on row 0 stretched horizontally, and the content
		// panel on row 1 takes all the extra space.
		this.add(axisSelector, new GridBagConstraints(				COLUMNS, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
		this.add(contentPanel, new GridBagConstraints(				COLUMNS, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

		// Inside the content panel, labels on row 0 head the list (column 1) and the table (column
		// 3).
		contentPanel.add(dimensionLabel, new GridBagConstraints(	1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		contentPanel.add(elementLabel, new GridBagConstraints(		3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

		// Column 4 holds the hide/show buttons anchored to the top of row 1 and the move buttons
		// anchored to the bottom of row 2.
		contentPanel.add(hideButtonPanel, new GridBagConstraints(	4, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5), 0, 1));
		contentPanel.add(moveButtonPanel, new GridBagConstraints(	4, 2, 1, 1, 0.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5), 0, 1));

		// The list spans columns 1-2 and rows 1-2; the table spans rows 1-2 in column 3.
		contentPanel.add(listScroll, new GridBagConstraints(		1, 1, 2, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
		listScroll.getViewport().add(list, null);
		contentPanel.add(tablePanel, new GridBagConstraints(		3, 1, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
	}

	/**
	 * AddPropertyChangeListener.
	 * @param l PropertyChangeListener
	 */
	public void addPropertyChangeListener( PropertyChangeListener l ){

		changeSupport.addPropertyChangeListener( l ) ;

	}

	/**
	 * Returns true if there is at least 1 Dimension which all elements are hidden
	 */
	boolean hasFullyHiddenElement()
	{
		// Checks every dimension on both axes, not only the current one; a dimension with no
		// elements also counts as fully hidden, because areSomeVisible returns false for it.
		int size = rowElements.size() ;
		for( int i = 0 ; i < size ; i++ ){
			if( !( (CompoundDimensionElements) rowElements.elementAt( i ) ).areSomeVisible() )
			{
				return( true ) ;
			}
		}
		size = columnElements.size() ;
		for( int i = 0 ; i < size ; i++ ){
			if( !( (CompoundDimensionElements) columnElements.elementAt( i ) ).areSomeVisible() )
			{
				return( true ) ;
			}
		}
		return( false ) ;
	}

	/**
	 *  Updates the list which displays the state of the table from current CompoundDimensionElements.
	 *
	 */
	public void applyChange() {
		// Selector value 0 means the list shows row dimensions, so the list index picks from
		// rowElements; any other value picks from columnElements.
		if (((Integer) axisSelector.getSelectedValue()).intValue() == 0) {
			changeListContents((CompoundDimensionElements) rowElements.elementAt(list.getSelectedIndex()));
		} else {
			changeListContents((CompoundDimensionElements) columnElements.elementAt(list.getSelectedIndex()));
		}
	}

	private void fireAllHidden(boolean value) {
		// The old value is always the negation of the new one, so PropertyChangeSupport never
		// drops the event as unchanged; repeated calls with the same value all reach listeners.
		changeSupport.firePropertyChange(PROPERTY_ALL_HIDDEN, !value ? Boolean.TRUE : Boolean.FALSE, value ? Boolean.TRUE : Boolean.FALSE);
	}

	private void buildRowNames() {
		int size = rowElements.size();
		rowNames = new String[size];
		// Entry i names rowElements entry i, so a list index selects the matching
		// CompoundDimensionElements.
		for (int i = 0; i < size; i++) {
			rowNames[i] = ((CompoundDimensionElements) rowElements.elementAt(i)).getDimensionName();
		}
	}

	private void buildColumnNames() {
		int size = columnElements.size();
		columnNames = new String[size];
		for (int i = 0; i < size; i++) {
			columnNames[i] = ((CompoundDimensionElements) columnElements.elementAt(i)).getDimensionName();
		}
	}

	private void showAxis(int axis) {
		switch (axis) {
			case 0:
				list.setListData(rowNames);
				break;
			case 1:
				list.setListData(columnNames);
				break;
			default:
				break;
		}
		// Selecting index 0 fires the list listener, which saves the table into currentElements
		// and loads the first dimension of the new axis; other axis values keep the old list data
		// but still reselect index 0.
		list.setSelectedIndex(0);
	}

	/**
	 * Build the structures which store information about the Participant status.
	 * @param axis COLUMNS or ROWS
	 */
	private void buildElements(int axis) {
		String[] elementNames;
		String dimensionName = new String();
		// j is the position on this axis, while axes[j] is the model's dimension number used to
		// index hiddenStatuses.
		int[] axes = new int[dimensionModel.getAxisDimensions(axis).length];
		axes = dimensionModel.getAxisDimensions(axis);
		for (int j = 0; j < axes.length; j++) {
			int zeroIndex = 0;
			int i = 0;
			HiddenStatus status = hiddenStatuses[axes[j]];
			int amount = status.getOrder().length;
			dimensionName = dimensionModel.getDimensionName(axes[j]);
			elementNames = new String[amount];
			int[] order = status.getOrder();
			// The array is sized to the dimension's element count, but only the first min(element
			// count, order length) names are copied; 5 elements with an order of length 3 leave
			// entries 3 and 4 null.
			elementNames = new String[dimensionModel.getDimensionElements(axes[j]).length];
			String [] allElementNames = dimensionModel.getDimensionElements(axes[j]);
			int localCantElements = allElementNames.length;
			int min = localCantElements;
			if(amount<min)min = amount;
				for(i=0;i<min;i++){
					elementNames[i]= allElementNames[i];
				}
			// Stored with its position j on the axis, not with the dimension number.
			CompoundDimensionElements compoundElement = new CompoundDimensionElements(j, dimensionName, elementNames, status);
			if (axis == COLUMNS) {
				columnElements.addElement(compoundElement);
			} else
			{
				rowElements.addElement(compoundElement);
			}

		}
	}

	/**
	 * Set all Participant elements hidden or visible.
	 */
	private void setAllHidden(boolean HType) {

		currentElements.getCantElements() ;
		// Hiding all leaves the current dimension fully hidden, so allHidden true is fired every
		// time.
		if( HType ) {
			currentElements.hideAll() ;
			updateList( currentElements ) ;
			fireAllHidden( true ) ;
		} else {
			currentElements.unhideAll() ;

			updateList( currentElements ) ;
			// Showing all clears allHidden only if no other dimension on either axis is still
			// fully hidden.
			if( !hasFullyHiddenElement() ){
				fireAllHidden( false ) ;
			}
		}

	}

	private JPanel buildTablePanel(CompoundDimensionElements l ) {

		// The model reads the shared data array, which updateList fills further down.
		table = new JTable( getModel() ) ;

		table.setAutoCreateColumnsFromModel( true ) ;
		table.setTableHeader( new JTableHeader() ) ;
		table.setShowGrid( false ) ;
		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION ) ;
		table.setColumnSelectionAllowed( false ) ;
		table.getTableHeader().setReorderingAllowed( false ) ;
		table.getTableHeader().setResizingAllowed( true ) ;
		new JCheckBox().setHorizontalAlignment( JCheckBox.CENTER ) ;

		// Runs before the selection listener below exists, which is why updateList sets the move
		// buttons itself when it selects the first row.
		updateList( l ) ;

		selectionModel = table.getSelectionModel() ;
		selectionModel.addListSelectionListener( new ListSelectionListener(){

			public void valueChanged( ListSelectionEvent e ){

				// Up needs a row above the selection and down a row below it; a table with one row
				// disables both.
				int index = selectionModel.getMinSelectionIndex() ;

				moveUpButton.setEnabled( table.getRowCount() > 1 && index > 0 ) ;
				moveDownButton.setEnabled( table.getRowCount() > 1 && index < table.getRowCount() - 1 ) ;

			}
		} ) ;

		tableScroll = new JScrollPane( table ) ;

		TableColumnModel tcm = table.getColumnModel() ;

		// Column 0 is fixed at 25 pixels for the check box; AUTO_RESIZE_LAST_COLUMN gives any
		// width change to the name column.
		tcm.getColumn( 0 ).setMinWidth( STATE_WIDTH ) ;
		tcm.getColumn( 0 ).setPreferredWidth( STATE_WIDTH ) ;
		tcm.getColumn( 0 ).setMaxWidth( STATE_WIDTH ) ;


		table.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN ) ;

		tableScroll.setOpaque(false);

		JPanel jp = new JPanel( new GridLayout( 1 , 0 ) ) ;

		jp.setBackground(Color.white);
		table.setBackground(Color.white);
		jp.add( tableScroll , null ) ;
		return jp ;
	}

	/**
	 * Change the contents of the table and star using the new CompoundDimensionElements.
	 */
	protected void changeListContents( CompoundDimensionElements l ) {

		// The row count comes from the previous dimension's data, so it equals the old
		// currentElements' hiddenStates length.
		int cantElements = table.getRowCount() ;
		boolean[] auxElementStates = new boolean[cantElements] ;
		for( int p = 0 ; p < cantElements ; p++ ) {
			// A tick means visible, so it is inverted into a hidden flag; rows [ticked, unticked]
			// become hidden [false, true].
			auxElementStates[p] = !( (Boolean) table.getValueAt( p , 0 ) ).booleanValue() ;
		}
		// Saving has to come before currentElements is replaced; in the other order the table
		// would be written into the newly chosen dimension.
		currentElements.setDimensionElementsStates( auxElementStates ) ;
		currentElements = l ;
		updateList( l ) ;

		if( table.getRowCount() > 0 ) {
			table.setRowSelectionInterval( 0 , 0 ) ;
		}

	}

	/**
	 * Update the table with the new CompoundDimensionElements.
	 */
	protected void updateList( CompoundDimensionElements l ) {

		int orderElements[] = l.getOrderElements() ;
		boolean[] elementsStates = l.getDimensionElementsStates() ;

		// One row per hide flag; column 0 stores the opposite of the flag, so a tick means
		// visible.
		data = new Object[elementsStates.length][2] ;

		for( int i = 0 ; i < elementsStates.length ; i++ ) {
			data[i][0] = new Boolean( !elementsStates[i] ) ;
		}

		int cant = l.getDimensionNames().length ;
		String[] elementsNames = l.getDimensionNames() ;

		// Row i shows the name at order[i]; for names [A, B, C] and order [2, 0, 1] the rows read
		// C, A, B. Hide flags already follow row order, because swap and the shifts move them
		// together with the order.
		for( int i = 0 ; i < cant ; i++ ) {
			data[i][1] = elementsNames[orderElements[i]] ;
		}

		// An event covering all rows makes JTable drop its cached row state and read data again
		// through the model.
		TableModelEvent tme = new TableModelEvent( table.getModel() ) ;
		table.tableChanged( tme ) ;
		table.validate() ;
		table.repaint() ;

		// With nothing selected, row 0 is selected and the buttons are set to what the selection
		// listener would compute for row 0.
		if( table.getSelectedRowCount() == 0 ) {

			if( table.getRowCount() > 0 ) {
				table.setRowSelectionInterval( 0 , 0 ) ;
			}

			moveUpButton.setEnabled( false ) ;
			moveDownButton.setEnabled( table.getRowCount() > 1 ) ;
		}

	}

	protected TableModel getModel() {

		return new AbstractTableModel() {

			public int getColumnCount() {

				return names.length ;
			}

			public int getRowCount() {

				return data != null ? data.length : 0 ;
			}

			public Object getValueAt( int row, int col ) {

				return data[row][col] ;
			}

			public String getColumnName( int column ) {

				return names[column] ;
			}

			public Class getColumnClass( int col ) {

				// The class is taken from row 0, so column 0 is Boolean and renders as a check box
				// while column 1 renders as text.
				return getValueAt( 0 , col ).getClass() ;
			}

			public boolean isCellEditable( int row , int col ) {

				return col == 0 ;
			}

			public void setValueAt( Object aValue , int row , int column ) {

				// Check-box changes are mirrored into currentElements by row index, which is also
				// the index of the hide flag.
				data[row][column] = aValue ;

				if( column == 0 ) {
					if( ( (Boolean) aValue ).booleanValue() ) {
						currentElements.unhideAt( row ) ;
						// Making an element visible clears allHidden only if no dimension on
						// either axis remains fully hidden.
						if( !hasFullyHiddenElement() )
							fireAllHidden( false ) ;
					} else {
						currentElements.hideAt( row ) ;
						// Hiding reports allHidden once the current dimension has no visible
						// element left.
						if( !currentElements.areSomeVisible() )
							fireAllHidden( true ) ;
					}
				}
			}
		} ;

	}

	/**
	 * method button click action
	 * @param e ActionEvent
	 */
	void hideAllAction( ActionEvent e ){
		setAllHidden( true ) ;
	}

	/**
	 * method button click action
	 * @param e ActionEvent
	 */
	void showAllAction( ActionEvent e ){
		setAllHidden( false ) ;
	}

	/**
	 * Move the selected element up.
	 * @param e ActionEvent
	 */
	void moveUpAction( ActionEvent e ){
		int row = table.getSelectedRow() ;
		if( row > 0 ) {
			// The model swaps order and hide flags first; the cell writes below then swap the two
			// table rows. The column 0 writes pass through the model's setValueAt, which reapplies
			// the already swapped flags and may fire allHidden.
			currentElements.moveUp( row ) ;
			boolean tmp_b = ( (Boolean) table.getValueAt( row , 0 ) ).booleanValue() ;
			String tmp_str = (String) table.getValueAt( row , 1 ) ;
			table.setValueAt( table.getValueAt( row - 1 , 0 ) , row , 0 ) ;
			table.setValueAt( table.getValueAt( row - 1 , 1 ) , row , 1 ) ;
			table.setValueAt( new Boolean( tmp_b ) , row - 1 , 0 ) ;
			table.setValueAt( tmp_str , row - 1 , 1 ) ;
			// Keeps the moved element selected, so the selection listener reevaluates the move
			// buttons.
			table.setRowSelectionInterval( row - 1 , row - 1 ) ;
		}
	}

	/**
	 * Move the selected element down
	 * @param e ActionEvent
	 */
	void moveDownAction( ActionEvent e ){
		int row = table.getSelectedRow() ;
		// With no selection row is -1, which this test rejects before moveDown is reached.
		if( row >= 0 && row < table.getRowCount() - 1 ) {
			currentElements.moveDown( row ) ;
			boolean tmp_b = ( (Boolean) table.getValueAt( row , 0 ) ).booleanValue() ;
			String tmp_str = (String) table.getValueAt( row , 1 ) ;
			table.setValueAt( table.getValueAt( row + 1 , 0 ) , row , 0 ) ;
			table.setValueAt( table.getValueAt( row + 1 , 1 ) , row , 1 ) ;
			table.setValueAt( new Boolean( tmp_b ) , row + 1 , 0 ) ;
			table.setValueAt( tmp_str , row + 1 , 1 ) ;
			table.setRowSelectionInterval( row + 1 , row + 1 ) ;
		}
	}

	/**
	 * Per-dimension view of a HiddenStatus: hiddenStates and order are the arrays the status
	 * returned, indexed by display row, while elementNames keeps the dimension's own element
	 * order.
	 */
	private class CompoundDimensionElements {

		/**
		 * Position of this dimension on its axis, as passed in by buildElements.
		 */
		public int dim ;
		String dimensionName ;
		String[] elementNames ;
		HiddenStatus status;
		boolean[] hiddenStates ;
		int[] order ;

		public CompoundDimensionElements( int dim , String dimensionName , String[] elementNames , HiddenStatus status ) {

			this.dimensionName = dimensionName ;
			this.elementNames = elementNames ;
			this.status = status;
			this.hiddenStates = status.getHiding() ;
			this.order = status.getOrder() ;
			this.dim = dim ;
		}

		public String getDimensionName() {

			return dimensionName ;
		}

		public boolean[] getDimensionElementsStates() {

			return hiddenStates ;
		}

		public int getCantElements() {

			return elementNames.length ;
		}

		/**
		 * unhides all elements
		 *
		 */
		public void unhideAll() {
			int cantElements = hiddenStates.length;
			for(int i=0;i<cantElements;i++){
				hiddenStates[i] = false;
			}
		}

		/**
		 * hide all elements
		 *
		 */
		public void hideAll() {
			int cantElements = hiddenStates.length;
			for(int i=0;i<cantElements;i++){
				hiddenStates[i] = true;
			}
		}

		/**
		 * Unlike hideAt, this also hands the flags back to the status.
		 */
		public void hideElement( int index )
		{
			hideAt( index );
			status.setHiding( hiddenStates );

		}



		private void hideAt(int index){
			hiddenStates[index] = true;
		}

		public void unhideElement( int index ){
			unhideAt( index );
			status.setHiding( hiddenStates );

		}

		private void unhideAt(int index){
			hiddenStates[index] = false;
		}


		/**
		 * Etades needs at least hiddenStates.length entries, and true hides the element at that
		 * index; the whole array goes to status.setHiding after each index.
		 */
		public void setDimensionElementsStates( boolean[] Etades ) {
			for( int i = 0 ; i < hiddenStates.length ; i++ ) {
				if( Etades[i] ) {
					hideAt(i);
				} else {
					unhideAt(i);
				}

				status.setHiding(hiddenStates);

			}
		}



		public void moveUp( int position ) {

			// Position 0 has no row above it, so the order wraps and the first element moves to
			// the end.
			if( position > 0 ) {
				swap( position , position - 1 ) ;
			} else {
				shiftUp( dim ) ;
			}
		}


		public void moveDown( int position ) {
			// The last position has no row below it, so the last element wraps to the front.
			if( position < order.length - 1 ) {
				swap( position , position + 1 ) ;
			} else {
				shiftDown( dim ) ;
			}
		}


		public boolean areSomeVisible(){

			int cant = hiddenStates.length ;
			for( int i = 0 ; i < cant ; i++ )
			{
				if( !hiddenStates[i] )
				return( true ) ;
			}
			return( false ) ;
		}

		/** swap( i , j ) exchanges (i)-element with (j)-element
		 * @param i first element to swap
		 * @param j second element to swap
		 */
		private void swap( int i , int j ) {
			// Order entry and hide flag move together, so each element keeps its visibility after
			// the swap.
			int tmp = order[i] ;
			boolean etadeTmp = hiddenStates[i] ;

			order[i] = order[j] ;
			hiddenStates[i] = hiddenStates[j] ;

			order[j] = tmp ;
			hiddenStates[j] = etadeTmp ;
		}




		/** shiftDown( i ) moves the last element to the front and shifts all others down one position */
		protected void shiftDown( int i ) {
			// Example: order [a, b, c] becomes [c, a, b], and the flags rotate the same way.
			int cant = order.length ;

			int earlyOrder = order[cant - 1] ;
			boolean earlyTdade = hiddenStates[cant - 1] ;

			for( int k = cant - 1 ; k > 0 ; k-- ) {
				order[k] = order[k - 1] ;
				hiddenStates[k] = hiddenStates[k - 1] ;
			}

			order[0] = earlyOrder ;
			hiddenStates[0] = earlyTdade ;
		}

		/** shiftUp( i ) moves the first element to the end and shifts all others up one position */
		protected void shiftUp( int i ) {

			// Example: order [a, b, c] becomes [b, c, a], and the flags rotate the same way.
			int earlyOrder = order[0] ;
			boolean earlyElementState = hiddenStates[0] ;

			for( int k = 0 ; k < order.length - 1 ; k++ ) {
				order[k] = order[k + 1] ;
				hiddenStates[k] = hiddenStates[k + 1] ;
			}

			order[order.length - 1] = earlyOrder ;
			hiddenStates[order.length - 1] = earlyElementState ;
		}

		/**
		 * Returns the element names in their own order; callers index them through
		 * getOrderElements.
		 */
		public String[] getDimensionNames() {

			return elementNames ;
		}

		public int[] getOrderElements() {
			return order ;
		}


	}

	/**
	 * Holds a name and a boolean state, both set only by the constructor.
	 */
	public class CompoundElement {

		public String name ;
		public boolean state ;

		public CompoundElement( String A , boolean B ){
			name = A ;
			state = B ;
		}


	}

}
