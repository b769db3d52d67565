package dorvaza.o3.report;

import dorvaza.report.pagelayout.PageLayout;

import javax.swing.JScrollPane;

/**
 * Extiende al JScrollPane para acceder al PageLayout independientemente
 */

public class RScrollPane extends JScrollPane 
{
	public PageLayout pageLayout;
	public RScrollPane(PageLayout pl)
	{
		super();
		pageLayout = pl;
	}
}
