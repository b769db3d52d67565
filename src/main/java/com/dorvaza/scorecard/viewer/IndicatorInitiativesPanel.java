/*
 * Builds a panel with an initiatives table above a row of Delete, Submit and Refresh buttons, all
 * placed with GridBagLayout. The constructor runs init to place the components, then edfBind,
 * which is empty here. Any exception from either is only logged through Log.debug, leaving the
 * panel as far as it got. The task context is just stored when IndicatorPanel hands it down.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.ui.button.SubmitButton;
import com.dorvaza.edf.tech.jeff.ui.button.XButton;
import com.dorvaza.edf.tech.jeff.ui.table.XTable;

import dorvaza.util.log.Log;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class IndicatorInitiativesPanel  extends JPanel {

    XButton cmdDelete = new XButton();
    SubmitButton cmdSubmit = new SubmitButton();
    XButton cmdRefresh = new XButton();
    XTable tableInitiatives = new XTable();
    
    /**
     * Null until setTaskContext is called; IndicatorPanel.setTaskContext passes its own context
     * here.
     */
    TaskContext task = null;

    public IndicatorInitiativesPanel() {
        super(new GridBagLayout());
        
        try {
            init();
            edfBind();
        } catch(Exception e) {
            Log.debug(e);
        }
    }

    public void edfBind() {
    }
    
    public void setTaskContext(TaskContext task) {
        this.task = task;
    }

    protected void init() {
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the table spans the whole row. Its
        // weighty of 1 gives it all spare height, while the button row below has weighty 0 and
        // keeps its preferred height.
        this.add(new JScrollPane(tableInitiatives), 
                new GridBagConstraints(
                        1,1,0,1,1,1, 
                        GridBagConstraints.WEST, 
                        GridBagConstraints.BOTH, 
                        new Insets(10,10,10,10),0,0));
        this.add(getPanelButtons(),
                new GridBagConstraints(
                        1,2,0,1,1,0, 
                        GridBagConstraints.WEST, 
                        GridBagConstraints.HORIZONTAL, 
                        new Insets(10,10,10,10),0,0));
    }
    
    private JPanel getPanelButtons() {
        JPanel panel = new JPanel(new GridBagLayout());
        cmdDelete.setText("Delete");
        cmdSubmit.setText("Submit");
        cmdRefresh.setText("Refresh");
        
        // Delete and Submit both have weightx 1 and Refresh has 0, so spare width is split between
        // the first two cells. Delete anchors WEST at the left edge, and Submit anchors EAST so it
        // sits next to Refresh on the right.
        panel.add(cmdDelete,
                new GridBagConstraints( 
                        1,1,1,1,1,0, 
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE, 
                        new Insets(0,0,0,0),0,0));
        panel.add(cmdSubmit, 
                new GridBagConstraints(
                        2,1,1,1,1,0, 
                        GridBagConstraints.EAST, 
                        GridBagConstraints.NONE, 
                        new Insets(0,10,0,10),0,0));
        panel.add(cmdRefresh, 
                new GridBagConstraints(
                        3,1,1,1,0,0, 
                        GridBagConstraints.EAST, 
                        GridBagConstraints.NONE, 
                        new Insets(0,0,0,0),0,0));
        return panel;
    }
}
