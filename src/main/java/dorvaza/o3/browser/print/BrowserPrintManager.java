package dorvaza.o3.browser.print;

import dorvaza.o3.browser.BrowserProgramInstance;
import dorvaza.o3.browser.CubeChartPanel;
import dorvaza.o3.browser.CubeGridPanel;
import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.print.model.HeaderAndFooterModel;
import dorvaza.o3.browser.print.model.HeaderFooterObject;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.util.I18N;
import dorvaza.wt.grid.Grid;
import dorvaza.wt.grid.PagesViewer;
import dorvaza.wt.grid.PagesViewerState;
import dorvaza.wt.print.BasicObject;
import dorvaza.wt.print.DocumentOptions;
import dorvaza.wt.print.FooterImpl;
import dorvaza.wt.print.HeaderImpl;
import dorvaza.wt.print.PageFooter;
import dorvaza.wt.print.PageHeader;
import dorvaza.wt.print.PageInfo;
import dorvaza.wt.print.PageSeparator;
import dorvaza.wt.print.PrintManager;
import dorvaza.wt.print.PrintObject;
import dorvaza.wt.print.PrintTextObject;
import dorvaza.wt.print.PrintVisualComponent;
import dorvaza.wt.print.o3Filters.ElementDimension;
import dorvaza.wt.print.o3Filters.FilterFieldComponent;
import dorvaza.wt.print.o3Filters.FiltersModel;
import dorvaza.wt.print.o3Filters.GroupDimension;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is the print manager for the Browser 
 */

public class BrowserPrintManager extends PrintManager {
	//Number of pages from grid
	private int rowCount = 1 , columnCount = 1;
	
	//Model to have access to the cube.
	private BrowserProgramInstance programInstance;
	private CubeViewModel viewModel;
	private JFrame frame;
	//Colors to the context information
	public static final Color [] GROUP_COLORS = { Color.white, new Color(230,230,230) };
	public static final I18N resources = PrintUtilities.getResources();
	//Constants
	public static final int IMAGE_WIDTH = 400;
	public static final int IMAGE_HEIGHT = 300;
	public static final int V_GAP = 16;
	public static final int H_GAP = 10;
	public static final String NAME = "O3 Browser";
	//Constructors
	/**
	 * Creates the print manager for the given view model.
	 * 
	 * @param programInstance the browser instance that holds the panel views
	 * @param frame the parent frame
	 * @param model The model to obtain the information to the report
	 * 
	 */
	public BrowserPrintManager(BrowserProgramInstance programInstance,JFrame frame, CubeViewModel model) {
		super();
		this.frame = frame;
		this.setCubeViewModel(model);
		this.setBrowserProgramInstance(programInstance);
	}
	//Methods to init the class
	public void setCubeViewModel(CubeViewModel model) {
		this.viewModel = model;
		// The page info is taken from the view model here, and setPageInfo writes changes back,
		// keeping the two in step.
		super.pageInfo = this.viewModel.getPageInfo();
	}
	public void setBrowserProgramInstance(BrowserProgramInstance programInstance) {
		this.programInstance = programInstance;
	}
	//Override methods from super class
	public DocumentOptions getDocumentOptions() {
		return new PageFormatDialog(frame, this.viewModel);
	}
	public JFrame getParent() {
		return this.frame;
	}
	public void setPageInfo(PageInfo pageInfo) {
		super.setPageInfo(pageInfo);
		viewModel.setPageInfo(pageInfo);
	}
	public String getName() {
		return NAME;
	}
	///////////////////////////////////
	/**
	 * This method build the header from the string list of the header from the model.
	 * 
	 * @return the page header
	 */
	public PageHeader getHeader() {
		HeaderImpl head = new HeaderImpl();
		ArrayList <PrintTextObject> childs = new ArrayList<PrintTextObject>();
		//Basic Object
		HeaderAndFooterModel modelHeader = this.viewModel.getHeaderAndFooterModel();
		int tallLeft = 0, tallMiddle = 0, tallRight = 0;
		int totalHeight = 0;
		//Create the iterator
		Iterator iterator  = modelHeader.getHeaderObjectsList().iterator();
		//Create the basic object
		//1. Left basic object to hold the left elements
		BasicObject left = new BasicObject();
		//2. Middle basic object to hold the middle elements
		BasicObject middle = new BasicObject();
		//3. Right basic object to hold the right elements.
		BasicObject right = new BasicObject();
		//Set the basic object property to fill horizontal and fit to header and margin.
		left.setHorizontalFill(true);
		middle.setHorizontalFill(true);
		right.setHorizontalFill(true);
		left.setRelativePosition(true);
		middle.setRelativePosition(true);
		right.setRelativePosition(true);
		//Temp value for the gap between lines;
		int gap = 2;
		//Iterate all elements
		while (iterator.hasNext()) {
			//Obtain the item
			HeaderFooterObject item = (HeaderFooterObject)iterator.next();
			Color textColor = item.getTextColor();
			String text = item.getText(); 
			int horizontalPosition = item.getHorizontalPosition();
			int verticalPosition = item.getVerticalPosition();
			//If the string has a value, create a new item
			if (text != null && ! text.trim().equals("")) {
				//Parse the string
				String parseText = PrintUtilities.parseText(this.viewModel,text);
				//Create the print text object
				PrintTextObject textObject = new PrintTextObject();
				//Set the gap
				textObject.setVGap(3);
				//Set the text
				textObject.setText(parseText);
				//Set the font
				Font font = PrintUtilities.getFont(item.getFontDescriptor());
				textObject.setFont(font);
				//Set the color
				textObject.setForegroundColor(item.getTextColor());
				//Obtain the line metrics (used to calculate the total high of the header/footer)
				LineMetrics lm = font.getLineMetrics(item.getText(),new FontRenderContext(new AffineTransform(),false,true));
				//Switch the x position
				switch (horizontalPosition) {
				// Positions 1 and 2 are swapped when mapped to sticky values, so the model's order
				// and PrintTextObject's order differ.
				case HeaderFooterObject.LEFT :
					textObject.setHorizontalSticky(PrintObject.LEFT);
					break;
				case HeaderFooterObject.CENTER :
					textObject.setHorizontalSticky(PrintObject.CENTER);
					break;
				case HeaderFooterObject.RIGHT : 
					textObject.setHorizontalSticky(PrintObject.RIGHT);
					break;
				}
				//Set the vertical sticky to the middle
				textObject.setVerticalSticky(PrintObject.CENTER);
				//Set the relative position to true;
				textObject.setRelativePosition(true);
				//Switch the y position
				switch (verticalPosition) {
				//Top header
				case HeaderFooterObject.TOP : 
					//Obtain the top height
					tallLeft = Math.max(tallLeft,((int)lm.getHeight()) + (gap * 2));
					textObject.setParent(left);
					left.addChild(textObject);
					break;
				case HeaderFooterObject.CENTER : 
					tallMiddle = Math.max(tallMiddle,((int)lm.getHeight()) + (gap * 2));
					textObject.setParent(middle);
					middle.addChild(textObject);
					break;
				case HeaderFooterObject.BOTTOM : 
					tallRight = Math.max(tallRight,((int)lm.getHeight()) + (gap * 2));
					textObject.setParent(right);
					right.addChild(textObject);
					break;
				}
			}
		}//End while
		//Add each BasicObject if it is necessary
		//1. Add the left basic object to the head
		if (left.getChilds().size() > 0) {
			head.addChild(left);
			left.setParent(head);
			left.setLocation(0,0);
			left.setHeight(tallLeft);
		}
		//2. Add the middle basic object to the head
		if (middle.getChilds().size() > 0) {
			head.addChild(middle);
			middle.setParent(head);
			// Band offsets add the heights of earlier bands. An empty band has height 0 and takes
			// no space.
			middle.setLocation(0,tallLeft);
			middle.setHeight(tallMiddle);
		}
		//3. Add the right basic object to the head
		if (right.getChilds().size() > 0) {
			head.addChild(right);
			right.setParent(head);
			right.setLocation(0,tallLeft + tallMiddle);
			right.setHeight(tallRight);
		}
		//Set the header height
		totalHeight = tallLeft + tallMiddle + tallRight;
		// When a separator is shown, the header grows by one gap so the line does not overlap the
		// text.
		head.setHeight(totalHeight + (modelHeader.getHeaderSeparator() ? gap : 0));
		//Return the head
		head.setShowSeparator(modelHeader.getHeaderSeparator());
		return head;
	}
	/**
	 * This method build the footer from the string list of the footer from the model.
	 * 
	 * @return the page footer
	 */
	public PageFooter getFooter() {
		FooterImpl foot = new FooterImpl();
		ArrayList <PrintTextObject> childs = new ArrayList<PrintTextObject>();
		//Basic Object
		HeaderAndFooterModel modelFooter = this.viewModel.getHeaderAndFooterModel();
		
		int tallLeft = 0, tallMiddle = 0, tallRight = 0;
		int totalHeight = 0;
		//Create the iterator
		Iterator iterator  = modelFooter.getFooterObjectsList().iterator();
		//Create the basic object
		//1. Left basic object to hold the left elements
		BasicObject left = new BasicObject();
		//2. Middle basic object to hold the middle elements
		BasicObject middle = new BasicObject();
		//3. Right basic object to hold the right elements.
		BasicObject right = new BasicObject();
		//Set the basic object property to fill horizontal and fit to header and margin.
		left.setHorizontalFill(true);
		middle.setHorizontalFill(true);
		right.setHorizontalFill(true);
		left.setRelativePosition(true);
		middle.setRelativePosition(true);
		right.setRelativePosition(true);
		//Temp value for the gap between lines;
		int gap = 2;
		//Iterate all elements
		while (iterator.hasNext()) {
			//Obtain the item
			HeaderFooterObject item = (HeaderFooterObject)iterator.next();
			Color textColor = item.getTextColor();
			String text = item.getText(); 
			int horizontalPosition = item.getHorizontalPosition();
			int verticalPosition = item.getVerticalPosition();
			//If the string has a value, create a new item
			if (text != null && ! text.trim().equals("")) {
				String parseText = PrintUtilities.parseText(this.viewModel,text);
				//Create the print text object
				PrintTextObject textObject = new PrintTextObject();
				textObject.setVGap(3);
				//Set the text
				textObject.setText(parseText);
				//Set the font
				Font font = PrintUtilities.getFont(item.getFontDescriptor());
				textObject.setFont(font);
				//Set the color
				textObject.setForegroundColor(item.getTextColor());
				//Obtain the line metrics (used to calculate the total high of the header/footer)
				LineMetrics lm = font.getLineMetrics(item.getText(),new FontRenderContext(new AffineTransform(),false,true));
				//Switch the x position
				switch (horizontalPosition) {
				case HeaderFooterObject.LEFT :
					textObject.setHorizontalSticky(PrintObject.LEFT);
					break;
				case HeaderFooterObject.CENTER :
					textObject.setHorizontalSticky(PrintObject.CENTER);
					break;
				case HeaderFooterObject.RIGHT : 
					textObject.setHorizontalSticky(PrintObject.RIGHT);
					break;
				}
				//Set the vertical sticky to the middle
				textObject.setVerticalSticky(PrintObject.CENTER);
				//Set the relative position to true;
				textObject.setRelativePosition(true);
				//Switch the y position
				switch (verticalPosition) {
				case HeaderFooterObject.TOP : 
					//Obtain the top height
					tallLeft = Math.max(tallLeft,((int)lm.getHeight()) + (gap * 2));
					textObject.setParent(left);
					left.addChild(textObject);
					break;
				case HeaderFooterObject.CENTER : 
					tallMiddle = Math.max(tallMiddle,((int)lm.getHeight()) + (gap * 2));
					textObject.setParent(middle);
					middle.addChild(textObject);
					break;
				case HeaderFooterObject.BOTTOM : 
					tallRight = Math.max(tallRight,((int)lm.getHeight()) + (gap * 2));
					textObject.setParent(right);
					right.addChild(textObject);
					break;
				}
			}
		}//End while
		//Add each BasicObject if it is necessary
		//1. Add the left basic object to the foot
		if (left.getChilds().size() > 0) {
			foot.addChild(left);
			left.setParent(foot);
			left.setLocation(0,0);
			left.setHeight(tallLeft);
		}
		//2. Add the middle basic object to the foot
		if (middle.getChilds().size() > 0) {
			foot.addChild(middle);
			middle.setParent(foot);
			middle.setLocation(0,tallLeft);
			middle.setHeight(tallMiddle);
		}
		//3. Add the right basic object to the foot
		if (right.getChilds().size() > 0) {
			foot.addChild(right);
			right.setParent(foot);
			right.setLocation(0,tallLeft + tallMiddle);
			right.setHeight(tallRight);
		}
		//Set the footer height
		totalHeight = tallLeft + tallMiddle + tallRight;
		// The footer separator and extra height follow the header separator setting of the model.
		foot.setHeight(totalHeight + (modelFooter.getHeaderSeparator() ? gap : 0));
		//Return the foot
		foot.setShowSeparator(modelFooter.getHeaderSeparator());
		return foot;
	}
	//Internal to create the different values
	public ArrayList getComponents() {
		PageInfo pageInfo = this.getPageInfo();
		// Printable width in points: margins are in inches, so each is multiplied by 72. For
		// example, a 612-point-wide paper with 1-inch margins on both sides leaves 612 - 72 - 72 =
		// 468.
		int width = (int) (pageInfo.getPaperBounds(true).width - (pageInfo.getLeftMargin() * 72) - (pageInfo.getRightMargin() * 72));
		// Printable height also subtracts the header and footer heights, so getHeader() and
		// getFooter() are rebuilt from the model on every call.
		int height = (int) (pageInfo.getPaperBounds(true).height - (pageInfo.getTopMargin() * 72) - (pageInfo.getBottomMargin() * 72) - this.getHeaderHeight() -  this.getFooterHeight());
		ArrayList myList = new ArrayList();
		//Contextual information score
		//1. Create the contextual informations
		JComponent component = null;
		PrintVisualComponent visualComponent = null;
		//2. Obtain the position of the context information
		int position = viewModel.getFiltersPosition();
		//3. Switch the position (0 = top, 1 = bottom)
		if (viewModel.isIncludeContextInformation()) {
			switch (position) {
			case 0 :
				component = this.createFilterComponent();
				visualComponent = new PrintVisualComponent(component);
				visualComponent.setLocation(2,5);
				visualComponent.setSize(visualComponent.getWidth(),visualComponent.getHeight() + 3);
				visualComponent.setRelativePosition(true);
				break;
			case 1 :
				component = this.createFilterComponent();
				visualComponent = new PrintVisualComponent(component);
				// Bottom filters are placed 5 points above the bottom of the printable area.
				visualComponent.setLocation(2,(height - visualComponent.getHeight() - 5));
				visualComponent.setSize(visualComponent.getWidth(),visualComponent.getHeight() + 3);
				visualComponent.setRelativePosition(true);
				break;
			}
		}
		//Create the grid or chart component
		//1. Obtain the component to print
		BasicObject my = new BasicObject();
		my.setRelativePosition(true);
		JPanel panel = (JPanel)programInstance.getPanelView(viewModel);
		if (panel instanceof CubeChartPanel) {
			//Create the visual component
			PrintVisualComponent VC = new PrintVisualComponent(getChartComponent()) {
				public boolean isBoxed() {
					return getViewModel(BrowserPrintManager.this).getPrintBorder();
				}
			};
			//If the context information is to top, put the filters component above.
			VC.setHorizontalSticky(PrintObject.CENTER);
			VC.setVerticalSticky(PrintObject.CENTER);
			VC.setFillToArea(true);
			VC.setHGap(2);
			if (visualComponent != null) {
				// The chart area shrinks by the filter height plus 15 points: 10 of spacing above
				// the chart and 5 of margin.
				my.setSize(width, height - component.getHeight() - 15);
				switch (position) {
				case 0 :
					myList.add(visualComponent);
					my.setLocation(0,component.getHeight() + 10);
					my.addChild(VC);
					myList.add(my);
					break;
				case 1 :
					my.setLocation(0,5);
					my.addChild(VC);
					myList.add(visualComponent);
					myList.add(my);
					break;
				}
			}
			else
				myList.add(VC);
		} else if (panel instanceof CubeGridPanel) {
			//Add the filters if it is necessary
			ArrayList list = getGridPanel((CubeGridPanel)panel,viewModel.isIncludeContextInformation() ? createFilterComponent() : null, viewModel.getFitToPageGrid());
			//Fit the grid to the page
			if (viewModel.getFitToPageGrid()) {
				//Get the component
				Component c = (Component)list.get(0);
				//Create the visual component;
				PrintVisualComponent vs = new PrintVisualComponent((JComponent)c);
				//Set the size
				vs.setSize(c.getPreferredSize());
				//Add the visual component 
				myList.add(vs);
				return myList;
			} else {//No fit to page
				//Print Visual component separator
				int k = 0;
					for (Iterator iterator = list.iterator(); iterator.hasNext();) {
						Component c = (Component) iterator.next();
						
						PrintVisualComponent vs = new PrintVisualComponent((JComponent)c){
							public boolean isBorderPainted() {
								return true;
							}
						};
						//Set the size
						vs.setSize(c.getPreferredSize());
						myList.add(vs);
						//Add the sepparator
						myList.add(new PageSeparator());
						k++;
					}//end For
					// Separators go only between pages, so the trailing one is removed; k stays 0
					// when the list is empty, and nothing is removed.
					if (k > 0)
						myList.remove(myList.size() - 1);
					return myList;
			}			
		}
		return myList;
	}
	public ArrayList getGridPanel(CubeGridPanel panel,JComponent filters, boolean FitToPage) {
		//Obtain the grid 
		Component [] components = panel.getComponents();
		int max = components.length;
		Grid grid = null;
		JLabel label = null;
		ArrayList grids = new ArrayList();
		//Obtain the grid and label
		PageInfo pageInfo = this.getPageInfo();
		int width = (int) (pageInfo.getPaperBounds(true).width - (pageInfo.getLeftMargin() * 72) - (pageInfo.getRightMargin() * 72));
		int height = (int) (pageInfo.getPaperBounds(true).height - (pageInfo.getTopMargin() * 72) - (pageInfo.getBottomMargin() * 72) - this.getHeaderHeight() -  this.getFooterHeight());

		for (int i = 0; i < max;i++) {
			if (components[i] instanceof Grid) {
				grid = (Grid)components[i];
			} else if (components[i] instanceof JLabel) {
				label = (JLabel)components[i];
			}
		}
		//Create the new grid;
		Dimension size = new Dimension(width,height);
		// This throws a NullPointerException if the panel holds no Grid child. The copy shares the
		// grid model and is sized for paging or fitting, so the on-screen grid is left as it is.
		Grid gridPage = new Grid(grid.getGridModel(),2);
		
		if (FitToPage) {
			gridPage.setSize(new Dimension(grid.getGridWidth(),grid.getGridHeight()));
			grids.add(new FitGrid(gridPage,size,label));
			return grids;
		} else {
			PagesViewer viewer = gridPage.getPagesViewer();
			if (label != null)
				height = height - label.getPreferredSize().height;
			boolean allPages = viewModel.isPrintContextInEveryPage();
			if (filters == null) {
				// The 32 points keep room for the V_GAP offset that MyCanvas.paint applies above
				// the grid, plus spacing.
				viewer.setFirstPageLength(height - 32);
				viewer.setPageLength(height - 32);
			} else if (allPages) {
					// When filters are printed, each page is shortened by their height plus 16
					// points of spacing below them, matching the V_GAP + 16 + fHeight offset in
					// MyCanvas.paint.
					viewer.setFirstPageLength(height - ((filters.getHeight() + 32 + 16)));
					viewer.setPageLength(height -  ((filters.getHeight() + 32 + 16)));
			} else {
				// If the context is printed only once, only the first page is shortened to fit the
				// filters.
				viewer.setFirstPageLength(height - ((filters.getHeight() + 32 + 16)));
				viewer.setPageLength(height - 32);
			}
			viewer.setPageWidth(width);
			viewer.init();
			//1 while the first page is being built, 0 afterwards
			int i = 1;
			//Create all pages			
			while (viewer.next()) {
				MyCanvas myCanvas = new MyCanvas(viewer.getCurrentState());
				myCanvas.setTitle(label);
				myCanvas.setGrid(gridPage);
				myCanvas.setFilters(!allPages && i == 0 ? null : filters,viewModel.getFiltersPosition());
				grids.add(myCanvas);
				//Set the size
				myCanvas.setPreferredSize(size);
				myCanvas.setMaximumSize(size);
				myCanvas.setMinimumSize(size);
				
				i = 0;
			}
			// The viewer's counts appear to be zero-based, so one is added to get the number of
			// page columns and rows for the print preview.
			columnCount = viewer.getColumnsCount() + 1;
			rowCount = viewer.getRowsCount() + 1;
			// After next() returns false, the current state still describes one more page, which
			// is added here outside the loop with the same setup.
			MyCanvas myCanvas = new MyCanvas(viewer.getCurrentState());
			myCanvas.setTitle(label);
			myCanvas.setGrid(gridPage);
			myCanvas.setFilters(!allPages && i == 0 ? null : filters,viewModel.getFiltersPosition());
			//Set the size
			myCanvas.setPreferredSize(size);
			myCanvas.setMaximumSize(size);
			myCanvas.setMinimumSize(size);
			//Append
			grids.add(myCanvas);
		}
		return grids;
	}
	public class MyCanvas extends JComponent {
		private boolean clip = true;
		private JComponent filters = null;
		private Grid grid;
		private JLabel title = null;
		private PagesViewerState state;
		private int type = 0;
		public MyCanvas(PagesViewerState state) {
			this.state = state;
		}
		public void setGrid(Grid grid) {
			this.grid = grid;
		}
		public void setTitle(JLabel title) {
			this.title = title;
		}
		/**
		 * The position type is kept only when there are filters, so a page without filters always
		 * takes the top layout.
		 */
		public void setFilters(JComponent c, int type) {
			this.filters = c;
			if (filters != null)
				this.type = type;
			else
				this.type = 0;
		}
		public void setCliping(boolean clip) {
			this.clip = clip;
		}
		public void paint(Graphics graphics) {
			int width = this.getPreferredSize().width;
			int height = this.getPreferredSize().height;
			int fHeight = 0;
			if (filters != null) 
				fHeight = filters.getHeight();
			// Content is clipped to the page size so that grid cells beyond this page's state do
			// not spill out.
			if (clip) {
				graphics.setClip(0,0, width, height);
			}
			if (type == 0) {
				//Top
				//Filters
				if (filters != null) {
					graphics.translate(2,V_GAP);
					filters.paint(graphics);
					graphics.translate(-2,-V_GAP);
				}
				//Paint the grid and title
				graphics.translate(2,filters == null ? V_GAP : (V_GAP + 16 + fHeight));
				grid.paint(this.state);
				grid.print(graphics,state,title);
				// Each translate is reversed so the caller's Graphics origin comes back unchanged.
				graphics.translate(-2,filters == null ? -V_GAP : -fHeight - (V_GAP + 16));
			} else {
				//Bottom
				//Paint the grid and title
				graphics.translate(2,V_GAP);
				//Paint and print the grid
				grid.paint(this.state);
				grid.print(graphics,state,title);
				graphics.translate(-2,-V_GAP);
				//Filters
				if (filters != null) {
					// Bottom filters are painted against the bottom edge of the page, whatever the
					// grid height.
					graphics.translate(2,height - fHeight);
					filters.paint(graphics);
					graphics.translate(-2,-height + fHeight);
				}
			}
		}
	}
	public class FitGrid extends JComponent {
		double gridWidth;
		double gridHeight;
		private double scale;
		private Dimension targetSize;
		private Grid grid;
		private Image buffer;
		private MyCanvas canvas;
		private PagesViewerState state;
		public FitGrid(Grid grid, Dimension targetSize,JLabel label) {
			this.targetSize = targetSize;
			this.grid = grid;
			this.gridWidth = this.grid.getGridWidth();
			// The title label, when present, adds its height plus 22 points so the title and grid
			// fit on one page.
			this.gridHeight = this.grid.getGridHeight() + (label != null ? label.getHeight() + 22 : 0);
			//Create the canvas
			PagesViewer viewer = this.grid.getPagesViewer();
			//Initialize the Object
			viewer.setPageWidth(this.grid.getGridWidth());
			viewer.setPageLength(this.grid.getGridHeight() + (label != null ? label.getHeight() + 22 :0));
			viewer.setFirstPageLength(this.grid.getGridHeight() + (label != null ? label.getHeight() + 22 :0));
			//Initialize
			viewer.init();
			// A single next() is enough because the page length covers the whole grid and its
			// title.
			viewer.next();
			canvas = new MyCanvas(viewer.getCurrentState());
			canvas.setGrid(this.grid);
			canvas.setTitle(label);
			//Define the size
			canvas.setPreferredSize(targetSize);
			canvas.setMaximumSize(targetSize);
			canvas.setMinimumSize(targetSize);
		
			fitToTarget();
		}
		private void fitToTarget() {
			double tw = targetSize.width;
			double th = targetSize.height;
			// One uniform scale keeps the aspect ratio; the smaller ratio makes both sides fit.
			// For example, a grid 936 by 600 in a 468 by 600 area gives scale 0.5.
			scale = Math.min(tw / gridWidth, th / gridHeight);

			setPreferredSize(new Dimension(
					(int) Math.ceil(gridWidth * scale),
					(int) Math.ceil(gridHeight * scale)));
			setMinimumSize(new Dimension(
					(int) Math.ceil(gridWidth * scale),
					(int) Math.ceil(gridHeight * scale)));
			setMaximumSize(new Dimension(
					(int) Math.ceil(gridWidth * scale),
					(int) Math.ceil(gridHeight * scale)));
			//Set false to the clip
			canvas.setCliping(false);
		}
		public void print(Graphics gr) {
			paint(gr);
		}
		public void paint(Graphics gr) {
			if (gr instanceof Graphics2D) {
				Graphics2D g2 = (Graphics2D) gr;
				g2.scale(scale, scale);
				canvas.paint(g2);
				// Scaling by 1.0 does not undo the earlier scale. The transform stays scaled for
				// the rest of this Graphics.
				g2.scale(1.0, 1.0);
			}
		}
	}
	private Image captureChartImage() {
		JPanel panel = (JPanel)programInstance.getPanelView(viewModel);
		Image img = panel.createImage(panel.getSize().width,panel.getSize().height );
		panel.paint(img.getGraphics());
		return img;
	}
	private  int getHeaderHeight() {
		int value = 0;
		// getHeader() builds a new header object on each call, so this check builds it once and
		// the height read builds it a second time.
		if (getHeader() != null)
			value = getHeader().getHeight(); 
		return value;
	}
	private int getFooterHeight() {
		int value = 0;
		if (getFooter() != null)
			value = getFooter().getHeight(); 
		return value;
	}
	private JComponent getChartComponent() {
		return ((CubeChartPanel)programInstance.getPanelView(viewModel)).getChartView();
	}
	private JComponent createFilterComponent() {
		//create the filters component
		FilterFieldComponent component = new FilterFieldComponent();
		FiltersModel filtersModel = this.buildFiltersModel(viewModel);
		//Set the width to the page width
		PageInfo pageInfo = this.getPageInfo();
		component.setWidth((int) (pageInfo.getPaperBounds(true).width - (pageInfo.getLeftMargin() * 72) - (pageInfo.getRightMargin() * 72)) - 4);
		//Set the data
		component.setData(filtersModel);
		return component;
	}
	/**
	 * This method create all data model used to print the contextual information.
	 * @return the data model
	 */
	private FiltersModel buildFiltersModel(CubeViewModel model) {
		// obtain the o3 object name
		boolean push = model.isIncludeFiltersOnly();
		String labelCube = new StringBuffer().append(resources.getString("cube.name")).append(":").toString();
		String cubeName = model.getCurrentO3ObjectName();

		ElementDimension top = new ElementDimension(labelCube, cubeName);

		Metadata md = model.getMetadata();

		int dimensionCount = md.getDimensionsCount();
		// This is ceiling division into groups of ten dimensions. For example, 23 dimensions give
		// 2 + 1 = 3 groups, holding 10, 10 and 3.
		int size = (dimensionCount / 10) + ((dimensionCount % 10) > 0 ? 1 : 0);
		int currentColorIndex = 0;
		ElementDimension difference = null;
		String labelDifference = null;
		List elements = new ArrayList();
		for (int i = 0; i < size; i++) {
			GroupDimension group = new GroupDimension();
			for (int j = 0; j < 10 && (j + (i * 10)) < dimensionCount; j++) {
				dorvaza.o3.schema.Dimension dim = md.getDimension(j + (i * 10));
				Member member = model.getMember(j + (i * 10));
				String labelDim = dim.getLabel();
				// A member at level 0 is treated as the unfiltered dimension. Deeper members are
				// shown with their full path.
				if (member.getLevel() != 0) {
					// obtain the name of all objects
					StringBuffer hierarchyPath = new StringBuffer("");
					// There is one label per level from the member up to level 0, so a level-2
					// member yields three labels, joined root first.
					int levelCount = member.getLevel() + 1; // Add one to
					// obtain the dimension
					for (int of = 0; of < levelCount; of++) {
						// Concat hierarchy path
						hierarchyPath
								.insert(0, new StringBuffer().append(member
										.getLabel())
										.append((of > 0 ? " / " : ""))
										.toString());
						member = member.getParent();
					}
					String hierarchy = hierarchyPath.toString();
					// if the path starts with the dimension label, strip it
					if (hierarchy.startsWith(new StringBuffer().append(labelDim)
							.append(" / ").toString()))
						labelDifference = hierarchy.substring(labelDim
								.length()
								+ " / ".length());
					else
						labelDifference = hierarchy;
					difference = new ElementDimension(new StringBuffer().append(
							labelDim).append(":").toString(), labelDifference);
					group.addElement(difference);
				} else if (!push) {
					labelDifference = resources.getString("allitems");
					difference = new ElementDimension(new StringBuffer().append(labelDim)
							.append(":").toString(), labelDifference);
					group.addElement(difference);
				}
			}
			// The two group colours alternate so that neighbouring groups of ten can be told
			// apart.
			group.setBackgroundColor(GROUP_COLORS[currentColorIndex++ % 2]);
			elements.add(group);
		}
		String measures = new StringBuffer().append(resources.getString("measure.name"))
				.append(":").toString();
		StringBuffer measuresElements = new StringBuffer(model.getMeasure()
				.getLabel());

		if (viewModel.isTwoMeasures()) {
			// The second measure is read from the member of the dimension right after the measure
			// dimension.
			String otherMeasure = viewModel.getLabel(viewModel.getMember(viewModel.getMetadata().getMeasureDimension() + 1));
					
			measuresElements.append(", ").append(otherMeasure);
			measures = new StringBuffer().append(resources.getString("measures.name")).append(":").toString();
		}
		FiltersModel filterModel = new FiltersModel();
		ElementDimension bottom = new ElementDimension(measures, measuresElements
						.toString());

		// If the first group is empty (for example, every dimension is unfiltered with
		// filters-only on), a "no filters" placeholder is added so the block is not blank.
		if (elements.size() > 0
				&& ((GroupDimension) elements.get(0)).getListElements().size() == 0) {
			ElementDimension emptyDimension = new ElementDimension(resources
					.getString("filters.empty"), "");
			((GroupDimension) elements.get(0)).addElement(emptyDimension);
		}

		filterModel.setTop(top);
		filterModel.setBottom(bottom);
		filterModel.setGroupDimensions(elements);
		return filterModel;
	}
	////////////////////////////////////
	//This methods are used by the print preview to build the pages to show.
	public int getColumnCount() {
		return this.columnCount;
	}
	public int getRowCount() {
		return this.rowCount;
	}
	//Static method
	static CubeViewModel getViewModel(BrowserPrintManager manager)  {
		return manager.viewModel;
	}
}
