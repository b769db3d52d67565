package com.dorvaza.o3.portal.grid;

import com.dorvaza.o3.portal.api.O3PortalRuleModel;

import dorvaza.util.Queue;
import dorvaza.util.format.FormatedNumberUI;
import dorvaza.util.ml.XMLFilter;
import dorvaza.wt.grid.AxisModel;
import dorvaza.wt.grid.AxisNodeModel;
import dorvaza.wt.grid.GridDef;
import dorvaza.wt.grid.GridModel;
import dorvaza.wt.grid.GridStringStyle;
import dorvaza.wt.grid.GridValueAccessor;

import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Writes the 'visible' contents of a grid model as XML, and the styles
 * needed to render it as XML-wrapped CSS.
 */
public class XMLGridConverter {

	/** The grid model we're working with */
	protected GridModel gridModel;
	
	protected O3PortalRuleModel ruleModel;
	
	/** The grid definition associated to the model */
	protected GridDef gridDef;

	/** Number of table rows on a page */
	protected int tableRows;

	/** Number of table columns on a page */
	protected int tableColumns;

	/** Number of horizontal pages in which the grid is splitted */
	protected int horizPagesCount;

	/** Number of vertical pages in which the grid is splitted */
	protected int vertPagesCount;

	/** Base style for axis nodes */
	private GridStringStyle axisNodeStyle;

	/** Base style for nodes representing special items on an axis (measure or rule) */
	private GridStringStyle specialAxisNodeStyle;

	/** Base style for axis buttons */
	private GridStringStyle axisButtonStyle;

	/** Base style for animated axis buttons */
	private GridStringStyle axisButtonDragStyle;

	/** Base style for cells containing values */
	private GridStringStyle tableCellStyle;

	/** Base style for cells representing special items on an axis (measure or rule) */
	private GridStringStyle specialTableCellStyle;

	private final static String ELEMENT_NAME_CLASS = "elementName";
	private final static String EXPRESSION_NAME_CLASS = "expressionName";
	private final static String DIMENSION_NAME_CLASS = "dimensionName";
	private final static String VALUE_CLASS = "value";
	private final static String EXPRESSION_VALUE_CLASS = "expressionValue";
	private final static XMLFilter xmlFilter = new XMLFilter();
	
	/**
	 * Creates an XMLGridConverter from the default grid page dimensions (15x8) and provided model.
	 */
	public XMLGridConverter(GridModel model) {
		this(model, null, 15, 8);
	}

	/**
	 * Creates an XMLGridConverter from the default grid page dimensions (15x8) and provided model.
	 */
	public XMLGridConverter(GridModel model,O3PortalRuleModel rmodel) {
		this(model, rmodel, 15, 8);
	}

	/**
	 * Creates an XMLGridConverter from the provided model holding the grid data
	 * and from the dimensions of the page the grid will be located in
	 */
	public XMLGridConverter(GridModel model, O3PortalRuleModel rmodel,
			int pageRows, int pageColumns) {
		// Keep references on models
		this.gridModel = model;
		this.ruleModel = rmodel;
		
		// Compute pages count
		setPageSize(pageRows, pageColumns);

		gridDef = model.getGridDef();
		axisNodeStyle = gridDef.getAxisNodeStringStyle();
		specialAxisNodeStyle = gridDef.getSpecialAxisNodeStringStyle();
		axisButtonStyle = gridDef.getAxisButtonStringStyle();
		tableCellStyle = gridDef.getTableCellStringStyle();
		specialTableCellStyle = gridDef.getSpecialTableCellStringStyle();
		// The drag style is a clone, so darkening and brightening its colours leaves the shared
		// button style untouched.
		axisButtonDragStyle = (GridStringStyle) gridDef
				.getAxisButtonStringStyle().clone();
		axisButtonDragStyle.setBackground(axisButtonDragStyle.getBackground()
				.darker());
		axisButtonDragStyle.setForeground(axisButtonDragStyle.getForeground()
				.brighter());
	}

	/**
	 * Writes the contents of the grid as an XML table
	 */
	public void write(PrintWriter out) {
		// Writes the full table representing the grid
		out.println("<?xml version=\"1.0\"?>");
		out.println("<table>");
		// The pair -1, -1 means no page range, and every helper below tests for exactly that pair
		// to emit the whole grid.
		writeGrid(out, -1, -1, -1, -1);
		out.println("</table>");
	}

	/**
	 * Writes the contents visible within the given page
	 * 
	 * @param out
	 *            Stream for writing XML
	 * @param vertPages
	 *            Page index in vertical direction, starting at 0
	 * @param horizPages
	 *            Page index in horizontal direction, starting at 0
	 */
	public void write(PrintWriter out, int vertPages, int horizPages) {
		int startRow;
		int endRow;
		int startCol;
		int endCol;

		// Page ranges are inclusive leaf indexes: vertical page 2 with 12 rows covers leaves 24 to
		// 35. A range past the last leaf is not rejected; rows outside it are skipped and
		// writeTableRow clamps the column end.
		startRow = vertPages * tableRows;
		endRow = startRow + tableRows - 1;
		startCol = horizPages * tableColumns;
		endCol = startCol + tableColumns - 1;

		// Writes the full table representing the grid
		out.println("<?xml version=\"1.0\"?>");
		out.println("<table>");
		writeGrid(out, startRow, endRow, startCol, endCol);
		out.println("</table>");
	}

	/**
	 * Dumps on the output stream the CSS classes needed for rendering the grid
	 */
	public void writeXmlCss(PrintWriter out) {
		out.println("<?xml version=\"1.0\"?>");
		out.println("<styles>");

		// Write styles for all AbstractGridButton specific values
		writeStyle(out, axisNodeStyle, ELEMENT_NAME_CLASS,
				"\t\tpadding-left:5px; padding-right:5px; border: 1px outset grey; white-space:nowrap;");
		writeStyle(out, specialAxisNodeStyle, EXPRESSION_NAME_CLASS,
				"\t\tpadding-left:5px; padding-right:5px; border: 1px outset grey; white-space:nowrap;");
		writeStyle(out, axisButtonStyle, DIMENSION_NAME_CLASS,
				"\t\tpadding-left:5px; padding-right:5px; border: 1px outset grey; white-space:nowrap;");
		writeStyle(out, tableCellStyle, VALUE_CLASS,
				"\t\tpadding-left:5px; padding-right:5px; border: 1px outset grey; font-size:smaller;");
		writeStyle(out, specialTableCellStyle, EXPRESSION_VALUE_CLASS,
				"\t\tpadding-left:5px; padding-right:5px; border: 1px outset grey; font-size:smaller;");

		// Write styles for dropping, and writing/dropping special DraggedAxisButton values

		writeStyle(out, axisButtonStyle, DIMENSION_NAME_CLASS+"Drop",
				"\t\tpadding-left:5px; padding-right:5px; border: 1px outset grey; white-space:nowrap; text-decoration:underline;");
		writeStyle(out, axisButtonDragStyle, DIMENSION_NAME_CLASS+"Drag",
				"\t\tpadding-left:5px; padding-right:5px; border: 1px outset grey; white-space:nowrap; text-decoration:underline;");
		out.println("</styles>");
	}

	private void writeStyle(PrintWriter out, GridStringStyle style,
			String name, String str) {
		String tmp;
		
		out.println("\t<style className=\"." + name + "\">");
		tmp = HTMLGridStyleConverter.getHorizontalAlign(style);
		if (!tmp.equals(""))
			out.println("\t\ttext-align : " + tmp + ";");
		tmp = HTMLGridStyleConverter.getVerticalAlign(style);
		if (!tmp.equals(""))
			out.println("\t\tvertical-align : " + tmp + ";");
		out.println("\t\tbackground-color: "
				+ HTMLGridStyleConverter.getBackground(style) + ";");
		out.println("\t\tborder-color: "
				+ HTMLGridStyleConverter.getHexRGBColor(style.getBorderColor()) + ";");
		// The border color is written twice; removing one line does not change the CSS that
		// results.
		out.println("\t\tborder-color: "
				+ HTMLGridStyleConverter.getHexRGBColor(style.getBorderColor()) + ";");
		out.println("\t\tfont-family: "
				+ HTMLGridStyleConverter.getFontFamily(style) + ";");
		tmp = HTMLGridStyleConverter.getFontStyle(style);
		// Any other font style, such as plain, produces no font line.
		if (tmp.equals("italic"))
			out.println("\tfont-style : " + tmp + ";");
		else if (tmp.equals("bold"))
			out.println("\tfont-weight: " + tmp + ";");
		out.println("\t\tcolor: "
				+ HTMLGridStyleConverter.getForeground(style) + ";");
		out.println("\t\t" + str);
		out.println("\t</style>");
	}

	/**
	 * When used on a small typical page size, the grid will be divided in a set
	 * of pages in which "notable" contents will line up with the beginning of a
	 * page. This method returns the number of horizontal pages in which the
	 * grid is partitioned
	 */
	public int getHorizPagesCount() {
		return horizPagesCount;
	}

	/**
	 * When used on a small typical page size, the grid will be divided in a set
	 * of pages in which "notable" contents will line up with the beginning of a
	 * page. This method returns the number of vertical pages in which the
	 * grid is partitioned
	 */
	public int getVertPagesCount() {
		return vertPagesCount;
	}

	/**
	 * Sets the page dimensions and defines the number of pages for the grid
	 */
	protected void setPageSize(int pageRows, int pageColumns) {
		AxisModel axisXMdl = gridModel.getAxisModel(0); // horizontal axis
		AxisModel axisYMdl = gridModel.getAxisModel(1); // vertical axis
		int horizAxisHeight;
		int visibleLeafs, visibleTables;

		// Let the horizontal axis infer the number of columns that may appear
		// on a page
		horizAxisHeight = axisXMdl.getDimensionsCount() + 1;
		// The horizontal axis takes one header row per dimension plus one row for the
		// dimension-name buttons; with the default 15 rows and 2 horizontal dimensions, 12 rows
		// remain for data.
		tableRows = pageRows - horizAxisHeight;
		// Each vertical dimension occupies one label column on the left, so with 8 page columns
		// and 3 vertical dimensions, 5 columns are left for values.
		tableColumns = pageColumns - (axisYMdl.getDimensionsCount());

		// Divide the total number of visible items on each axis by the number
		// of available cells on a page
		visibleLeafs = axisXMdl.getRoot().getLeafsCount();
		visibleTables = axisYMdl.getRoot().getLeafsCount();
		// Ceiling division without floating point: 20 leaves over 5 columns gives (19)/5+1 = 4
		// pages, 21 leaves gives 5. A tableColumns or tableRows of zero throws
		// ArithmeticException, and a negative one yields a meaningless count, so the page must be
		// larger than the axis headers.
		horizPagesCount = (visibleLeafs - 1) / tableColumns + 1;
		vertPagesCount = (visibleTables - 1) / tableRows + 1;
	}

	/**
	 * Writes the full grid
	 */
	protected void writeGrid(PrintWriter out, int startRow, int endRow,
			int startCol, int endCol) {
		try {
			writeHorizAxisAndButtons(out, startCol, endCol);
			writeVertAxisAndTable(out, startRow, endRow, startCol, endCol);
		} catch (Exception e) {
			// Exceptions are only printed, so the caller may receive a table that is cut short but
			// still closed.
			e.printStackTrace();
		}
	}

	/**
	 * Writes the table of buttons above (and left of and right to) the
	 * horizontal axis
	 */
	protected void writeHorizAxisAndButtons(PrintWriter out, int startCol,
			int endCol) {
		AxisModel axisXMdl = gridModel.getAxisModel(0); // horizontal axis
		AxisModel axisYMdl = gridModel.getAxisModel(1); // vertical axis
		int buttonRowsCount = axisXMdl.getDimensionsCount();
		int buttonColumnsCount = axisYMdl.getDimensionsCount();
		int[] measures = gridModel.getAxisDimensions(0);
		int[] tables = gridModel.getAxisDimensions(1);
		Queue tmpQueue;
		HeaderEntry tmpHeaderEntry;
		AxisNodeModel topItem;
		Object tmpObject;
		int currentLevel = -1;
		int abscissaColspan;
		int ordinateRowspan;

		// Outputs the table of buttons laying on top of the
		// horizontal axis: first output the names of the horizontal axis dimensions
		out.println("\t<headers>");
		out.println("\t\t<header>");
		out.println("\t\t\t<blank cols=\"" + buttonColumnsCount + "\" />");
		String[] measureNames = axisXMdl.getDimensionNames();
		for (int i = 0; i < measureNames.length; i++) {
			out.println(dimensionNameCell(measureNames[i], measures[i], 1, 3));
		}

		// Outputs the last buttons on horizontal axis for each dimension (ie.
		// tables) and the (filler) blanks above the ordinate axis
		// measures).
		tmpQueue = new Queue();
		tmpQueue.addElement(new HeaderEntry(this, 0, false, axisXMdl.getRoot()));
		while (!tmpQueue.isEmpty()) {
			tmpHeaderEntry = (HeaderEntry) tmpQueue.front();
			topItem = tmpHeaderEntry.node;
			tmpQueue.removeFront();
			// Check if a new level (and thus a new row of cells) starts
			if (tmpHeaderEntry.level != currentLevel) {
				// The first time through, this closes the header opened for the dimension names
				// above.
				out.println("\t\t</header>");
				out.println("\t\t<header>");
				currentLevel = tmpHeaderEntry.level;
				// If we're done outputting buttons with column names for that
				// horizontal axis, on the first (leftmost) column of the row we
				// put buttons for each dimension of the
				// ordinate axis (tables)
				if (currentLevel == buttonRowsCount - 1) {
					String[] dimNames = axisYMdl.getDimensionNames();
					for (int i = 0; i < buttonColumnsCount; i++) {
						out.println(dimensionNameCell(dimNames[i], tables[i], 1, 3));
					}
				} else
					out.println("\t\t\t<blank cols=\"" + buttonColumnsCount
							+ "\" />");
			}

			for (int i = 0; i < topItem.getItemsCount(); i++) {
				// don't write buttons outside of range
				if (isOutOfRange(topItem, i, startCol, endCol))
					continue;
				// if a branch is not to be addded as a special one then we add a button
				if (!tmpHeaderEntry.special) {
					// The colspan is the leaf count (except if we know this is
					// to appear inside a page, in which case we'll cut the
					// number of leafs on both side).
					// if isSpecialItem the ambiguity is: if we put a special
					// button for a child on the next level, we have room from
					// 1 column when we're on the next level, to
					// axisXMdl.getDimensionsCount() - 1 when we're on the
					// upper level, hence we use the depth (currentLevel) in the
					// computation of the rowspan
					abscissaColspan = getLeafsPan(topItem, i, startCol, endCol);
					// A special item has no children, so it is stretched down through the
					// remaining header rows: with 3 horizontal dimensions at level 1 it spans 2
					// rows.
					ordinateRowspan = topItem.isSpecialItem(i) ? axisXMdl
							.getDimensionsCount()
							- currentLevel : 1;
					if (topItem.isSpecialItem(i))
						out.println(expressionNameCell(topItem
								.getItemLabel(i), 1, abscissaColspan,
								ordinateRowspan, 4));
					else
						out.println(elementNameCell(topItem
								.getItemLabel(i) , 1, abscissaColspan,
								ordinateRowspan, 4));
				}

				// Leaf nodes have no children to enqueue; their items still receive header cells
				// above.
				if (topItem.isLeaf())
					continue;
				tmpObject = topItem.getItemChild(i);
				// The special flag goes to the children's entry so that their own header cells are
				// suppressed, because the special item above already spans those rows.
				tmpQueue.addElement(new HeaderEntry(this, currentLevel + 1,
						topItem.isSpecialItem(i), (AxisNodeModel) tmpObject));
			}
		}
		out.println("\t\t</header>");
		out.println("\t</headers>");
	}

	/**
	 * Writes the table of values and the buttons associated to the vertical
	 * axis.
	 */
	protected void writeVertAxisAndTable(PrintWriter out, int firstRow, int lastRow,
			int firstCol, int lastCol) {
		AxisModel mdl = gridModel.getAxisModel(1); // vertical axis

		out.println("\t<contents>");
		// Here start the rows of the table
		writeVertAxisNodes(out, mdl.getRoot(), new LinkedList(), mdl, firstRow, lastRow,
				firstCol, lastCol, 0);
		out.println("\t</contents>");
	}

	/**
	 * Writes complete rows to the table: a row contains cells representing a
	 * leaf in the vertical axis and all the values of the corresponding tuple
	 */
	private void writeVertAxisNodes(PrintWriter out, AxisNodeModel mdl, LinkedList theList,
			AxisModel axisMdl, int firstRow, int lastRow, int firstCol, int lastCol,
			int level) {
		int rowspan;
		AxisNodeModel currItem;

		for (int i = 0; i < mdl.getItemsCount(); i++) {
			if (isOutOfRange(mdl, i, firstRow, lastRow))
				continue;
			rowspan = getLeafsPan(mdl, i, firstRow, lastRow);
			// theList is a stack of one RowElement per level, from the root down to the current
			// item; writeRow prints the whole path for each leaf row.
			currItem = mdl;
			theList.addLast(new RowElement(currItem, i, rowspan,
					currItem.isSpecialItem(i) ? axisMdl
							.getDimensionsCount()
							- (level) : 1));
			// Special items end the descent like leaves and produce a row right away.
			if (!mdl.isLeaf() && !mdl.isSpecialItem(i))
				writeVertAxisNodes(out, mdl.getItemChild(i), theList, axisMdl,
						firstRow, lastRow, firstCol, lastCol, level + 1);
            else
            	writeRow(out, theList, axisMdl, firstRow, lastRow, firstCol, lastCol);
			// Pop the level after its subtree is written so that the stack matches the current
			// depth again.
			theList.removeLast();
		}
	}

	/**
	 * Writes a complete row
	 */
	private void writeRow(PrintWriter out, LinkedList theList, AxisModel mdl,
			int firstRow, int lastRow, int firstCol, int lastCol) {
		RowElement currElem;
		AxisNodeModel tmp = null;
		ListIterator iter;
		int rowIndx;

		iter = theList.listIterator();
		out.println("\t\t<row>");
		rowIndx = -1;
		// First write the part corresponding to notionnal level between
		// root and leafs (included)
		while (iter.hasNext()) {
			currElem = (RowElement) iter.next();
			tmp = currElem.getNode();
			rowIndx = currElem.getElementIndex();
			// Writes the cell corresponding to the name of the node
			if (tmp.isSpecialItem(rowIndx))
				out.println(expressionNameCell(
						tmp.getItemLabel(rowIndx), currElem
								.getPosition(), currElem.getColspan(),
						currElem.getRowspan(), 4));
			else
				out.println(elementNameCell(tmp
						.getItemLabel(rowIndx), currElem.getPosition(),
						currElem.getColspan(), currElem.getRowspan(),
						4));
			// The position is advanced after each printed row, so an ancestor's label cell records
			// how many rows it has already printed.
			currElem.incPosition();
		}
		// Then write the contents of the row
		currElem = (RowElement) theList.getLast();
		writeTableRow(out, getFirstLeaf(currElem.getNode(),
				currElem.getElementIndex()), firstCol, lastCol);
		out.println("\t\t</row>");
	}

	/**
	 * Writes the table values on a given row
	 */
	protected void writeTableRow(PrintWriter out, int rowIndx, int startCol, int endCol) {
		Object tmp;
		double tmpDouble;
		int axisLeafsCount;
		int endColToAttain;
		GridValueAccessor valAccess;

		axisLeafsCount = gridModel.getAxisModel(0).getRoot()
				.getLeafsCount();
		// Passing only one -1 is not treated as "all"; it is used as a normal column bound.
		if (startCol == -1 && endCol == -1) {
			startCol = 0;
			endColToAttain = axisLeafsCount;
		} else
			endColToAttain = Math.min(endCol + 1, axisLeafsCount);
		for (int j = startCol; j < endColToAttain; j++) {
			// Get the value (number) if the cell is not a special one, or
			// get the special string if a special cell
			valAccess = gridModel.getValueAccessor();
			// getValueAt is called before isASpecialCell and getStringValue, which appear to
			// describe the most recently read cell, so this call must stay first.
			tmpDouble = valAccess.getValueAt(j, rowIndx);
			tmp = null;
			// The string value is used only when the number is NaN and the accessor reports a
			// special cell; otherwise the number is formatted even for special cells.
			if (Double.isNaN(tmpDouble) && valAccess.isASpecialCell()) {
				tmp = valAccess.getStringValue();
			}
			if (tmp == null) {
				// getFormatedValue declares (rowIx, colIx) but receives (column, row) here, and
				// then calls getTableCellStyle(colIx, rowIx); the two swaps cancel, giving
				// getTableCellStyle(row, column) on this path.
				tmp = getFormatedValue(tmpDouble, j, rowIndx);
			}
			if (!valAccess.isASpecialCell())
				out.println(valueCell(tmp.toString()));
			else
				out.println(expressionValueCell(tmp.toString()));
		}
	}

	/**
	 * Formats a numeric result so that it will appear in the table
	 */
	protected String getFormatedValue(double val, int rowIx, int colIx) {
		if (Double.isNaN(val) || Double.isInfinite(val))
			return Double.toString(Double.NaN);

		// Apply format to the number
		FormatedNumberUI tmpFormatedNumberUI = (FormatedNumberUI) gridDef
				.getTableCellStyle(colIx, rowIx).format(val);
		return tmpFormatedNumberUI.getNumber();
	}

	/**
	 * Returns 'true' if the given item in the given axis mode is out of the
	 * range of current page, 'false' otherwise
	 */
	protected boolean isOutOfRange(AxisNodeModel mdl, int indx, int start, int end) {
		int leafIndx;
		int count;
		int lastIndx;

		if (start == -1 && end == -1)
			return false;

		leafIndx = getFirstLeaf(mdl, indx);
		count = getLeafsCount(mdl, indx);
		lastIndx = leafIndx + count - 1;

		// The item is skipped only when its leaf interval does not overlap [start, end] at all;
		// partially visible items are kept and their span is clipped by getLeafsPan.
		return (end < leafIndx) || (start > lastIndx);
	}

	/**
	 * Returns the number of leafs for an item of an axis model (leafs visible
	 * on current page when page dimensions are available)
	 */
	protected int getLeafsPan(AxisNodeModel mdl, int indx, int start, int end) {
		int count;
		int firstLeaf;
		int lastLeaf;

		count = getLeafsCount(mdl, indx);
		firstLeaf = getFirstLeaf(mdl, indx);
		lastLeaf = firstLeaf + getLeafsCount(mdl, indx) - 1;

		// No page range given
		if (start == -1 && end == -1)
			return count;

		// Left cut
		if (firstLeaf < start)
			count -= (start - firstLeaf);
		// Right cut
		if (lastLeaf > end)
			count -= (lastLeaf - end);

		return count;
	}

	/**
	 * Returns the number of leaf for an item of an axis model
	 */
	protected int getLeafsCount(AxisNodeModel mdl, int indx) {
		int count;

		// A special item is never expanded into children, so it always counts as one leaf.
		if (mdl.isLeaf() || mdl.isSpecialItem(indx))
			count = 1;
		else
			count = mdl.getItemChild(indx).getLeafsCount();
		return count;
	}

	/**
	 * Returns the number of the first leaf for an item of an axis model
	 */
	protected int getFirstLeaf(AxisNodeModel mdl, int levelIndex) {
		// The index is added to the leaf number of the node, so on a leaf node item i maps
		// directly to the leaf i positions further on.
		if (mdl.isLeaf())
			return mdl.getLeafNumber() + levelIndex;
		else if (mdl.isSpecialItem(levelIndex))
			return mdl.getLeafNumber() + mdl.getLeafsCount()
					- (mdl.getItemsCount() - levelIndex);
		else
			return mdl.getItemChild(levelIndex).getLeafNumber();
	}

	
	private String dimensionNameCell(String d, int index, int cols, int rows) {
		// Header cells always carry rows="3" from the callers, but only cols and index are written
		// here.
		return "<dimensionName cols=\"" + cols + "\" index=\"" + index + "\">" + xmlFilter.filter(d)+"</"+DIMENSION_NAME_CLASS +">";
	}
	private String expressionNameCell(String d, int position, int cols, int rows, int alignment) {
		String bcols="";
		String brows="";
		// Attributes equal to 1 are left out, so readers have to treat an absent cols or rows
		// attribute as 1.
		if(cols != 1) bcols="cols=\"" + cols + "\"";
		if(rows != 1) brows="rows=\"" + rows + "\"";
		return "<expressionName position=\"" + position + "\" "+brows+" "+bcols+" >" + xmlFilter.filter(d)+"</"+EXPRESSION_NAME_CLASS +">";
	}
	private String elementNameCell(String d, int position, int cols, int rows, int alignment) {
		String bcols="";
		String brows="";
		if(cols != 1) bcols="cols=\"" + cols + "\"";
		if(rows != 1) brows="rows=\"" + rows + "\"";
		return "<elementName position=\"" + position + "\" "+brows+" "+bcols+" >" + xmlFilter.filter(d)+"</"+ELEMENT_NAME_CLASS+">";
	}
	private String valueCell(String data) {
		return "<value>"+xmlFilter.filter(data)+"</"+VALUE_CLASS+">";
	}
	private String expressionValueCell(String data) {
		return "<expressionValue>"+xmlFilter.filter(data)+"</"+EXPRESSION_VALUE_CLASS+">";
	}
}
