/*
 * Stacks a TitleLabel bound to "label" above a GroupIndicatorPanel, forwards the task context to
 * both, and registers itself with ComponentCache when built.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;

import dorvaza.util.log.Log;
import dorvaza.util.swing.ComponentCache;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GroupPanel extends JPanel implements JeffBean 
{
	private TaskContext task = null;
	private TitleLabel labelPanel;
	private GroupIndicatorPanel groupIndicatorPanel;
	
	
	/**
	 * Any exception from init is logged at debug level and swallowed.
	 */
	public GroupPanel() {
		try
		{
			init();
		}
		catch(Exception e)
		{
			Log.debug(e);
		}
	}

	private void init()
	{
		this.labelPanel = new TitleLabel("label",false);
		this.groupIndicatorPanel = new GroupIndicatorPanel();
		
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		this.add(this.labelPanel,BorderLayout.NORTH);
		this.add(this.groupIndicatorPanel,BorderLayout.CENTER);
		
		ComponentCache.getInstance().add(this);
		
		this.groupIndicatorPanel.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (event.getPropertyName().equals("formControlChanged")) {
					FormControl formControl = (FormControl) event.getNewValue();
				}
			}
		});
	}

	/**
	 * Both children need the context; without it GroupIndicatorPanel does no rebinding.
	 */
	public void setTaskContext(TaskContext context) {
		this.task = context;
		this.labelPanel.setTaskContext(context);
		this.groupIndicatorPanel.setTaskContext(context);
	}

}
