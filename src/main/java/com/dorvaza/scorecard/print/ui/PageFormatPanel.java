/*
 * Tabbed panel holding a general page-format tab and a main-component tab, both built from one
 * BSPrintModel; PageFormatDialog listens to its buttons.
 */
package com.dorvaza.scorecard.print.ui;

import com.dorvaza.scorecard.print.model.BSPrintModel;

import dorvaza.util.I18N;
import dorvaza.wt.basic.ButtonsTabbedPanePanel;
import dorvaza.wt.print.PageFormatInfo;
import dorvaza.wt.print.PageFormatPanelBox;

public class PageFormatPanel extends ButtonsTabbedPanePanel
{
	private MainComponentPanel pnlMainComponent;
	private PageFormatPanelBox pageFormatPanelBox;
	/**
	 * MainComponentPanel reuses this bundle, so its message keys live here too.
	 */
	public static final I18N resources = new I18N("com.dorvaza.scorecard.print.msg.printing");

	public PageFormatPanel(BSPrintModel model, boolean buttonVisible)
	{
		super(buttonVisible);
		pageFormatPanelBox = new PageFormatPanelBox(model.getPageInfo());
		pnlMainComponent = new MainComponentPanel(model.getMainComponentModel());
		addTab(resources.getString("general"), pageFormatPanelBox);
		addTab(resources.getString("mainComponent"), pnlMainComponent);
	}
	
	/**
	 * Commits only the general tab's edits; the main-component tab writes every change to its
	 * model at once and needs no commit.
	 */
	public void updateData()
	{
		pageFormatPanelBox.setValues();
	}

	private PageFormatInfo getPageFormatInfo()
	{ 
	  return pageFormatPanelBox .getPageFormatInfo(); 
	}
	
	public PageFormatPanelBox getPageFormatPanel()
	{
		return pageFormatPanelBox;
	}
}
