/*
 * Holds a detached copy of a cube view's grid so it can be drawn page by page. RO3Component sets
 * it up in a fixed order: it sets the grid container, calls getLabel, then calls setGrid. That
 * order matters because getLabel computes labelBottom, and setGrid uses labelBottom to size the
 * first page. After setup, generateNextPage steps the grid's PagesViewer and records each page
 * state. getDrawableObject returns the recorded state at the index chosen by setDrawablePage.
 */
package dorvaza.o3.report;

import dorvaza.util.swing.GridBagUtilities;
import dorvaza.wt.grid.Grid;
import dorvaza.wt.grid.PagesViewer;
import dorvaza.wt.grid.PagesViewerState;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;

public class RInactiveO3ComponentModel extends RComponentModel {
	private Container container;
	private Grid grid = null;
	private JLabel jLabel;
	private Vector components = null;
	private int labelBottom;
	private int drawablePage;
	private RO3Component o3Component;
	
	public RInactiveO3ComponentModel() {
		super();
		jLabel = null;
		container = null;
	}
	public RInactiveO3ComponentModel(int x, int y, int width, int height) {
		super(x, y, width, height);
		jLabel = null;
		container = null;
	}
	public void setGrid(Grid grid) {
		this.grid = grid;
		// Portion view mode, as in RO3Component
		grid.setViewMode(Grid.PRINT_MODE);
		grid.getGridModel().setPrintHorizontalAxis(true);
		grid.getGridModel().setPrintVerticalAxis(true);
		PagesViewer pv = grid.getPagesViewer();
		pv.setEachPageAxisH(true);
		pv.setEachPageAxisV(true);
		pv.init();
		// The first page is the model height minus labelBottom. labelBottom stays 0 unless
		// getLabel ran before this call.
		pv.setFirstPageLength(getHeight() - labelBottom);
		pv.setPageWidth(getWidth());		
	}
	public void setPageLength(int y2, int y1) {
		// Leaves a 1-pixel margin on each side. For example, y1=10 and y2=110 give pl=98 and y=11,
		// and the grid pages get 98 minus labelBottom. setGrid must have run first, or grid is
		// null.
		int pl = y2 - y1 - 2;
		setY(y1 + 1);
		setHeight(pl);
		grid.getPagesViewer().setPageLength(pl - labelBottom);		
	}
	public Grid getGrid() {
		return grid;
	}
	public boolean generateNextPage() {
		if (components == null) {
			components = new Vector();
		}
		PagesViewer pv = grid.getPagesViewer();
		// The state is recorded even when next() returns false, so the last page is kept too.
		boolean cont = pv.next();
		components.addElement(pv.getCurrentState());
		return cont;
	}
	public PagesViewerState getDrawableObject() {
		// components stays null until generateNextPage is first called. drawablePage must be below
		// the number of such calls.
		return (PagesViewerState) components.elementAt(drawablePage);
	}
	
	protected void setGridContainer(Container container) {
		this.container = container;
	}
	protected Container getGridContainer(){
		return container;
	}
	protected void restoreGridToOrigin () {
		// Puts the grid back in its container at cell (0,1), below the label row, filling both
		// directions.
		GridBagUtilities.addComponent(container, grid, 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
				new Insets(0,0,0,0),1.0, 1.0);
	}
	
	protected void setDrawablePage(int drawablePage) {
		this.drawablePage = drawablePage;
	}
	protected void setO3Component(RO3Component o3Component) {
		this.o3Component = o3Component;
	}
	
	public boolean isExpanded() {
		return true;
	}
	
	public JLabel getLabel() {
		if (jLabel != null) {
			return jLabel;
		}
		// The loop does not stop early, so the last JLabel found sets labelBottom and the copy.
		// Only its text and font are copied, and container must already be set.
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] != null && components[i] instanceof JLabel) {
				JLabel label = (JLabel) components[i];
				this.labelBottom = label.getY() + label.getHeight();
				jLabel = new JLabel(label.getText());
				jLabel.setFont(label.getFont());
			}
		}
		return jLabel;
	}

}
