package dorvaza.o3.browser;

import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;
import dorvaza.util.app.program.PropertyFact;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;

/**
Action to select the row of a MonoGraph.
The action is enabled is the current view is a mongraph.
*/
public class SelectRowAction extends AbstractViewAction
implements PropertyChangeListener {
    /**
    Actual fact.
    */
    protected Fact currentFact;
    
    /**
    Constructor.
    */
    public SelectRowAction(Commander cmd){
	// No program instance is given to the superclass.
	super(cmd, null);
    }
    
    /**
    View changed.
    */
    public void viewChanged(CubeViewModel prev, CubeViewModel cvm){
	// Let the superclass update cvm before listeners and enabled state are touched.
	super.viewChanged(prev, cvm);
	// Move the listener from the old view to the new one, so events only come from the current
	// view.
	if (prev != null) prev.removePropertyChangeListener(this);
	if (cvm != null) cvm.addPropertyChangeListener(this);
	// Refresh at once, because no graphType event arrives on a view switch.
	updateEnabled();
    }
    
    /**
    Property change.
    */
    public void propertyChange(PropertyChangeEvent ev){
	String pname = ev.getPropertyName();
	// Only a graph type change can change whether the view is a mono graph.
	if (pname.equals("graphType")){
	    updateEnabled();
	}
    }
    
    /**
    Update enable state.
    */
    private void updateEnabled(){
	// Enabled only for a present view that is a mono graph.
	boolean enabled = (cvm != null
		       && cvm.isMonoGraph());
	setEnabled(enabled);
    }
    
    /**
    Changes of the index in the jComboBox control.
    */
    public void actionPerformed(ActionEvent ev){
	if (ev.getSource() instanceof JComboBox){
	    JComboBox box = (JComboBox)ev.getSource();
	    int index = box.getSelectedIndex();
	    // An index of -1 means nothing is selected; a view without a chart model has no row to
	    // set.
	    if ((index==-1)||(cvm.getChartModel()==null)) return;
	    // The fact captures the old currentRow value before it is changed.
	    PropertyFact fact = new PropertyFact(cvm.getChartModel(),
		"currentRow");
	    cvm.getChartModel().setCurrentRow(index);
	    // Read the value after the change so the fact holds both sides.
	    fact.readNewValue();
	    // Not undoable if the value is not modified.
	    if (fact.getOldValue()
		    .equals(fact.getNewValue())) return;
	    // Only real changes reach the commander's undo history.
	    commander.addFact(fact);
	}
    }
    
    /**
    Return actual fact.
    @return Actual fact.
    */
    public Fact getFact(){
	return currentFact;
    }
    
}
