/*
 * A Swing panel that lets the user choose one level of a dimension as its unique level, or choose
 * none. The combo box lists the dimension's level names with the none entry added last, and it is
 * rebuilt whenever the node fires a dimension-level change. Pressing the Apply button of the
 * owning DimensionDefEditor runs ApplyListener, which stores the selected index, or -1 for none,
 * in the node. install and unInstall attach and detach these listeners, and isolate also drops
 * every reference, after which propertyChange ignores events because the combo is null.
 */
package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;

public class DimensionNormalDefEditor extends JPanel implements PropertyChangeListener {
	private static I18N resources = DesignerLauncher.resources;
	protected DesignerUI designerUI;
	protected ApplyListener applyListener;

	protected DimensionDefUI node;
	protected DimensionDefEditor dimensionDefEditor;
	protected JComboBox levelsJComboBox;
	
	protected static final String UNIQUE_LEVEL_FIELD=resources.getString("uniqueLevel");
	/**
	 * This text is both shown to the user and compared in ApplyListener, so a selection counts as
	 * none by text equality alone.
	 */
	protected static final String NONE_FIELD=resources.getString("none");

	public DimensionNormalDefEditor(DesignerUI designerUI, JTree designer, DimensionDefUI node, DimensionDefEditor dimensionDefEditor) {
		super();
		this.node=node;
		this.designerUI=designerUI;
		this.dimensionDefEditor=dimensionDefEditor;

		setLayout(new GridBagLayout());
		try {
			GridBagUtilities.addComponent(this, new JLabel(UNIQUE_LEVEL_FIELD),
				0,0,1,1,0
				,GridBagConstraints.WEST
				,new Insets(20,10,0,0));
			levelsJComboBox=new JComboBox();
			updateLevelsJComboBox();
			// ComboListener is an inner class of DimensionDefEditor, so it is created from that
			// editor instance.
			levelsJComboBox.addActionListener(this.dimensionDefEditor.new ComboListener());
			GridBagUtilities.addComponent(this, levelsJComboBox,
				0,1,1,1,0
				,GridBagConstraints.WEST
				,new Insets(0,10,0,0),1.0,1.0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		install();
		// For a node loaded from a definition, the combo is refreshed and only then is Apply
		// disabled, because the refresh itself may enable it; this order leaves the button off
		// until the user changes something.
		if (node.isCreatedFromLoad()) {
			updateLevelsJComboBox();
			this.dimensionDefEditor.getApplyButton().setEnabled(false);
		} 
	}
	
	/**
	 * install listener
	 */
	public void install() {
		node.addChangeListener(this);
		applyListener=new ApplyListener();
		dimensionDefEditor.getApplyButton().addActionListener(applyListener);
	}

	/**
	 * remove listener
	 */
	public void unInstall() {
		node.removeChangeListener(this);
		dimensionDefEditor.applyButton.removeActionListener(applyListener);
	}
	
	/**
	 * removes the listeners and releases the references
	 */
	public void isolate() {
		// unInstall needs node and dimensionDefEditor, so it must run before they are set to null.
		unInstall();
		levelsJComboBox=null;
		designerUI=null;
		applyListener=null;
		dimensionDefEditor=null;
		node=null;	
	}

	/**
	 * Refreshes the levels combo when the dimension levels change.
	 * @param evt
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (DimensionLevelDefUI.DIMENSION_LEVEL_CHANGE.equals(evt.getPropertyName()) 
			&& levelsJComboBox!=null)
			updateLevelsJComboBox();		 	
	}
	
	protected void updateLevelsJComboBox() {
		// The selection is kept by its text across the rebuild. If nothing was selected, the
		// node's unique level decides: -1 selects none, and an index within range selects that
		// item. For example, levels Year and Month with unique level 1 give Year, Month, none,
		// with Month selected.
		String selectedItem=(String) levelsJComboBox.getSelectedItem();
		if (levelsJComboBox.getItemCount()>0)
			levelsJComboBox.removeAllItems();
		for (Enumeration en=node.getNameLevels();en.hasMoreElements();)
			levelsJComboBox.addItem((String) en.nextElement());
		// Adding none last keeps each level's combo index equal to its level index.
		levelsJComboBox.addItem(NONE_FIELD);
		if (selectedItem!=null)
			levelsJComboBox.setSelectedItem(selectedItem);
		else if (-1==node.getUniqueLevel())
			levelsJComboBox.setSelectedItem(NONE_FIELD);
		else if (-1<node.getUniqueLevel() && node.getUniqueLevel()<levelsJComboBox.getItemCount())
			levelsJComboBox.setSelectedIndex(node.getUniqueLevel());
		
		// Apply is enabled unless the same text was selected before and after the rebuild, so the
		// first fill, which has no earlier selection, always enables it.
		if (!(selectedItem!=null && selectedItem.equals(levelsJComboBox.getSelectedItem())))
			dimensionDefEditor.applyButton.setEnabled(true);
	}
	
	protected final class ApplyListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			// Applies only to NORMAL_TYPE dimensions. The combo index maps directly to the level
			// index because "none" is always last; for example, three levels give indexes 0 to 2
			// and "none" at 3, which stores -1.
			if (node.getDimensionType()!=DimensionDefUI.NORMAL_TYPE) return;
			if (!NONE_FIELD.equals(levelsJComboBox.getSelectedItem()))
				node.setUniqueLevel(levelsJComboBox.getSelectedIndex());
			else node.setUniqueLevel(-1);
		}
	}


}
