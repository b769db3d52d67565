package dorvaza.o3.report;

import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.O3ViewPanel;
import dorvaza.o3.browser.PanelView;
import dorvaza.o3.browser.ViewTypePanelFactory;
import dorvaza.report.pagelayout.Mapping;
import dorvaza.util.DPT;
import dorvaza.util.swing.GridBagUtilities;
import dorvaza.wt.grid.Grid;
import dorvaza.wt.grid.PagesViewer;
import dorvaza.wt.grid.PagesViewerState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * Report component representing O3 browser cube
 */

public class RO3Component extends RComponent implements PropertyChangeListener {

	protected CubeViewModel cubeViewModel;
	protected JPanel cubePanel;
	private RInactiveO3ComponentModel inactiveCompModel;
	private O3ViewPanel o3ViewPanel;
	private PrintObject printObject = null;
	
	public RO3Component() {
		super();
	}

	public RO3Component(RComponentModel model, RPanel panel) {
		super(model, panel);
		// Only works with the RO3ComponentModel, because its cube view model is read below.
		DPT.assertion(model instanceof RO3ComponentModel);
		// Normalize the position and size to fit the paper size
		//
		if (panel instanceof RPanelPage && model.getX() == 10) 	{
	        RPanelPage page = (RPanelPage)panel; 
			model.setWidth((int)(page.getWidthSpace() * 0.8));
			model.setHeight((int)(page.getHeightSpace() * 0.3));
		    model.setX(page.getLeftMargin() + 3 + getAroundBorderWidth());
		    model.setY(page.getTopMargin() + 3 + getAroundBorderWidth());
		}
		// Build the cube view
		cubeViewModel = ((RO3ComponentModel) model).getCubeViewModel();
		o3ViewPanel = new O3ViewPanel(O3ReportFrame.getInstance().getBrowserInstance(), cubeViewModel);
		cubePanel = (JPanel)o3ViewPanel.getCurrentPanelView();
		cubePanel.setOpaque(true);
		add(cubePanel);
		// Registers for "viewType" changes so that propertyChange can swap in the new panel view.
		cubeViewModel.addPropertyChangeListener(this);
		
		
		Grid grid = getGrid(cubePanel.getComponents());
		if (grid != null) {
		    // Set the grid to the portion view mode, to be able
		    // to work with all ranges of coordinates.
		    //
			grid.setViewMode(Grid.PRINT_MODE);
		}
		
		setOpaque(false);
	}

    /**
     * It fired when the cube view panel is changed
     */
	
	public void propertyChange(PropertyChangeEvent pe) {
		// The superclass gets the event first, and the panel is swapped afterwards.
		super.propertyChange(pe);
		if (pe.getPropertyName().equals("viewType")) {
			if (cubePanel != null) {
				// The old view panel is removed before the new one is added, so only one cube view
				// is ever a child.
				remove(cubePanel);
			}
			cubePanel = (JPanel)o3ViewPanel.getCurrentPanelView();
			add(cubePanel);
			validate();
			repaint();
		}
	}
	
	public boolean isCubeViewModel(CubeViewModel cvm) {
		return cubeViewModel == cvm;
	}

	public PanelView getPanelView() {
		return (PanelView) cubePanel;
	}

	public void print(Graphics g) {
		if (inactiveCompModel == null) {
			Grid grid = getGrid(cubePanel.getComponents());
			if (grid != null) {
				// Marks the live grid as painting before the panel prints itself.
				grid.painting = true;
			}
			cubePanel.print(g);
		} else {
			// The inactive snapshot always paints its first stored page.
			inactiveCompModel.setDrawablePage(0);
			inactiveCompModel.getGrid().paint(inactiveCompModel.getDrawableObject()); 
			inactiveCompModel.getGrid().painting = true;
			printChildren(g);
		}
	}

	public void paint (Graphics g) {
		if (inactiveCompModel == null) {
			super.paint(g);
		} else {
			inactiveCompModel.setDrawablePage(0);
			inactiveCompModel.getGrid().paint(inactiveCompModel.getDrawableObject());
			super.paint(g);
		}
	}
	
	public boolean printJava1(Graphics g, int pageIndex, int pageHeight,
			int titleMinYMapping) {
		return print(g, pageIndex, pageHeight, titleMinYMapping, true);
	}

	public boolean printJava2(Graphics g, int pageIndex, int pageHeight,
			int titleMinYMapping) {
		return print(g, pageIndex, pageHeight, titleMinYMapping, false);
	}
	
	/**
	 * This method is used for printing the <code>PrintObject</code> 
	 * which holds the JDialog containing a copy of the cube view.
	 *  
	 * @param g graphics object
	 * @param pageIndex 
	 * @param pageHeight 
	 * @param titleMinYMapping
	 * 
	 * @see PrintObject
	 * @see RInactiveO3ComponentModel
	 */	
	
	
	public boolean print(Graphics g, int pageIndex, int pageHeight,
			int titleMinYMapping, boolean isJava1) {
		// The component's own frame is printed before the cube contents.
		super.print(g);
		int pageLength = pageHeight;
		int pageMinY_Math = titleMinYMapping;
		int x = getX(); 
		// After the first page, drawing starts just below the title area, not at the component's
		// own y.
		int y = (pageIndex > 0) ? titleMinYMapping + 1 : getY();
		int w = getWidth();
		int h = getHeight();
		Mapping mapping = parent.getRPanelModel().getMap();
		
		Rectangle oldBounds = getBounds();
		Rectangle oldLocalBounds = getBounds();
		// Coordinates are mapped at zoom 100 so printing uses unzoomed sizes. The original zoom is
		// restored right after, and the bounds are restored after printing.
		if (mapping.getZoomFactor() != 100) {
			int zf = mapping.getZoomFactor();
			mapping.setZoomFactorG(100);
			x = mapping.mapX(x);
			y = mapping.mapY(y);
			w = mapping.mapX(w);
			h = mapping.mapY(h);
			pageLength = mapping.mapY(pageLength);
			pageMinY_Math = mapping.mapY(pageMinY_Math);
			setBounds(mapping.mapRectangle(oldLocalBounds));
			validate();
			mapping.setZoomFactorG(zf);
		}

		// Change the origin to the point where the object should be printed,
		// and then restore it

		g.translate(x, y);
		boolean testOnePageFlag = false;
		    // In the Java1 path one PrintObject lives across calls and steps one page per call. It
		    // is disposed once no pages remain.
		    if(isJava1){	    	
				if (printObject == null) {
					printObject = new PrintObject(pageLength, pageMinY_Math);
				}
				testOnePageFlag = printObject.printJava1(g,pageIndex,pageLength,pageMinY_Math);
			  
				if (!testOnePageFlag) {
					printObject.dispose();
					printObject = null;
				}
			} else {
				// In the Java2 path a fresh PrintObject is built on every call and skips ahead to
				// pageIndex.
				printObject = new PrintObject(pageLength, pageMinY_Math);
				testOnePageFlag = printObject.printJava2(g,pageIndex,pageLength,pageMinY_Math);	 
				printObject.dispose();
				printObject = null;
			}
	    
		if (mapping.getZoomFactor() != 100) {
			setBounds(oldBounds);
			validate();
		}
		// Undoes the earlier translate, so later drawing on g is not offset.
		g.translate(-x, -y);
		return testOnePageFlag;
	}

    /**
     * Return the RInactiveO3ComponentModel 
     */
	
	public RInactiveO3ComponentModel getInactiveO3ComponentModel() {		
		// initialize the position and size of the inactive model
		RInactiveO3ComponentModel inactiveModel = new RInactiveO3ComponentModel(
				getX(), getY(), getWidth(), getHeight());
		// retrieve from cubePanel the container of the grid and store it in the inactiveModel
		inactiveModel.setGridContainer(getGridContainer(cubePanel, cubePanel.getComponents()));
		// getLabel() must run before setGrid(), because it computes the label bottom that
		// setGrid() uses for the first page length.
		inactiveModel.getLabel();
		inactiveModel.setGrid(getGrid(cubePanel.getComponents()));
		// link the inactiveModel back to this component
		inactiveModel.setO3Component(this);
		inactiveModel.restoreGridToOrigin();
		// From here on, paint and print use this snapshot instead of the live panel.
		inactiveCompModel = inactiveModel;
		return inactiveModel;
	}
	
	/**
	 * Depth-first search for the first Grid. Only a grid found in a nested container gets both
	 * print axes turned on.
	 */
	private Grid getGrid (Component[] component) {
		Grid newGrid = null;
		if (component == null) return null;
		for (int i = 0; i < component.length; i++) {
			if (component[i] instanceof Grid) {
				return (Grid) component[i];
			} else if (component[i] instanceof Container) {
				newGrid = getGrid(((Container) component[i]).getComponents());
				if (newGrid != null){
					newGrid.getGridModel().setPrintHorizontalAxis(true);
					newGrid.getGridModel().setPrintVerticalAxis(true);
					return newGrid;
				}
			}
		}
		return null;
	}
	
	private Container getGridContainer(Container container, Component[] component) {
		// Once an inactive model holds a grid container, that container is returned. This keeps it
		// valid after the grid has been moved into a print dialog.
		if (inactiveCompModel != null && inactiveCompModel.getGridContainer() != null) {
			return inactiveCompModel.getGridContainer();
		}
		
		Container newContainer = null;
		for (int i = 0; i < component.length; i++) {
			if (component[i] instanceof Grid) {
				return container;
			} else if (component[i] instanceof Container) {
				newContainer = getGridContainer(((Container) component[i]), 
						((Container) component[i]).getComponents());
				if (newContainer != null) {
					return newContainer;
				}
			}
		}
		return null;
	}
	/**
	 * Returns the bottom of the first label in the container of the Grid
	 * from the cube view, or 0 if there is no label.
	 */
	
	private int getGridLabelBottom() {
		// Throws if the cube panel holds no grid container, because getGridContainer then returns
		// null.
		Component[] component = getGridContainer(cubePanel, cubePanel.getComponents()).getComponents();
		for (int i = 0; i < component.length; i++) {
			if (component[i] != null && component[i] instanceof JLabel) {
				JLabel label = (JLabel) component[i];
				return label.getHeight() + label.getY();
			}
		}
		return 0;
	}
	/**
	 * The potentiallyExpandible property is true if the cubeView can be expanded
	 * and false otherwise.
	 */
	
	public boolean isPotentiallyExpandible() {
		return getGrid(cubePanel.getComponents()) != null;
	}
	
	public void setInactiveCompModel (RInactiveO3ComponentModel inactiveModel) {
		inactiveCompModel = inactiveModel;
	}
	
	protected void unEditable() {
		super.unEditable();
		Grid grid = getGrid(cubePanel.getComponents());
		if (grid != null) {
			// Portion view mode, see the constructor
			grid.setViewMode(Grid.PRINT_MODE);
		}
	}

	protected void editable() {
		Grid grid = getGrid(cubePanel.getComponents());
		if (grid != null) {
			// View mode 1 while editing. Leaving edit mode sets it back to portion mode 2.
			grid.setViewMode(Grid.SCREEN_MODE);
		}
		super.editable();
	}
	
	/**
	 * Counts the pages needed to print the grid of this component.
	 * 
	 * @param pageHeight report component frame height
	 * @param titleMinYMapping minY position of the <code><strong>ftitle</strong></code> region
	 * @return the count of the pages that should be used for displaying 
	 *         the report component in the report
	 */
	
	public int getPrintPagesCount(int pageHeight, int titleMinYMapping) {
		// Expects a grid to exist, so callers should check isPotentiallyExpandible() first.
		Grid grid = getGrid(cubePanel.getComponents());
		int labelHeight = getGridLabelBottom();
		grid.setViewMode(Grid.PRINT_MODE);
		PagesViewer pages = grid.getPagesViewer();
		PagesViewerState pagesViewerState = null;
		grid.getGridModel().setPrintHorizontalAxis(true);
		grid.getGridModel().setPrintVerticalAxis(true);
		pages.init();
		pages.setFirstPageLength(getHeight() - labelHeight);
		// The label band is subtracted from the page length only when the horizontal title is
		// shown. The 2 matches the margin used in setPageLength.
		if (!pages.getCurrentState().getShowHTitle()) {
			pages.setPageLength(pageHeight - titleMinYMapping - 2);
		} else {
			pages.setPageLength(pageHeight - titleMinYMapping - 2 - labelHeight);
		}
		pages.setPageWidth(getWidth());
		// Starts at 1 because the first page exists even when next() yields nothing.
		int textPagesCount = 1;
		while (pages.next()) {
			pagesViewerState = pages.getCurrentState();
			textPagesCount++;
		}
		return textPagesCount;
	}
	
	/** 
	 * Creates a JDialog used to lay out a copy of the cube view for printing.
	 * The cubePanel may be of type pivot table or chart 
	 */
	
	private class PrintObject {
		Grid grid = null;
		Container container = null;
		JDialog printDialog = null;
		PagesViewer pagesViewer = null;
		PagesViewerState pagesViewerState = null;
		
		/**
		 * Builds the same page layout as getPrintPagesCount, so page counts and printed pages
		 * agree.
		 */
		public PrintObject (int pageHeight, int titleMinYMapping) {
			grid = getGrid(cubePanel.getComponents());
			if (grid != null) {
				container = getGridContainer(cubePanel, cubePanel.getComponents());
				grid.setViewMode(Grid.PRINT_MODE);
				pagesViewer = grid.getPagesViewer();
				pagesViewer.init();
				int labelHeight = getGridLabelBottom();
				pagesViewer.setFirstPageLength(getHeight() - labelHeight);
				if (!pagesViewer.getCurrentState().getShowHTitle()) {
					pagesViewer.setPageLength(pageHeight - titleMinYMapping - 2);
				} else {
					pagesViewer.setPageLength(pageHeight - titleMinYMapping - 2 - labelHeight);
				}
				pagesViewer.setPageWidth(getWidth());
			}
			printDialog = new JDialog();
			printDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			printDialog.getContentPane().setLayout(new GridBagLayout());
			// Put the new frame somewhere that it cannot be seen
			printDialog.setLocation(2000, 2000);
		}

        /*
         * Prints the next page of the cube view.
         * 
         * Return true if there are more pages to print or false otherwise.
         */
	    protected boolean printJava1(Graphics g, int pageIndex, int pageHeight,
				int titleMinYMapping) {
	    	   	
	    	   boolean hasNext = false;
	    	   int labelHeight = 0;
	    	   if (grid != null) {
				     labelHeight = getGridLabelBottom();
				  // hasNext is true if the current object has more pages to print	
		      	 hasNext = pagesViewer.next();
		      	 pagesViewerState = pagesViewer.getCurrentState();
		       }
	    	   JPanel printPanel = new JPanel(new GridBagLayout());
	    	   printPanel.setBackground(Color.white);	      
	    	   JPanel viewPanel = (JPanel) ViewTypePanelFactory.createPanel(
	    			   	null, cubeViewModel);
	    	   GridBagUtilities.addComponent(printPanel, viewPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
						new Insets(0,0,0,0),1.0, 1.0);
		      // The grid should be printed, not the data table or the chart.
		      // If the chart is loaded, then it should not be printed
		      if(grid != null){
		    	  printPanel.setPreferredSize(new Dimension(cubePanel.getWidth(), 
		    			  labelHeight + pagesViewerState.getGridSize().height));
		      }else {
		    	  printPanel.setPreferredSize(new Dimension(cubePanel.getWidth(), cubePanel.getHeight()));
		      }
		      GridBagUtilities.addComponent(printDialog.getContentPane(), printPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
						new Insets(0,0,0,0),1.0, 1.0);	 	   
		      
	       	  printDialog.pack();
		      //set the pagesViewerState for grid		      
		      if(grid != null) {
		    	
		    	  // Replaces the freshly built grid with the shared live grid, so the current page
		    	  // state is drawn. The grid has to be put back into its original container
		    	  // afterwards.
		    	  viewPanel.remove(getGrid(viewPanel.getComponents()));
		 	      GridBagUtilities.addComponent(viewPanel, grid, 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
							new Insets(0,0,0,0),1.0, 1.0);
	   	    
	       		  grid.paint(pagesViewerState); 
		      }
	    	  printDialog.setVisible(true);
	    	  // The dialog is shown only for the length of the paint, because realised components
	    	  // lay out and paint correctly.
	    	  printDialog.paint(g);
	    	  printDialog.setVisible(false);
	    	  if(grid != null) { 	       		      
		    	 // Returns the live grid to its on-screen container at the same grid-bag slot.
		    	 GridBagUtilities.addComponent(container, grid, 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
							new Insets(0,0,0,0),1.0, 1.0);
	    	  }
	    	 printDialog.getContentPane().remove(printPanel);
	    	 printPanel = null;	    	 
	    	 
	    	return hasNext;
	    }

	    /**
	     * <b>It does:</b> extract the grid or the chart from the printDialog and prints it
	     * on the requested page.
	     */	 
	    protected boolean printJava2(Graphics g, int pageIndex, int pageHeight,
				int titleMinYMapping) {	   
	    	int labelHeight = 0;
	    	if(grid != null){	    		
	       		//position to the requested page and cancel the previous states	       			
	    		labelHeight = getGridLabelBottom();	    		
	    		// The first next() gives page 0, and each loop step advances one more page. For
	    		// pageIndex 2 that is three next() calls.
	    		pagesViewer.next();
	       		pagesViewerState = pagesViewer.getCurrentState();	       			    
	       		for(int i = 0; i < pageIndex; i++){
		       		pagesViewer.next();
		       	    pagesViewerState = pagesViewer.getCurrentState();		       	    
		       	}	       		
		    }	
	    	
	    	JPanel printPanel = new JPanel(new GridBagLayout());
	    	printPanel.setBackground(Color.white);
	    	JPanel viewPanel = (JPanel) ViewTypePanelFactory.createPanel(
	    			null, cubeViewModel);
	    	GridBagUtilities.addComponent(printPanel, viewPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
					new Insets(0,0,0,0),1.0, 1.0);
		    // The grid should be printed, not the data table or the chart.
		    // If the chart is loaded, then it should not be printed
	    	if(grid != null) {
		    	  printPanel.setPreferredSize(new Dimension(cubePanel.getWidth(), 
		    			  labelHeight + pagesViewerState.getGridSize().height));
		      }else {
		    	  printPanel.setPreferredSize(new Dimension(cubePanel.getWidth(), cubePanel.getHeight()));
		    	  
		      }
		    
		    GridBagUtilities.addComponent(printDialog.getContentPane(), printPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
						new Insets(0,0,0,0),1.0, 1.0);
	    	
    	 	printDialog.pack();    	 	
    	 	if(grid != null) {
	    		//set the pagesViewerState
	    		viewPanel.remove(getGrid(viewPanel.getComponents()));	    		 
	     		GridBagUtilities.addComponent(viewPanel, grid, 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
						new Insets(0,0,0,0),1.0, 1.0);
	     		grid.paint(pagesViewerState); 		    			 
	     		//get the labelHeight
	     		Component[] component = null;
	    		JLabel label = null;
	    		Dimension pagesViewerDimension = pagesViewerState.getGridSize();
	    		int height = 0;	    		
	    		component = ((Container)printPanel.getComponent(0)).getComponents();
	    		for(int i = 0; i < component.length; i++){
	    			if(component[i] instanceof JLabel) {  
	    				label = (JLabel)component[i];
	    				// When there are several labels, the height of the last one is used.
	    				height = label.getHeight(); 				
	    			}
	    		}	    			  
	    		Shape shape = g.getClip();
	    		// print the pagesViewerState and the label
	    		g.setClip(0,0, pagesViewerDimension.width, pagesViewerDimension.height + height);
	    		grid.print(g,pagesViewerState,label);
	    		g.setClip(shape);	    		
	    		GridBagUtilities.addComponent(container, grid, 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
						new Insets(0,0,0,0),1.0, 1.0);
	    		
    	 	}else{ 	 	
 	    		Component[] component = null;
	    		component = ((Container)printPanel.getComponent(0)).getComponents();
	    		for(int i = 0; i < component.length; i++){
	    			// Without a grid, the direct non-panel children, such as a chart, are each
	    			// painted at their own offset and clipped to their size.
	    			if(!(component[i] instanceof JPanel)) {
	    				int x = component[i].getLocation().x; 
	    				int y = component[i].getLocation().y; 				
	    				Shape shape = g.getClip();   
	    				g.translate(x,y);  
	    				g.setClip(0,0, component[i].getSize().width,component[i].getSize().height);
	    				component[i].paint(g);       
	        			g.translate(-x,-y);	 
	    				g.setClip(shape);	
	    			}
	    		}
	    	}    	 		      
 	      	printDialog.getContentPane().remove(printPanel);
 	      	printPanel = null;
 	      	// Always reports another page. The Java2 caller uses pageIndex and its own count
 	      	// instead.
 	      	return true;	    	
	    }
	    
	    protected void dispose() {
			// Dispose the hidden dialog
	    	printDialog.dispose();	    	
			if (grid != null && pagesViewer != null) {
				// Rewinds the viewer and repaints the first page for the live component. The
				// select and edit states are toggled around the repaint and then restored, which
				// forces a redraw in the screen mode.
				pagesViewer.init();
				boolean isEditable = isEditable();
				if (isEditable) {
					unEditable();
				}
				boolean isSelected = isSelect();
				if (isSelected) {
					unSelect();
				} else {
					select();
				}
				grid.paint(pagesViewer.getCurrentState());
				if (isSelected) {
					select();
				} else {
					unSelect();
				}
				if (isEditable) {
					editable();
				}
			}		
			pagesViewer = null;
			pagesViewerState = null;
			container = null;
			grid = null;
			
		}
	    	    
	}
}
