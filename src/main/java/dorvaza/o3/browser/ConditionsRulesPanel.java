/*
 * Keeps an ordered Vector of Condition objects shown in a JList, with buttons to add, remove,
 * reorder and apply them, and one lazily created ConditionPanel that edits the selected condition.
 * When the selection changes, the editor's content is written back into the previously selected
 * slot (lastSelectedIndex) before the new selection is loaded. Moves, removals and setConditions
 * detach the selection listener so their own selection changes skip that write-back. List changes
 * fire "change_List" property events carrying the new selected index. The cell at grid (2,1) holds
 * either emptyLabel or conditionPanel, depending on whether any condition exists.
 */
package dorvaza.o3.browser;

import dorvaza.o3.rules.AbsoluteAtom;
import dorvaza.o3.rules.Condition;
import dorvaza.o3.rules.RuleAction;
import dorvaza.o3.rules.SubCondition;
import dorvaza.o3.rules.UnarySubCondition;
import dorvaza.util.I18N;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Class for build and handle the conditions rules panel.
 */
public class ConditionsRulesPanel extends JPanel {
	
	// Ressources
	protected static I18N resources = DialogsConstants.resources;

	/**
	 * Backs the add/remove listener methods and firePropertyChange, which are used to publish
	 * "change_List" events to outside listeners.
	 */
	PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private DimensionModel dimensionModel;
	private JFrame frame;	
	private ConditionPanel conditionPanel;
	private JLabel emptyLabel;
	/**
	 * The list's data; after each change to the list, setListData is called again with this vector
	 * so the JList refreshes.
	 */
	private Vector conditions;
	private MyListSelectionListener selectionListener;
	GridBagLayout gridBagLayout;
	private JList conditionListView;
	private JButton removeButton = new JButton(resources.getString("remove"));
	private JButton upButton, downButton;  
	/**
	 * Slot whose edits may still be pending in conditionPanel, or -1 when nothing was selected;
	 * onSelectionChanged passes it to apply(int) before recording the new selection.
	 */
	private int lastSelectedIndex = -1;
	
	// ImageS
	private final static ImageIcon upIcon = 
	GUIUtilities.getImageIcon(ConditionsRulesPanel.cachedClass == null ?
							( ConditionsRulesPanel.cachedClass = classForName("dorvaza.o3.browser.ConditionsRulesPanel")) : ConditionsRulesPanel.cachedClass, 
							"images/newUp.gif");
	/**
	 * Both icons pass cachedClass to getImageIcon; whichever initializer runs first fills it
	 * through classForName, and the other reuses it.
	 */
	private final static ImageIcon downIcon = 
	GUIUtilities.getImageIcon(ConditionsRulesPanel.cachedClass == null ?
							( ConditionsRulesPanel.cachedClass = classForName("dorvaza.o3.browser.ConditionsRulesPanel")) : ConditionsRulesPanel.cachedClass, 
							"images/newDown.gif");

	/**
	 * Declared without an initializer, so the value assigned during the icon initializers above is
	 * kept rather than reset.
	 */
	static Class cachedClass;

	/**
	 * Constructor 
	 */
	public ConditionsRulesPanel(JFrame frame, DimensionModel dimensionModel) { 
		// Any exception from buildLayout is printed and swallowed, so construction still
		// completes, possibly with a partly built panel.
		try {
			this.dimensionModel = dimensionModel;
			this.frame = frame;
			buildLayout();		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set the dimension model to this panel an to all sub-panels.
	 */
	public void setDimensionModel(DimensionModel dimensionModel) {
		this.dimensionModel = dimensionModel;
		// The editor may not exist yet; ensureConditionPanel later creates it with whatever
		// dimensionModel is stored here.
		if (conditionPanel != null) {
			conditionPanel.setDimensionModel(dimensionModel);
		}
	}

	/**
	 * Build the layout
	 */
	void buildLayout() throws Exception {
		// The same GridBagLayout instance is also given to buttonApplyNewCreatePanel below, so it
		// lays out both containers.
		GridBagLayout gridBagLayout1 = new GridBagLayout();
		this.setLayout(gridBagLayout1);
		JButton addButton = new JButton(resources.getString("new"));
		JButton applyButton = new JButton(resources.getString("apply"));
		LightPanel buttonListReOrganizerPanel = new LightPanel();
		JPanel buttonApplyNewCreatePanel = new JPanel(gridBagLayout1);
		LightPanel buttonApplyCreatePanel = new LightPanel();
		TitledBorder titledBorder1 = new TitledBorder(resources.getString("ConditionsRules.titlePanel1"));
		TitledBorder titledBorder2 = new TitledBorder(resources.getString("ConditionsRules.titlePanel2"));
		JScrollPane jScrollPane1 = new JScrollPane();
		emptyLabel = new JLabel(" ");

		conditions = new Vector();
		conditionListView = new JList(conditions);
		conditionListView.setBackground(Color.white);
		// The vector was just created empty, so no initial selection is made here.
		if (conditions.size() > 0) {
			conditionListView.setSelectedIndex(0);
		}
		// Kept in a field so moves, removals and setConditions can detach and reattach the same
		// listener instance.
		selectionListener = new MyListSelectionListener();                 
		conditionListView.addListSelectionListener(selectionListener);

		GridLayout gridLayout2 = new GridLayout();
		GridLayout gridLayout3 = new GridLayout();
		Font fontTemp = new Font("Dialog", Font.BOLD, 12);
		titledBorder1.setTitleFont(fontTemp);
		titledBorder2.setTitleFont(fontTemp);
		buttonApplyNewCreatePanel.setBorder(titledBorder1);
		// The list's scroll area is pinned to 120x120 by giving it equal minimum, preferred and
		// maximum sizes.
		Dimension dim1 = new Dimension(120, 120);      
		jScrollPane1.setMaximumSize(dim1);
		jScrollPane1.setPreferredSize(dim1);
		jScrollPane1.setMinimumSize(dim1);
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConditionsRulesPanel.this.onApplyClicked(e);
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConditionsRulesPanel.this.removeCondition(e);
			}
		});
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConditionsRulesPanel.this.addCondition(e);
			}
		});        
                // Buttons for change condition order
		Dimension preferred = new Dimension(32, 32);
		Insets margin = new Insets (0, 0, 0, 0);
		upButton = new JButton(upIcon);
		upButton.setPreferredSize(preferred);
		// The action commands are set, but the listeners call moveUp and moveDown directly without
		// reading them.
		upButton.setActionCommand("up");
		upButton.setFocusPainted(false);
		upButton.setMargin(margin);
		upButton.setBorderPainted(false);        
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConditionsRulesPanel.this.moveUp(e);
			}
		});
		downButton = new JButton(downIcon);
		downButton.setMaximumSize(preferred);
		downButton.setPreferredSize(preferred);
		downButton.setActionCommand("Down");
		downButton.setMinimumSize(preferred);
		downButton.setFocusPainted(false);
		downButton.setBorderPainted(false);
		downButton.setMargin(margin);        
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConditionsRulesPanel.this.moveDown(e);
			}
		});

		Insets emptyInsets = new Insets (5, 5, 5, 5);  
		// Row 0 holds the titled panel with the list and its buttons; row 1 has weighty 1.0, so
		// the empty label or the editor takes the extra height.
		this.add(buttonApplyNewCreatePanel, new GridBagConstraints(2, 0, 3, 1, 1.0, 0.0
, GridBagConstraints.NORTHWEST
, GridBagConstraints.HORIZONTAL, 
			emptyInsets,
			0, 0));
		this.add(emptyLabel, new GridBagConstraints(2, 1, 3, 1, 1.0, 1.0
, GridBagConstraints.NORTHWEST
, GridBagConstraints.BOTH, 
		  	emptyInsets,
			0, 0));

		// Inside the titled panel the scroll list sits in column 1, the up/down buttons in column
		// 2 and new/remove in column 3, all on row 2.
		buttonApplyNewCreatePanel.add(jScrollPane1, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
, GridBagConstraints.NORTHWEST
, GridBagConstraints.NONE, 
								 new Insets(5, 15, 10, 0), 0, 0));
		jScrollPane1.getViewport().add(conditionListView, null);
		gridLayout2.setVgap(3);
		gridLayout2.setRows(3);
		gridLayout2.setColumns(1);
		gridLayout2.setHgap(3);
		buttonApplyCreatePanel.setLayout(gridLayout2);    
		buttonApplyCreatePanel.add(addButton, null);
		buttonApplyCreatePanel.add(removeButton, null);
		buttonApplyNewCreatePanel.add(buttonApplyCreatePanel, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0
, GridBagConstraints.NORTHWEST
, GridBagConstraints.NONE, 
										  new Insets(5, 10, 0, 0), 0, 0)); 
		gridLayout3.setVgap(3);
		gridLayout3.setRows(2);
		gridLayout3.setColumns(1);
		gridLayout3.setHgap(3);
		buttonListReOrganizerPanel.setLayout(gridLayout3);
		buttonListReOrganizerPanel.add(upButton, null);
		buttonListReOrganizerPanel.add(downButton, null);
		// The list starts empty, so the reorder and remove buttons begin disabled until conditions
		// are added or set.
		upButton.setEnabled(false);
		downButton.setEnabled(false);
		removeButton.setEnabled(false);    
		buttonApplyNewCreatePanel.add(buttonListReOrganizerPanel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
, GridBagConstraints.NORTHWEST
, GridBagConstraints.NONE, 
									  new Insets(5, 0, 0, 0), 0, 0)); 
	}
        
	public JFrame getFrame() {
		return frame;
	}    

        /** Registers PropertyChangeListener to receive events.
         *  @param listener The listener to register.
         */
        public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

        /** Removes PropertyChangeListener from the list of listeners.
         *  @param listener The listener to remove.
         */
        public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(PropertyChangeEvent evt) {
	    // Re-fires the event's name and values with this panel's support as the source; callers
	    // here always pass a null old value, so the event is never suppressed as unchanged.
	    changeSupport.firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
	}

        /**
         * Method to invoke when the down button is pressed.
         */
	void moveDown(ActionEvent e) {
		// The condition is read before the bounds check, so a selection is expected to exist when
		// this runs.
		int index = conditionListView.getSelectedIndex();
		Condition condition = (Condition) conditions.elementAt(index); 
		// Example: selected index 1 of 3 is removed and reinserted at 2; selection and
		// lastSelectedIndex both follow it to 2, so the next selection event writes back into the
		// moved condition's new slot.
		if (index < conditions.size() - 1) {
			conditionListView.removeListSelectionListener(selectionListener); // to avoid doing a pending apply() before doing this.
			conditions.removeElementAt(index);
			conditions.insertElementAt(condition, index + 1);
			conditionListView.setListData(conditions);
			conditionListView.setSelectedIndex(index + 1);
			lastSelectedIndex = index + 1;
                        // Update the equation editor
			firePropertyChange(new PropertyChangeEvent(e.getSource(), "change_List", null, new Integer(conditionListView.getSelectedIndex())));	  
			int size = conditions.size();
			// Up is enabled only when the selection is not first and down only when it is not
			// last, with at least two conditions.
			upButton.setEnabled(size > 1 && (conditionListView.getSelectedIndex() > 0));
			downButton.setEnabled(size > 1 && (conditionListView.getSelectedIndex() < (conditions.size() - 1)));
	  
			// Reloads the editor with the condition now at the new selected position.
			if ((size > 0) && (conditionListView.getSelectedIndex() > -1)) {
				int selectedCondition = conditionListView.getSelectedIndex();
				conditionPanel.setCondition((Condition) conditions.elementAt(selectedCondition));
			}
			// Reattached only after the programmatic selection change, so that change caused no
			// write-back.
			conditionListView.addListSelectionListener(selectionListener);
			conditionListView.repaint();      
		}
	}

        /**
         * Method to invoke when the up button is pressed.
         */
	void moveUp(ActionEvent e) {
		// Mirror of moveDown: example, index 2 moves to 1 and the condition previously at 1 shifts
		// to 2.
		int index = conditionListView.getSelectedIndex();
		Condition condition = (Condition) conditions.elementAt(index); 
                
		if (index > 0) {
			conditionListView.removeListSelectionListener(selectionListener); // to avoid doing a pending apply() before doing this.
			conditions.removeElementAt(index);
			conditions.insertElementAt(condition, index - 1);
			conditionListView.setListData(conditions);
			conditionListView.setSelectedIndex(index - 1);
			lastSelectedIndex = index - 1;
			conditionListView.repaint();   
			int size = conditions.size();
			upButton.setEnabled(size > 1 && (conditionListView.getSelectedIndex() > 0));
			downButton.setEnabled(size > 1 && (conditionListView.getSelectedIndex() < (conditions.size() - 1)));      	  

			if ((size > 0) && (conditionListView.getSelectedIndex() > -1)) {
				int selectedCondition = conditionListView.getSelectedIndex();
				conditionPanel.setCondition((Condition) conditions.elementAt(selectedCondition));
			}

			// Here the event fires after the buttons and editor are updated, unlike moveDown,
			// which fires it before.
			firePropertyChange(new PropertyChangeEvent(e.getSource(), "change_List", null, new Integer(conditionListView.getSelectedIndex())));	  
			conditionListView.addListSelectionListener(selectionListener);
		}
	}    
    
	/** Returns an array of all the conditions kept in this ConditionsRulesPanel. */
	public Condition[] getConditions() {
		// Builds a new array in list order; the entries are the same Condition objects held in the
		// vector.
		int size = conditions.size();
		Condition[] result = new Condition[size];
		for (int i = 0; i < size; i++ ) {
			result[i] = (Condition) conditions.elementAt(i);
		}
		return result;
	}

        /**
         * Method to apply the modifications made to the condition located on "index" position for this panel.
         * @param index (int) index of the condition tab.
        */
	public void apply(int index) {
		// Called with the previous selection after the JList selection has already moved. Example:
		// selecting 2 while 0 was selected replaces slot 0 with the editor's condition, which
		// still holds slot 0's edits because slot 2 is loaded afterwards. Nothing is written for
		// -1 or when the index equals the current selection.
		if (index > -1 && index != conditionListView.getSelectedIndex()) {
			conditions.removeElementAt(index);
			ensureConditionPanel();
			Condition condition = conditionPanel.getCondition();
			conditions.insertElementAt(condition, index);   
		}
	}

	/**
	 * Invoked when the user pushes the apply button.
	 */
	public void apply() {
		// Replaces the selected slot with the editor's current condition; remove-then-insert keeps
		// its position, and nothing happens when nothing is selected.
		int index = conditionListView.getSelectedIndex();
		if (index != -1) {
			conditions.removeElementAt(index);
			ensureConditionPanel();
			Condition condition = conditionPanel.getCondition();
			conditions.insertElementAt(condition, index);
		}
	}

	/** Sets the conditions kept in this ConditionsRulesPanel. */
	public void setConditions(Condition[] conditionsToSet) {
		// Detached so that setSelectedIndex(0) below does not write the editor's old content into
		// slot lastSelectedIndex.
		conditionListView.removeListSelectionListener(selectionListener); 
		if ((conditionsToSet != null) && (conditionsToSet.length > 0)) {
			conditions.removeAllElements();
			int condSize = conditionsToSet.length;
			for (int i = 0; i < condSize; i++) {
				conditions.addElement(conditionsToSet[i]);
			}    
			// The JList is shown the given array here; later operations point it back at the
			// vector through setListData(conditions).
			conditionListView.setListData(conditionsToSet);
			conditionListView.setSelectedIndex(0);
			lastSelectedIndex = 0;
	  
			// Swaps the placeholder label out of cell (2,1) and puts the editor there, loaded with
			// the first condition.
			remove(emptyLabel);                                                        
			ensureConditionPanel();
			conditionPanel.setCondition(conditionsToSet[0]);
			this.add(conditionPanel, new GridBagConstraints(2, 1, 3, 1, 1.0, 1.0
, GridBagConstraints.NORTHWEST
,GridBagConstraints.BOTH,
							new Insets(0, 5, 5, 5), 0, 0));
			upButton.setEnabled((conditionsToSet.length > 1) && (conditionListView.getSelectedIndex() > 0));
			downButton.setEnabled((conditionsToSet.length > 1) && (conditionListView.getSelectedIndex() < (conditions.size() - 1)));
			// Always true in this branch, since the array is known to be non-empty.
			removeButton.setEnabled(conditionsToSet.length > 0);      
		} 
		else {
			// A null or empty array clears the list, shows the placeholder again and disables
			// every list button.
			conditions.removeAllElements();    
			conditionListView.setListData(conditions);
			this.add(emptyLabel, new GridBagConstraints(2, 1, 3, 1, 1.0, 1.0
, GridBagConstraints.NORTHWEST
,GridBagConstraints.BOTH,
					new Insets(5,5,5,5), 0, 0));

			if(conditionPanel != null)
				this.remove(conditionPanel);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
			removeButton.setEnabled(false);                                                                                                 
		}

		conditionListView.addListSelectionListener(selectionListener);      
		// Needed because components were added or removed; without it the new layout would not
		// show.
		this.validate();
		this.repaint();
	}

	/**
	 * Returns a vector with conditionSet.
	 */    
	public Vector getListConditions() {
		// Returns the live vector rather than a copy, so changes made through it alter this
		// panel's list directly.
		return conditions;
	}

        /**
         * ListSelectionListener called every time a selection happens.
         */
	void onSelectionChanged(ListSelectionEvent e) {            
		// Size is read before apply; apply replaces a slot in place, so the count does not change.
		int size = conditions.size();

		// We check if anything must be applied!!
		apply(lastSelectedIndex);
	  
		upButton.setEnabled(size > 1 && (conditionListView.getSelectedIndex() > 0));
		downButton.setEnabled(size > 1 && (conditionListView.getSelectedIndex() < (conditions.size() - 1)));
		// Remove stays enabled whenever the list is non-empty, even if nothing is selected.
		removeButton.setEnabled(size > 0);
	  
		if ((size > 0) && (conditionListView.getSelectedIndex() > -1)) {
			int selectedCondition = conditionListView.getSelectedIndex();
			conditionPanel.setCondition((Condition) conditions.elementAt(selectedCondition));
		}
		// Records the new selection (or -1 when cleared) as the slot whose edits are pending.
		lastSelectedIndex = conditionListView.getSelectedIndex();
		repaint();   
	}   

	/**
	 * Adds a condition node to the panel.
	 */    
	void addCondition(ActionEvent e) {
		// The selection listener stays attached here, so selecting the new entry first writes the
		// editor back into this previously selected slot.
		lastSelectedIndex = conditionListView.getSelectedIndex();
		removeButton.setEnabled(true);
		int size = conditions.size();
		// The suffix is the count before adding, e.g. two existing conditions give "_2"; after a
		// removal an added name can repeat an existing one.
		String name = resources.getString("condition") + "_" + size;

		// Create a condition.
		AbsoluteAtom value = new AbsoluteAtom("0"); // fixed value to 'value' non-visible token.
		UnarySubCondition subMeasure = new UnarySubCondition(7, 2, value); // fixed value to 'value' non-visible token.
		SubCondition[] subconditions = new SubCondition[1];
		subconditions[0] = subMeasure; 
		Condition cond = new Condition(name, subconditions);
		// Every new condition starts with the default action value from ActionsRulesPanel.
		cond.setAction(new RuleAction(ActionsRulesPanel.DEFAULT_VALUE, null));

		// Created before setCondition below, since the editor may not exist yet.
		ensureConditionPanel();
		conditions.addElement(cond);
		conditionListView.setListData(conditions);
		conditionListView.setSelectedIndex(size);
		conditionPanel.setCondition(cond);      

		// Only for the first condition does the placeholder label need to be swapped for the
		// editor.
		if (size < 1) {
			remove(emptyLabel);
			this.add(conditionPanel, new GridBagConstraints(2, 1, 3, 1, 1.0, 1.0
, GridBagConstraints.NORTHWEST
,GridBagConstraints.BOTH,
							new Insets(0, 5, 5, 5), 0, 0));
			this.validate();
		}
		firePropertyChange(new PropertyChangeEvent(e.getSource(), "change_List", null, new Integer(conditionListView.getSelectedIndex())));
		this.repaint();
	}
    
        /**
         * Method to remove the selected condition tab of this panel.
        */ 
	void removeCondition(ActionEvent e) {
		// Remove the selected condition from the list.
		int index = conditionListView.getSelectedIndex();                
		// Example: with 3 conditions and the last (2) selected, removal leaves 2 and the index
		// clamps to 1; with index 0 selected it stays 0 and now shows the former second condition;
		// removing the only one leaves -1.
		lastSelectedIndex = conditionListView.getSelectedIndex();
		int size = conditions.size();
		conditions.removeElementAt(index);
		conditionListView.removeListSelectionListener(selectionListener); // to avoid doing a pending apply() before doing this.

		if (index > conditions.size() - 1) {
			index --;    
		}
    
		conditionListView.setListData(conditions);   
		conditionListView.setSelectedIndex(index);    
		lastSelectedIndex = index;
		conditionListView.repaint(); 

		// size is the count before removal, so this branch runs when the list has just become
		// empty.
		if (size <= 1) { 
			this.remove(conditionPanel);
			this.add(emptyLabel, new GridBagConstraints(2, 1, 3, 1, 1.0, 1.0
, GridBagConstraints.NORTHWEST
,GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
			removeButton.setEnabled(false);
			this.validate();
			this.repaint();
		}

		firePropertyChange(new PropertyChangeEvent(e.getSource(), "change_List", null, new Integer(conditionListView.getSelectedIndex())));
		conditionListView.addListSelectionListener(selectionListener);    
		upButton.setEnabled(size > 1 && (conditionListView.getSelectedIndex() > 0 ));
		downButton.setEnabled(size > 1 && (conditionListView.getSelectedIndex() < (conditions.size() - 1)));
	  
		// When the list has just been emptied the selected index is -1, so the editor is not
		// reloaded.
		if ((size > 0) && (conditionListView.getSelectedIndex() > -1)) {
			int selectedCondition = conditionListView.getSelectedIndex();
			conditionPanel.setCondition((Condition) conditions.elementAt(selectedCondition));
		}
		repaint();        
	}	
    
	// ApplyButton listener
	void onApplyClicked(ActionEvent e) {            
		// Only the selected slot is written; the write-back for other slots happens on selection
		// change.
		apply();
	}
    
	/**
	 * Creates the editor once and reuses it afterwards. Its listener treats every property change
	 * as a rename: the event's new value is cast to String and set as the name of the currently
	 * selected condition, then the list is repainted to show it.
	 */
	public void ensureConditionPanel(){
		if (conditionPanel == null) {
			conditionPanel = new ConditionPanel(frame, dimensionModel);
			conditionPanel.addPropertyChangeListener(new PropertyChangeListener() {	
				public void propertyChange(final PropertyChangeEvent e) {
					int index = getList(ConditionsRulesPanel.this).getSelectedIndex();
					Condition cond = (Condition) getConditionVector(ConditionsRulesPanel.this).elementAt(index);
					cond.setName((String) e.getNewValue());
					getList(ConditionsRulesPanel.this).repaint();
				}
			});
			ComponentCache.getInstance().add(conditionPanel, frame); // The component is cached for reusing.
		}
	}
    
	/**
	 * Static accessors the editor's anonymous listener uses to reach the list and vector of the
	 * given panel.
	 */
	static JList getList(ConditionsRulesPanel crp){
		return crp.conditionListView;
	}
    
	static Vector getConditionVector(ConditionsRulesPanel crp){
		return crp.conditions;
	}
	/**
	 * Turns the checked ClassNotFoundException into an Error so it can be called from static field
	 * initializers.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
    
        /**
         * Class to handle the selection changes on the list
        */
	private class MyListSelectionListener implements ListSelectionListener {
		/**
		 * Forwards every selection event, including intermediate ones, so each runs the write-back
		 * and reload.
		 */
		public void valueChanged(ListSelectionEvent e) {
			onSelectionChanged(e);
		}
	}
        
}
