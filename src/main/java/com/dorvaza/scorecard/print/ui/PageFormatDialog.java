/*
 * Modal dialog that wraps a PageFormatPanel for editing a BSPrintModel's page setup and
 * main-component print options. The panel's buttons report back through actionPerformed, which
 * copies the page info into the model on OK or Apply and fires an "apply" property change. A
 * resize listener keeps the dialog at least 410 by 465 pixels, the size it opens with.
 */
package com.dorvaza.scorecard.print.ui;

import com.dorvaza.scorecard.print.model.BSPrintModel;

import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ButtonEvent;
import dorvaza.wt.print.DocumentOptions;
import dorvaza.wt.print.PrintUtilities;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class PageFormatDialog extends JDialog implements ActionListener, DocumentOptions
{
	private PageFormatPanel pfp;
	private BSPrintModel model; 
	/**
	 * The constructor uses the literals 410 and 465 directly, so changing these constants alone
	 * does not resize the dialog.
	 */
	public static final int WIDTH = 410;
	public static final int HEIGHT = 465;

	public PageFormatDialog()
	{

	}

	public PageFormatDialog(JFrame frame, BSPrintModel model)
	{
		this(frame, model, true);
	}

	/**
	 * The flag is passed on as the panel's buttonVisible argument.
	 */
	public PageFormatDialog(JFrame frame, BSPrintModel model, boolean flag)
	{
		super(frame, PrintUtilities.getResources().getString("PageFormatDialog.title"), true);
		this.model = model;
		pfp = new PageFormatPanel(model, flag);
		pfp.setPreferredSize(new Dimension(410, 465));
		pfp.addActionListener(this);
		getContentPane().add(pfp);
		addComponentListener(new ComponentAdapter()
		{
			// Pushes any resize below 410 by 465 back up; for example, 300 by 500 becomes 410 by
			// 500.
			public void componentResized(ComponentEvent evt)
			{
				JDialog d = (JDialog) evt.getComponent();
				Dimension dim = evt.getComponent().getSize();
				int w = dim.width;
				int h = dim.height;
				int count = 0;
				if (dim.width < 410)
				{
					w = 410;
					count++;
				}
				if (dim.height < 465)
				{
					h = 465;
					count++;
				}
				if (count > 0)
					d.setSize(w, h);
			}

		});
		
		setSize(410, 465);
		GUIUtilities.setLocation(frame, this);
	}

	public void actionPerformed(ActionEvent evt)
	{
		// Only ButtonEvents are handled. OK applies and closes, CANCEL closes without saving, APPLY
		// applies and stays open. updateData must run before getPageInfo so the page info holds
		// the edited values.
		if(evt instanceof ButtonEvent)
		{	
			ButtonEvent bevt = (ButtonEvent)evt;
			int act = bevt.getType();
			switch(act)
			{
				case ButtonEvent.OK:	
					pfp.updateData();
					model.setPageInfo(pfp.getPageFormatPanel().getPageInfo());
					this.setVisible(false);
					// Old and new values differ, so the event fires on every OK; "apply" listeners
					// see the model already holding the new page info.
					this.firePropertyChange("apply", Boolean.FALSE, Boolean.TRUE);
					break;
				case ButtonEvent.CANCEL:
					this.setVisible(false);
					break;
				case ButtonEvent.APPLY:
					pfp.updateData();
					model.setPageInfo(pfp.getPageFormatPanel().getPageInfo());
					this.firePropertyChange("apply", Boolean.FALSE, Boolean.TRUE);
					break;
			}
		}
	}
}
